package com.jalsalor.widgets.chart;

import java.util.EventListener;

/**
 * Listener told when an axis changes.
 */
public interface AxisListener extends EventListener {

    /**
     * Called after the axis changed.
     *
     * @param axis the changed axis
     */
    void axisUpdated(Axis axis);
}
