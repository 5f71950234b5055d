package com.jalsalor.laf;

import com.jalsalor.widgets.table.PTableHeaderRenderer;

/**
 * Default header renderer of the Net look and feel: the toggle-button header cell with sort
 * arrows, sort mnemonics, filter mark and rollover of {@link PTableHeaderRenderer}.
 */
public class NetTableHeaderRenderer extends PTableHeaderRenderer
  {
    /**
     * Creates the renderer.
     */
    public NetTableHeaderRenderer()
      {
        super();
      }

    /**
     * The renderer the header UI installs, so the UI can tell it from one the application set.
     */
    public static class UIResource extends NetTableHeaderRenderer implements javax.swing.plaf.UIResource
      {
        /**
         * Creates the renderer.
         */
        public UIResource()
          {
            // It differs from the outer class only by the UIResource marker. An instanceof test on
            // that interface tells the installed renderer from an application one.
            super();
          }
      }
  }
