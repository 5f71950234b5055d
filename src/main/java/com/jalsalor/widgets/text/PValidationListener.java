package com.jalsalor.widgets.text;

import java.util.EventListener;

/**
 * Checks the text of a field's document. A listener that throws marks the field invalid.
 *
 * @see PTextField#addValidationListener(PValidationListener)
 */
public interface PValidationListener extends EventListener {

    /**
     * Checks the text of {@code e.getDocument()}.
     *
     * @param e the event naming the field and its document
     * @throws PValidationException if the text is not valid
     */
    void validate(PValidationEvent e) throws PValidationException;
}
