package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Extended version of JButton to mark it as tool button
 * 
 */
public class PToolButton extends JButton {

  /** {@inheritDoc} */
  public PToolButton() {
    super();
  }

  /** {@inheritDoc} */
  public PToolButton(final String text) {
    super(text);
  }

  /** {@inheritDoc} */
  public PToolButton(final Action a) {
    super(a);
  }

  /** {@inheritDoc} */
  public PToolButton(final Icon icon) {
    super(icon);
  }

  /** {@inheritDoc} */
  public PToolButton(final String text, final Icon icon) {
    super(text, icon);
  }

  /**
   * Method to force this button to show in Panel LaF a toolbutton instead as a extra button. The button looks then like
   * an other toolbutton.
   * 
   * @param toolButton
   *          if <code>true</code> the button will be shown as tool button <code>false</code> show as own extra button.
   */
  public void setToolButton(final boolean toolButton) {
    putClientProperty("toolButton", toolButton);
  }

  /**
   * Method to get the status of the internal toolButton-Flag.
   * 
   * @return <code>true</code> the button will be show as tool button <code>false</code> show as own extra button.
   */
  public boolean isToolButton() {
    // A missing or non-Boolean property counts as false.
    return Boolean.TRUE.equals(getClientProperty("toolButton"));
  }

  /**
   * Initialize this button.
   * 
   * @param text
   *          The text of the button.
   * @param icon
   *          The icon of the button.
   */
  @Override
  protected void init(final String text, final Icon icon) {
    // All constructors pass through init, so every instance starts as a tool button; MenuButton
    // later resets this to false.
    super.init(text, icon);
    setToolButton(true);
  }

}
