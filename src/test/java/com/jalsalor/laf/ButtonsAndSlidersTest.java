/*
 * Checks the Net look and feel on toggle buttons, check boxes, plain and colour sliders and the
 * help button. Each test builds its components on the event dispatch thread through
 * LafTestSupport.onEdt. It then checks the UI delegate, borders and icons from UIManager, client
 * properties the UI sets, or pixels of an off-screen paint. Slider tests drive the UI with
 * synthetic mouse events from the mouse helper instead of a real pointer.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.colorslider.ColorSlider;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.WizardButtonBarLayout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Toggle buttons, check boxes, sliders and the help button under the Net look and feel.
 */
public class ButtonsAndSlidersTest {

    /**
     * Runs before any component exists, because a Swing component takes its UI delegate and
     * defaults when it is created.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void toggleButtonsPaintNetLookRolloverAndToolLook() throws Exception {
        LafTestSupport.onEdt(() -> {
            JToggleButton button = new JToggleButton("Toggle");
            assertTrue(button.getUI() instanceof NetToggleButtonUI);
            // Samples a pixel near the top edge while unselected, so selecting can later be shown
            // to change it.
            int plainTop = LafTestSupport.paint(button, 80, 24).getRGB(40, 3);
            button.getModel().setRollover(true);
            // The left edge at mid height is expected to take the rollover colour exactly.
            assertEquals(UIManager.getColor("Button.rolloverColor").getRGB(),
                    LafTestSupport.paint(button, 80, 24).getRGB(1, 12));
            // Rollover is cleared first, so the later difference at (40, 3) comes from selection
            // alone.
            button.getModel().setRollover(false);
            button.setSelected(true);
            assertNotEquals(plainTop, LafTestSupport.paint(button, 80, 24).getRGB(40, 3));

            PToggleToolButton tool = new PToggleToolButton("Tool");
            assertSame(UIManager.getBorder("ToggleButton.toolBorder"), tool.getBorder());
            assertFalse(tool.isFocusable());
            // Leaving tool mode swaps the tool border for the ordinary toggle border.
            tool.setToolButton(false);
            assertSame(UIManager.getBorder("ToggleButton.border"), tool.getBorder());
        });
    }

    @Test
    public void checkBoxesUseTheCheckBoxDefaultsAndShowTheirState() throws Exception {
        LafTestSupport.onEdt(() -> {
            JCheckBox box = new JCheckBox("Check");
            assertTrue(box.getUI() instanceof NetCheckBoxUI);
            assertSame(UIManager.getIcon("CheckBox.icon"), ((NetCheckBoxUI) box.getUI()).getDefaultIcon());
            // The plain icon is fully transparent and the selected icon is all red, so red can
            // appear in the paint only when the box is selected.
            box.setIcon(new ImageIcon(new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB)));
            BufferedImage checked = new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB);
            Graphics g = checked.getGraphics();
            g.setColor(Color.RED);
            g.fillRect(0, 0, 13, 13);
            g.dispose();
            box.setSelectedIcon(new ImageIcon(checked));
            assertFalse(LafTestSupport.contains(LafTestSupport.paint(box, 80, 20), Color.RED));
            box.setSelected(true);
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(box, 80, 20), Color.RED));
        });
    }

    @Test
    public void sliderThumbFollowsPressAndRollover() throws Exception {
        LafTestSupport.onEdt(() -> {
            JSlider slider = new JSlider(0, 100, 50);
            assertTrue(slider.getUI() instanceof NetSliderUI);
            // Painting lays the slider out first, so the mouse moves below can hit-test a placed
            // thumb.
            LafTestSupport.paint(slider, 200, slider.getPreferredSize().height);
            int y = 8;
            int x = 0;
            // Moves right one pixel at a time until the UI reports the pointer over the thumb.
            // With value 50 of 0 to 100 across 200 pixels, the thumb sits near x = 100, hence the
            // 80 to 120 check.
            while (x < 200 && !Boolean.TRUE.equals(slider.getClientProperty("componentMouseOver"))) {
                mouse(slider, MouseEvent.MOUSE_MOVED, x++, y);
            }
            assertTrue("thumb found near the middle", x > 80 && x < 120);
            mouse(slider, MouseEvent.MOUSE_PRESSED, x, y);
            assertEquals(Boolean.TRUE, slider.getClientProperty("componentPressed"));
            mouse(slider, MouseEvent.MOUSE_RELEASED, x, y);
            // After release and exit, both flags are expected to be Boolean.FALSE rather than
            // absent.
            mouse(slider, MouseEvent.MOUSE_EXITED, 0, 0);
            assertEquals(Boolean.FALSE, slider.getClientProperty("componentPressed"));
            assertEquals(Boolean.FALSE, slider.getClientProperty("componentMouseOver"));
        });
    }

    @Test
    public void colorSlidersShowAndReportTheirColour() throws Exception {
        LafTestSupport.onEdt(() -> {
            ColorSlider hue = new ColorSlider();
            // A hue slider maps value 85 to hue 85/255 at full saturation and brightness.
            hue.setValue(85);
            assertEquals(Color.getHSBColor(85 / 255f, 1f, 1f), hue.getColor());
            assertTrue(LafTestSupport.contains(LafTestSupport.paint(hue, 200, hue.getPreferredSize().height), hue.getColor()));

            ColorSlider blend = new ColorSlider(Color.RED, Color.BLUE);
            // setDefaultValue records the current 100 as the default. Value 255 gives the second
            // colour, blue, and resetToDefault returns to 100.
            blend.setValue(100);
            blend.setDefaultValue();
            blend.setValue(255);
            assertEquals(Color.BLUE, blend.getColor());
            blend.resetToDefault();
            assertEquals(100, blend.getValue());
        });
    }

    @Test
    public void helpButtonShowsHelpIconIsClickedByF1AndSitsAtTheLeft() throws Exception {
        LafTestSupport.onEdt(() -> {
            PHelpButton help = new PHelpButton();
            assertTrue(help.getUI() instanceof NetHelpButtonUI);
            assertSame(UIManager.getIcon("HelpButton.icon"), help.getIcon());
            AtomicInteger clicks = new AtomicInteger();
            help.addActionListener(e -> clicks.incrementAndGet());
            // The F1 action is looked up in the focused-window input map and invoked directly, so
            // one click is counted without showing a window.
            Object f1 = help.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F1"));
            help.getActionMap().get(f1).actionPerformed(new ActionEvent(help, ActionEvent.ACTION_PERFORMED, null));
            assertEquals(1, clicks.get());

            JPanel row = new JPanel(new PButtonRowLayout());
            row.add(help);
            row.add(new JButton("OK"));
            LafTestSupport.paint(row, 400, 50);
            // In a button row the help button is expected at a fixed left position and at its
            // preferred size.
            assertEquals(17, help.getX());
            assertEquals(help.getPreferredSize(), help.getSize());

            JPanel wizard = new JPanel(new WizardButtonBarLayout());
            wizard.add(new JButton("Next"), WizardButtonBarLayout.NEXT_BUTTON);
            wizard.add(help);
            LafTestSupport.paint(wizard, 500, 50);
            // In the wizard bar the help button is expected at the left margin.
            assertEquals(WizardButtonBarLayout.MARGIN, help.getX());
        });
    }

    @Test
    public void helpButtonUninstallsWithoutIcon() throws Exception {
        LafTestSupport.onEdt(() -> {
            PHelpButton help = new PHelpButton();
            // With the icon removed, reinstalling the UI is expected to restore the default help
            // icon.
            help.setIcon(null);
            help.updateUI();
            assertSame(UIManager.getIcon("HelpButton.icon"), help.getIcon());
        });
    }

    private static void mouse(JComponent c, int id, int x, int y) {
        // Moves carry no modifiers. Presses, releases and exits carry button 1 down, all with a
        // click count of 1.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

}
