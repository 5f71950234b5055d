package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Extended version of JToggleButton to mark it as tool button.
 * 
 */
public class PToggleToolButton extends JToggleButton {

  /** {@inheritDoc} */
  public PToggleToolButton() {
    super();
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final String text) {
    super(text);
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final String text, final boolean selected) {
    super(text, selected);
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final Action a) {
    super(a);
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final Icon icon) {
    super(icon);
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final Icon icon, final boolean selected) {
    super(icon, selected);
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final String text, final Icon icon) {
    super(text, icon);
  }

  /** {@inheritDoc} */
  public PToggleToolButton(final String text, final Icon icon, boolean selected) {
    super(text, icon, selected);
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
    // JToggleButton constructors call init, so every toggle button starts out marked as a tool
    // button.
    super.init(text, icon);
    // Subclasses that want an ordinary button must reset the flag after construction.
    setToolButton(true);
  }

}
