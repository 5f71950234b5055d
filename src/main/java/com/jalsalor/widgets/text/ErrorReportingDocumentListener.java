package com.jalsalor.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * Document listener that is also told when the document refused an edit.
 *
 * @see DocumentBase#notifyError()
 */
public interface ErrorReportingDocumentListener extends DocumentListener {

    /**
     * Called when the document refused an insertion or removal, so the field can flash.
     */
    void notifyUpdateError();
}
