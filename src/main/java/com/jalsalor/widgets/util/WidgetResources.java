package com.jalsalor.widgets.util;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Localized texts, mnemonics and images of the widgets, read from the bundle
 * <code>com.jalsalor.widgets.util.WidgetResources</code>. Image keys name files in
 * <code>com/jalsalor/widgets/res/</code>. Texts with <code>{0}</code> are MessageFormat patterns
 * that callers format.
 */
public final class WidgetResources {

  private static final String BUNDLE_NAME = "com.jalsalor.widgets.util.WidgetResources";

  private static final String IMAGE_FOLDER = "/com/jalsalor/widgets/res/";

  private static final int BLANK_ICON_SIZE = 16;

  /**
   * Loaded when the class is initialised; a missing bundle makes that initialisation fail.
   */
  private static final ResourceBundle theBundle = ResourceBundle.getBundle(BUNDLE_NAME);

  private WidgetResources() {
  }

  /**
   * Returns the text of the key, or the key itself when the bundle lacks it.
   */
  public static String getString(String key) {
    String value = lookup(key);
    // The key itself makes a missing text visible instead of blank.
    return value == null ? key : value;
  }

  /**
   * Returns the key code (<code>KeyEvent.VK_</code>) of the one-letter mnemonic of the key, or 0
   * when the bundle lacks it.
   */
  public static int getMnemonic(String key) {
    String value = lookup(key);
    if (value == null || value.trim().length() == 0) {
      return 0;
    }
    // Letter key codes are the upper-case characters, so "o" gives VK_O; only the first character
    // counts.
    return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(value.trim().charAt(0)));
  }

  /**
   * Returns the image the key names; never null: a missing key or file gives a blank
   * transparent 16x16 icon.
   */
  public static ImageIcon getImageIcon(String key) {
    String fileName = lookup(key);
    // Trimmed because trailing spaces in a properties value would break the path.
    URL url = fileName == null ? null : WidgetResources.class.getResource(IMAGE_FOLDER + fileName.trim());
    if (url == null) {
      // The blank 16x16 icon keeps layouts sized as with a real icon.
      return new ImageIcon(ImageUtils.createEmptyImage(BLANK_ICON_SIZE, BLANK_ICON_SIZE));
    }
    return new ImageIcon(url);
  }

  private static String lookup(String key) {
    try {
      return theBundle.getString(key);
    } catch (MissingResourceException e) {
      return null;
    }
  }
}
