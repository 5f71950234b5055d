package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Typed access to client properties.
 */
public final class ClientPropertyUtil {

  private ClientPropertyUtil() {
  }

  /**
   * Returns true only when the property is <code>Boolean.TRUE</code>.
   */
  public static boolean booleanValue(JComponent c, String key) {
    // Boolean.FALSE, the string "true" or no value all give false.
    return Boolean.TRUE.equals(c.getClientProperty(key));
  }

  /**
   * Returns true when the property is <code>Boolean.TRUE</code>, <code>dflt</code> when it is absent.
   */
  public static boolean booleanValue(JComponent c, String key, boolean dflt) {
    Object value = c.getClientProperty(key);
    // A present value that is not a Boolean gives false, not dflt.
    return value == null ? dflt : Boolean.TRUE.equals(value);
  }

  /**
   * Returns the Integer property, or {@link ClientProperties#UNKNOWN_VALUE} when it is unset or
   * not an Integer; never null.
   */
  public static Integer integerValue(JComponent c, String key) {
    Object value = c.getClientProperty(key);
    // Values of other number types, such as Long, are not converted.
    return value instanceof Integer ? (Integer) value : ClientProperties.UNKNOWN_VALUE;
  }

  /**
   * Same as {@link #integerValue(JComponent, String)}, as an int.
   */
  public static int intValue(JComponent c, String key) {
    return integerValue(c, key).intValue();
  }

  /**
   * Returns true when the component has a value for the property.
   */
  public static boolean hasProperty(JComponent c, String key) {
    return c.getClientProperty(key) != null;
  }

  /**
   * Copies the UIManager default of <code>key</code> into the client property unless the
   * component already has a value.
   */
  public static void installProperty(JComponent c, String key) {
    // A value set on the component wins over the look and feel default.
    if (c.getClientProperty(key) == null) {
      // When UIManager has no default, the null put leaves the property absent.
      c.putClientProperty(key, UIManager.get(key));
    }
  }
}
