package com.jalsalor.laf.toolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Lays components out left to right in rows, starting a new row when the next one does not fit.
 * The row width is the Integer client property <code>WrappingLayout.width</code> of the target
 * (insets included), else the target's width. The component-wrapping layout may break the row
 * before any component; the separator-wrapping layout keeps the groups between
 * <code>JToolBar.Separator</code>s together and breaks only before a separator, which is then
 * not shown at the start of the new row.
 */
public class WrappingLayout implements LayoutManager
  {
    private boolean myWrapAtSeparatorsOnly;

    private WrappingLayout(boolean wrapAtSeparatorsOnly)
      {
        myWrapAtSeparatorsOnly = wrapAtSeparatorsOnly;
      }

    /**
     * Creates a layout that may wrap before any component.
     *
     * @return a new layout
     */
    public static WrappingLayout createComponentWrappingLayout()
      {
        return new WrappingLayout(false);
      }

    /**
     * Creates a layout that wraps only before tool bar separators.
     *
     * @return a new layout
     */
    public static WrappingLayout createSeparatorWrappingLayout()
      {
        return new WrappingLayout(true);
      }

    /** {@inheritDoc} */
    public void addLayoutComponent(String name, Component comp)
      {
      }

    /** {@inheritDoc} */
    public void removeLayoutComponent(Component comp)
      {
      }

    /** Returns the size of all rows when wrapped at the row width. */
    public Dimension preferredLayoutSize(Container target)
      {
        return layout(target, false);
      }

    /** Returns the preferred size. */
    public Dimension minimumLayoutSize(Container target)
      {
        return layout(target, false);
      }

    /** Places the components in rows. */
    public void layoutContainer(Container target)
      {
        layout(target, true);
      }

    /**
     * Breaks the visible components into rows and, if asked, places them; every component of a
     * row gets the row's height.
     */
    private Dimension layout(Container target, boolean place)
      {
        Insets insets = target.getInsets();
        int rowWidth = target.getWidth();
        Object width = (target instanceof JComponent) ? ((JComponent) target).getClientProperty("WrappingLayout.width") : null;
        if (width instanceof Integer)
          {
            rowWidth = ((Integer) width).intValue();
          }
        // With no width yet and no property, rows never wrap and everything goes into one row.
        int maxX = (rowWidth > 0) ? rowWidth - insets.right : Integer.MAX_VALUE;

        List<List<Component>> rows = new ArrayList<List<Component>>();
        List<Component> row = new ArrayList<Component>();
        rows.add(row);
        int x = insets.left;
        // Starts at the left inset, so an empty target still reports its insets.
        int widest = insets.left;
        int count = target.getComponentCount();
        int i = 0;
        while (i < count)
          {
            // A unit is one component, or with separator wrapping a separator and what follows it
            // up to the next separator.
            int unitEnd = i + 1;
            // With component wrapping a unit is a single component. Components before the first
            // separator form a unit of their own.
            while (myWrapAtSeparatorsOnly && (unitEnd < count) && !(target.getComponent(unitEnd) instanceof JToolBar.Separator))
              {
                unitEnd++;
              }
            List<Component> unit = new ArrayList<Component>();
            int unitWidth = 0;
            for (int j = i; j < unitEnd; j++)
              {
                Component comp = target.getComponent(j);
                if (comp.isVisible())
                  {
                    unit.add(comp);
                    unitWidth += comp.getPreferredSize().width;
                  }
              }
            i = unitEnd;
            // Units with no visible component add nothing and start no row.
            if (unit.isEmpty())
              {
                continue;
              }
            // A unit wider than the row still goes into an empty row, so a row never stays empty
            // because of one wide unit.
            if ((x + unitWidth > maxX) && !row.isEmpty())
              {
                row = new ArrayList<Component>();
                rows.add(row);
                x = insets.left;
                if (unit.get(0) instanceof JToolBar.Separator)
                  {
                    // A separator is not shown at the start of a row.
                    Component separator = unit.remove(0);
                    unitWidth -= separator.getPreferredSize().width;
                    if (place)
                      {
                        separator.setBounds(x, insets.top, 0, 0);
                      }
                  }
              }
            row.addAll(unit);
            x += unitWidth;
            widest = Math.max(widest, x);
          }

        int y = insets.top;
        for (List<Component> r : rows)
          {
            int height = 0;
            for (Component comp : r)
              {
                height = Math.max(height, comp.getPreferredSize().height);
              }
            if (place)
              {
                int rx = insets.left;
                for (Component comp : r)
                  {
                    int w = comp.getPreferredSize().width;
                    // Every component of the row is stretched to the row's tallest preferred
                    // height.
                    comp.setBounds(rx, y, w, height);
                    rx += w;
                  }
              }
            y += height;
          }
        // With insets of 2 and rows 20 and 24 tall the height is 2 + 44 + 2 = 48. The width is the
        // widest row, left inset included, plus the right inset.
        return new Dimension(widest + insets.right, y + insets.bottom);
      }
  }
