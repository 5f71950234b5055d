package com.jalsalor.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds some useful operations to criss-cross around inside a GridBagLayout
 * "grid". But, of course, this is used also for arrangements which are only in
 * some aspect similar to a grid bag layout.
 */
public class ExtendedGridBagConstraints extends GridBagConstraints {

  /** Value to represent spacing value 'zero'. */
  public static final int EMPTY_SPACING = 0;

  /** Value to represent spacing value 'small'. */
  public static final int SMALL_SPACING = 3;

  /** Value to represent spacing value 'grouping'. */
  public static final int GROUPED_SPACING = 6;

  /** Value to represent spacing value 'medium'. */
  public static final int MEDIUM_SPACING = 6;

  /** Value to represent spacing value 'normal'. */
  public static final int NORMAL_SPACING = 12;

  /** Insets for GridBagConstraints used for components in the normal case */
  private static final Insets theNormalInsets = new Insets(SMALL_SPACING, NORMAL_SPACING, SMALL_SPACING,
                                                           EMPTY_SPACING);

  /** Insets for GridBagConstraints used for components in the grouping case */
  private static final Insets theGroupedInsets = new Insets(GROUPED_SPACING, MEDIUM_SPACING, EMPTY_SPACING,
                                                            EMPTY_SPACING);

  /** Insets for GridBagConstraints used for components in the header case */
  private static final Insets theHeaderInsets = new Insets(GROUPED_SPACING, EMPTY_SPACING, GROUPED_SPACING,
                                                           EMPTY_SPACING);


  /**
   * Create a new constraints object with the attributes that we usually want by
   * default.
   */
  public ExtendedGridBagConstraints() {
    super();
    // The shared insets are cloned because GridBagLayout copies constraints on add but setTopInset
    // and the like change the Insets object in place.
    insets = (Insets) theNormalInsets.clone();
    anchor = GridBagConstraints.WEST;
    gridx = 0;
    gridy = 0;
  }

  /**
   * Move one row down in the grid, and to the first column.
   */
  public void nextRow() {
    // Moves down and back to column 0, so a form can be filled row by row.
    gridy++;
    gridx = 0;
  }

  /**
   * Move one row down in the grid, but stay in the same column.
   */
  public void nextRowSameColumn() {
    gridy++;
  }

  public void nextColumn() {
    gridx++;
  }

  /**
   * Skip a number of rows.
   * 
   * @param rowCount
   *          number of rows to skip, may be negative or 0.
   */
  public void skipRows(int rowCount) throws IllegalArgumentException {
    // Rejects moves to a negative row, e.g. gridy 2 with rowCount -3; gridy is left unchanged when
    // this throws.
    if (gridy + rowCount < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal row skip count " + rowCount);
    }

    gridy += rowCount;
    // Like nextRow, skipping rows also returns to the first column.
    gridx = 0;
  }

  /**
   * Skip a number of columns.
   * 
   * @param columnCount
   *          number of columns to skip, may be negative or 0.
   */
  public void skipColumns(int columnCount) throws IllegalArgumentException {
    // Rejects moves to a negative column; the row is left unchanged.
    if (gridx + columnCount < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal column skip count "
          + columnCount);
    }

