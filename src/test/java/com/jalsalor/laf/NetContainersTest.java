/*
 * Tests Net containers by installing the look and feel and building each component on the EDT. It
 * checks panel background types and edge insets, the Net divider and internal-frame title pane,
 * and the viewport border swap for panel views. It also checks the dialog's resize corner and
 * Escape action, and the layout and painting of progress bars. Painting calls that have no
 * assertion pass as long as painting throws nothing.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PProgressBar;
import com.jalsalor.widgets.ResizeCorner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel's panels, split panes, internal frames, the root pane, viewports and
 * progress bars.
 */
public class NetContainersTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void panelTypesAndEdges() throws Exception {
        LafTestSupport.onEdt(() -> {
            PPanel panel = new PPanel();
            assertEquals(UIManager.getColor("Panel.background"), panel.getBackground());
            // Each panel type maps to its own UIManager background key. The last type set is the
            // one in force.
            panel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
            assertEquals(UIManager.getColor("Panel.userforeground"), panel.getBackground());
            panel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
            assertEquals(UIManager.getColor("Panel.buttonAreaBackground"), panel.getBackground());
            // With no edges visible a panel has no top inset. Each visible edge then adds 2 pixels
            // on its own side. Bottom stays 0 because only the upper and trailing edges are turned
            // on, and trailing is right under the default left-to-right orientation.
            assertEquals(0, panel.getInsets().top);
            panel.setVisibleUpperEdge(true);
            panel.setVisibleTrailingEdge(true);
            assertEquals(2, panel.getInsets().top);
            assertEquals(2, panel.getInsets().right);
            assertEquals(0, panel.getInsets().bottom);
        });
    }

    @Test
    public void splitPaneAndInternalFrameUseNetParts() throws Exception {
        LafTestSupport.onEdt(() -> {
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
            // The cast to BasicSplitPaneUI is needed to reach getDivider. That works only because
            // the Net split pane UI extends it.
            assertTrue(((BasicSplitPaneUI) split.getUI()).getDivider() instanceof NetSplitPaneDivider);
            LafTestSupport.paint(split, 200, 100);
            JInternalFrame frame = new JInternalFrame("Inner", true, true, true, true);
            // The title bar of an internal frame is its north pane, which is reached through the
            // basic UI.
            JComponent north = ((BasicInternalFrameUI) frame.getUI()).getNorthPane();
            assertTrue(north instanceof NetInternalFrameTitlePane);
            LafTestSupport.paint(frame, 200, 100);
        });
    }

    @Test
    public void viewportReplacesThePanelViewBorder() throws Exception {
        LafTestSupport.onEdt(() -> {
            JScrollPane scroll = new JScrollPane();
            // The border from before any view is set is kept, so the swap back can be checked by
            // identity.
            Object before = scroll.getViewportBorder();
            scroll.setViewportView(new JPanel());
            assertSame(UIManager.getBorder("ScrollPane.panelViewportBorder"), scroll.getViewportBorder());
            // Any view that is not a plain JPanel, here a JTree, gets the earlier viewport border
            // back.
            scroll.setViewportView(new javax.swing.JTree());
            assertSame(before, scroll.getViewportBorder());
        });
    }

    @Test
    public void rootPaneShowsTheResizeCornerAndEscapeClosesTheDialog() throws Exception {
        final JDialog dialog = new JDialog();
        LafTestSupport.onEdt(() -> {
            dialog.setSize(300, 200);
            dialog.setVisible(true);
            // doLayout is forced so the resize corner has real bounds before they are read.
            dialog.getRootPane().doLayout();
            // findFirst().get() throws if the layered pane holds no ResizeCorner, which fails the
            // test.
            Component corner = Arrays.stream(dialog.getLayeredPane().getComponents())
                    .filter(c -> c instanceof ResizeCorner).findFirst().get();
            assertTrue(corner.getWidth() > 0);
            // The corner's right edge lines up with the root pane's right edge, for example x 288
            // plus width 12 equals 300.
            assertEquals(dialog.getRootPane().getWidth(), corner.getX() + corner.getWidth());
            JComponent layered = dialog.getLayeredPane();
            // Escape is bound on the layered pane in its WHEN_IN_FOCUSED_WINDOW map. The key found
            // there is looked up in the action map.
            Object key = layered.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            javax.swing.Action close = layered.getActionMap().get(key);
            assertTrue(close.isEnabled());
            close.actionPerformed(new ActionEvent(layered, ActionEvent.ACTION_PERFORMED, null));
        });
        // Visibility is checked in a separate EDT call after the close action has run.
        LafTestSupport.onEdt(() -> assertFalse(dialog.isVisible()));
        // The dialog is disposed so it does not outlive the test.
        dialog.dispose();
    }

    @Test
    public void progressBarPaintsPercentAndStringOnTheTrack() throws Exception {
        LafTestSupport.onEdt(() -> {
            PProgressBar bar = new PProgressBar(0, 100);
            bar.setValue(40);
            bar.setStringPainted(true);
            // The height is measured while the string is painted above the track, to compare
            // against the on-track height.
            int above = bar.getPreferredSize().height;
            bar.setStringPaintedOnTrack(true);
            bar.setPercentPainted(true);
            assertTrue(bar.isStringPaintedOnTrack());
            // With the string on the track no room is kept for the label above.
            assertTrue(bar.getPreferredSize().height < above);
            LafTestSupport.paint(bar, 200, bar.getPreferredSize().height);

            // Built on a model already at 70, or given a new UI at 70, a bar paints the same "70%"
            // as one moved to 70.
            PProgressBar[] bars = { new PProgressBar(0, 100),
                new PProgressBar(new DefaultBoundedRangeModel(70, 0, 0, 100)), new PProgressBar(0, 100) };
            bars[0].setValue(70);
            bars[2].setValue(70);
            // updateUI gives bar 2 a new UI while its value is already 70. Bar 1 starts at 70
            // through its model, and bar 0 is moved there.
            bars[2].updateUI();
            int[][] pixels = new int[3][];
            for (int i = 0; i < 3; i++) {
                bars[i].setStringPainted(true);
                bars[i].setStringPaintedOnTrack(true);
                bars[i].setPercentPainted(true);
                // getRGB fills a row-major array of 200 times 20, which is 4000 pixels. Equal
                // arrays mean the three bars paint identically.
                pixels[i] = LafTestSupport.paint(bars[i], 200, 20).getRGB(0, 0, 200, 20, null, 0, 200);
            }
            assertArrayEquals(pixels[0], pixels[1]);
            assertArrayEquals(pixels[0], pixels[2]);
        });
    }
}
