package com.jalsalor.widgets.about;

/**
 * A window showing the about information, driven by an {@link AboutBoxController}.
 */
public interface View {

    /** Sets the controller that handles this view's requests. */
    void setController(AboutBoxController controller);

    /** Shows or hides the view. */
    void setVisible(boolean visible);

    /** Releases the view's window. */
    void dispose();
}
