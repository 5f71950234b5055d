package com.jalsalor.laf;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Slider UI: Metal's slider with the Net thumb icons. It keeps the slider's client properties
 * "componentPressed" (the thumb is held) and "componentMouseOver" (the pointer is over the thumb)
 * current, which NetIconFactory's slider icons read to pick their image.
 */
public class NetSliderUI extends MetalSliderUI
  {
    /**
     * Creates the UI delegate.
     *
     * @param c the slider
     * @return a new UI delegate
     */
    public static ComponentUI createUI(JComponent c)
      {
        return new NetSliderUI();
      }

    @Override
    protected TrackListener createTrackListener(JSlider s)
      {
        // It still extends TrackListener, so clicking and dragging the thumb behave as in Metal.
        return new ThumbStateListener();
      }

    @Override
    public void uninstallUI(JComponent c)
      {
        // These are cleared before super, so a delegate installed later does not see a stale
        // pressed or rollover state.
        c.putClientProperty("componentPressed", null); // $NON-NLS-1$
        c.putClientProperty("componentMouseOver", null); // $NON-NLS-1$
        super.uninstallUI(c);
      }

    /**
     * Sets the thumb state properties, then lets the track listener move the thumb.
     */
    private class ThumbStateListener extends TrackListener
      {
        @Override
        public void mousePressed(MouseEvent e)
          {
            // This is checked before super moves the thumb, while thumbRect still shows where the
            // press landed. Presses on the track or on a disabled slider do not count.
            if (slider.isEnabled() && thumbRect.contains(e.getPoint()))
              {
                setThumbState("componentPressed", true); // $NON-NLS-1$
              }
            super.mousePressed(e);
          }

        @Override
        public void mouseReleased(MouseEvent e)
          {
            setThumbState("componentPressed", false); // $NON-NLS-1$
            super.mouseReleased(e);
            // The rollover state is recomputed at the release point, since a drag may have left
            // the thumb away from the pointer.
            mouseMoved(e);
          }

        @Override
        public void mouseMoved(MouseEvent e)
          {
            setThumbState("componentMouseOver", thumbRect.contains(e.getPoint())); // $NON-NLS-1$
            super.mouseMoved(e);
          }

        @Override
        public void mouseExited(MouseEvent e)
          {
            setThumbState("componentMouseOver", false); // $NON-NLS-1$
          }

        private void setThumbState(String key, boolean on)
          {
            // A missing property counts as false. Only a real change repaints, and only the thumb
            // area.
            if (on != Boolean.TRUE.equals(slider.getClientProperty(key)))
              {
                slider.putClientProperty(key, Boolean.valueOf(on));
                slider.repaint(thumbRect);
              }
          }
      }
  }
