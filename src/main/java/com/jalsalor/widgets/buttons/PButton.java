package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Extension of JButton that allows a {@link PButton} to be set read only or not and indicate that it is a default button.
 * 
 */

public class PButton extends JButton {

  /**
   * {@inheritDoc}
   */
  public PButton() {
  }

  /**
   * {@inheritDoc}
   */
  public PButton(Action a) {
    super(a);
  }

  /**
   * {@inheritDoc}
   */
  public PButton(Icon icon) {
    super(icon);
  }

  /**
   * {@inheritDoc}
   */
  public PButton(String text, Icon icon) {
    super(text, icon);
  }

  /**
   * {@inheritDoc}
   */
  public PButton(String text) {
    super(text);
  }

  /**
   * Sets whether the button is read only or not. A readonly button can not be
   * activated and thus can not fire any action.
   * 
   * @param readOnly
   *          True if the button shall be read only.
   */
  public void setReadOnly(boolean readOnly) {
    // The flag is only stored as a client property; whether read-only blocks activation depends on
    // code that reads this key.
    putClientProperty("OrangeTouch.readOnly", readOnly);
  }

  /**
   * Determines whether the button is read only.
   * 
   * @return True if the button is read only.
   */
  public boolean isReadOnly() {
    // The value is read through ClientPropertyUtil under the same key setReadOnly writes.
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
  }
  
  
  /**
   * Sets the default button property of this button. Setting it to 
   * <code>true</code> makes sure that on a form this button is shown as default button.
   * 
   * @param defaultButton
   */
  public void setDefaultButton(boolean defaultButton){
    // Only stores the flag as a client property for the look and feel to read; it does not
    // register the button as the root pane's default button.
    putClientProperty("OrangeTouch.defaultButton", defaultButton);
  }

}
