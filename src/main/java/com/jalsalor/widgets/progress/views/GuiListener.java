package com.jalsalor.widgets.progress.views;

/**
 * Listener for user actions on a progress view or a progress dialog.
 */
public interface GuiListener {

    /**
     * Called when the user did something in the view.
     *
     * @param anEvent the event, its id tells the action
     */
    void guiUpdated(ProgressGuiEvent anEvent);
}
