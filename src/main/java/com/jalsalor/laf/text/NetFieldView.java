package com.jalsalor.laf.text;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Element;
import javax.swing.text.FieldView;

/**
 * Specific field view that offsets the text inside the text field and adjusts
 * its preferred size, for plain text fields and text fields in table cell editors.
 */
public class NetFieldView extends FieldView {
  /**
   * Horizontal inset in pixels; applied once to the text x position and twice (both sides) to the
   * preferred width.
   */
  private static int TEXT_OFFSET = 3;
  private int myViewHeightIncrement = 3;

  /**
   * Constructor.
   * 
   * @param elem
   *          is Document element for View to be constructed on
   * @param viewHeightIncrement
   *          is value that will be added to height of the TextField
   */
  public NetFieldView(Element elem, int viewHeightIncrement) {
    super(elem);
    myViewHeightIncrement = viewHeightIncrement;
  }

  /**
   * Constructor. Uses default viewHeightIncrement.
   * 
   * @param elem
   *          is Document element for View to be constructed on
   */
  public NetFieldView(Element elem) {
    super(elem);
  }

  /**
   * @see FieldView#lineToRect
   */
  @Override
  @SuppressWarnings({ "boxing", "synthetic-access" })
  protected Rectangle lineToRect(Shape shape, int line) {
    Rectangle rect = super.lineToRect(shape, line);

    // A positive height increment also shifts the line down one pixel; zero or negative leaves y
    // unchanged.
    if(myViewHeightIncrement > 0)
      rect.y++;
    rect.x += TEXT_OFFSET;

    Container container = getContainer();
    if (container instanceof JTextField) {
      JTextField field = (JTextField) container;
      if (field.getHorizontalAlignment() == JTextField.RIGHT
          && field.getParent() instanceof JTable) {
        // Only right-aligned fields directly inside a JTable take this extra pixel, giving an x
        // offset of 4 instead of 3.
        rect.x++;// right aligned text in a table is shifted by one pixel
      }
    }
    return rect;
  }

  /**
   * @see FieldView#getPreferredSpan
   */
  @Override
  @SuppressWarnings({ "boxing", "synthetic-access" })
  public float getPreferredSpan(int axis) {
    // With defaults a 100 px wide, 16 px high span becomes 106 by 19.
    float span = super.getPreferredSpan(axis);
    if (axis == X_AXIS)
      span += (2 * TEXT_OFFSET);
    else if (axis == Y_AXIS) {
      span += myViewHeightIncrement;
    }
    return span;
  }
}
