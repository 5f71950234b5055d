package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * This layout lays out components in a row.
 * 
 * <p>Margins from top, bottom and sides are included in the preferred size.
 * The gaps between components can be adjusted.</p>
 */
public class PHorizontalLayout implements LayoutManager {
	
	/** Constant for no spacing */
	public final static int NO_SPACING = 0;

	/** Constant for small spacing */
	public final static int SMALL_SPACING = 6;
	
	/** Constant for normal spacing */
	public final static int NORMAL_SPACING = 12;
	
	/** Constant for alignment option "top" */
	public final static int TOP = 0;
	
	/** Constant for alignment option "bottom" */
	public final static int BOTTOM = 1;
	
	/** Constant for alignment option "center" */
	public final static int CENTER = 2;
	
	/** Constant for alignment option "stretch" */
	public final static int STRETCH = 3;
	
	/**
	 * All defaults use NORMAL_SPACING, i.e. 12 pixels.
	 */
	private static final int DEFAULT_HGAP = NORMAL_SPACING;
	
	private static final int DEFAULT_HMARGIN = NORMAL_SPACING;
	
	private static final int DEFAULT_VMARGIN = NORMAL_SPACING;
	
	private int myVerticalAlignment;
	private int myHgap;
	private int myHMargin;
	private int myVMargin;
	
	/** Creates a horizontal layout with {@link #CENTER} as the default vertical alignment
	 *  and {@link #DEFAULT_HGAP}, {@link #DEFAULT_HMARGIN}, {@link #DEFAULT_VMARGIN} as
	 *  horizontal gap, horizontal margin and vertical margin.*/
	public PHorizontalLayout() {
		this(CENTER, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}
	
	/** Creates a horizontal layout with the specified vertical alignment and 
	 * {@link #DEFAULT_HGAP}, {@link #DEFAULT_HMARGIN}, {@link #DEFAULT_VMARGIN} as
	 *  horizontal gap, horizontal margin and vertical margin.*/
	public PHorizontalLayout (int verticalAlignment) {
		this(verticalAlignment, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}

	
	public PHorizontalLayout (int verticalAlignment, int hGap, int hMargin, int vMargin) {
		// Only the four alignment constants are accepted, so layoutContainer's default branch
		// should not be reached.
		if (verticalAlignment != TOP && verticalAlignment != BOTTOM && verticalAlignment != CENTER
				&& verticalAlignment != STRETCH) {
			throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
		}
		myVerticalAlignment = verticalAlignment;
		myHgap = hGap;
		myHMargin = hMargin;
		myVMargin = vMargin;
	}
	
	/** Returns verticalAlignment */
	public int getVerticalAlignment() {
		return myVerticalAlignment;
	}

	/** Sets verticalAlignment */
	public void setVerticalAlignment(int verticalAlignment) {
		if (verticalAlignment != TOP && verticalAlignment != BOTTOM && verticalAlignment != CENTER
				&& verticalAlignment != STRETCH) {
			throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
		}
		this.myVerticalAlignment = verticalAlignment;
	}

	/** Returns hgap */
	public int getHGap() {
		return myHgap;
	}

	/** Sets hgap */
	public void setHGap(int hGap) {
		myHgap = hGap;
	}

	/** Returns hMargin */
	public int getHMargin() {
		return myHMargin;
	}

	/** Sets hMargin */
	public void setHMargin(int hMargin) {
		myHMargin = hMargin;
	}
	
	/** Returns vMargin */
	public int getVMargin() {
		return myVMargin;
	}

	/** Sets vMargin */
	public void setVMargin(int vMargin) {
		myVMargin = vMargin;
	}

	/** Empty implementation. */
	public void addLayoutComponent(String name, Component comp) {
		// There is no point to anything for subclasses do here since we
		// ignore the string helper.
	}

	/** Empty implementation. */
	public void removeLayoutComponent(Component comp) {
		// There is no point to anything for subclasses do here since there
		// is no state kept to purge.
	}

	public Dimension preferredLayoutSize(Container target) {
		Dimension prefSize = new Dimension(0, 0);
		int numComponents = target.getComponentCount();
		boolean firstVisible = true;
		
		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				Dimension compPrefSize = comp.getPreferredSize();
				prefSize.height = Math.max(prefSize.height, compPrefSize.height);
				if (firstVisible) {
					firstVisible = false;
				} else {
					// Gaps are added only between visible components, so n components get n-1
					// gaps.
					prefSize.width += myHgap;
				}
				prefSize.width += compPrefSize.width;
			}
		}

		Insets insets = target.getInsets();
		prefSize.width += insets.left + insets.right + myHMargin * 2;
		// Height is the tallest visible component plus insets and twice the vertical margin.
		prefSize.height += insets.top + insets.bottom + myVMargin * 2;

		return prefSize;
	}

	/** Same as preferred layout size (calls it) */
	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	/** Implementation method. */
	public void layoutContainer(Container target) {
		int numComponents = target.getComponentCount();
		Insets insets = target.getInsets();
		Dimension size = target.getSize();
		// Space left for components after insets and margins; it can be negative when the
		// container is too small.
		int totalHeight = size.height - (insets.top + insets.bottom + 2 * myVMargin);
		boolean layoutFromLeft = target.getComponentOrientation().isLeftToRight();
		int x = insets.left + myHMargin;
		int y;
		if (!layoutFromLeft) {
			// In right-to-left orientation the first component goes at the right edge and later
			// ones go leftwards.
			x = size.width - insets.right - myHMargin;
		}
		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				Dimension compPrefSize = comp.getPreferredSize();
				int newHeight = compPrefSize.height;
				 y = insets.top + myVMargin;
				switch (myVerticalAlignment) {
					case BOTTOM:
						y += totalHeight - compPrefSize.height;
						break;
					case CENTER:
						// Integer division rounds the offset down, e.g. 25 free pixels gives 12
						// above and 13 below.
						y += (totalHeight - compPrefSize.height) / 2;
						break;
					case STRETCH:
						// STRETCH keeps y at the top margin and gives the full height; width
						// always stays preferred.
						newHeight = totalHeight;
						break;
					case TOP:
						break;
					default:
						throw new RuntimeException("Invalid myVerticalAlignment value");
				}
				if (!layoutFromLeft) {
					// The component's width is subtracted first, so x is its left edge before
					// setLocation.
					x -= compPrefSize.width;
				}
				comp.setLocation(x, y);
				comp.setSize(new Dimension(compPrefSize.width, newHeight));
				if (layoutFromLeft) {
					x += compPrefSize.width + myHgap;
				} else {
					x -= myHgap;
				}
			}
		}

	}

	@Override
	public String toString() {
		String str = "";
		switch (myVerticalAlignment) {
			case BOTTOM:
				str = ", align=bottom";
				break;
			case CENTER:
				str = ", align=center";
				break;
			case TOP:
				str = ", align=top";
				break;
			case STRETCH:
				str = ", align=stretch";
				break;
			default:
				// Only reachable if the field held an unchecked value; the text then shows that
				// raw number.
				str += ", align=INVALID(" + myVerticalAlignment + ")";
		}
		str = getClass().getName() + " [ hgap=" + myHgap + ", hMargin=" + myHMargin 
				+ ", vMargin=" + myVMargin + str + " ]";
		return str;
	}
}
