package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * This layout puts components row by row into a fixed number of columns, as in a label / value
 * form: each column is as wide as its widest component and each row as tall as its tallest.
 */
public class PMatrixLayout implements LayoutManager {

	private int myColumns;
	private int myHgap;
	private int myVgap;
	private int myHMargin;
	private int myVMargin;

	/**
	 * Creates a matrix layout.
	 *
	 * @param columns number of columns, at least 1
	 * @param hGap gap between columns
	 * @param vGap gap between rows
	 * @param hMargin margin left and right
	 * @param vMargin margin above and below
	 */
	public PMatrixLayout(int columns, int hGap, int vGap, int hMargin, int vMargin) {
		if (columns < 1) {
			throw new IllegalArgumentException("Illegal column count: " + columns);
		}
		myColumns = columns;
		myHgap = hGap;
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

	/** Column widths followed by row heights, from the preferred sizes of the components. */
	private int[][] measure(Container target) {
		// Invisible components count too and keep their cell.
		int count = target.getComponentCount();
		int[] widths = new int[myColumns];
		// Rounds up: 7 components in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one
		// component.
		int[] heights = new int[(count + myColumns - 1) / myColumns];
		for (int i = 0; i < count; i++) {
			Dimension d = target.getComponent(i).getPreferredSize();
			// Component i sits in column i % columns and row i / columns; with 3 columns,
			// component 4 is in row 1, column 1.
			widths[i % myColumns] = Math.max(widths[i % myColumns], d.width);
			heights[i / myColumns] = Math.max(heights[i / myColumns], d.height);
		}
		return new int[][] {widths, heights};
	}

	private static int sum(int[] values, int gap) {
		// Starting at -gap puts gaps only between values: 50 and 80 with a gap of 5 give 135, and
		// no values give 0.
		int total = values.length > 0 ? -gap : 0;
		for (int value : values) {
			total += value + gap;
		}
		return total;
	}

	/** Sum of the column widths and row heights, plus gaps, margins and insets. */
	public Dimension preferredLayoutSize(Container target) {
		int[][] sizes = measure(target);
		Insets insets = target.getInsets();
		return new Dimension(sum(sizes[0], myHgap) + insets.left + insets.right + 2 * myHMargin,
				sum(sizes[1], myVgap) + insets.top + insets.bottom + 2 * myVMargin);
	}

	/** Same as preferred layout size (calls it) */
	public Dimension minimumLayoutSize(Container target) {
		// The container never reports a size below the preferred one.
		return preferredLayoutSize(target);
	}

	/** Gives each component its whole cell. */
	public void layoutContainer(Container target) {
		int[][] sizes = measure(target);
		Insets insets = target.getInsets();
		int y = insets.top + myVMargin;
		for (int row = 0; row < sizes[1].length; row++) {
			int x = insets.left + myHMargin;
			// The last row may be short, and the count check stops before a missing component.
			for (int col = 0; col < myColumns && row * myColumns + col < target.getComponentCount(); col++) {
				// Cells take their measured sizes, not the container's, so any extra room stays
				// empty at the right and bottom.
				target.getComponent(row * myColumns + col).setBounds(x, y, sizes[0][col], sizes[1][row]);
				x += sizes[0][col] + myHgap;
			}
			y += sizes[1][row] + myVgap;
		}
	}
}
