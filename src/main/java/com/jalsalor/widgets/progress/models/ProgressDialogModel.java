package com.jalsalor.widgets.progress.models;

import java.awt.Image;

/**
 * Model of a progress dialog: heading, detail message, top left icon, the dialog's own button,
 * blocking and the auto close delay.
 */
public class ProgressDialogModel extends ModelBase {

    private String myHeadingText = "";
    private String myDetailMessage = "";
    private Image myTopLeftIcon;
    /** "cancelaction" makes the button Cancel; any other value makes it OK / Close. */
    private String myCurrentAction = "okaction";
    private boolean myActionButtonVisible = true;
    private boolean myActionButtonEnabled = true;
    private boolean myBlocking;
    /**
     * The default 0 means the dialog never closes by itself.
     */
    private int myAutoCloseDelay;

    /** Returns the heading, never null. */
    public String getHeadingText() {
        return myHeadingText;
    }

    /** Sets the heading; null is taken as empty. */
    public void setHeadingText(String aText) {
        // Normalised so the getter never returns null; the dialog uses the heading as its window
        // title.
        myHeadingText = aText == null ? "" : aText;
        fireChange("headingtext");
    }

    /** Returns the detail message, never null. */
    public String getDetailMessage() {
        return myDetailMessage;
    }

    /** Sets the detail message; null is taken as empty. */
    public void setDetailMessage(String aText) {
        myDetailMessage = aText == null ? "" : aText;
        fireChange("detailmessage");
    }

    /** Returns the icon in the top left corner, or null. */
    public Image getTopLeftIcon() {
        return myTopLeftIcon;
    }

    /** Sets the icon in the top left corner. */
    public void setTopLeftIcon(Image anIcon) {
        myTopLeftIcon = anIcon;
        fireChange("toplefticon");
    }

    /** Returns the button action: "cancelaction" for Cancel, otherwise OK / Close. */
    public String getCurrentAction() {
        return myCurrentAction;
    }

    /** Sets the button action: "cancelaction" for Cancel, otherwise OK / Close. */
    public void setCurrentAction(String anAction) {
        // Not normalised; null, like any value other than "cancelaction", gives OK / Close.
        myCurrentAction = anAction;
        fireChange("currentaction");
    }

    /** Returns true if the dialog shows its button. */
    public boolean isActionButtonVisible() {
        return myActionButtonVisible;
    }

    /** Sets whether the dialog shows its button. */
    public void setActionButtonVisible(boolean aVisible) {
        myActionButtonVisible = aVisible;
        // "showaction" is one of the keys that makes AbstractProgressDialog rebuild its rows
        // instead of refreshing them.
        fireChange("showaction");
    }

    /** Returns true if the dialog's button is enabled. */
    public boolean isActionButtonEnabled() {
        return myActionButtonEnabled;
    }

    /** Sets whether the dialog's button is enabled. */
    public void setActionButtonEnabled(boolean anEnabled) {
        myActionButtonEnabled = anEnabled;
        fireChange("actionbuttonenabled");
    }

    /** Returns true if showing the dialog blocks the caller (a modal dialog). */
    public boolean isBlocking() {
        return myBlocking;
    }

    /** Sets whether showing the dialog blocks the caller (a modal dialog). */
    public void setBlocking(boolean aBlocking) {
        myBlocking = aBlocking;
        // The dialog applies a change of modality only while it is hidden.
        fireChange("blocking");
    }

    /** Returns the delay in ms after which the dialog closes once the task ends; 0 = never. */
    public int getAutoCloseDelay() {
        return myAutoCloseDelay;
    }

    /** Sets the delay in ms after which the dialog closes once the task ends; 0 = never. */
    public void setAutoCloseDelay(int aDelay) {
        myAutoCloseDelay = aDelay;
        fireChange("autoclosedelay");
    }
}
