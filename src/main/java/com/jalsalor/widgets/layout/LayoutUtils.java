package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Helpers for layout managers.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Returns the largest preferred width and the largest preferred height over all the given
     * components, visible or not; (0, 0) for none.
     */
    public static Dimension getMaximumPreferredSize(Component[] comps) {
        // Starts at (0, 0), so an empty array gives (0, 0).
        Dimension max = new Dimension(0, 0);
        for (Component comp : comps) {
            Dimension size = comp.getPreferredSize();
            // Width and height are taken separately and may come from different components.
            max.width = Math.max(max.width, size.width);
            max.height = Math.max(max.height, size.height);
        }
        return max;
    }
}
