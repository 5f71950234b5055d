package com.jalsalor.widgets.progress.models;

import java.awt.Image;

/**
 * Model of a progress bar: the values, the progress text, the icons beside the bar and the mode
 * (determinate, indeterminate bar or indeterminate animation).
 */
public class ProgressBarModel extends ProgressModel {

    /**
     * The setters do not check that minimum <= current <= maximum; the estimate below returns -1
     * when the range or the part done is not positive.
     */
    private int myMinimumValue = 0;
    private int myMaximumValue = 100;
    private int myCurrentValue = 0;
    private String myProgressText;
    private boolean myProgressTextVisible = true;
    private boolean myIndeterminated;
    private boolean myIndeterminatedAnimationUsed;
    private Image myLeftIcon;
    private Image myRightIcon;
    private Image myLeftDisabledIcon;
    private Image myRightDisabledIcon;

    /** Returns the minimum value. */
    public int getMinimumValue() {
        return myMinimumValue;
    }

    /** Sets the minimum value. */
    public void setMinimumValue(int aValue) {
        myMinimumValue = aValue;
        fireChange("minimumvalue");
    }

    /** Returns the maximum value. */
    public int getMaximumValue() {
        return myMaximumValue;
    }

    /** Sets the maximum value. */
    public void setMaximumValue(int aValue) {
        myMaximumValue = aValue;
        fireChange("maximumvalue");
    }

    /** Returns the current value. */
    public int getCurrentValue() {
        return myCurrentValue;
    }

    /** Sets the current value; the worker calls this as the task goes on. */
    public void setCurrentValue(int aValue) {
        myCurrentValue = aValue;
        fireChange("currentvalue");
    }

    /** Returns the progress text, or null to show the percentage. */
    public String getProgressText() {
        return myProgressText;
    }

    /** Sets the progress text; null or empty shows the percentage. */
    public void setProgressText(String aText) {
        myProgressText = aText;
        fireChange("progresstext");
    }

    /** Returns true if the text (or percentage) is painted on the bar. */
    public boolean isProgressTextVisible() {
        return myProgressTextVisible;
    }

    /** Sets whether the text (or percentage) is painted on the bar. */
    public void setProgressTextVisible(boolean aVisible) {
        myProgressTextVisible = aVisible;
        fireChange("progresstextvisible");
    }

    /** Returns true if the bar shows an indeterminate stripe instead of values. */
    public boolean isIndeterminated() {
        return myIndeterminated;
    }

    /** Sets whether the bar shows an indeterminate stripe instead of values. */
    public void setIndeterminated(boolean anIndeterminated) {
        myIndeterminated = anIndeterminated;
        fireChange("indeterminated");
    }

    /** Returns true if an animation is shown instead of the bar. */
    public boolean isIndeterminatedAnimationUsed() {
        return myIndeterminatedAnimationUsed;
    }

    /** Sets whether an animation is shown instead of the bar. */
    public void setIndeterminatedAnimationUsed(boolean anUsed) {
        myIndeterminatedAnimationUsed = anUsed;
        // Observers see the key, not the property name: this one is "animation". Keys are matched
        // exactly.
        fireChange("animation");
    }

    /** Returns the icon left of the bar, or null. */
    public Image getLeftIcon() {
        return myLeftIcon;
    }

    /** Sets the icon left of the bar. */
    public void setLeftIcon(Image anIcon) {
        myLeftIcon = anIcon;
        fireChange("lefticon");
    }

    /** Returns the icon right of the bar, or null. */
    public Image getRightIcon() {
        return myRightIcon;
    }

    /** Sets the icon right of the bar. */
    public void setRightIcon(Image anIcon) {
        myRightIcon = anIcon;
        fireChange("righticon");
    }

    /** Returns the disabled icon left of the bar, or null. */
    public Image getLeftDisabledIcon() {
        return myLeftDisabledIcon;
    }

    /** Sets the disabled icon left of the bar. */
    public void setLeftDisabledIcon(Image anIcon) {
        myLeftDisabledIcon = anIcon;
        fireChange("disabledlefticon");
    }

    /** Returns the disabled icon right of the bar, or null. */
    public Image getRightDisabledIcon() {
        return myRightDisabledIcon;
    }

    /** Sets the disabled icon right of the bar. */
    public void setRightDisabledIcon(Image anIcon) {
        myRightDisabledIcon = anIcon;
        fireChange("disabledrighticon");
    }

    /**
     * Estimates the whole duration from the elapsed time and the part done, in determinate mode.
     */
    @Override
    protected int computeEstimatedDuration() {
        // Computed in long, so the difference of two extreme ints cannot overflow (for example,
        // maximum Integer.MAX_VALUE and minimum -1).
        long done = (long) myCurrentValue - myMinimumValue;
        long range = (long) myMaximumValue - myMinimumValue;
        // -1 means unknown and is shown as "-". A done of 0 would divide by zero.
        if (myIndeterminated || myIndeterminatedAnimationUsed || done <= 0 || range <= 0
                || getElapsedTime() <= 0) {
            return -1;
        }
        // This is the total duration, not the time left: 30 s elapsed at 25 of 0..100 gives 30 *
        // 100 / 25 = 120 s.
        return (int) (getElapsedTime() * range / done);
    }
}
