package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetArrowButton;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * Scroll bar UI of the Net look and feel: the Metal scroll bar with gradient {@link NetArrowButton}s.
 */
public class NetScrollBarUI extends MetalScrollBarUI
  {
    /**
     * Creates the UI for a scroll bar.
     *
     * @param c the scroll bar
     * @return a new NetScrollBarUI
     */
    public static ComponentUI createUI(JComponent c)
      {
        return new NetScrollBarUI();
      }

    @Override
    protected JButton createDecreaseButton(int orientation)
      {
        // Kept in Metal's field too, which Metal updates when the bar's free-standing state changes.
        decreaseButton = new NetArrowButton(orientation, scrollBarWidth);
        // The same instance is returned, so the field and the scroll bar's child are one button.
        return decreaseButton;
      }

    @Override
    protected JButton createIncreaseButton(int orientation)
      {
        // scrollBarWidth is already set here, because the Metal defaults are installed before the
        // buttons are created.
        increaseButton = new NetArrowButton(orientation, scrollBarWidth);
        return increaseButton;
      }
  }
