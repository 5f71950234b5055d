package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * Basic progress bar.
 * <p>
 * The <code>PProgressBar</code> extends its superclass with the possibility to show the current percentage value at the progress bar indicator of a progress bar.
 */
public class PProgressBar extends JProgressBar {

    /**
     * Constructs a progress bar.
     */
    public PProgressBar() {
        super();
    }

    /**
     * Constructs a progress bar with the specified orientation.
     *
     * @param orient The desired orientation of the progress bar.
     */
    public PProgressBar(int orient) {
        super(orient);
    }

    /**
     * Constructs a horizontal progress bar with the specified minimum and maximum.
     *
     * @param min The minimum value of the progress bar.
     * @param max The maximum value of the progress bar.
     */
    public PProgressBar(int min, int max) {
        super(min, max);
    }

    /**
     * Constructs a progress bar with the specified initial orientation, minimum, and maximum.
     *
     * @param orient The desired initial orientation of the progress bar.
     * @param min    The minimum value of the progress bar.
     * @param max    The maximum value of the progress bar.
     */
    public PProgressBar(int orient, int min, int max) {
        super(orient, min, max);
    }

    /**
     * Constructs a progress bar that uses <code>model</code>
     * as its data model.
     *
     * @param newModel The data model for the progress bar.
     */
    public PProgressBar(BoundedRangeModel newModel) {
        super(newModel);
    }

    /**
     * Sets the property <code>OrangeTouch.stringPaintedOnTrack</code> to the specified boolean value.
     * If true the progress bar shows the percentage value (if {@link #isStringPainted()} is true).
     *
     * @param painted boolean to set the property <code>OrangeTouch.stringPaintedOnTrack</code>
     * @see javax.swing.JProgressBar#setStringPainted(boolean)
     */
    public void setStringPaintedOnTrack(boolean painted) {
        // Stored as a client property. The UI delegate reads it, and it has an effect only while
        // string painting is on.
        putClientProperty("OrangeTouch.stringPaintedOnTrack", Boolean.valueOf(painted));
    }

    /**
     * Returns whether the client property <code>OrangeTouch.stringPaintedOnTrack</code> is set to true or false.
     *
     * @return boolean whether the client property <code>OrangeTouch.stringPaintedOnTrack</code> is set to true or false
     */
    public boolean isStringPaintedOnTrack() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.stringPaintedOnTrack");
    }

    /**
     * Sets the property <code>OrangeTouch.percentPainted</code> to the specified boolean value.
     * If true and {@link #isStringPaintedOnTrack()} is true, the progress bar shows the percentage value at the bars tip.
     *
     * @param percentPainted boolean to set the property <code>OrangeTouch.percentPainted</code>
     */
    public void setPercentPainted(boolean percentPainted) {
        putClientProperty("OrangeTouch.percentPainted", Boolean.valueOf(percentPainted));
    }

    /**
     * Returns whether the client property <code>OrangeTouch.percentPainted</code> is set to true or false.
     *
     * @return boolean whether the client property <code>OrangeTouch.percentPainted</code> is set to true or false
     */
    public boolean isPercentPainted() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.percentPainted");
    }

    /**
     * Returns true if the tip of the progress bar is used for displaying the percentage information.
     *
     * @return the value of the property
     */
    public boolean isForTip() {
        return ClientPropertyUtil.booleanValue(this, "forTip");
    }

    /**
     * Sets the property that indicates that a progress bar is used for displaying the percentage information in the tip of a regular progress bar.
     *
     * @param isForTip true if the progress bar is used for displaying the percentage information in the tip of a regular progress bar, false otherwise
     */
    public void setForTip(boolean isForTip) {
        // The UI is rebuilt only when the value actually changes, because the UI delegate reads
        // this property when it is installed.
        if (isForTip != isForTip()) {
            putClientProperty("forTip", Boolean.valueOf(isForTip));
            updateUI();
        }
    }
}
