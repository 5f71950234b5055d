package com.jalsalor.widgets.text;

import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.IconDecoration;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Text field with validation, mandatory-entry tracking, flashing on update errors and an optional
 * clear icon at the right edge.
 */
public class PTextField extends JTextField
                        implements PropertyChangeListener, PTextComponent {

    protected DocumentListener myHandler = new UpdateHandler();

    private IconDecoration myIconDecoration;
    private boolean myClearable;
    private CursorHandler myCursorHandler;

    private PFlasher myFlasher;

    /**
     * Pixels added to the right inset when clearable, reserving the space in which the clear icon
     * is painted and hit-tested.
     */
    private static final int CLEAR_ICON_AREA = 19;

    public PTextField() {
        this(null, null, 0);
    }

    public PTextField(int columns) {
        this(null, null, columns);
    }

    public PTextField(String text) {
        this(null, text, 0);
    }

    public PTextField(String text, int columns) {
        this(null, text, columns);
    }

    public PTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        init();
    }

    public void setClearable(boolean clearable) {
        // Returning early keeps a second CursorHandler from being added on a repeated call.
        if (clearable == isClearable()) {
            return;
        }
        if (clearable) {
            // Registered so getToolTipText is asked for the clear icon's tooltip.
            ToolTipManager.sharedInstance().registerComponent(this);
            myCursorHandler = new CursorHandler();
            addMouseListener(myCursorHandler);
            addMouseMotionListener(myCursorHandler);
        } else {
            removeMouseListener(myCursorHandler);
            removeMouseMotionListener(myCursorHandler);
            myCursorHandler = null;
        }
        myClearable = clearable;
        // Insets change with the clearable state, so layout and painting must be redone.
        revalidate();
        repaint();
    }

    public boolean isClearable() {
        return myClearable;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // No icon on an empty field, matching isOnClearIcon which ignores clicks then.
        if (isClearable() && getText().length() > 0) {
            Icon clearIcon = CommonIcons.getCancelIcon();
            if (!isEnabled() || !isEditable() || isReadOnly()) {
                clearIcon = UIManager.getLookAndFeel().
                    getDisabledIcon(this, clearIcon);
            }
            Insets ins = getInsets();
            Dimension size = getSize();
            // The right inset already includes CLEAR_ICON_AREA, which is added back to place the
            // icon inside the reserved strip. Example: width 200, base right inset 2, icon 16
            // wide: x = 200 - 21 - 16 - 2 + 19 = 180, so the icon covers 180 to 196.
            clearIcon.paintIcon(this, g, 
                                (int)size.getWidth() - ins.right
                                - clearIcon.getIconWidth() - 2
                                + CLEAR_ICON_AREA,
                                (int)size.getHeight()/2
                                - clearIcon.getIconHeight()/2); 
        }
    }

    public Insets getInsets() {
        // Widened after the superclass computes insets, so text never runs under the icon.
        Insets result = super.getInsets();
        if (isClearable()) {
            result.right += CLEAR_ICON_AREA;
        }
        return result;
    }

    public String getToolTipText(MouseEvent event) {
        // Uses the same hit test as the mouse handler, so the tooltip appears only where a click
        // would clear.
        if (isOnClearIcon(event.getPoint())) {
            return WidgetResources.getString("ClearButton_TooltipText");
        }
        return super.getToolTipText(event);
    }

    /**
     * <code>PTextField</code> components support a client property
     * called <code>"OrangeTouch.prompt"</code>. It allows developers to
     * specify the contents of a text field prior to user input.
     *
     * @param prompt set the prompt text or <code>null</code> to
     *               disable the prompt.
     */
    public void setPrompt(Object prompt) {
        putClientProperty("OrangeTouch.prompt", prompt);
    }

    /**
     * Specifies whether a data entry is mandatory or not.
     *
     * @see #isRequiredButMissing
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Returns whether a field requires data input and is empty.
     *
     * @see #isMandatoryEntry
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    /**
     * Marks the component as read-only. While read-only, the clear
     * icon is painted with the LookAndFeel's disabled icon and does
     * not react to the mouse.
     * 
     * @param readOnly specifies whether the component should be
     *              manipulatable or not.
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Returns whether the component is readonly or manipulatable.
     *
     * @return is {@code true} if the textfield is in a readonly state,
     *          {@code false} otherwise
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Specifies the expected input of the text field. The value is
     * handed to an icon decoration, created on first use.
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        // Created lazily; fields that never call this carry no decoration.
        if (myIconDecoration == null) {
            myIconDecoration = IconDecoration.createDecoration(this);
        }
        myIconDecoration.setUnmodifiedValue(unmodifiedValue);
    }

    /**
     * <code>PValidationListener</code>s are notified to perform field
     * specific validation. Implementations of this listener type are
     * expected to throw <code>PValidationException</code> instances
     * if the document contents are considered to be invalid.
     *
     * @param listener the listener to be notified
     */
    public void addValidationListener(PValidationListener listener) {
        // Adding or removing a listener revalidates immediately so "invalidEntry" matches the new
        // listener set.
        listenerList.add(PValidationListener.class, listener);
        fireValidation();
    }

    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
    }

    /**
     * Returns whether listeners reported that entry is invalid.
     */
    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }

    /**
     * Convenience method returning whether listeners considered the
     * entry to be invalid or when a data entry was required, whether
     * the field is empty.
     */
    public boolean isInvalidOrMissing() {
        return isInvalidEntry() || isRequiredButMissing();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document)evt.getNewValue();
            Document oldDocument = (Document)evt.getOldValue();
            // Moves the handler to the new document and revalidates, since the new contents may
            // pass or fail differently.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            fireValidation();
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // Recomputed from the event's new value because emptiness only counts while entry is
            // mandatory.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
        }
    }

    public void setValidateOnFocusLost(boolean validate,
                                       AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // The list is a view on the array, so later array writes show through the property.
        putClientProperty("TextField.associatedButtons",
                          Arrays.asList(buttons));
    }

    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    /**
     * Defines whether the field should be flashed if an invalid edit
     * is attempted.
     */
    public void setFlashUsage(boolean usage) {
        putClientProperty("useflash", usage);
    }

    /**
     * Returns whether the field is flashed if an invalid edit
     * is attempted.
     */
    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }

    public void flashField() {
        // Flashing is on by default because init sets "useflash" to true.
        if (isFlashUsed()) {
            myFlasher.flash();
        }
    }

    /**
     * Keeps myHandler the most recently added listener so its position relative to caller
     * listeners stays fixed.
     */
    public void addDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    protected void init() {
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        // Created before setFlashUsage so flashField can be called as soon as init finishes.
        myFlasher = new PFlasher(this);
        setFlashUsage(true);
    }

    protected boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    /**
     * Performs an explicit text field validation by invoking listeners
     * registered to be notified.  When overriding this method, make
     * sure that validation listeners are notified explicitly.
     *
     * @see #addValidationListener
     * @see #removeValidationListener
     * @see PValidationListener
     * @see #setMandatoryEntry
     * @see #isRequiredButMissing
     */
    public void fireValidation() {
        // Flat array of class/listener pairs, walked from the end in steps of two so the
        // latest-added listener runs first.
        Object[] listeners = listenerList.getListenerList();
        try {
            PValidationEvent event = new PValidationEvent(this, getDocument());
            for (int idx = listeners.length - 2; idx >= 0; idx -= 2) {
                if (listeners[idx] == PValidationListener.class) {
                    ((PValidationListener)listeners[idx + 1]).validate(event);
                }
            }
            // Reached only when every listener passed; the first PValidationException stops the
            // rest.
            putClientProperty("invalidEntry", Boolean.FALSE);
        } catch (PValidationException exc) {
            putClientProperty("invalidEntry", Boolean.TRUE);
        }
        // Evaluated whether validation passed or not, so both flags are current after every call.
        putClientProperty("requiredButMissing",
                          isMandatoryEntry() && isMissing());
    }

    /**
     * Returns <code>true</code> if <code>pt</code> lies on the clear
     * icon of a clearable, editable and non-empty field; otherwise
     * returns <code>false</code>.
     */
    protected boolean isOnClearIcon(Point pt) {
        // The icon is inert when disabled, not editable, read-only or empty.
        if (isClearable() && isEnabled() && isEditable()
            && !isReadOnly() && getText().length() != 0) {
            Icon clearIcon = CommonIcons.getCancelIcon();
            Insets ins = getInsets();
            // Any point right of the icon's left edge counts, placed as paintComponent places it.
            // Example: width 200, right inset 21, icon 16: hits for x >= 180.
            return pt.x >= getWidth() - ins.right - clearIcon.getIconWidth() - 2 + CLEAR_ICON_AREA;
        }
        return false;
    }

    private class UpdateHandler implements ErrorReportingDocumentListener {
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        /**
         * Called when a document reports a failed update.
         */
        public void notifyUpdateError() {
            if (isFlashUsed()) {
                flashField();
            }
        }
    }

    /**
     * Handles mouse move and mouse release events on the
     * clear icon.
     */
    private class CursorHandler extends MouseAdapter implements MouseMotionListener {
    
        public void mouseEntered(MouseEvent e) {
            mouseMoved(e);
        }
    
        public void mouseReleased(MouseEvent e) {
            if (isOnClearIcon(e.getPoint())) {
                // Clearing goes through setText, so the document change triggers validation as a
                // normal edit does.
                setText("");
            }
        }
    
        public void mouseMoved(MouseEvent e) {
            // Default cursor over the icon signals a button, the text cursor elsewhere.
            if (isOnClearIcon(e.getPoint())) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } else {
                setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            }
        }
    
        public void mouseDragged(MouseEvent e) {
        }
    }
}
