package com.jalsalor.widgets.progress.views;

/**
 * An action reported by a progress view: "cancelaction", "startaction", "stopaction",
 * "dialogcloseaction" or "fulluirebuild".
 */
public class ProgressGuiEvent {

    /** The action id. */
    private final String myID;

    /**
     * Creates an event.
     *
     * @param anID the action id
     */
    public ProgressGuiEvent(String anID) {
        // Not checked; listeners compare the id with equals against the names above.
        myID = anID;
    }

    /** Returns the action id. */
    public String getID() {
        return myID;
    }
}
