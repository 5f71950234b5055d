package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.util.IconDecoration;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * Spinner that shows a pen decoration while its value differs from an unmodified value.
 */
public class PSpinner extends JSpinner {

    private IconDecoration myIconDecoration;

    /**
     * Creates a spinner over integers starting at 0.
     */
    public PSpinner() {
        super();
    }

    /**
     * Creates a spinner over the given model.
     */
    public PSpinner(SpinnerModel model) {
        super(model);
    }

    /**
     * Sets the value the spinner counts as unmodified; the decoration is created on first use.
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        // Created lazily, so a spinner that is never given an unmodified value never gets a
        // decoration. Later calls reuse the first one.
        if (myIconDecoration == null) {
            myIconDecoration = IconDecoration.createDecoration(this);
        }
        myIconDecoration.setUnmodifiedValue(unmodifiedValue);
    }
}
