/*
 * Paints toolbar separators as a single centered line in the theme's COLOR_BLUE_5 and keeps their
 * size in step with the ToolBar.separatorSize default. The UI registers itself as a property
 * listener on each separator it is installed on, so an orientation change reruns the same size
 * update that installDefaults performs. The separator must be a JToolBar.Separator, or the size
 * update fails with a ClassCastException.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class NetToolBarSeparatorUI extends BasicToolBarSeparatorUI implements PropertyChangeListener
  {
    public static ComponentUI createUI(JComponent separator)
      {
        return new NetToolBarSeparatorUI();
      }

    @Override
    protected void installListeners(JSeparator s)
      {
        super.installListeners(s);
        s.addPropertyChangeListener(this);
      }

    @Override
    protected void uninstallListeners(JSeparator s)
      {
        super.uninstallListeners(s);
        s.removePropertyChangeListener(this);
      }

    @Override
    protected void installDefaults(JSeparator s)
      {
        updateSeparatorSize(s);
      }

    /**
     * Only a null or UIResource size is replaced, so a size the application set explicitly
     * survives installs and orientation changes.
     */
    private void updateSeparatorSize(JSeparator s)
      {
        Dimension size = ((JToolBar.Separator) s).getSeparatorSize();

        if ((size == null) || (size instanceof UIResource))
          {
            JToolBar.Separator sep = (JToolBar.Separator) s;

            size = (Dimension) UIManager.get("ToolBar.separatorSize");
            if (size != null)
              {
                if (sep.getOrientation() == SwingConstants.VERTICAL)
                  {
                    // Toolbar separators default to an orientation of horizontal,
                    // but that default value
                    // is really for a vertical toolbar. (Note: in Java, vertical
                    // means that the toolbar
                    // is drawn vertically.)

                    size = new DimensionUIResource(size.height, size.width);
                  }
                // For a vertical separator the default is swapped, so a 10x20 default becomes
                // 20x10. The swapped copy is a DimensionUIResource, so the next orientation change
                // may replace it again.
                sep.setSeparatorSize(size);
              }
          }
      }

    /**
     * Our version of paint for the separator.
     */
    @Override
    public void paint(Graphics g, JComponent c)
      {
        super.paint(g, c);

        // Only handle JSeparator components
        if (!(c instanceof JSeparator))
          {
            return;
          }

        JSeparator separator = (JSeparator) c;

        Color oldColor = g.getColor();
        g.setColor(NetTheme.COLOR_BLUE_5);

        Insets insets = c.getInsets();
        // The line runs through half the width or height, so width 9 gives x = 4, and it spans the
        // space inside the insets; any other orientation value draws nothing. The caller's color
        // is restored afterwards because the Graphics goes on to later painting.
        if (separator.getOrientation() == JSeparator.VERTICAL)
          {
            int x = c.getWidth() / 2;
            int y = insets.top;
            g.drawLine(x, y, x, c.getHeight() - insets.bottom);
          }
        else if (separator.getOrientation() == JSeparator.HORIZONTAL)
          {
            int y = c.getHeight() / 2;
            int x = insets.left;
            g.drawLine(x, y, c.getWidth() - insets.right, y);
          }

        g.setColor(oldColor);
      }

    public void propertyChange(PropertyChangeEvent evt)
      {
        // Only orientation changes are handled, since the stored size depends on orientation.
        if ("orientation".equals(evt.getPropertyName())) // $NON-NLS-1$
          {
            updateSeparatorSize((JSeparator) evt.getSource());
          }
      }

  }
