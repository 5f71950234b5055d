/*
 * Tests NetLookAndFeel as a whole. It checks the UI class that each standard Swing component gets,
 * and the theme's colours and fonts in UIManager. It checks that a font-size increment resizes
 * fonts and sends property change events. It also checks that combo boxes and file choosers
 * survive switching to Metal and back. The last test reinstalls through LafTestSupport so later
 * tests see the same state.
 */
package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel itself: installing it gives every standard component its Net UI, the theme's
 * colours and fonts, and a font-size increment that reaches the defaults and the listeners.
 */
public class NetLookAndFeelTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    @Test
    public void standardComponentsGetNetUIs() throws Exception {
        // Each row pairs a new component with the UI class it must get. Menu items of all three
        // kinds share NetMenuItemUI.
        Object[][] expected = {
            { new JButton(), NetButtonUI.class }, { new JRadioButton(), NetRadioButtonUI.class },
            { new JComboBox<String>(), NetComboBoxUI.class }, { new JTextField(), NetTextFieldUI.class },
            { new JPasswordField(), NetPasswordFieldUI.class },
            { new JFormattedTextField(), NetFormattedTextFieldUI.class },
            { new JTextArea(), NetTextAreaUI.class }, { new JTextPane(), NetTextPaneUI.class },
            { new JEditorPane(), NetEditorPaneUI.class }, { new JList<String>(), NetListUI.class },
            { new JTree(), NetTreeUI.class }, { new JMenu(), NetMenuUI.class },
            { new JMenuItem(), NetMenuItemUI.class }, { new JCheckBoxMenuItem(), NetMenuItemUI.class },
            { new JRadioButtonMenuItem(), NetMenuItemUI.class }, { new JPopupMenu(), NetPopupMenuUI.class },
            { new JPopupMenu.Separator(), NetPopupMenuSeparatorUI.class }, { new JPanel(), NetPanelUI.class },
            { new JProgressBar(), NetProgressBarUI.class }, { new JScrollPane(), NetScrollPaneUI.class },
            { new JViewport(), NetViewportUI.class }, { new JSplitPane(), NetSplitPaneUI.class },
            { new JTabbedPane(), NetTabbedPaneUI.class }, { new JToolBar(), NetToolBarUI.class },
            { new JToolBar.Separator(), NetToolBarSeparatorUI.class },
            { new JInternalFrame(), NetInternalFrameUI.class },
        };
        for (Object[] pair : expected) {
            JComponent c = (JComponent) pair[0];
            // getUI is called by reflection because each Swing subclass declares its own getUI.
            // The class name is the failure message.
            assertSame(c.getClass().getName(), pair[1], c.getClass().getMethod("getUI").invoke(c).getClass());
        }
    }

    @Test
    public void themeColoursAndFontsAreInForce() {
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof NetTheme);
        assertEquals(NetTheme.COLOR_GRAY_15, UIManager.getColor("Panel.background"));
        assertEquals(NetTheme.FONT_NORMAL, UIManager.getFont("TextField.font"));
        // Metal would take the menus' bold font from the theme; Net uses its normal font.
        assertEquals(NetTheme.FONT_NORMAL, new JMenuItem().getFont());
        assertEquals(NetTheme.COLOR_WHITE_20, NetLookAndFeel.getWhite());
        assertEquals(NetTheme.COLOR_GRAY_15, NetLookAndFeel.getControl());
    }

    @Test
    public void fontSizeIncrementEnlargesFontsAndNotifies() {
        final List<Object> values = new ArrayList<Object>();
        // Each event adds three entries: name, old value and new value. So the second event's new
        // value is at index 5.
        PropertyChangeListener listener = evt -> {
            values.add(evt.getPropertyName());
            values.add(evt.getOldValue());
            values.add(evt.getNewValue());
        };
        NetLookAndFeel.addPropertyChangeListener(listener);
        try {
            // The increment of 2 takes the 12-point text field font to 14. A button created
            // afterwards gets 14 as well.
            NetLookAndFeel.setFontSizeIncrement(2);
            assertEquals(14, UIManager.getFont("TextField.font").getSize());
            assertEquals(14, new JButton().getFont().getSize());
        } finally {
            // The increment is reset and the listener removed in finally, so a failed assertion
            // leaves no larger fonts behind.
            NetLookAndFeel.setFontSizeIncrement(0);
            NetLookAndFeel.removePropertyChangeListener(listener);
        }
        assertEquals(12, UIManager.getFont("TextField.font").getSize());
        // The first event is fontSizeIncrement from 0 to 2. The reset sends a second one whose new
        // value is 0.
        assertEquals("fontSizeIncrement", values.get(0));
        assertEquals(Integer.valueOf(0), values.get(1));
        assertEquals(Integer.valueOf(2), values.get(2));
        assertEquals(Integer.valueOf(0), values.get(5));
    }

    @Test
    public void comboBoxesAndFileChoosersSurviveASecondInstall() throws Exception {
        // This combo gets its UI under the first install, before the switch.
        JComboBox<String> combo = new JComboBox<String>();
        try {
            // Switching to Metal and back runs a second Net install. Creating a combo and a file
            // chooser, and updating the old combo, must throw nothing.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            UIManager.setLookAndFeel(new NetLookAndFeel());
            new JComboBox<String>();
            new JFileChooser();
            SwingUtilities.updateComponentTreeUI(combo);
        } finally {
            // The look and feel is reinstalled whatever happens, so later tests see the state
            // LafTestSupport sets.
            LafTestSupport.install();
        }
    }
}
