package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * A layout manager with empty defaults, so subclasses override only what they need.
 */
public abstract class LayoutManagerAdapter implements LayoutManager2 {

    /** Does nothing. */
    public void addLayoutComponent(String name, Component comp) {
    }

    /** Does nothing. */
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    /** Does nothing. */
    public void removeLayoutComponent(Component comp) {
    }

    /** Does nothing. */
    public void layoutContainer(Container parent) {
    }

    /** Does nothing. */
    public void invalidateLayout(Container target) {
    }

    /** Returns (0, 0). */
    public Dimension preferredLayoutSize(Container parent) {
        // A new Dimension is returned on each call, so callers may change it.
        return new Dimension(0, 0);
    }

    /** Returns (0, 0). */
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    /** Returns the largest size. */
    public Dimension maximumLayoutSize(Container target) {
        // Integer.MAX_VALUE on both axes sets no limit on growth for containers that read the
        // maximum.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /** Returns 0.5 (centred). */
    public float getLayoutAlignmentX(Container target) {
        // 0.5 is the same value as Component.CENTER_ALIGNMENT.
        return 0.5f;
    }

    /** Returns 0.5 (centred). */
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }
}
