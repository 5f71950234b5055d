package com.jalsalor.laf.util;

import com.jalsalor.laf.painters.ProgressBarPainter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Paints the gradients of the look and feel. The colours come from a Color[] or from the UIManager
 * key holding one; a key whose value is not a Color[] paints nothing. The String forms take
 * (x, y, w, h); the Color[] double gradient takes (w, h, x, y).
 */
public final class GradientUtils
  {
    private GradientUtils()
      {
      }

    /**
     * Fills the whole component with the 4-colour double gradient under the key.
     */
    public static void drawDoubleGradient(JComponent c, Graphics g, String key)
      {
        // Passes the component size as (w, h) and the origin (0, 0), matching the Color[]
        // overload's width-first order.
        drawDoubleGradient(c, g, getColors(key), c.getWidth(), c.getHeight(), 0, 0);
      }

    /**
     * Fills the rectangle with the 4-colour double gradient under the key.
     */
    public static void drawDoubleGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
      {
        // Reorders into the Color[] overload's (w, h, x, y) order. Passing x, y, w, h straight
        // through would size the fill by its position.
        drawDoubleGradient(c, g, getColors(key), w, h, x, y);
      }

    /**
     * Fills the rectangle with a double gradient: the top half runs from colour 0 to colour 1, the
     * bottom half from colour 2 to colour 3. Note the order: width and height come first.
     */
    public static void drawDoubleGradient(JComponent c, Graphics g, Color[] colors, int w, int h, int x, int y)
      {
        if (colors == null || colors.length < 4 || w <= 0 || h <= 0)
          {
            return;
          }
        // The top half gets h / 2 rounded down and the bottom half the rest, so h = 5 paints 2
        // rows then 3. For h = 1 the top half is 0 rows and is skipped.
        int top = h / 2;
        // Paints on a copy so the paint set below never stays on the caller's Graphics. The
        // finally block releases the copy even if a fill throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try
          {
            fillVertical(g2, colors[0], colors[1], x, y, w, top);
            fillVertical(g2, colors[2], colors[3], x, y + top, w, h - top);
          }
        finally
          {
            g2.dispose();
          }
      }

    /**
     * Fills the rectangle with the 2-colour gradient under the key, running left to right.
     */
    public static void drawHorizontalGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
      {
        drawHorizontalGradient(c, g, getColors(key), x, y, w, h);
      }

    /**
     * Fills the rectangle with a gradient from colour 0 at the left to colour 1 at the right.
     */
    public static void drawHorizontalGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h)
      {
        if (colors == null || colors.length < 2 || w <= 0 || h <= 0)
          {
            return;
          }
        Graphics2D g2 = (Graphics2D) g.create();
        try
          {
            // The gradient runs to the last column, x + w - 1, and is kept at least one pixel from
            // its start. With x = 10 and w = 1 it still ends at 11. The y of 0 does not matter
            // because only x varies.
            g2.setPaint(new GradientPaint(x, 0, colors[0], x + Math.max(w - 1, 1), 0, colors[1]));
            g2.fillRect(x, y, w, h);
          }
        finally
          {
            g2.dispose();
          }
      }

    /**
     * Fills the rectangle with the 2-colour gradient under the key, running top to bottom.
     */
    public static void drawVerticalGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
      {
        drawVerticalGradient(c, g, getColors(key), x, y, w, h);
      }

    /**
     * Fills the rectangle with a gradient from colour 0 at the top to colour 1 at the bottom.
     */
    public static void drawVerticalGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h)
      {
        if (colors == null || colors.length < 2 || w <= 0 || h <= 0)
          {
            return;
          }
        Graphics2D g2 = (Graphics2D) g.create();
        try
          {
            fillVertical(g2, colors[0], colors[1], x, y, w, h);
          }
        finally
          {
            g2.dispose();
          }
      }

    /**
     * Paints a progress bar box with the 4 colours under the key through the cached
     * {@link ProgressBarPainter}.
     */
    public static void drawProgressBarGradient(JComponent bar, Graphics g, String key, boolean vertical,
                                               boolean leftToRight, boolean determinate, int x, int y, int w, int h)
      {
        Color[] colors = getColors(key);
        // Fewer than four colours, or no Color[] under the key, paints nothing.
        if (colors == null || colors.length < 4)
          {
            return;
          }
        ProgressBarPainter.INSTANCE.paint(bar, g, x, y, w, h, new Object[] {colors, Boolean.valueOf(vertical),
            Boolean.valueOf(leftToRight), Boolean.valueOf(determinate)});
      }

    private static Color[] getColors(String key)
      {
        Object value = UIManager.get(key);
        // An unset key or any other value type gives null, which every caller treats as "paint
        // nothing".
        return value instanceof Color[] ? (Color[]) value : null;
      }

    private static void fillVertical(Graphics2D g2, Color from, Color to, int x, int y, int w, int h)
      {
        if (h <= 0)
          {
            return;
          }
        // Only y varies, so x is 0. The end is the last row: y = 20, h = 10 runs from 20 to 29,
        // and h = 1 still keeps start and end one pixel apart.
        g2.setPaint(new GradientPaint(0, y, from, 0, y + Math.max(h - 1, 1), to));
        g2.fillRect(x, y, w, h);
      }
  }
