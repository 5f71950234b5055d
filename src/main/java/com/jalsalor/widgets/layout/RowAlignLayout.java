package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Layout manager that arranges its components in a horizontal row. Components are placed in a left, a center or a
 * right area. Optionally there is a help button which is located on the left side. If this help button is there its
 * preferred size will be used for it.
 */
public class RowAlignLayout implements LayoutManager2 {

  private static final int DEFAULT_MARGIN_HORIZONTAL = 17;

  private static final int DEFAULT_MARGIN_VERTICAL = 12;

  private static final int DEFAULT_GAP = 12;

  private final static Dimension MAX_DIMENSION = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

  public static final String AREA_LEFT = BorderLayout.WEST;

  public static final String AREA_CENTER = BorderLayout.CENTER;

  public static final String AREA_RIGHT = BorderLayout.EAST;

  private int myGap;

  private int myHmargin;

  private int myVmargin;

  private Map myItems;

  private Dimension myMinCompSize;

  private Dimension myMaxCompSize;

  private boolean myCompSizeScaled;

  private int preferredWidth = 0;

  private int preferredHeight = 0;

  private int myAlignment = SwingConstants.CENTER;

  private Component myHelpButton;

  /**
   * Creates a new instance of RowLayout
   * 
   * @param gap
   *          Gap between items in pixel
   * @param hmargin
   *          Margin left and right in pixel
   * @param vmargin
   *          Margin top and bottom in pixel
   * @param minCompSize
   *          Minumum component size in pixel
   * @param maxCompSize
   *          Maximum component size in pixel
   * 
   * @see #setComponentScaled(boolean)
   */
  public RowAlignLayout(int gap, int hmargin, int vmargin, Dimension minCompSize, Dimension maxCompSize) {
    this(gap, hmargin, vmargin, minCompSize, maxCompSize, false);
  }

  /**
   * Creates a new instance of RowLayout
   * 
   * @param gap
   *          Gap between items in pixel
   * @param hmargin
   *          Margin left and right in pixel
   * @param vmargin
   *          Margin top and bottom in pixel
   * @param minCompSize
   *          Minumum component size in pixel. (can be null)
   * @param maxCompSize
   *          Maximum component size in pixel (can be null)
   * @param scale
   *          If true all items will have the same size
   */
  public RowAlignLayout(int gap, int hmargin, int vmargin, Dimension minCompSize, Dimension maxCompSize, boolean scale) {
    myItems = new HashMap();
    myGap = gap;
    myHmargin = hmargin;
    myVmargin = vmargin;
    myMinCompSize = minCompSize;
    myMaxCompSize = maxCompSize;
    setComponentScaled(scale);
  }

  /**
   * Creates a new instance of RowLayout with the given gap and margins, no size limits and scaling enabled.
   * 
   * @param gap
   *          Gap between items in pixel
   * @param hmargin
   *          Margin left and right in pixel
   * @param vmargin
   *          Margin top and bottom in pixel
   */
  public RowAlignLayout(int gap, int hmargin, int vmargin) {
    this(gap, hmargin, vmargin, null, null, true);
  }

