/*
 * Paints buttons with gradient backgrounds and outline highlights, and builds read-only and
 * default-button behavior into the button's listeners. Swing calls update, which fills the
 * background according to state and then calls paint. That fill is a gradient named by one of the
 * three gradient-key fields, the parent's background for tool buttons, or a flat fill when the
 * button is disabled or read-only. paint first runs the Metal painting, then draws rollover,
 * default-button and focus outlines over it. One static instance serves every button that lacks
 * the "help" flag, so per-button state lives in client properties, and the lazily created
 * DefaultButtonHandler is shared by all buttons the instance is installed on. Setting the
 * default-button client property moves the root pane's default button, and a hierarchy listener
 * completes that move once a button flagged before it had a root pane is added to one.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalButtonUI;

public class NetButtonUI extends MetalButtonUI {
    private static final NetButtonUI theButtonUI = new NetButtonUI();
    /**
     * These keys are passed to GradientUtils.drawDoubleGradient for the normal, pressed and
     * rollover backgrounds; subclasses reassign them in their constructors, as the combo box
     * button UI does.
     */
    protected String myGradientKey = "Button.nsnGradient";
    protected String myPressedGradientKey = "Button.nsnPressedGradient";
    protected String myRolloverGradientKey = "Button.nsnRolloverGradient";
    protected DefaultButtonHandler myDefaultButtonHandler;

    public static ComponentUI createUI(JComponent comp) {
        // Only an exact Boolean.TRUE under "help" selects the separate help UI; every other button
        // gets the shared instance.
        if (Boolean.TRUE.equals(comp.getClientProperty("help"))) return NetHelpButtonUI.createUI(comp);
        return theButtonUI;
    }

    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        // Rollover must be on for model.isRollover() to change, and update and paint pick their
        // rollover fill and outline from it.
        button.setRolloverEnabled(true);
        // This covers a flag that is already set at install time; later changes go through
        // BasicNetButtonListener.propertyChange, which applies the same keys.
        if (Boolean.TRUE.equals(button.getClientProperty("toolButton"))) {
            LookAndFeel.installBorder(button, getPropertyPrefix() + "toolBorder");
            LookAndFeel.installColors(button, "ToolBar.background", getPropertyPrefix() + "foreground");
            button.setFocusable(false);
        }
    }

    protected void installListeners(AbstractButton button) {
        BasicButtonListener listener = createButtonListener(button);
        if (listener != null) {
            // Read-only buttons get no mouse or focus listeners, so they cannot be pressed or
            // focused, but they still track property and model changes. The motion listener is
            // always added, since uninstallListeners finds the listener through it.
            button.addMouseMotionListener(listener);
            // isReadOnlyEnabled is a subclass hook that returns true here, so the read-only state
            // alone decides. That state is read once at install, and later changes are not picked
            // up here.
            if (!ComponentUtils.isReadOnly(button) || !isReadOnlyEnabled(button)) {
                button.addMouseListener(listener);
                button.addFocusListener(listener);
            }
            button.addPropertyChangeListener(listener);
            button.addChangeListener(listener);
        }

        // One handler is created lazily and reused for every button. That works because the
        // handler has no fields, and uninstallListeners needs this same instance to remove the
        // listener.
        if (myDefaultButtonHandler == null) {
            myDefaultButtonHandler = createDefaultButtonHandler();
        }

        // Registering under the property name means the handler receives only default-button
        // changes.
        button.addPropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
        ReadOnlyHandler.getInstance().installTo(button);
    }
    
    protected void installKeyboardActions(AbstractButton b) {
        // Read-only buttons get no key bindings, so the keyboard cannot trigger them either; like
        // the listeners, this is decided at install time.
        if (ComponentUtils.isReadOnly(b)) return;
    
        super.installKeyboardActions(b);
    }    

    protected void uninstallListeners(AbstractButton button) {
        super.uninstallListeners(button);
        button.removePropertyChangeListener("OrangeTouch.defaultButton",
                myDefaultButtonHandler);
        ReadOnlyHandler.getInstance().uninstallFrom(button);
    }

    protected DefaultButtonHandler createDefaultButtonHandler() {
        return new DefaultButtonHandler();
    }

    /**
     * Overlays are drawn after the Metal painting so that they sit on top of the background that
     * update has already filled.
     */
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        AbstractButton btn = (AbstractButton) c;
        ButtonModel model = btn.getModel();
        // The rollover highlight wins over the default-button outline, and setting any non-null
        // value under the disabling key turns the rollover highlight off.
        if ((model.isRollover() && !model.isPressed() && null == btn
                .getClientProperty("BlueTouch.rolloverHighlightDisabled")))
            paintRolloverHighlight(btn, g);
        else if (btn instanceof JButton && ((JButton) btn).isDefaultButton()) {
            // Armed default buttons (pressed with the pointer inside) and disabled ones get no
            // default outline. For an 80x24 button the outline is drawn at (1,1) with size 78x22,
            // and the focus dash at (2,2) with size 76x20.
            if (model.isArmed() || !model.isEnabled()) return;
            NetUtils.draw2ColorRect(g, getFocusColor(), UIManager.getColor("Button.lightFocus"), 1, 1,
                    btn.getWidth() - 2, btn.getHeight() - 2);
            if (btn.hasFocus() && btn.isFocusPainted()) NetUtils.drawDash(g, 2, 2, btn.getWidth() - 4,
                    btn.getHeight() - 4);
        }
    }

    public Dimension getPreferredSize(JComponent button) {
        AbstractButton b = (AbstractButton) button;
        // The preferred size comes entirely from NetUtils, which is given the icon-text gap; the
        // superclass computation is not used.
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    public Dimension getMaximumSize(JComponent c) {
        Dimension size = super.getMaximumSize(c);

        AbstractButton b = (AbstractButton) c;

        // A button counts as a tool button by its flag or by sitting directly in a JToolBar. Only
        // borders installed by the look and feel get the minimum, so custom borders keep the
        // superclass size. For example, insets 3 and 3 with a superclass height of 18 raise the
        // height to 26.
        if (ClientPropertyUtil.booleanValue(c, "toolButton") || c.getParent() instanceof JToolBar) {
            if (b.getBorder() instanceof UIResource) {
                Insets insets = b.getInsets();
                int minimumMaxSize = 20 + insets.top + insets.bottom;
                if (size.height < minimumMaxSize) size.height = minimumMaxSize;
            }
        }

        return size;
    }

    /**
     * Draw a rollover 1 pixel smaller around the button.
     */
    protected void paintRolloverHighlight(AbstractButton btn, Graphics g) {
        // Tool buttons get no rollover outline, only the focus dash below. For a 60x20 button the
        // outline is at (1,1) with size 58x18.
        boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton"));
        if (!isToolButton) NetUtils.drawRollover(g, 1, 1, btn.getWidth() - 2, btn.getHeight() - 2);

        if (btn.hasFocus() && btn.isFocusPainted()) NetUtils.drawDash(g, 2, 2, btn.getWidth() - 4, btn
                .getHeight() - 4);
    }

    protected void paintFocus(Graphics g, AbstractButton btn, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
        ButtonModel model = btn.getModel();
        if (!model.isEnabled()) return;

        // An armed button's focus rectangle moves one more pixel inward on each side: for an 80x24
        // button it is (1,1,78,22) at rest and (2,2,76,20) while armed.
        int offset = model.isArmed() ? 1 : 0;
        NetUtils.drawFocus(g, 1 + offset, 1 + offset, btn.getWidth() - 2 - 2 * offset, btn.getHeight() - 2
                - 2 * offset);
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        super.paintIcon(g, c, iconRect);
        ButtonModel model = ((AbstractButton) c).getModel();
        // Setting the text shift offset here means that paintText, which runs after the icon,
        // draws the label shifted while the button is pressed and armed.
        if (model.isPressed() && model.isArmed()) {
            setTextShiftOffset();
        }
    }

    protected void paintButtonPressed(Graphics g, AbstractButton btn) {
        // The pressed gradient is used only when the content area is filled and the background
        // comes from the look and feel; a custom background color gets Metal's pressed fill.
        if (btn.isContentAreaFilled() && btn.getBackground() instanceof UIResource) {
            GradientUtils.drawDoubleGradient(btn, g, myPressedGradientKey);
        }
        else super.paintButtonPressed(g, btn);
        // The offset is set in both branches, so the label shifts whenever the pressed look is
        // painted, including from the combo box subclass while its popup is open.
        setTextShiftOffset();
    }

    /**
     * Paint the label text with the appropriate foreground color depending on
     * the button's enabled and read-only state; enabled text is shifted by the
     * text shift offset.
     * 
     * @see #getTextShiftOffset()
     */
    protected void paintText(Graphics g, JComponent comp, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) comp;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = b.getDisplayedMnemonicIndex();

        // Read-only text is painted like disabled text: disabled color, no mnemonic underline
        // (index -1), and no shift. Enabled text moves right and down by the shift offset, with
        // its baseline at textRect.y plus the font ascent.
        if (model.isEnabled() && !ComponentUtils.isReadOnly(comp)) {
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x
                    + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
        }
        else {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, -1, textRect.x, textRect.y +
                    fm.getAscent());
        }
    }

    protected boolean isReadOnlyEnabled(AbstractButton button) {
        // This hook lets a subclass keep mouse and focus listeners on read-only buttons by
        // returning false.
        return true;
    }

    protected BasicButtonListener createButtonListener(AbstractButton button) {
        // The listener gets the same property prefix as installDefaults, so that toggling
        // "toolButton" later installs the same keys; subclasses change the prefix through
        // getPropertyPrefix.
        return new BasicNetButtonListener(button, getPropertyPrefix());
    }

    public void update(Graphics g, JComponent comp) {
        // Antialiasing is toggled before any fill or text is drawn, so it applies to the whole
        // button.
        NetLookAndFeel.toggleTextAntialiasing(g);

        AbstractButton btn = (AbstractButton) comp;
        ButtonModel model = btn.getModel();

        // Non-opaque buttons skip all the fills below and are handled by the superclass.
        if (!btn.isOpaque()) {
            super.update(g, comp);
            return;
        }

        if (model.isEnabled() && !ComponentUtils.isReadOnly(comp)) {
            Color background = btn.getBackground();
            if (model.isRollover()) {
                Color oldColor = g.getColor();
                // A rollover over a custom background color shows a white fill instead of the
                // rollover gradient.
                if (background instanceof UIResource) {
                    GradientUtils.drawDoubleGradient(comp, g, myRolloverGradientKey);
                }
                else {
                    g.setColor(NetLookAndFeel.getWhite());
                    g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
                }
                // paint is called directly instead of through super.update, so the fill above is
                // not painted over.
                paint(g, comp);
                g.setColor(oldColor);
            }
            else {
                if (background instanceof UIResource) {
                    Color oldColor = g.getColor();
                    boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton"));
                    // At rest, tool buttons take their parent's background so that they blend into
                    // the toolbar until the pointer is over them.
                    if (isToolButton) {
                        g.setColor(NetUtils.getParentBackground(btn));
                        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
                    }
                    else GradientUtils.drawDoubleGradient(comp, g, myGradientKey);
                    paint(g, comp);
                    g.setColor(oldColor);
                }
                else super.update(g, btn);
            }
        }
        else {
            // Disabled and read-only buttons get a flat fill with no gradient, using the parent's
            // background for tool buttons.
            Color oldColor = g.getColor();
            if (Boolean.TRUE.equals(btn.getClientProperty("toolButton"))) {
                g.setColor(NetUtils.getParentBackground(btn));
            }
            else {
                g.setColor(btn.getBackground());
            }
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            paint(g, comp);
            g.setColor(oldColor);
        }
    }

    /**
     * Moves a root pane's default button to follow the default-button client property, and uses
     * hierarchy events to finish that move when the button had no root pane when the flag changed.
     */
    protected static class DefaultButtonHandler implements PropertyChangeListener, HierarchyListener {
        /**
         * When the default button property on this component is toggled
         * then reflect this change down to the current root pane.
         */
        public void propertyChange(PropertyChangeEvent event) {
            JComponent source = (JComponent) event.getSource();
            if ("OrangeTouch.defaultButton".equals(event.getPropertyName())) {
                boolean isDefaultButton = Boolean.TRUE.equals(event.getNewValue());
                JRootPane root = SwingUtilities.getRootPane(source);
                if (isDefaultButton) {
                    if (root != null) {
                        // When a different button is recorded as "initialDefaultButton", its flag
                        // is cleared. That fires this handler again for that button, and the
                        // clearing branch drops it from the root pane only if it is still the
                        // default there.
                        JComponent previousDefaultButton = (JComponent) root
                            .getClientProperty("initialDefaultButton");
                        if (previousDefaultButton != null && previousDefaultButton != source) {
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton",
                                    null);
                        }

                        // When another button is the default and currently owns the focus, the
                        // switch is put off: the source is only recorded as the initial default.
                        // Otherwise it becomes the default right away, and the cast means the flag
                        // may only be set on JButtons.
                        if (root.getDefaultButton() != null && root.getDefaultButton() != source &&
                                root.getDefaultButton().isFocusOwner()) {
                            root.putClientProperty("initialDefaultButton", source);
                        }
                        else {
                            root.setDefaultButton((JButton) source);
                        }
                    }

                    // Add our HierarchyListener so that we understand when the
                    // button is added to a hierarchy.
                    if (!ComponentUtils.containsListener(source, HierarchyListener.class, this))
                            source.addHierarchyListener(this);
                }
                else {
                    if (root != null) {
                        // The button is no longer the default one, so clear it
                        // from the root pane if it is registered there.
                        if (root.getDefaultButton() == source) root.setDefaultButton(null);
                    }
                    else {
                        // With no root pane, the hierarchy listener (added at most once) takes
                        // over: it clears the root's default once the button joins a tree.
                        if (!ComponentUtils.containsListener(source, HierarchyListener.class, this))
                                source.addHierarchyListener(this);
                    }
                }
            }
        }

        /**
         * Listen for hierarchy changed events on a default button, when this
         * event is fired identify the new root pane and update its default
         * button
         */
        public void hierarchyChanged(HierarchyEvent e) {
            // Only parent changes count, because they are what can give the button a different
            // root pane.
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                JButton button = (JButton) e.getComponent();
                JRootPane root = SwingUtilities.getRootPane(button);
                if (root != null) {
                    // A flagged button takes over as default. Clearing the previous default's flag
                    // fires propertyChange for that button, which finds the root's default is no
                    // longer it and leaves it alone.
                    if (ClientPropertyUtil.booleanValue(button, "OrangeTouch.defaultButton")) {
                        JButton previousDefaultButton = root.getDefaultButton();
                        if (previousDefaultButton != null && previousDefaultButton != button) {
                            previousDefaultButton.putClientProperty(
                                    "OrangeTouch.defaultButton", null);
                        }
                        root.setDefaultButton(button);
                    }
                    else if (root.getDefaultButton() == button) {
                        root.setDefaultButton(null);
                    }
                }
            }
        }
    }
}
