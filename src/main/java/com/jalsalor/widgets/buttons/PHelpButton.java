package com.jalsalor.widgets.buttons;

/**
 * Help button: shows the look and feel's help icon (UIManager "HelpButton.icon") and is clicked by
 * F1 anywhere in its window. Callers add their own ActionListener. Layouts such as
 * PButtonRowLayout and WizardButtonBarLayout place it at the left.
 */
public class PHelpButton extends PButton {

  /** Creates the help button. */
  public PHelpButton() {
    super();
  }

  /**
   * Marks the button with the "help" client property before the UI is created, so the look and
   * feel serves it with its help button UI. JButton's constructor calls this before any subclass
   * code runs.
   */
  @Override
  public void updateUI() {
    // Must come before super.updateUI, where the UI is picked. It is set again on every
    // look-and-feel change.
    putClientProperty("help", Boolean.TRUE);
    super.updateUI();
  }
}
