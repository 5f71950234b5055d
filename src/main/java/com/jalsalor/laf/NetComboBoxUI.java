/*
 * Supplies a Metal-based combo box look that puts in its own arrow button, popup, renderer, text
 * editor and layout, and keeps them in step with the box through one property listener. installUI
 * records whether the box is a table cell editor before the superclass builds the button, so
 * createArrowButton and initArrowButton choose the table or normal icon, border and margin. Later
 * changes to the table-editor, file-chooser or editable properties redo that choice in
 * propertyChange. The layout manager places the button beside the editor when the box is editable,
 * enabled and not read-only, and otherwise stretches the button over the whole interior. Popup and
 * focus listeners repaint the box and tie it to a parent JTable's cell editing.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.combobox.NetComboPopup;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class NetComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

    /**
     * Arrow icon used only when the box is a table cell editor; other boxes take the look-and-feel
     * icon.
     */
    protected static final Icon theNormalArrowIcon = NetUtils.loadIcon("combo_editor_arrow_normal.gif");

    /**
     * Set in installUI before super.installUI builds the arrow button, so createArrowButton sees
     * it, and refreshed in propertyChange.
     */
    private boolean myIsTableCellEditor = false;

    protected static final Insets ARROW_BUTTON_MARGIN = new Insets(0, 1, 0, 1);
    protected static final Insets TABLE_ARROW_BUTTON_MARGIN = new Insets(1, 0, 0, 1);
    /**
     * Floor for the arrow width in table-cell layout: at ratio 0.625 a height of 20 gives
     * round(12.5) = 13, so every height up to 21 ends at 13.
     */
    public static final int ICON_AREA_MIN_WIDTH = 13;
    public static final float ICON_AREA_HEIGHT_TO_WIDTH_RATIO = 0.625f;

    /**
     * Built on demand by getDefaultSize only to measure a blank cell; uninstallUI clears it so a
     * later install builds one for the new combo box.
     */
    public ListCellRenderer myDefaultRenderer;

    protected NetComboBoxUI() {
        super();
    }

    public static ComponentUI createUI(JComponent comp) {
        return new NetComboBoxUI();
    }

    public boolean isInTableCellEditor() {
        return myIsTableCellEditor;
    }

    public void installUI(JComponent c) {
        // Must come before super.installUI, because createArrowButton runs during install and
        // reads this flag.
        myIsTableCellEditor = NetUtils.isTableCellEditor(c);

        super.installUI(c);

        // Repaint the combo box when the arrow button is clicked
        arrowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                c.repaint();
            }
        });
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        myDefaultRenderer = null;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The UI itself listens for property, popup and focus events; each add here has a matching
        // remove in uninstallListeners.
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        // Paired with uninstallFrom in uninstallListeners.
        ReadOnlyHandler.getInstance().installTo(comboBox);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        // createPopup registered the popup; a popup made by a subclass may not listen.
        if (popup instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener((PropertyChangeListener) popup);
        }
        ReadOnlyHandler.getInstance().uninstallFrom(comboBox);
    }
    
    @Override
    protected void installKeyboardActions() {
        // A read-only box gets no keyboard bindings at all, not even the inherited ones.
        if (ComponentUtils.isReadOnly(comboBox)) {
            return;
        }
        super.installKeyboardActions();
        // Space opens the popup through OpenPopupAction, which reports itself disabled while the
        // box is editable or the popup is already showing.
        KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(space, "openPopup");
        comboBox.getActionMap().put("openPopup", new OpenPopupAction());
    }

    @Override
    protected JButton createArrowButton() {
        Icon icon = getArrowIcon(myIsTableCellEditor);

        NetComboBoxButton arrowButton = new NetComboBoxButton(comboBox, icon,
                comboBox.isEditable(), currentValuePane, listBox,
                myIsTableCellEditor);

        // The button listens to the box's properties itself; unconfigureArrowButton removes that
        // listener again.
        comboBox.addPropertyChangeListener(arrowButton);
        initArrowButton(arrowButton, myIsTableCellEditor);

        // The readOnly flag is copied only if it is already set when the button is built.
        if (ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.readOnly")) {
            arrowButton.putClientProperty("OrangeTouch.readOnly", Boolean.TRUE);
        }

        return arrowButton;
    }

    @Override
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        if (arrowButton instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener(
                    (PropertyChangeListener) arrowButton);
        }
    }

    protected Icon getArrowIcon(boolean isTableCellEditor) {
        // Both the bundled table icon and the look-and-feel icon are wrapped in CoordCorrectIcon
        // before use.
        Icon icon = (isTableCellEditor)
                ? theNormalArrowIcon
                : UIManager.getIcon("ComboBox.Button.icon");
        return new NetComboBoxButton.CoordCorrectIcon(icon);
    }

    /**
     * Sets up the arrow button.
     */
    protected void initArrowButton(JButton arrowButton, boolean isTableCellEditor) {
        // Editable table cells take the table button border and non-editable ones a margin-only
        // border; in a table, focus painting is off, while elsewhere it is on.
        if (isTableCellEditor) {
            if (comboBox.isEditable()) {
                arrowButton.setBorder(UIManager
                        .getBorder("Table.ComboBox.Button.border"));
            } else {
                arrowButton.setBorder(new BasicBorders.MarginBorder());
            }

            arrowButton.setMargin(TABLE_ARROW_BUTTON_MARGIN);
            arrowButton.setFocusPainted(false);
        } else {
            arrowButton.setBorder(UIManager.getBorder("ComboBox.Button.border"));
            arrowButton.setMargin(ARROW_BUTTON_MARGIN);
            arrowButton.setFocusPainted(true);
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        Dimension size = super.getMinimumSize(c);
        if (!comboBox.isEditable() && arrowButton instanceof NetComboBoxButton) {
            // Metal keeps only the icon width and the button's right inset beside the value; the
            // button paints the value after its left inset and left of its whole arrow area.
            NetComboBoxButton button = (NetComboBoxButton) arrowButton;
            Insets insets = comboBox.getInsets();
            // Example: with interior height 20, an arrow area of 13, a left inset of 2 and an icon
            // width of 8, the minimum width grows by 13 + 2 - 8 = 7.
            size.width += button.getArrowAreaWidth(size.height - insets.top - insets.bottom)
                    + button.getInsets().left - button.getComboIcon().getIconWidth();
        }
        return size;
    }

    protected ComboBoxEditor createEditor() {
        return new NetComboBoxEditor();
    }
    
    protected LayoutManager createLayoutManager() {
        return new NetComboBoxLayoutManager();
    }

    protected ComboPopup createPopup() {
        NetComboPopup combopopup = new NetComboPopup(comboBox);
        // The popup listens to the box's properties; uninstallListeners removes it if it is a
        // PropertyChangeListener.
        comboBox.addPropertyChangeListener(combopopup);
        // Makes the combo box the popup's accessible parent, so accessibility tools see the popup
        // as belonging to it.
        combopopup.getAccessibleContext().setAccessibleParent(comboBox);
        return combopopup;
    }

    protected ListCellRenderer createRenderer() {
        return new NetComboBoxRenderer.UIResource(comboBox);
    }

    protected Dimension getDefaultSize() {
        if (myDefaultRenderer == null) {
            myDefaultRenderer = new NetComboBoxRenderer.UIResource(comboBox);
        }

        // Measures the renderer for a single space at index -1 (not a list row), using the combo
        // font through getSizeForComponent.
        Dimension size = getSizeForComponent(myDefaultRenderer.
                getListCellRendererComponent(listBox, " ", -1, false, false));
        return new Dimension(size.width, size.height);
    }

    @Override
    protected Dimension getSizeForComponent(Component comp) {
        // The component is added to currentValuePane only for the measurement, with the combo font
        // set, and removed right after.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);

        return d;
    }

    public NetComboPopup getComboPopup() {
        return (NetComboPopup) this.popup;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("JComboBox.isTableCellEditor".equals(evt.getPropertyName())
                || "JComboBox.isFileChooserCombo".equals(evt.getPropertyName())
                || "editable".equals(evt.getPropertyName())) {
            // Relies on the arrow button being a MetalComboBoxButton, as the one from
            // createArrowButton is.
            MetalComboBoxButton btn = (MetalComboBoxButton) arrowButton;

            // Re-read from the event source; icon, border and margin are then rebuilt, and the
            // cached minimum size is marked stale so it is recomputed.
            myIsTableCellEditor = NetUtils.
                    isTableCellEditor((JComponent) evt.getSource());

            Icon icon = getArrowIcon(myIsTableCellEditor);
            btn.setComboIcon(icon);
            initArrowButton(btn, myIsTableCellEditor);
            isMinimumSizeDirty = true;
        } else if ("enabled".equals(evt.getPropertyName())) {
            // Enabled state picks the layout branch (editor plus button, or button over the whole
            // interior), so the box must be laid out again.
            comboBox.revalidate();
            comboBox.repaint();
            // The stripe is refreshed on enable changes only while requiredButMissing is set.
            if (ClientPropertyUtil.booleanValue(comboBox, "requiredButMissing")) {
                NetUtils.refreshStripe(comboBox);
            }
        } else if ("requiredButMissing".equals(evt.getPropertyName())) {
            NetUtils.refreshStripe(comboBox);
        } else if ("editor".equals(evt.getPropertyName())) {
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
            // A replaced editor gets the combo editor border only while its border is still a
            // UIResource default; borders the application set are kept.
            if (newEditor.getEditorComponent() instanceof JTextComponent) {
                JTextComponent textComponent = (JTextComponent) newEditor.getEditorComponent();
                if (textComponent.getBorder() instanceof javax.swing.plaf.UIResource) {
                    textComponent.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
                }
            }
        } else if ("OrangeTouch.readOnly".equals(evt.getPropertyName())) {
            // A read-only box leaves the focus cycle; clearing the flag makes it focusable again.
            comboBox.setFocusable(!ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.readOnly"));
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        comboBox.repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        comboBox.repaint();
        // A cancelled popup inside a JTable also cancels the table's active cell edit, so the edit
        // is dropped.
        if (comboBox.getParent() instanceof JTable) {
            JTable table = (JTable) comboBox.getParent();
            TableCellEditor editor = table.getCellEditor();
            if (editor != null) {
                editor.cancelCellEditing();
            }
        }
    }

    /**
     * Lays out the combo box.
     */
    private class NetComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
        /**
         * Lays out the combo box based on the constraints set inside the
         * specified container.
         *
         * @param  parent  the combo box to be laid out
         */
        public void layoutContainer(Container parent) {
            JComboBox cb = (JComboBox) parent;

            // Only an editable, enabled, non-read-only box gets a separate editor; otherwise the
            // else branch gives the button the whole interior.
            if (cb.isEditable() && cb.isEnabled() && !ComponentUtils.isReadOnly(cb)) {
                int width = cb.getWidth();
                int height = cb.getHeight();

                Insets insets = getInsets();
                int buttonHeight = height - (insets.top + insets.bottom);

                // Width is 14/21 of the button height, at least 14: height 30 gives round(20.0) =
                // 20, and height 18 gives 12, which is raised to 14.
                int buttonWidth = Math.round(buttonHeight / 21.0f * 14.0f);
                if (buttonWidth < 14) {
                    buttonWidth = 14;
                }

                if (arrowButton != null) {
                    // Table-cell buttons use the full height times 0.625 instead, at least 13; a
                    // height of 24 gives 15.
                    if (arrowButton instanceof NetComboBoxButton && ((NetComboBoxButton)arrowButton).isInTableCellEditor()) {
                        buttonWidth = Math.round(height * ICON_AREA_HEIGHT_TO_WIDTH_RATIO);
                        if (buttonWidth < ICON_AREA_MIN_WIDTH) {
                            buttonWidth = ICON_AREA_MIN_WIDTH;
                        }
                    }
                    if (ComponentUtils.isLeftToRight(cb)) {
                        // Inside a JTable the button ignores the insets and spans the full height
                        // at the right edge.
                        if (NetComboBoxUI.this.comboBox.getParent() instanceof JTable) {
                            arrowButton.setBounds(width - buttonWidth, 0, buttonWidth, height);
                        } else {
                            arrowButton.setBounds(width - (insets.right + buttonWidth),
                                    insets.top, buttonWidth, buttonHeight);
                        }
                    } else {
                        // In right-to-left orientation the button sits at the left inset.
                        arrowButton.setBounds(insets.left, insets.top,
                                buttonWidth, buttonHeight);
                    }
                    if (ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.comboBoxButtonHidden")) {
                        // A hidden button gets zero size off-screen after the bounds above have
                        // been set.
                        arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }
                if (editor != null) {
                    Rectangle cvb = rectangleForCurrentValue();
                    
                    if (NetComboBoxUI.this.comboBox.getParent() instanceof JTable) {
                        // Inside a JTable the editor is one pixel wider than the current-value
                        // rectangle.
                        cvb.width += 1;
                    }
                    editor.setBounds(cvb);
                }
            } else if (arrowButton != null) {
                // Non-editable, disabled or read-only box: the button covers everything inside the
                // insets.
                Insets insets = comboBox.getInsets();

                arrowButton.setBounds(insets.left, insets.top,
                        comboBox.getWidth() - (insets.left + insets.right),
                        comboBox.getHeight() - (insets.top + insets.bottom));
            }
        }
    }

    /**
     * Implements UIResource, so Swing treats it as a look-and-feel default rather than an
     * application-set editor.
     */
    public class NetComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {

        public NetComboBoxEditor() {
            super();
            // A 9-column PTextField replaces the base editor field; setText ignores identical
            // text, so setting the same value again does not rewrite the document.
            editor = new PTextField("", 9) {

                @Override
                public void setText(String text) {
                    if (getText().equals(text)) {
                        return;
                    }
                    super.setText(text);
                }
            };

            editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
        }

        @Override
        public Component getEditorComponent() {
            // Read from the outer UI's comboBox on every fetch, so the current client property
            // applies; UNKNOWN_VALUE leaves the alignment as it is.
            Integer alignment = ClientPropertyUtil.integerValue(comboBox, "Combobox.horizontalAlignment");
            if (!ClientProperties.UNKNOWN_VALUE.equals(alignment)) {
                editor.setHorizontalAlignment(alignment);
            }
            return super.getEditorComponent();
        }
    }


    private class OpenPopupAction extends AbstractAction {

        /**
         * A disabled action makes the space binding do nothing for editable boxes or an already
         * open popup.
         */
        public boolean isEnabled() {
            return !NetComboBoxUI.this.comboBox.isEditable()
                    && !NetComboBoxUI.this.comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent e) {
            if (!NetComboBoxUI.this.comboBox.isEditable()) {
                // For a table cell editor inside a JTable, the selected cell is scrolled into view
                // before the popup opens.
                if (NetUtils.isTableCellEditor(NetComboBoxUI.this.comboBox)
                        && NetComboBoxUI.this.comboBox.getParent() instanceof JTable) {
                    final JTable table = (JTable) NetComboBoxUI.this.comboBox.getParent();
                    Rectangle rect = table.getCellRect(
                            table.getSelectedRow(),
                            table.getSelectedColumn(), true);
                    table.scrollRectToVisible(rect);
                }
                NetComboBoxUI.this.comboBox.setPopupVisible(true);
            }
        }
    }
    
    @Override
    public boolean isFocusTraversable(JComboBox c) {
        // Read-only boxes are never traversable; otherwise only non-editable boxes are.
        if (ComponentUtils.isReadOnly(c)) {
            return false;
        }
        return !comboBox.isEditable();
    }

      public void focusGained(FocusEvent e) {
        // A non-editable box inside a JTable opens its popup as soon as it gains focus itself.
        if (comboBox != null && comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable()) {
            setPopupVisible(comboBox, true);
        }
    }

    /**
     * Intentionally empty; only focus gain has an effect.
     */
    public void focusLost(FocusEvent e) {
    }
}
