package com.jalsalor.widgets.tristatecheckbox;

import javax.swing.JToggleButton;

/**
 * Toggle button model with a third, pending state ("some of them"). Choosing selected or not
 * selected, by program or by a click, ends the pending state.
 */
public class TristateButtonModel extends JToggleButton.ToggleButtonModel {
  private boolean myPending;

  /**
   * Creates a model that is neither selected nor pending.
   */
  public TristateButtonModel() {
  }

  /**
   * Returns true while the model is in the pending state.
   */
  public boolean isPending() {
    return myPending;
  }

  /**
   * Sets the pending state; listeners are told so the box repaints.
   */
  public void setPending(boolean pending) {
    if (myPending != pending) {
      myPending = pending;
      fireStateChanged();
    }
  }

  /**
   * Selects or deselects, which also ends the pending state.
   */
  public void setSelected(boolean selected) {
    // Pending ends first, so listeners told of the new selection already see it cleared.
    setPending(false);
    super.setSelected(selected);
  }

  /**
   * A click on a pending box always selects it, whatever the selected flag was before pending.
   */
  public void setPressed(boolean pressed) {
    // Only a release that completes a click is handled. The toggle model then flips the selected
    // flag through setSelected, which also ends pending, so clearing it first always yields
    // selected.
    if (myPending && !pressed && isPressed() && isArmed() && isEnabled()) {
      // The old flag is dropped quietly, so the toggle on release gives selected.
      stateMask &= ~SELECTED;
    }
    super.setPressed(pressed);
  }
}
