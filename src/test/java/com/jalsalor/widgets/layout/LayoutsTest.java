/*
 * Lays out panels with the button pane, the button row layout, the horizontal layout, the extended
 * grid bag constraints and the two delegating layouts. Each panel is painted at a fixed size
 * before the asserts read its components' bounds. The 17- and 12-pixel gaps and the centring
 * checked here are the layouts' spacing rules as these asserts state them.
 */
package com.jalsalor.widgets.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.PButtonPane;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The button pane's row layout, the horizontal layout, the extended grid bag
 * constraints and the delegating layouts.
 */
public class LayoutsTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void layoutsPlaceTheirComponents() throws Exception {
        LafTestSupport.onEdt(new Runnable() {
            public void run() {
                JButton back = new JButton("Back");
                JButton ok = new JButton("OK");
                JButton cancel = new JButton("Cancel");
                JButton apply = new JButton("Apply now");
                // Back goes to the left group, OK to the middle and Cancel with Apply to the right
                // group.
                PButtonPane pane = new PButtonPane(new AbstractButton[] {back}, new AbstractButton[] {ok},
                        new AbstractButton[] {cancel, apply});
                LafTestSupport.paint(pane, 600, pane.getPreferredSize().height);
                Insets in = pane.getInsets();
                // Back sits 17 pixels in from the left inset, and Apply ends 17 pixels before the
                // right inset.
                assertEquals(in.left + 17, back.getX());
                assertEquals(600 - in.right - 17, apply.getX() + apply.getWidth());
                // Cancel is as wide as the wider Apply button, so the buttons in a group share one
                // width.
                assertEquals(apply.getWidth(), cancel.getWidth());
                // OK's centre is at 300, the middle of the 600-pixel pane, to within one pixel.
                assertEquals(300, ok.getX() + ok.getWidth() / 2, 1);
                assertSame(cancel, pane.getButtonByText("Cancel"));

                // Once the help button is removed, the row keeps no room for it.
                JPanel buttons = new JPanel(new PButtonRowLayout());
                PHelpButton help = new PHelpButton();
                buttons.add(help);
                JButton alone = new JButton("OK");
                buttons.add(alone);
                // The preferred size is taken while the help button is present, so that the later
                // call shows nothing is kept after it is removed.
                buttons.getPreferredSize();
                buttons.remove(help);
                // What is left is a 17-pixel margin on each side of the lone OK button.
                assertEquals(2 * 17 + alone.getPreferredSize().width, buttons.getPreferredSize().width);

                JPanel row = new JPanel(new PHorizontalLayout());
                JLabel label = new JLabel("Name");
                JTextField field = new JTextField(10);
                row.add(label);
                row.add(field);
                LafTestSupport.paint(row, 300, 100);
                // A 12-pixel gap comes before the label and another between the label and the
                // field.
                assertEquals(12 + label.getWidth() + 12, field.getX());
                // In a 100-high row the label is centred at y 50, within one pixel.
                assertEquals(50, label.getY() + label.getHeight() / 2, 1);

                JPanel form = new JPanel(new DelegateLayoutManager2(new GridBagLayout()));
                ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
                form.add(new JLabel("Host"), c);
                // The host field goes one column right, fills horizontally and takes all the extra
                // width, so it reaches the right edge at 400.
                c.nextColumn();
                c.fillHorizontal();
                c.setColumnHorizontalWeigth(1);
                JTextField host = new JTextField(5);
                form.add(host, c);
                // The port label starts the next row, so it sits below the host field.
                c.nextRow();
                c.setAnchor(GridBagConstraints.BASELINE_LEADING);
                JLabel port = new JLabel("Port");
                form.add(port, c);
                LafTestSupport.paint(form, 400, 100);
                assertTrue(host.getX() + host.getWidth() == 400 && port.getY() > host.getY());

                JPanel flow = new JPanel(new DelegateLayoutManager(new FlowLayout(FlowLayout.LEFT, 0, 0)));
                flow.add(new JLabel("a"));
                JLabel b = new JLabel("b");
                flow.add(b);
                LafTestSupport.paint(flow, 100, 20);
                // With no gaps, b starts exactly where the first label ends.
                assertEquals(flow.getComponent(0).getWidth(), b.getX());
            }
        });
    }
}
