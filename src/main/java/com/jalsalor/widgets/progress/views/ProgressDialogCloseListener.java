package com.jalsalor.widgets.progress.views;

/**
 * Decides what happens when a progress dialog is asked to close; when set, it is called instead
 * of destroying the dialog.
 */
public interface ProgressDialogCloseListener {

    /** The user or the auto close asked the dialog to close. */
    void closeRequest();
}
