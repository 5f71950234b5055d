package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetTextFieldUI;
import com.jalsalor.laf.text.NetFieldView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
* This is a widget for displaying a text. If your text is too long
* and it does not fit into label's bounds the text is clipped and,
* unless automatic tooltip is disabled, the full text is shown as tooltip.
*/
public class PStaticLabel extends JComponent {

    private int myIconTextGap = 4;

    /**
     * A read-only, borderless, transparent text field displays the text. It is not
     * focus-traversable, but its text can still be selected with the mouse.
     */
    private JTextField myTextField;

    private JLabel myIconLabel;

    private int myIconAlignment = SwingConstants.LEFT;

    private boolean myEnableAutoTooltip = true;

    /**
    * Creates an empty label.
    */
    public PStaticLabel() {
        this(null);
    }

    /**
    * Creates a label with given <code>text</code>.
    *
    * @param text text to display
    */
    public PStaticLabel(String text) {
        this(text, 0);
    }

    /**
    * Creates an empty label of specified no. of <code>columns</code> long.
    *
    * @param columns length in columns
    */
    public PStaticLabel(int columns) {
        this(null, columns);
    }

    /**
    * Creates a label with given <code>text</code> and no. of <code>columns</code>.
    *
    * @param text text to display
    * @param columns length in columns
    */
    public PStaticLabel(String text, int columns) {
        this(text, columns, (Icon) null);
    }

    /**
     * Creates a label containing text and an icon.
     *
     * @param text text to display
     * @param icon icon to display
     */
    public PStaticLabel(String text, Icon icon) {
        this(text, 0, icon);
    }

    /**
    * Creates a label with <code>text</code>, no. of <code>columns</code> and an <code>icon</code>.
    *
    * @param text text to display
    * @param columns length in columns
    * @param icon icon to display
    */
    public PStaticLabel(String text, int columns, Icon icon) {
        super();
        initialise(text, columns, icon);
    }

    /**
     * Sets the text to be displayed by the label.
     *
     * @param text the new text value
     */
    public void setText(String text) {
        myTextField.setText(text);
        // The caret is moved back to 0 so that clipped text shows its beginning, not its end.
        myTextField.setCaretPosition(0);
        revalidate();
    }

    /**
     * Returns the text to be displayed by the label.
     *
     * @return the text of this label
     */
    public String getText() {
        return myTextField.getText();
    }

    /**
    * Sets the icon.
    *
    * @param icon image icon
    */
    public void setIcon(Icon icon) {
        myIconLabel.setIcon(icon);
        // The icon label is hidden when there is no icon. BorderLayout skips invisible children,
        // so no icon gap is left.
        myIconLabel.setVisible(icon != null);
    }

    /**
    * Returns the icon.
    *
    * @return the image icon
    */
    public Icon getIcon() {
        return myIconLabel.getIcon();
    }

    /**
    * Sets the horizontal alignment of the icon, either SwingConstants.LEFT
    * or SwingConstants.RIGHT (default value is left). Any value other than
    * left places the icon after the text.
    *
    * @param alignment Alignment of the icon
    */
    public void setIconHorizontalAlignment(int alignment) {
        if (myIconAlignment != alignment) {
            myIconAlignment = alignment;
            layoutComponents();
        }
    }

    /**
    * Returns the horizontal alignment of the icon.
    *
    * @return the alignment
    */
    public int getIconHorizontalAlignment() {
        return myIconAlignment;
    }

    /**
    * Returns the internal text field of this label.
    *
    * @return internal textfield
    */
    public JTextField getTextField() {
        return myTextField;
    }

    /**
     * Enables/disables automatic tooltip setting. When automatic tooltip is enabled, the tooltip will be set
     * to displayed text on each paint if the text does not fit into the visible area. If
     * automatic tooltip is disabled, the tooltip will be left untouched.
     * <p/>
     * The automatic tooltip is enabled by default.
     *
     * @param enabled true to enable automatic tooltip, false to disable
     */
    public void setAutoTooltipEnabled(boolean enabled) {
        if (myEnableAutoTooltip != enabled) {
            myEnableAutoTooltip = enabled;
            repaint();
        }
    }

    /** Explicitly set a tooltip text. This also disables automatic tooltip setting.
     * @param text String to display.
     */
    public void setToolTipText(String text) {
        // An explicit tooltip turns off automatic tooltips. Otherwise the next paint would
        // overwrite this text. Re-enabling automatic tooltips replaces it again on the next paint.
        myEnableAutoTooltip = false;
        myTextField.setToolTipText(text);
        repaint();
    }

    /** Returns the gap between icon and text.
     * @return int value - gap between icon and text, default value is 4.
    */
    public int getIconTextGap() {
        return myIconTextGap;
    }