  /**
   * Creates a new instance of RowLayout with gap, hmargin and vmargin set to default values.
   */
  public RowAlignLayout() {
    this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL);
  }

  /**
   * Creates a new instance of RowLayout with gap, hmargin and vmargin set to default values and scaling is performed.
   * 
   * @param minCompSize
   *          Minumum component size in pixel
   * @param maxCompSize
   *          Maximum component size in pixel
   */
  public RowAlignLayout(Dimension minCompSize, Dimension maxCompSize) {
    this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL, minCompSize, maxCompSize, true);
  }

  /**
   * Creates a new instance of RowLayout with gap, hmargin and vmargin set to default values
   * 
   * @param minCompSize
   *          Minumum component size in pixel
   * @param maxCompSize
   *          Maximum component size in pixel
   * @param scale
   *          If true all items will have the same size
   */
  public RowAlignLayout(Dimension minCompSize, Dimension maxCompSize, boolean scale) {
    this(DEFAULT_GAP, DEFAULT_MARGIN_HORIZONTAL, DEFAULT_MARGIN_VERTICAL, minCompSize, maxCompSize, scale);
  }

  /**
   * Sets the alignment of the components. Only with SwingConstants.CENTER the components are centered vertically.
   * 
   * @param alignment
   *          Alignment constant
   */
  public void setAlgnment(int alignment) {
    myAlignment = alignment;
  }

  /**
   * Adds a component to the layout in the area given by name.
   * 
   * @param name
   *          Name of the area
   * @param comp
   *          Component to be added
   */
  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, name);
  }

  /**
   * Adds a component to the layout using the given constraint.
   * 
   * @param comp
   *          Component to be added
   * @param constraint
   *          The name of the area where the component is located.
   */
  public void addLayoutComponent(Component comp, Object constraint) {
    String name = AREA_RIGHT;
    // A component whose "help" client property is true goes to the left area and becomes the help
    // button, but an explicit constraint still overrides the area while the component stays the
    // help button.
    if (comp instanceof JComponent && ClientPropertyUtil.booleanValue((JComponent) comp, "help")) {
      name = AREA_LEFT;
      myHelpButton = comp;
    }
    // Any non-null constraint is used by its toString(), so an unknown name creates its own list
    // that layoutContainer never places; only AREA_LEFT, AREA_CENTER and AREA_RIGHT are laid out.
    if (constraint != null) {
      name = constraint.toString();
    }
    List items = getItemList(name);
    items.add(comp);
  }

  /**
   * Removes a component from the layout
   * 
   * @param comp
   *          Component to be removed
   */
  public void removeLayoutComponent(Component comp) {
    // Only the first list holding the component loses it; the loop stops there.
    Iterator iter = myItems.values().iterator();
    while (iter.hasNext()) {
      List items = (List) iter.next();
      if (items.remove(comp)) {
        break;
      }
    }
    // The help button reference is cleared by the "help" property, not by identity, so removing
    // any component with that property clears it.
    if (comp instanceof JComponent && ClientPropertyUtil.booleanValue((JComponent) comp, "help")) {
      myHelpButton = null;
    }
  }

  /**
   * Gets item list for a special name. If the list does not exist, it is created.
   * 
   * @param constraint
   *          Name of the region
   * @return Component list
   */
  private List getItemList(Object constraint) {
    List items = null;
    if (!myItems.containsKey(constraint)) {
      items = new ArrayList();
      myItems.put(constraint, items);
    } else {
      items = (List) myItems.get(constraint);
    }
    return items;
  }

  /**
   * Determines maximum height of components
   * 
   * @param target
   *          Parent container
   * @return Maximum height
   */
  private int getMaxHeight(Container target) {
    Component[] comps = target.getComponents();
    int result = 0;
    for (int idx = 0; idx < comps.length; idx++) {
      // The help button is left out, so its own height never drives the vertical centering of the
      // others.
      if (comps[idx] != myHelpButton) {
        result = Math.max(result, comps[idx].getPreferredSize().height);
      }
    }
    return result;
  }

  /**
   * Performs layouting of the components. With centered alignment the components are vertically centered on the
   * tallest component.
   * 
   * @param target
   *          Container to layout
   */
  public void layoutContainer(Container target) {
    Insets insets = target.getInsets();
    int top = insets.top + myVmargin;
    int left = insets.left + myHmargin;
    // Right edge of the usable area; right items are placed leftwards from here.
    int right = target.getWidth() - insets.right - myHmargin;

    int maxHeight = getMaxHeight(target);

    int leftWidth = 0;

    List leftItems = (List) myItems.get(AREA_LEFT);
    if (leftItems != null) {
      int x = left;
      // Scaled size is computed per area, so items share one size only within their own area.
      initScaledSize(leftItems);
      if (myHelpButton != null) {
        // setting help button size first
        myHelpButton.setSize(myHelpButton.getPreferredSize());
        // setting help button so that the vertical center
        // corresponds with other components
        int y = top;
        if (myAlignment == SwingConstants.CENTER) {
          // Integer division; an odd difference puts the extra pixel below, e.g. maxHeight 25 and
          // height 20 give y offset 2.
          y += (maxHeight - myHelpButton.getHeight()) / 2;
        }
        myHelpButton.setLocation(x, y);
        // changing x to the left location of the next component
        x += myHelpButton.getWidth() + myGap;
      }
      Iterator iter = leftItems.iterator();
      while (iter.hasNext()) {
        Component item = (Component) iter.next();
        if (item == myHelpButton) {
          // help button has already been set!
          continue;
        }
        Dimension itemDim = limitSize(item.getPreferredSize());
        int y = top;
        if (myAlignment == SwingConstants.CENTER) {
          y += (maxHeight - itemDim.height) / 2;
        }
        item.setBounds(x, y, itemDim.width, itemDim.height);
        x += itemDim.width + myGap;
      }
      leftWidth = x;
    }

    List rightItems = (List) myItems.get(AREA_RIGHT);
    if (rightItems != null) {
      int x = right;
      initScaledSize(rightItems);
      // Walks backwards so the last added right item sits at the right edge and earlier ones
      // extend leftwards.
      for (int i = rightItems.size() - 1; i >= 0; i--) {
        Component item = (Component) rightItems.get(i);
        Dimension itemDim = limitSize(item.getPreferredSize());
        int y = top;
        if (myAlignment == SwingConstants.CENTER) {
          y += (maxHeight - itemDim.height) / 2;
        }
        x -= itemDim.width;
        item.setBounds(x, y, itemDim.width, itemDim.height);
        x -= myGap;
      }
    }

    List centerItems = (List) myItems.get(AREA_CENTER);
    if (centerItems != null) {
      int centerX = 0;
      initScaledSize(centerItems);
      Iterator iter = centerItems.iterator();
      while (iter.hasNext()) {
        Component item = (Component) iter.next();
        Dimension itemDim = limitSize(item.getPreferredSize());
        // Total width of the center block, with gaps only between items, e.g. widths 80 and 60
        // with gap 12 give 152.
        centerX += itemDim.getWidth();
        if (iter.hasNext()) {
          centerX += myGap;
        }
      }

      // Centers the block in the whole container width, ignoring insets and margins; with width
      // 400 and block 152 x is 124.
      int x = target.getWidth() / 2 - centerX / 2;

      // If the centered block would start before the end of the left items, it is pushed right.
      // leftWidth already ends with one gap, so this adds further gaps per left item, the help
      // button included.
      if (x < leftWidth && leftItems != null) {
        x = leftWidth + myGap * (leftItems.size() + 1);
      }

      Iterator centerIter = centerItems.iterator();
      while (centerIter.hasNext()) {
        Component item = (Component) centerIter.next();
        Dimension itemDim = limitSize(item.getPreferredSize());
        int y = top;
        if (myAlignment == SwingConstants.CENTER) {
          y += (maxHeight - itemDim.height) / 2;
        }
        item.setBounds(x, y, itemDim.width, itemDim.height);
        x += itemDim.width + myGap;
      }
    }

  }

  /**
   * Determines preferred size of the layout
   * 
   * @param parent
   *          Parent container
   * @return Preferred size
   */
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int widthadd = insets.left + insets.right + myHmargin * 2;
    int heightadd = insets.top + insets.bottom + myVmargin * 2;
    int width = 0;
    int height = 0;

    int leftwidth = 0;
    int centerwidth = 0;
    int rightwidth = 0;

    List leftItems = (List) myItems.get(AREA_LEFT);
    if (leftItems != null) {
      initScaledSize(leftItems);
      Iterator iter = leftItems.iterator();
      while (iter.hasNext()) {
        Component item = (Component) iter.next();
        Dimension itemDim = item.getPreferredSize();
        // The help button keeps its unlimited preferred size here, matching layoutContainer.
        if(item != myHelpButton) {
          itemDim = limitSize(itemDim);  
        }
        height = Math.max(height, itemDim.height);
        leftwidth += itemDim.width;
        if (iter.hasNext()) {
          leftwidth += myGap;
        }
      }
    }
    width += leftwidth;

    List rightItems = (List) myItems.get(AREA_RIGHT);
    if (rightItems != null) {
      initScaledSize(rightItems);
      Iterator iter = rightItems.iterator();
      while (iter.hasNext()) {
        Component item = (Component) iter.next();
        Dimension itemDim = limitSize(item.getPreferredSize());
        height = Math.max(height, itemDim.height);
        rightwidth += itemDim.width;
        if (iter.hasNext()) {
          rightwidth += myGap;
        }
      }
    }
    width += rightwidth;

    List centerItems = (List) myItems.get(AREA_CENTER);
    if (centerItems != null) {
      initScaledSize(centerItems);
      Iterator iter = centerItems.iterator();
      while (iter.hasNext()) {
        Component item = (Component) iter.next();
        Dimension itemDim = limitSize(item.getPreferredSize());
        height = Math.max(height, itemDim.height);
        centerwidth += itemDim.width;
        if (iter.hasNext()) {
          centerwidth += myGap;
        }
      }
    }
    width += centerwidth;

    // One gap separates the left area from the center and one the right area from the center, even
    // when the center is empty.
    if (leftwidth > 0) {
      width += myGap;
    }
    if (rightwidth > 0) {
      width += myGap;
    }

    width += widthadd;

    // Margins and insets are added to the height only when some area has a visible component; an
    // empty layout reports height 0 yet still has the horizontal margins in its width.
    if (height > 0) {
      height += heightadd;
    }
    return new Dimension(width, height);
  }

  /**
   * Determines scaled size
   */
  private void initScaledSize(List items) {
    // Without scaling the previous preferredWidth and preferredHeight stay untouched; limitSize
    // then ignores them.
    if (!myCompSizeScaled) {
      return;
    }
    // Fields are reset for each area, so the call must come before limitSize is used on that
    // area's items.
    preferredWidth = 0;
    preferredHeight = 0;
    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      Component item = (Component) iter.next();
      if(item != myHelpButton) {
        // checkSize writes into the Dimension it receives; getPreferredSize is used fresh for each
        // item.
        Dimension itemDim = checkSize(item.getPreferredSize());
        preferredWidth = Math.max(itemDim.width, preferredWidth);
        preferredHeight = Math.max(itemDim.height, preferredHeight);
      }
    }
  }

  /**
   * Applies the scaled size if scaling is enabled and limits size to minimum or maximum dimension.
   * 
   * @param dimToCheck
   *          Dimension to check
   */
  private Dimension limitSize(Dimension dimToCheck) {
    // This overwrites the passed Dimension in place with the shared size of the current area, so
    // callers must pass a fresh Dimension.
    if (myCompSizeScaled) {
      dimToCheck.width = preferredWidth;
      dimToCheck.height = preferredHeight;
    }
    return checkSize(dimToCheck);
  }

  /**
   * Limits size to minimum or maximum dimension.
   * 
   * @param dimToCheck
   *          Dimension to check
   */
  private Dimension checkSize(Dimension dimToCheck) {
    // Max is applied before min, so when the limits conflict the minimum wins, e.g. max 50 and min
    // 80 yield 80.
    if (myMaxCompSize != null) {
      dimToCheck.width = Math.min(dimToCheck.width, myMaxCompSize.width);
      dimToCheck.height = Math.min(dimToCheck.height, myMaxCompSize.height);
    }
    if (myMinCompSize != null) {
      dimToCheck.width = Math.max(dimToCheck.width, myMinCompSize.width);
      dimToCheck.height = Math.max(dimToCheck.height, myMinCompSize.height);
    }
    return dimToCheck;
  }

  /**
   * Does the same as preferredLayout()
   * 
   * @param parent
   *          Parent container
   * @return Minimum size
   */
  public Dimension minimumLayoutSize(Container parent) {
    // The minimum equals the preferred size, so a parent layout never gets a smaller bar.
    return preferredLayoutSize(parent);
  }

  /**
   * @param target
   *          Container to layout
   */
  public Dimension maximumLayoutSize(Container target) {
    return MAX_DIMENSION;
  }

  /**
   * @return Layout alignment 0.5f
   */
  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  /**
   * @return Layout alignment 0.5f
   */
  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }

  /********************************************************
   * Some getter and setter methods
   *******************************************************/

  /**
   * Sets the gap between two child components
   */
  public void setGap(int gap) {
    myGap = gap;
  }

  /**
   * @return Gap between two child components
   */
  public int getGap() {
    return myGap;
  }

  /**
   * Sets the horizontal margin of the layout. This margin it at the right and left side of the container.
   */
  public void setHMargin(int hmargin) {
    myHmargin = hmargin;
  }

  /**
   * @return Horizontal margin
   */
  public int getHMargin() {
    return myHmargin;
  }

  /**
   * Sets the vertical margin of the layout. This margin it at the top and bottom side of the container.
   */
  public void setVMargin(int vmargin) {
    myVmargin = vmargin;
  }

  /**
   * @return Vertical margin
   */
  public int getVMargin() {
    return myVmargin;
  }

  /**
   * Sets the scaling of the components. In this case all items have the same size
   */
  public void setComponentScaled(boolean scale) {
    myCompSizeScaled = scale;
  }

  /**
   * @return True if all components have the same size
   */
  public boolean isComponentScaled() {
    return myCompSizeScaled;
  }
}
