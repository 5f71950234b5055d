package com.jalsalor.laf.text;

import javax.swing.text.DefaultCaret;

/**
 * The basic caret of the look and feel's text components. It is a UIResource, so a UI change
 * replaces it (and every subclass, such as NetCaret) with the new UI's caret.
 */
public class NetBasicCaret extends DefaultCaret implements javax.swing.plaf.UIResource
  {
    /**
     * Creates the caret.
     */
    public NetBasicCaret()
      {
      }

    /**
     * The caret a UI installs.
     */
    public static class UIResource extends NetBasicCaret implements javax.swing.plaf.UIResource
      {
      }
  }
