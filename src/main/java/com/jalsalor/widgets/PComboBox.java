package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.IconDecoration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * PComboBox delegates all work to JCombo box. Added functions are:
 * <ol>
 *   <li>{@link #setHorizontalAlignment(int) Horizontal Alignment}</li>
 *   <li>{@link #setPopupWidth(int) Set the popup width}</li>
 *   <li>{@link #setPackPopupWidth(boolean) fit the popup to its items}</li>
 *   <li>{@link #setMandatoryEntry(boolean) Set if it is required}</li>
 *   <li>{@link #isRequiredButMissing() Required and missing property}</li>
 * </ol>
 * <p>
 * If the mandatory flag of the combo box is set to <code>true</code>
 * the empty selection is marked implicitly with the following property:<br>
 * <code>requiredButMissing</code><br>
 * In addition the {@link #myEmptyItem empty item} can be set by {@link
 * #setEmptyItem(Object) setEmptyItem} and can be retrieved by {@link
 * #getEmptyItem() getEmptyItem}. If the empty item is selected or the
 * selected index is -1, the selection counts as missing.
 * </p>
 */
public class PComboBox extends JComboBox implements PropertyChangeListener {

    protected static final String PROPERTY_EDITOR = "editor";
    protected static final String PROPERTY_EMPTY_ITEM = "emptyItem";

    protected UpdateHandler myUpdateHandler = new UpdateHandler();

    /**
     * Item that counts as an empty selection.
     */
    private Object myEmptyItem = "";

    private IconDecoration myIconDecoration = null;

    public PComboBox(ComboBoxModel aModel) {
        super(aModel);
        init();
    }

    public PComboBox(Object[] items) {
        super(items);
        init();
    }

    public PComboBox(Vector<?> items) {
        super(items);
        init();
    }

    public PComboBox() {
        init();
    }

    public PComboBox(ComboBoxModel aModel, Object emptyItem) {
        super(aModel);
        // Assigned before init, so no emptyItem property change is fired for the initial value.
        myEmptyItem = emptyItem;
        init();
    }

    public PComboBox(Object[] items, Object emptyItem) {
        super(items);
        myEmptyItem = emptyItem;
        init();
    }

    public PComboBox(Vector<?> items, Object emptyItem) {
        super(items);
        myEmptyItem = emptyItem;
        init();
    }

    public PComboBox(Object emptyItem) {
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * In some cases e.g. a dropdown menu the user should only be able to
     * read the value or pick a new value but should not be able to type
     * something in the editor.
     *
     * @param flag Indicates wheather or not the field is read-only.
     */
    public void setReadOnly(boolean flag) {
        // The flag is autoboxed to a Boolean client property.
        putClientProperty("OrangeTouch.readOnly", flag);
    }

    /**
     * @return Indicates wheather or not the field is read-only.
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Adds the update handler as ItemListener to the combo box and as
     * ActionListener and DocumentListener to the editor, and registers
     * this combo box as listener for its own property changes.
     */
    protected void init() {
        addItemListener(myUpdateHandler);
        // Only the editor present now is wired here. Later editor replacements are rewired through
        // the editor property change.
        addEditListener(getEditor());
        // handling of mandatory fields
        addPropertyChangeListener("mandatoryEntry", this);
        addPropertyChangeListener("model", this);
        addPropertyChangeListener(PROPERTY_EDITOR, this);
        addPropertyChangeListener(PROPERTY_EMPTY_ITEM, this);
        // No branch in propertyChange reacts to requiredButMissing, so listening to it causes no
        // recomputation.
        addPropertyChangeListener("requiredButMissing", this);
    }

    /**
     * Convenience method to get the ComboBoxEditor's component.
     *
     * @return editable component of editor (the same as getEditor().getEditorComponent())
     */
    public Component getEditorComponent() {
        ComboBoxEditor editor = getEditor();
        return editor != null ? editor.getEditorComponent() : null;
    }

    /**
     * Sets the <code>mandatoryEntry</code> property. The property
     * <code>requiredButMissing</code> is set if the selection is missing.
     */
    public void setMandatoryEntry(boolean flag) {
        putClientProperty("mandatoryEntry", flag);
    }

    /**
     * IsMandatoryEntry property is true if the mandatoryEntry flag is set.
     *
     * @return <code>true</code> if this combo box was set to be a mandatory entry.
     */
    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * @return <code>true</code> if anything was missing.
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    /**
     * Support calling method: <code>PComboBox</code> supports Unmodified Values.
     *
     */
    public void setUnmodifiedValue(Object value) {
        if (myIconDecoration == null) {
            myIconDecoration = IconDecoration.createDecoration(this);
        }
        myIconDecoration.setUnmodifiedValue(value);
    }

    public int getHorizontalAlignment() {
        return ClientPropertyUtil.integerValue(this, "Combobox.horizontalAlignment");
    }

    /**
     * @param key LEFT, CENTER, RIGHT, LEADING or TRAILING
     */
    public void setHorizontalAlignment(int key) {
        // Invalid keys throw before the property is stored, so the stored value is always one of
        // the five constants.
        putClientProperty("Combobox.horizontalAlignment", checkHorizontalKey(key));
    }

    protected int checkHorizontalKey(int key) {
        switch (key) {
            case SwingConstants.LEFT:
            case SwingConstants.CENTER:
            case SwingConstants.RIGHT:
            case SwingConstants.LEADING:
            case SwingConstants.TRAILING:
                break;
            default:
                // Any value outside the five alignment constants is rejected.
                throw new IllegalArgumentException("PComboBox.horizontalAlignment");
        }
        return key;
    }

    /**
     * Set the width of the popup menu from this combo box as specific width.
     * @param pixelWidth  width for the popup menu
     */
    public void setPopupWidth(final int pixelWidth) {
        // Autoboxed to an Integer client property.
        putClientProperty("BlueTouch.ComboBox.popupWidth", pixelWidth);
    }

    public int getPopupWidth() {
        return ClientPropertyUtil.integerValue(this, "BlueTouch.ComboBox.popupWidth");
    }

    /**
     * Sets if the popup menu width should fit the items.
     * @param fitItems  If true, the combo box should set the popupwidth to the width of its items.
     */
    public void setPackPopupWidth(boolean fitItems) {
        putClientProperty("OrangeTouch.ComboBox.packPopupWidth", fitItems ? Boolean.TRUE : Boolean.FALSE);
    }


    /**
     * Adds or removes the
     * update handler as listener on the new or old editor and updates the
     * required but missing property.
     *
     * @param evt PropertyChangeEvent
     * @see #removeEditListener(ComboBoxEditor)
     * @see #addEditListener(ComboBoxEditor)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Remove / add the update handler accordingly to the editor
        String propertyName = evt.getPropertyName();
        // The listeners move from the old editor to the new one, so text edits in a replaced
        // editor stop updating the flag.
        if (PROPERTY_EDITOR.equals(propertyName)) {
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
            ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
            removeEditListener(oldEditor);
            addEditListener(newEditor);
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // Uses the event's new value, which equals the client property just set. Clearing the
            // flag always clears requiredButMissing.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
        } else if (PROPERTY_EMPTY_ITEM.equals(propertyName)) {
            updateIsRequiredAndMissingProperty();
        } else if ("model".equals(propertyName)) {
            updateIsRequiredAndMissingProperty();
        }
    }

    /**
     * Adds the update handler to the new editor.
     */
    private void addEditListener(ComboBoxEditor newEditor) {
        if (newEditor == null) {
            return;
        }
        Component component = newEditor.getEditorComponent();
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).getDocument().addDocumentListener(myUpdateHandler);
        }
        newEditor.addActionListener(myUpdateHandler);
    }

    /**
     * Removes the update handler from the old editor.
     */
    private void removeEditListener(ComboBoxEditor oldEditor) {
        if (oldEditor == null) {
            return;
        }
        Component component = oldEditor.getEditorComponent();
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).getDocument().removeDocumentListener(myUpdateHandler);
        }
        oldEditor.removeActionListener(myUpdateHandler);
    }

    /**
     * Sets the empty item and fires a property change, which updates the
     * property <code>requiredButMissing</code>.
     *
     * @param emptyItem
     */
    public void setEmptyItem(Object emptyItem) {
        Object old = myEmptyItem;
        myEmptyItem = emptyItem;
        firePropertyChange(PROPERTY_EMPTY_ITEM, old, myEmptyItem);
    }

    /**
     * This method returns the {@link #myEmptyItem}.
     *
     * @return myEmptyItem
     */
    public Object getEmptyItem() {
        return myEmptyItem;
    }

    /**
     * Checks if the value is missing. If the combo box is editable, the
     * editor's item is compared with the empty item; otherwise the selected
     * item is compared with the empty item, or the selected index is -1.
     *
     * @return true if the value is missing.
     */
    protected boolean isMissing() {
        if (isEditable()) {
            // For editable boxes only the editor item matters, and the selected index is ignored.
            // A null empty item means the value is never missing.
            return myEmptyItem != null && myEmptyItem.equals(getEditor().getItem());
        }

        boolean result = false;
        if (myEmptyItem != null) {
            result = myEmptyItem.equals(getSelectedItem());
        }
        // An index of -1 counts as missing even when the empty item is null.
        return result || getSelectedIndex() == -1;
    }

    /**
     * Calculates property <code>requiredButMissing</code> depending on
     * {@link #isMandatoryEntry()} and {@link #isMissing()}.
     */
    public void updateIsRequiredAndMissingProperty() {
        // Written as a client property, so listeners on requiredButMissing are notified when the
        // value changes.
        putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing());
    }

    /**
     * Updates the property <code>requiredButMissing</code> if the selection
     * changes or, for editable combo boxes, the text in the editor is modified.
     */
    private class UpdateHandler implements ItemListener, ActionListener, DocumentListener {

        public void itemStateChanged(ItemEvent itemEvent) {
            int stateChange = itemEvent.getStateChange();
            // update on selection, or on deselection that leaves nothing selected
            if (stateChange == ItemEvent.SELECTED || getSelectedItem() == null && stateChange == ItemEvent.DESELECTED) {
                updateIsRequiredAndMissingProperty();
            }
        }

        public void actionPerformed(ActionEvent e) {
            updateIsRequiredAndMissingProperty();
        }

        public void changedUpdate(DocumentEvent evt) {
            updateIsRequiredAndMissingProperty();
        }

        public void insertUpdate(DocumentEvent evt) {
            // Insertions and removals are handled the same way as attribute changes.
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

    }

}
