package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The subclass of the {@link JFormattedTextField} with validation listeners,
 * mandatory entry state and flashing on input errors.
 *
 * @see JFormattedTextField
 * @see PTextField
 */
public class PFormattedTextField extends JFormattedTextField
        implements PropertyChangeListener, PTextComponent {
    protected transient DocumentListener myHandler = new UpdateHandler();

    private PFlasher myFlasher;

    public PFormattedTextField() {
        init();
    }

    public PFormattedTextField(Object value) {
        super(value);
        init();
    }

    public PFormattedTextField(Format format) {
        super(format);
        init();
    }

    public PFormattedTextField(AbstractFormatter formatter) {
        super(formatter);
        init();
    }

    public PFormattedTextField(AbstractFormatterFactory factory) {
        super(factory);
        init();
    }

    public PFormattedTextField(AbstractFormatterFactory factory,
            Object currentValue) {
        super(factory, currentValue);
        init();
    }

    public void setReadOnly(boolean readOnly) {
        // The value is autoboxed to Boolean before it is stored.
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Sets a flag which indicates that this entry requires some text to
     * be present.
     *
     * @param mandatory true when this component requires some text content to be
     *                  entered
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    /**
     * Indicates if this component requires some text to be present.
     *
     * @return true when this component requires some text content to be entered
     * @see #setMandatoryEntry
     */
    public boolean isMandatoryEntry() {
        return Boolean.TRUE.
                equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Indicates if this component requires some text and currently it has
     * no entries.
     *
     * @return whether or not this component's field is empty
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.
                equals(getClientProperty("requiredButMissing"));
    }

    public void setFlashUsage(boolean usage) {
        putClientProperty("useflash", usage);
    }

    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }

    /**
     * The handler is removed and added back so that it always runs after the listener just added.
     */
    public void addDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    public void addValidationListener(PValidationListener listener) {
        listenerList.add(PValidationListener.class, listener);
        // The state is validated again at once, so the invalidEntry property follows the current
        // set of listeners.
        fireValidation();
    }

    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
    }

    /**
     * Returns true if this entry is invalid.
     *
     * @return Return true if this entry is invalid.
     */
    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }

    /**
     * This method gets called when a bound property is changed.
     *
     * @param evt A PropertyChangeEvent object describing the event source and
     *            the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if ("document".equals(propertyName)) {
            Document newDocument = (Document)evt.getNewValue();
            Document oldDocument = (Document)evt.getOldValue();

            // Moves the handler to the new document so validation keeps following the text. A
            // document change with a null old or new value would throw here.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();

            putClientProperty("requiredButMissing",
                    (Boolean.TRUE.equals(newValue) && isMissing()));
        }
    }

    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    public void setValidateOnFocusLost(boolean validate,
            AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        putClientProperty("TextField.associatedButtons",
                Arrays.asList(buttons));
    }

    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty(
                "TextField.validateOnFocusLost"));
    }

    public void flashField() {
        myFlasher.flash();
    }

    /**
     * Called on an edit the formatter refuses; flashes the field when flashing is used.
     */
    protected void invalidEdit() {
        super.invalidEdit();
        if (isFlashUsed()) {
            flashField();
        }
    }

    protected void init() {
        // Runs after the superclass constructor, so the document that exists at that point gets
        // the handler and later replacements are caught by the property listener.
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);

        myFlasher = new PFlasher(this);
        setFlashUsage(true);
    }

    protected boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    /**
     * Updates a component's mandatory entry and invalid entry state.
     */
    protected void fireValidation() {
        Object[] listeners = listenerList.getListenerList();

        try {
            PValidationEvent event = new PValidationEvent(this, getDocument());

            // The listener list holds pairs of class and listener and is walked backwards. The
            // first listener that throws stops the walk and marks the entry invalid.
            for (int idx = listeners.length - 2; idx >= 0; idx -= 2) {
                if (listeners[idx] == PValidationListener.class) {
                    ((PValidationListener)listeners[idx + 1]).validate(event);
                }
            }

            putClientProperty("invalidEntry", Boolean.FALSE);
        } catch (PValidationException e) {
            putClientProperty("invalidEntry", Boolean.TRUE);
        }

        // This is updated after every validation, whatever its outcome.
        putClientProperty("requiredButMissing",
                isMandatoryEntry() && isMissing());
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
         * Called on rejected input. It flashes the field only when flashing is enabled, which init
         * turns on by default.
         */
        public void notifyUpdateError() {
            if (isFlashUsed()) {
                flashField();
            }
        }
    }
}
