/*
 * Paints the check box icon for TristateCheckBox. When the model is pending, it picks an icon in
 * this order: disabled, then pressed and armed, then rollover, then normal. It then falls back to
 * the button's regular icon and finally to the default check box icon. Non-pending buttons are
 * painted by NetCheckBoxUI. createUI returns one shared instance for every component.
 */
package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.NetCheckBoxUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;

public class TristateCheckBoxUI extends NetCheckBoxUI {
  /**
   * Sharing works because this class keeps no per-button fields.
   */
  private static final TristateCheckBoxUI theCheckBoxUI = new TristateCheckBoxUI();

  public static ComponentUI createUI(JComponent component) {
    return theCheckBoxUI;
  }

  protected void paintIcon(Graphics g, AbstractButton btn,
                           Rectangle iconRect) {
    TristateButtonModel model = (TristateButtonModel) btn.getModel();
    Icon altIcon = null;

    if (model.isPending()) {
      TristateCheckBox button = (TristateCheckBox) btn;

      if (!model.isEnabled()) {
        altIcon = button.getDisabledPendingIcon();
      }
      else if (model.isPressed() && model.isArmed()) {
        // A pressed pending button uses the generic pressed icon, not a pending variant.
        altIcon = btn.getPressedIcon();
        if (altIcon == null) {
          altIcon = getDefaultIcon();
        }
      }
      else if (btn.isRolloverEnabled() && model.isRollover()) {
        altIcon = button.getRolloverPendingIcon();
        if (altIcon == null) {
          altIcon = button.getPendingIcon();
        }
      }
      else {
        altIcon = button.getPendingIcon();
      }

      // When no pending icon applies, the regular icon is used, or else the default check box icon.
      if (altIcon == null) {
        altIcon = button.getIcon();
      }
      if (altIcon == null) {
        altIcon = getDefaultIcon();
      }

      // The icon is shifted one pixel right and down when the button's parent is a JTable.
      int offset = btn.getParent() instanceof JTable ? 1 : 0;
      altIcon.paintIcon(btn, g, iconRect.x + offset, iconRect.y + offset);
    }
    else {
      super.paintIcon(g, btn, iconRect);
    }
  }
}
