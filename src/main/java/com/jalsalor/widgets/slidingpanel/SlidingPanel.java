package com.jalsalor.widgets.slidingpanel;

import com.jalsalor.widgets.PPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Panel that slides in and out: its preferred height grows from 0 to the full height in steps
 * driven by a timer, and the parent is revalidated on each step. It starts hidden.
 */
public class SlidingPanel extends PPanel implements ActionListener {

    /** State: hidden. */
    protected static final int STATE_HIDDEN = 0;

    /** State: sliding in. */
    protected static final int STATE_SHOWING = 1;

    /** State: sliding out. */
    protected static final int STATE_HIDING = 2;

    /** State: fully shown. */
    protected static final int STATE_SHOWN = 3;

    /**
     * Ticks per full slide; with STEP_DELAY of 25 ms, a full slide takes 8 × 25 = 200 ms.
     */
    private static final int STEPS = 8;

    private static final int STEP_DELAY = 25;

    /** One of the STATE_ constants. */
    protected int myState = STATE_HIDDEN;

    /**
     * Steps currently shown, from 0 to STEPS. It is never reset, so a slide reversed midway
     * continues from the current height.
     */
    private int myStep = 0;

    private final Timer myTimer = new Timer(STEP_DELAY, this);

    /** Creates a hidden sliding panel. */
    public SlidingPanel() {
        super();
        setVisible(false);
    }

    /** Makes the panel visible and starts sliding it in. */
    public void showPanel() {
        if (myState == STATE_SHOWING || myState == STATE_SHOWN) {
            return;
        }
        myState = STATE_SHOWING;
        // Made visible before the first tick so the growing height can be laid out. hidePanel
        // leaves it visible until the last step.
        setVisible(true);
        myTimer.start();
    }

    /** Starts sliding the panel out; it is made invisible at the end. */
    public void hidePanel() {
        if (myState == STATE_HIDING || myState == STATE_HIDDEN) {
            return;
        }
        myState = STATE_HIDING;
        myTimer.start();
    }

    /**
     * @return whether the panel is shown or sliding in
     */
    public boolean isPanelVisible() {
        return myState == STATE_SHOWING || myState == STATE_SHOWN;
    }

    /**
     * One step of the slide; the timer calls this.
     *
     * @param event the timer event
     */
    public void actionPerformed(ActionEvent event) {
        // The step moves first and is tested second, so the last tick lands exactly on STEPS or 0.
        if (myState == STATE_SHOWING && ++myStep >= STEPS) {
            myState = STATE_SHOWN;
            myTimer.stop();
        } else if (myState == STATE_HIDING && --myStep <= 0) {
            myState = STATE_HIDDEN;
            myTimer.stop();
            setVisible(false);
        }
        // Runs on every tick, including the final one, so the parent lays out the full or zero
        // height.
        revalidate();
        repaint();
    }

    /** While sliding, the full preferred height scaled by the part already shown. */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (myState == STATE_SHOWING || myState == STATE_HIDING) {
            // Multiplied before dividing so small steps do not round to 0; e.g. height 160 at step
            // 3 gives 160 * 3 / 8 = 60.
            size.height = size.height * myStep / STEPS;
        }
        return size;
    }
}
