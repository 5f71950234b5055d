package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * This layout stacks components top to bottom, the vertical twin of {@link PHorizontalLayout}.
 *
 * <p>Margins from top, bottom and sides are included in the preferred size.
 * The gaps between components can be adjusted.</p>
 */
public class PVerticalLayout implements LayoutManager {

	/** Constant for alignment option "left" */
	public final static int LEFT = 1;

	/** Constant for alignment option "center" */
	public final static int CENTER = 2;

	/** Constant for alignment option "right" */
	public final static int RIGHT = 3;

	/** Constant for alignment option "stretch": components get the full width */
	public final static int STRETCH = 4;

	private int myHorizontalAlignment;
	private int myVgap;
	private int myHMargin;
	private int myVMargin;

	/**
	 * Creates a vertical layout.
	 *
	 * @param horizontalAlignment one of LEFT, CENTER, RIGHT, STRETCH
	 * @param vGap gap between components
	 * @param hMargin margin left and right
	 * @param vMargin margin above and below
	 */
	public PVerticalLayout(int horizontalAlignment, int vGap, int hMargin, int vMargin) {
		// LEFT to STRETCH are the consecutive values 1 to 4, so one range check covers them all.
		if (horizontalAlignment < LEFT || horizontalAlignment > STRETCH) {
			throw new IllegalArgumentException("Illegal horizontal alignment value: " + horizontalAlignment);
		}
		myHorizontalAlignment = horizontalAlignment;
		myVgap = vGap;
		myHMargin = hMargin;
		myVMargin = vMargin;
	}

	/** Empty implementation. */
	public void addLayoutComponent(String name, Component comp) {
	}

	/** Empty implementation. */
	public void removeLayoutComponent(Component comp) {
	}

	/** Widest visible component and the sum of their heights, plus gaps, margins and insets. */
	public Dimension preferredLayoutSize(Container target) {
		Dimension prefSize = new Dimension(0, 0);
		// The gap goes only between visible components: three of heights 20 with a gap of 5 give
		// 70, not 75.
		boolean firstVisible = true;
		for (Component comp : target.getComponents()) {
			if (comp.isVisible()) {
				Dimension compPrefSize = comp.getPreferredSize();
				prefSize.width = Math.max(prefSize.width, compPrefSize.width);
				if (!firstVisible) {
					prefSize.height += myVgap;
				}
				firstVisible = false;
				prefSize.height += compPrefSize.height;
			}
		}
		Insets insets = target.getInsets();
		// Insets and both margins are added on each side, so the preferred size covers the whole
		// container.
		prefSize.width += insets.left + insets.right + myHMargin * 2;
		prefSize.height += insets.top + insets.bottom + myVMargin * 2;
		return prefSize;
	}

	/** Same as preferred layout size (calls it) */
	public Dimension minimumLayoutSize(Container target) {
		// The container never reports a size below the preferred one.
		return preferredLayoutSize(target);
	}

	/** Implementation method. */
	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		// Room left between the margins; it goes negative when the container is narrower than its
		// insets and margins, and then STRETCH gives a negative width.
		int totalWidth = target.getWidth() - (insets.left + insets.right + 2 * myHMargin);
		int y = insets.top + myVMargin;
		// Invisible components take no room, and their bounds are left as they were.
		for (Component comp : target.getComponents()) {
			if (comp.isVisible()) {
				Dimension compPrefSize = comp.getPreferredSize();
				int x = insets.left + myHMargin;
				int width = compPrefSize.width;
				// LEFT needs no branch: x already sits at the left margin.
				if (myHorizontalAlignment == STRETCH) {
					width = totalWidth;
				} else if (myHorizontalAlignment == CENTER) {
					// Integer division gives the odd pixel to the right: 101 spare pixels put x 50
					// further in.
					x += (totalWidth - width) / 2;
				} else if (myHorizontalAlignment == RIGHT) {
					x += totalWidth - width;
				}
				comp.setBounds(x, y, width, compPrefSize.height);
				// The gap after the last component is added but never used.
				y += compPrefSize.height + myVgap;
			}
		}
	}
}
