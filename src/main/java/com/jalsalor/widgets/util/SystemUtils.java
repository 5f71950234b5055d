package com.jalsalor.widgets.util;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

/**
 * Queries about the platform, the runtime and numbers.
 */
public final class SystemUtils {

  /** Tolerance of {@link #isEqual(double, double)}, far below any value a chart plots. */
  public static final double EPSILON = 1e-12;

  private SystemUtils() {
  }

  /**
   * Returns true when the operating system is Windows.
   */
  public static boolean isWindows() {
    String os = System.getProperty("os.name");
    // A prefix match covers every Windows name; a missing property gives false.
    return os != null && os.startsWith("Windows");
  }

  /**
   * Returns true when the font family is installed and can display the names of the locale's
   * language and country, written in that locale.
   */
  public static boolean canRenderText(String fontFamily, Locale locale) {
    String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getAvailableFontFamilyNames(Locale.ENGLISH);
    if (!Arrays.asList(families).contains(fontFamily)) {
      return false;
    }
    // For a locale without a country, only the language name is tested.
    String sample = locale.getDisplayLanguage(locale) + locale.getDisplayCountry(locale);
    // canDisplayUpTo is -1 only when every character can be shown.
    return new Font(fontFamily, Font.PLAIN, 12).canDisplayUpTo(sample) == -1;
  }

  /**
   * Returns true when the runtime is newer than Java 1.5.
   */
  public static boolean isAfterJava15() {
    String version = System.getProperty("java.specification.version", "1.5");
    // From Java 9 the version has no "1." prefix. Before that, "1.6" and later compare above
    // "1.5". A missing property counts as 1.5, giving false.
    return !version.startsWith("1.") || version.compareTo("1.5") > 0;
  }

  /**
   * Returns true when the two numbers differ by less than {@link #EPSILON}.
   */
  public static boolean isEqual(double a, double b) {
    // a == b covers equal infinities, whose difference is NaN; NaN is never equal.
    return a == b || Math.abs(a - b) < EPSILON;
  }

  /**
   * Opens the URL in the system browser.
   *
   * @return true when the browser was started
   */
  public static boolean openInBrowser(URL url) {
    try {
      if (url != null && Desktop.isDesktopSupported()
          && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        // browse can throw, for instance when no browser is set up; that gives false.
        Desktop.getDesktop().browse(url.toURI());
        return true;
      }
    } catch (Exception e) {
      // reported through the result
    }
    return false;
  }
}
