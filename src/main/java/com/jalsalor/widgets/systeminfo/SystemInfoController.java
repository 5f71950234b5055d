package com.jalsalor.widgets.systeminfo;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JFrame;

/**
 * Opens the system information dialog, closes it and copies its text to the clipboard. Use it
 * on the event dispatch thread.
 */
public class SystemInfoController {

    /** The dialog. */
    private final SystemInfoView myView;

    /**
     * Creates the controller and its dialog.
     *
     * @param parent the parent frame, may be null
     */
    public SystemInfoController(JFrame parent) {
        myView = new SystemInfoView(this, parent);
    }

    /** Shows the modal dialog; returns when it is closed. */
    public void show() {
        myView.setVisible(true);
    }

    /** Closes the dialog. */
    public void hideRequest() {
        myView.dispose();
    }

    /** Puts the system information on the system clipboard. */
    public void copyToClipboardRequest() {
        // The text is read when the copy is asked for, not when the dialog opens.
        StringSelection selection = new StringSelection(myView.getInfo());
        // StringSelection is also a ClipboardOwner, so the same object is both the contents and
        // the owner told when it loses the clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
