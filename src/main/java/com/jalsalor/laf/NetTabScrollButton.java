package com.jalsalor.laf;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button for scrolling tab runs. The Net scroll tab layout shows hidden tabs through the
 * overflow tab instead, so this button appears only where Basic's own scroll layout is in use.
 */
public class NetTabScrollButton extends BasicArrowButton implements UIResource
  {
    /**
     * Creates the button.
     *
     * @param direction one of SwingConstants.NORTH, SOUTH, EAST or WEST
     */
    public NetTabScrollButton(int direction)
      {
        // BasicArrowButton draws its arrow pointing in this direction.
        super(direction);
      }
  }
