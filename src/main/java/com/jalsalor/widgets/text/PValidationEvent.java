package com.jalsalor.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

/**
 * Passed to every validation listener in one run; the source is the field being validated.
 */
public class PValidationEvent extends EventObject {

    /**
     * Set once in the constructor; there is no setter.
     */
    private Document myDocument;

    public PValidationEvent(Object source, Document document) {
        super(source);
        myDocument = document;
    }

    /**
     * Returns the document of the field being validated.
     * 
     * @return associated document
     */
    public Document getDocument() {
        return myDocument;
    }
}
