/*
 * Password field that keeps its validation state in client properties. Each document edit goes
 * through the inner update handler to fireValidation, which runs the registered validation
 * listeners and records invalidEntry and requiredButMissing. The mandatory, read-only, prompt and
 * validate-on-focus-lost settings are also stored as client properties, so other code can read
 * them from the component. The field listens to its own document and mandatoryEntry property
 * changes, which keeps the handler on the current document and the missing flag up to date. Every
 * constructor chains to the three-argument one, which calls init after the superclass has built
 * the field.
 */
package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class PPasswordField extends JPasswordField
                            implements PropertyChangeListener, PTextComponent {

    /**
     * One handler instance that addDocumentListener and propertyChange move around, so replacing
     * it would leave the old instance attached to the document.
     */
    protected transient DocumentListener myHandler = new UpdateHandler();
    private PFlasher myFlasher;

    public PPasswordField() {
        this(null, null, 0);
    }

    public PPasswordField(int columns) {
        this(null, null, columns);
    }

    public PPasswordField(String text) {
        this(null, text, 0);
    }

    public PPasswordField(String text, int columns) {
        this(null, text, columns);
    }

    public PPasswordField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        init();
    }

    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    public void setValidateOnFocusLost(boolean validate,
                                       AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // buttons must not be null, and Arrays.asList wraps the caller's array without copying, so
        // later edits to that array show up in the stored list.
        putClientProperty("TextField.associatedButtons",
                          Arrays.asList(buttons));
    }

    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    public void flashField() {
        // Flashes with no flag check; myFlasher is created in init, so it is non-null once any
        // constructor has returned.
        myFlasher.flash();
    }

    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }

    public void setPrompt(Object inputHint) {
        putClientProperty("OrangeTouch.prompt", inputHint);
    }

    public void addDocumentListener(DocumentListener documentListener) {
        // Removing the handler and adding it back keeps it the last listener added, after the
        // caller's listener, whatever order callers register in.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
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
        listenerList.add(PValidationListener.class, listener);
        // Validating at once makes invalidEntry reflect the new listener set without waiting for
        // an edit.
        fireValidation();
    }

    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document)evt.getNewValue();
            Document oldDocument = (Document)evt.getOldValue();
            // The handler moves from the old document to the new one, so edits on the new document
            // still trigger validation.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // Uses the event's new value; putClientProperty fires this event only when the stored
            // value actually changes.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
        }
    }

    /**
     * Runs after super, so the myHandler field initializer has already run and the document
     * exists. The handler is also published under a client property for code that holds only the
     * component.
     */
    protected void init() {
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        myFlasher = new PFlasher(this);
    }

    /**
     * Performs an explicit text field validation by invoking listeners
     * registered to be notified.
     *
     * @see #addValidationListener
     * @see #removeValidationListener
     * @see PValidationListener
     */
    protected void fireValidation() {
        Object[] listeners = listenerList.getListenerList();
        try {
            PValidationEvent event = new PValidationEvent(this, getDocument());
            // The listener list stores class and listener pairs, so the loop steps by two from the
            // end and calls the most recently added validator first. The first
            // PValidationException skips the remaining validators.
            for (int idx = listeners.length - 2; idx >= 0; idx -= 2) {
                if (listeners[idx] == PValidationListener.class) {
                    ((PValidationListener)listeners[idx + 1]).validate(event);
                }
            }
            putClientProperty("invalidEntry", Boolean.FALSE);
        } catch (PValidationException exc) {
            putClientProperty("invalidEntry", Boolean.TRUE);
        }
        // Recomputed whether or not validation failed; for example, a mandatory field with an
        // empty document gives true.
        putClientProperty("requiredButMissing",
                          isMandatoryEntry() && isMissing());
    }

    protected boolean isMissing() {
        // Only length counts: a single space has length 1 and is not missing.
        return getDocument().getLength() == 0;
    }


    /**
     * Handles notifications from documents associated with the
     * field by running the validation, and flashes the field when
     * an update error is reported.
     *
     * @see #fireValidation
     * @see PValidationEvent
     * @see PValidationListener#validate
     */
    private class UpdateHandler implements ErrorReportingDocumentListener {
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent evt) {
            // Insertions and removals both rerun the full validation, so every edit refreshes both
            // flags.
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void notifyUpdateError() {
            flashField();
        }
    }
}
