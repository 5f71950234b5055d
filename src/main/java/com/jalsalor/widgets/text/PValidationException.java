/*
 * Checked exception a validation listener throws to mark a field's contents invalid;
 * fireValidation catches it and sets invalidEntry.
 */
package com.jalsalor.widgets.text;

public class PValidationException extends Exception {
    public PValidationException() {
        super();
    }

    public PValidationException(String msg) {
        super(msg);
    }

    public PValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public PValidationException(Throwable cause) {
        super(cause);
    }
}
