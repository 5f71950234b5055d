/*
 * Text area that tracks one validation state, requiredButMissing, kept as a client property. Any
 * document edit or document swap calls fireValidation, which sets the flag when entry is mandatory
 * and the document is empty. Every constructor ends in init, which attaches the update handler and
 * registers the area for its own document and mandatoryEntry changes. Search support is created
 * only when first requested.
 */
package com.jalsalor.widgets.text;

import com.jalsalor.widgets.search.SearchHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class PTextArea extends JTextArea
                       implements PropertyChangeListener {

    protected DocumentListener myHandler = new UpdateHandler();
    private SearchHelper myHelper;

    public PTextArea() {
        init();
    }

    public PTextArea(String text) {
        super(text);
        init();
    }

    public PTextArea(int rows, int columns) {
        super(rows, columns);
        init();
    }

    public PTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        init();
    }

    public PTextArea(Document doc) {
        super(doc);
        init();
    }

    public PTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        init();
    }

    /**
     * Runs after the superclass constructor has installed a document. The handler is published
     * under a client property for code that holds only the component.
     */
    protected void init() {
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
    }

    public void addDocumentListener(DocumentListener documentListener) {
        // Re-adding the handler keeps it the last listener added, after the caller's listener.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    protected boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document)evt.getNewValue();
            Document oldDocument = (Document)evt.getOldValue();
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            // Recomputes the flag at once because the new document's emptiness can differ;
            // swapping in an empty document while the entry is mandatory sets it.
            fireValidation();
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            putClientProperty("requiredButMissing",
                              Boolean.TRUE.equals(newValue) && isMissing());
        }
    }

    public void setSearchEnabled(boolean canSearch) {
        // The helper is built once and reused, so repeated calls toggle the same helper.
        if (myHelper == null) {
            myHelper = new SearchHelper(this);
        }
        myHelper.enableSearch(canSearch);
    }

    public void setPrompt(Object inputHint) {
        putClientProperty("OrangeTouch.prompt", inputHint);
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

    public void fireValidation() {
        // No validation listeners are consulted; only a mandatory entry with zero document length
        // sets the flag.
        putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing());
    }

    private class UpdateHandler implements DocumentListener {
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }
    }
}
