package com.jalsalor.widgets;

import java.awt.Rectangle;

/**
 * A scroll pane view that wants jump-scroll buttons: two small buttons under the vertical scroll bar
 * that move the view up or down by a view-defined step, such as a page or a group of rows.
 */
public interface JumpScrollable {

    /**
     * Returns the distance in pixels to scroll for one click on a jump button.
     *
     * @param visibleRect the view area visible in the viewport
     * @param direction   -1 to scroll up, +1 to scroll down
     * @return the positive scroll distance
     */
    int getJumpScrollIncrement(Rectangle visibleRect, int direction);

    /**
     * Returns the tooltip of the jump button for the given direction.
     *
     * @param direction -1 for the up button, +1 for the down button
     * @return the tooltip text, or <code>null</code> for none
     */
    String getTooltipText(int direction);
}
