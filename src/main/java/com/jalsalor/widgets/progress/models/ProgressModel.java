package com.jalsalor.widgets.progress.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Model of a progress: its state (0 running, 1 stopped or finished, 2 idle, 3 cancelled), the
 * elapsed time, the action button and the time fields.
 */
public class ProgressModel extends ModelBase {

    /** Elapsed time timer, ticks every second. */
    private final Timer myTimer;
    /** Time the elapsed time timer was started, in ms. */
    private long myStartMillis;
    /** Elapsed seconds. */
    private int myElapsedTime;
    /** Progress state, idle until started. */
    private int myProgressState = 2;
    /** Current action of the action button. */
    private String myCurrentAction = "cancelaction";
    private boolean myActionButtonEnabled = true;
    private boolean myActionButtonVisible = true;
    /** Estimated duration set by the client in seconds, or -1. */
    private int myEstimatedDuration = -1;
    private boolean myEstimatedDurationVisible = true;
    private boolean myTimeFieldVisible = true;
    private int myAnimationDirection;

    /** Creates an idle model. */
    public ProgressModel() {
        // The Swing timer ticks on the event thread, but setters called from a worker notify on
        // the worker's thread. Observers must not assume either thread.
        myTimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateElapsedTime();
            }
        });
    }

    /** Returns the state: 0 running, 1 stopped or finished, 2 idle, 3 cancelled. */
    public int getProgressState() {
        return myProgressState;
    }

    /** Sets the state (0 running, 1 stopped or finished, 2 idle, 3 cancelled). */
    public void setProgressState(int aState) {
        // The value is not checked against the four known states.
        myProgressState = aState;
        fireChange("progressstate");
    }

    /** Starts the elapsed time timer from 0. */
    public void startElapsedTimeTimer() {
        // The elapsed time is derived from this start time rather than counted from ticks, so a
        // late or coalesced tick loses no time.
        myStartMillis = System.currentTimeMillis();
        myElapsedTime = 0;
        // restart() also resets the first delay of a timer that is already running.
        myTimer.restart();
        fireChange("elapsedtime");
    }

    /** Stops the elapsed time timer, keeping the time reached. */
    public void stopElapsedTimeTimer() {
        // Only a running timer is stopped, so a second stop neither moves the elapsed time on nor
        // fires again.
        if (myTimer.isRunning()) {
            myTimer.stop();
            updateElapsedTime();
        }
    }

    /** Returns true while the elapsed time timer runs. */
    public boolean isTimerStarted() {
        return myTimer.isRunning();
    }

    /** Returns the elapsed time in seconds. */
    public int getElapsedTime() {
        return myElapsedTime;
    }

    private void updateElapsedTime() {
        // Integer division truncates: 2999 ms gives 2 s.
        myElapsedTime = (int) ((System.currentTimeMillis() - myStartMillis) / 1000);
        fireChange("elapsedtime");
    }

    /** Returns the action of the action button: "cancelaction", "startaction" or "stopaction". */
    public String getCurrentAction() {
        return myCurrentAction;
    }

    /** Sets the action of the action button. */
    public void setCurrentAction(String anAction) {
        myCurrentAction = anAction;
        fireChange("currentaction");
    }

    /** Returns true if the action button is enabled. */
    public boolean isActionButtonEnabled() {
        return myActionButtonEnabled;
    }

    /** Sets whether the action button is enabled. */
    public void setActionButtonEnabled(boolean anEnabled) {
        myActionButtonEnabled = anEnabled;
        fireChange("actionbuttonenabled");
    }

    /** Returns true if the action button is shown. */
    public boolean isActionButtonVisible() {
        return myActionButtonVisible;
    }

    /** Sets whether the action button is shown. */
    public void setActionButtonVisible(boolean aVisible) {
        myActionButtonVisible = aVisible;
        fireChange("showaction");
    }

    /** Cancels the progress: state 3 and the timer stopped. Cancelling again does nothing. */
    public void cancelProgress() {
        if (myProgressState != 3) {
            // The state is set before the timer is stopped, so the "elapsedtime" notification from
            // stopElapsedTimeTimer already sees state 3.
            myProgressState = 3;
            stopElapsedTimeTimer();
            fireChange("progressstate");
        }
    }

    /** Returns the estimated duration as mm:ss, or "-" when it is unknown. */
    public String getEstimatedDuration() {
        // A client value of 0 or more wins; a negative one defers to the subclass's estimate.
        int seconds = myEstimatedDuration >= 0 ? myEstimatedDuration : computeEstimatedDuration();
        return seconds < 0 ? "-" : formatTime(seconds);
    }

    /**
     * Returns the estimated duration in seconds when the client has set none, or -1 if unknown.
     */
    protected int computeEstimatedDuration() {
        return -1;
    }

    /** Sets the estimated duration in seconds; a negative value lets the model estimate it. */
    public void setEstimatedDuration(int aSeconds) {
        myEstimatedDuration = aSeconds;
        fireChange("estimatedduration");
    }

    /** Returns true once the client has set an estimated duration. */
    public boolean isEstimatedDurationSetByClient() {
        return myEstimatedDuration >= 0;
    }

    /** Returns true if the estimated duration row is shown. */
    public boolean isEstimatedDurationVisible() {
        return myEstimatedDurationVisible;
    }

    /** Sets whether the estimated duration row is shown. */
    public void setEstimatedDurationVisible(boolean aVisible) {
        myEstimatedDurationVisible = aVisible;
        fireChange("showduration");
    }

    /** Returns true if the elapsed time row is shown. */
    public boolean isTimeFieldVisible() {
        return myTimeFieldVisible;
    }

    /** Sets whether the elapsed time row is shown. */
    public void setTimeFieldVisible(boolean aVisible) {
        myTimeFieldVisible = aVisible;
        fireChange("timefieldvisible");
    }

    /** Returns the animation direction: 0 forward, 1 reverse. */
    public int getIndeterminatedAnimationDirection() {
        return myAnimationDirection;
    }

    /** Sets the animation direction: 0 forward, 1 reverse. */
    public void setIndeterminatedAnimationDirection(int aDirection) {
        myAnimationDirection = aDirection;
        fireChange("animationdirection");
    }

    /** Formats seconds as mm:ss. */
    protected static String formatTime(int aSeconds) {
        // Minutes are not capped at 59: 3725 s gives "62:05".
        return String.format("%02d:%02d", aSeconds / 60, aSeconds % 60);
    }
}
