package com.jalsalor.widgets.text;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

/**
 * Plain document that reports refused edits to its {@link ErrorReportingDocumentListener}s (the
 * field flashes) and fires property changes of its settings, such as a range.
 */
public class DocumentBase extends PlainDocument {

    /**
     * Fires the property changes of subclasses, such as "minValue" and "maxValue".
     */
    protected PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    /**
     * Creates an empty document.
     */
    public DocumentBase() {
        super();
    }

    /**
     * Adds a listener for the document's property changes, for example a
     * {@link NumberRangeValidator} following an {@link IntegerDocument}'s range.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners hear the property changes subclasses fire through mySupport, such as
        // "minValue" and "maxValue".
        mySupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener added with {@link #addPropertyChangeListener}.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    /**
     * Tells every {@link ErrorReportingDocumentListener} that an edit was refused.
     */
    protected void notifyError() {
        // Only listeners implementing ErrorReportingDocumentListener are told; plain document
        // listeners are skipped.
        DocumentListener[] listeners = getDocumentListeners();
        for (int idx = 0; idx < listeners.length; idx++) {
            if (listeners[idx] instanceof ErrorReportingDocumentListener) {
                ((ErrorReportingDocumentListener) listeners[idx]).notifyUpdateError();
            }
        }
    }
}
