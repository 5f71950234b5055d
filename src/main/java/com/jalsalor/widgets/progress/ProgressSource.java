package com.jalsalor.widgets.progress;

/**
 * A task whose progress a {@link ProgressController} shows; the controller asks it to start, stop
 * or cancel when the user presses the action button.
 */
public interface ProgressSource {

    /** Starts (or restarts) the work. */
    void start();

    /** Stops the work; it may be restarted later if {@link #canBeRestarted()} allows it. */
    void stop();

    /** Cancels the work for good. */
    void cancel();

    /** Returns true if the work can be started again after a stop. */
    boolean canBeRestarted();

    /** Returns true if the work may be cancelled now; false vetoes the cancel. */
    boolean canBeCancelled();
}
