package com.jalsalor.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

/**
 * Scales pixel sizes to the screen resolution.
 */
public final class ScaleUtils {

  private static final int BASE_DPI = 96;

  private static int theDpi = -1;

  private ScaleUtils() {
  }

  /**
   * Returns the size scaled from 96 dpi to the screen resolution; identity at 96 dpi and below.
   */
  public static int scale(int px) {
    int dpi = getDpi();
    // Only enlarges: 16 px gives 24 at 144 dpi and 20 at 120 dpi.
    return dpi <= BASE_DPI ? px : Math.round(px * (float) dpi / BASE_DPI);
  }

  private static int getDpi() {
    // Read once and cached, so a later change of screen resolution is not seen.
    if (theDpi < 0) {
      int dpi = BASE_DPI;
      // Headless runs keep 96 dpi, so scale returns sizes unchanged.
      if (!GraphicsEnvironment.isHeadless()) {
        try {
          dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (HeadlessException e) {
          dpi = BASE_DPI;
        }
      }
      theDpi = dpi;
    }
    return theDpi;
  }
}
