package com.jalsalor.widgets.infotip;

import java.awt.Point;
import java.util.EventObject;

/**
 * Event sent by an {@link InfoTip} before it is shown or hidden.
 */
public class InfoTipEvent extends EventObject {

    /** Mouse location in the invoker's coordinates, or null. */
    private final Point myMouseLocation;

    /**
     * Creates an event.
     *
     * @param source the info tip
     * @param mouseLocation the last mouse location on the invoker, may be null
     */
    public InfoTipEvent(InfoTip source, Point mouseLocation) {
        // EventObject refuses a null source with an IllegalArgumentException, so every event names
        // its tip.
        super(source);
        // Kept as given; a tip shown without a mouse event hands listeners null.
        myMouseLocation = mouseLocation;
    }

    /** Returns the last mouse location on the invoker, or null if there was no mouse event. */
    public Point getMouseLocation() {
        return myMouseLocation;
    }
}
