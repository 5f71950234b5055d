package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Check box UI: the Net radio button painting with the "CheckBox." defaults (CheckBox.icon,
 * CheckBox.textIconGap). Painting goes through the overridable paintIcon, so subclasses such as
 * TristateCheckBoxUI can draw further states.
 */
public class NetCheckBoxUI extends NetRadioButtonUI
  {
    /**
     * One instance serves every check box; it keeps no per-button state.
     */
    private static final NetCheckBoxUI theCheckBoxUI = new NetCheckBoxUI();

    /**
     * Creates the UI delegate.
     *
     * @param c the check box
     * @return the shared UI delegate
     */
    public static ComponentUI createUI(JComponent c)
      {
        return theCheckBoxUI;
      }

    /**
     * The prefix makes the inherited radio button code read "CheckBox." keys, for example
     * CheckBox.icon instead of RadioButton.icon.
     */
    @Override
    public String getPropertyPrefix()
      {
        return "CheckBox."; // $NON-NLS-1$
      }
  }