    gridx += columnCount;
  }

  /**
   * @param row
   *          row number, counted starting at 0.
   */
  public void jumpToRow(int row) throws IllegalArgumentException {
    // Negative rows are rejected; RELATIVE (-1) therefore cannot be set through this method.
    if (row < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal row " + row);
    }

    gridy = row;
    gridx = 0;
  }

  /**
   * @param column
   *          column number, counted starting at 0.
   */
  public void jumpToColumn(int column) throws IllegalArgumentException {
    if (column < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal column " + column);
    }
    gridx = column;
  }

  /**
   * @param column
   *          column number, counted starting at 0.
   * @param row
   *          row number, counted starting at 0.
   */
  public void jumpTo(int row, int column) throws IllegalArgumentException {
    if (row < 0 || column < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal row " + row + " or column "
          + column);
    }
    // Both checks run before either field is set, so a failed call changes nothing.
    gridy = row;
    gridx = column;
  }

  // Insets

  /**
   * Set insets for components appearing in section headers.
   */
  public void useHeaderInsets() {
    // Cloned for the same reason as in the constructor, so later inset setters do not change the
    // shared default.
    insets = (Insets) theHeaderInsets.clone();
  }

  /**
   * Set insets for components which 'group together'.
   */
  public void useGroupedInsets() {
    insets = (Insets) theGroupedInsets.clone();
  }

  /**
   * Set insets for this component in the layout, for components which are
   * separate from their surrounding components.
   */
  public void useNormalInsets() {
    insets = (Insets) theNormalInsets.clone();
  }

  /**
   * Set a specific component insets, see constructor Insets(int, int, int, int).
   */
  public void useSpecificInsets(Insets newInsets) {
    // This keeps the caller's instance, so later setTopInset etc. calls also change that caller's
    // Insets object.
    insets = newInsets;
  }

  /**
   * Use GridBagLayout's 'insets' feature to set the occurance of the component
   * in the layout.
   */
  public void setBottomInset(int bottom) {
    // Changes the current insets object in place; after useSpecificInsets this is the caller's
    // object.
    insets.bottom = bottom;
  }

  /**
   * Use GridBagLayout's 'insets' feature to set the occurance of the component
   * in the layout.
   */
  public void setTopInset(int top) {
    insets.top = top;
  }

  /**
   * Use GridBagLayout's 'insets' feature to set the occurance of the component
   * in the layout.
   */
  public void setLeftInset(int left) {
    insets.left = left;
  }

  /**
   * Use GridBagLayout's 'insets' feature to set the occurance of the component
   * in the layout.
   */
  public void setRightInset(int right) {
    insets.right = right;
  }

  // Fill

  /**
   * Don't expand the component to the column's width or height.
   */
  public void fillNone() {
    fill = GridBagConstraints.NONE;
  }

  /**
   * Expand the component to the full cell in width and height.
   */
  public void fillBoth() {
    fill = GridBagConstraints.BOTH;
  }

  /**
   * Expand the component to the column width horizontally.
   */
  public void fillHorizontal() {
    fill = GridBagConstraints.HORIZONTAL;
  }

  /**
   * Expand the component to the column height vertically.
   */
  public void fillVertical() {
    fill = GridBagConstraints.VERTICAL;
  }

  // Anchor
  
  public void setAnchor(int componentPlace) {
    // 10 to 26 covers the GridBagConstraints anchor constants from CENTER up to the
    // relative ones, the multiples of 0x100 up to 0x900 the baseline-relative ones; other values
    // throw and the anchor is kept.
    if ((componentPlace < 10 || componentPlace > 26) && (componentPlace < BASELINE
        || componentPlace > BELOW_BASELINE_TRAILING || componentPlace % BASELINE != 0)) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal anchor value "
          + componentPlace);
    }
    anchor = componentPlace;
  }

  /**
   * Set the number of columns in the same row this component spans; value 0
   * makes it go till the end of the row.
   */
  public void setColumnWidth(int columns) {
    // Zero and negative values are passed through without checks.
    gridwidth = columns;
  }

  /**
   * Set the number of rows in the same column this component spans; value 0
   * makes it go till the end of the column.
   */
  public void setColumnHeight(int rows) {
    gridheight = rows;
  }

  /**
   * Set the horizontal weight the component has. Setting non-default weight
   * value for one component must be balanced by setting non-default weight for
   * corresponding components in another rows of the same column.
   */
  public void setColumnHorizontalWeigth(double weight) throws IllegalArgumentException {
    // Negative weights are rejected; zero is allowed and means the column takes no extra space.
    if (weight < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal horizontal weight " + weight);
    }
    weightx = weight;
  }

  /**
   * Set the vertical weight the component has. Setting non-default weight value
   * for one component must be balanced by setting non-default weight for
   * corresponding components in another columns of the same row.
   */
  public void setColumnVerticalWeigth(double weight) throws IllegalArgumentException {
    if (weight < 0) {
      throw new IllegalArgumentException(getClass().getName() + ": Illegal vertical weight " + weight);
    }
    weighty = weight;
  }

}
