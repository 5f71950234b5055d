package com.jalsalor.widgets.util;

import com.jalsalor.laf.NetTheme;

import java.awt.Color;

/**
 * Highlight colours of search and selection.
 */
public final class NSNColors {

  private static final Color PURPLE = new Color(204, 153, 255);

  private NSNColors() {
  }

  /**
   * Returns the search and selection highlight colour.
   */
  public static Color getOrange() {
    // Follows the theme; the current-hit colour below is fixed here.
    return NetTheme.COLOR_ORANGE_1;
  }

  /**
   * Returns the highlight colour of the single current hit.
   */
  public static Color getPurple() {
    return PURPLE;
  }
}