    /**
     * Sets the gap between icon and text.
     * The default value is 4.
     *
     * @param iconTextGap gap between icon and text
     */
    public void setIconTextGap(int iconTextGap) {
        if (myIconTextGap != iconTextGap) {
            myIconTextGap = iconTextGap;
            layoutComponents();
        }
    }

    public void paintComponent(Graphics gfx) {
        super.paintComponent(gfx);
        // The tooltip is recomputed on every paint, so it follows size and text changes without
        // extra listeners.
        updateAutomaticTooltipVisibility(gfx);
    }

    private void initialise(String text, int columns, Icon icon) {
        putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);

        myTextField = new JTextField(text, columns) {
            // updateUI is overridden so a look-and-feel change reinstalls StaticFieldUI instead of
            // the default text field UI.
            public void updateUI() {
                setUI(new StaticFieldUI());
                invalidate();
            }

            // Out of the Tab order: the field is focusable only from a mouse press until it loses
            // focus for good, so its text can still be selected and copied.
            protected void processMouseEvent(MouseEvent e) {
                if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    setFocusable(true);
                }
                super.processMouseEvent(e);
            }

            protected void processFocusEvent(FocusEvent e) {
                super.processFocusEvent(e);
                if (e.getID() == FocusEvent.FOCUS_LOST && !e.isTemporary()) {
                    setFocusable(false);
                }
            }
        };
        myTextField.setFocusable(false);
        myTextField.putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);
        myTextField.setUI(new StaticFieldUI());
        myTextField.setName("PStaticLabel.TextField");
        myTextField.setEditable(false);
        myTextField.setBorder(BorderFactory.createEmptyBorder());
        myTextField.setOpaque(false);
        myTextField.setCaretPosition(0);

        myIconLabel = new JLabel(icon);
        myIconLabel.setVisible(icon != null);
        myIconLabel.setHorizontalAlignment(SwingConstants.LEFT);

        layoutComponents();
    }

    private void layoutComponents() {
        // Both children are removed before re-adding, so a changed gap or icon alignment rebuilds
        // the layout cleanly. Removing a component that is not a child does nothing.
        remove(myTextField);
        remove(myIconLabel);

        setLayout(new BorderLayout(myIconTextGap, 0));
        if (myIconAlignment == SwingConstants.LEFT) {
            add(myIconLabel, BorderLayout.WEST);
            add(myTextField, BorderLayout.CENTER);
        } else {
            // With non-left alignment the icon sits in CENTER, directly after the text, not pinned
            // to the right edge.
            add(myTextField, BorderLayout.WEST);
            add(myIconLabel, BorderLayout.CENTER);
        }

        validate();
    }

    private void updateAutomaticTooltipVisibility(Graphics graphics) {
        // The text measurement below needs the FontRenderContext, which only Graphics2D provides.
        if (!myEnableAutoTooltip || !(graphics instanceof Graphics2D)) {
            return;
        }
        Graphics2D gr2d = (Graphics2D) graphics;
        String tooltipText = null;
        String text = myTextField.getText();
        if (text != null && text.length() > 0) {
            Font font = myTextField.getFont();
            TextLayout tl = new TextLayout(text, font, gr2d.getFontRenderContext());
            Rectangle textBounds = tl.getBounds().getBounds();
            Rectangle visibleFieldBounds = myTextField.getVisibleRect();
            // This is the vertical space the field uses beyond the font size. For example, height
            // 20 and font size 12 give a gap of 8. The text then counts as clipped if its bounds
            // are taller than the visible height minus 8.
            int textBorderGap = myTextField.getHeight() - font.getSize();

            if (textBounds.width > visibleFieldBounds.width || textBounds.height > visibleFieldBounds.height - textBorderGap) {
                tooltipText = text;
            }
        }
        // null clears any earlier automatic tooltip once the text fits.
        myTextField.setToolTipText(tooltipText);
    }

    private void copyToClipboard() {
        String text = myTextField.getSelectedText();
        if (text == null) {
            text = myTextField.getText();
        }
        StringSelection content = new StringSelection(text);
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        cb.setContents(content, null);
    }

    /**
    * Sets the name of the internal text field, so the component can be identified by it.
    * @param name Name of the component.
    */
    public void setComponentName(String name) {
        myTextField.setName(name);
    }

    /**
    * Text field UI that creates a NetFieldView for the internal text field,
    * unless the document is flagged for i18n.
    */
    private static class StaticFieldUI extends NetTextFieldUI {

        public View create(Element elem) {
            Document doc = elem.getDocument();
            Object i18nFlag = doc.getProperty("i18n");
            // Documents flagged "i18n" keep the default view, which handles bidirectional text.
            // All others use NetFieldView.
            if (Boolean.TRUE.equals(i18nFlag)) {
                // view to support bidirectional text
                return super.create(elem);
            }
            return new NetFieldView(elem, SwingConstants.LEFT);
        }
    }

}
