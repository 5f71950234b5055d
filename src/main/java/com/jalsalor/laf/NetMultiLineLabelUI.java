package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

/**
 * Paints a PMultiLineLabel like a label: transparent, in the label font and colours, with
 * antialiased text and without the text area's popup menu. NetTextAreaUI hands it out.
 */
public class NetMultiLineLabelUI extends BasicTextAreaUI
  {
    /**
     * Creates the UI delegate.
     *
     * @param c the multi-line label
     * @return a new UI delegate
     */
    public static ComponentUI createUI(JComponent c)
      {
        return new NetMultiLineLabelUI();
      }

    @Override
    public void installUI(JComponent c)
      {
        super.installUI(c);
        // After super, which installs the text area defaults and makes the component opaque;
        // values the application set are kept.
        LookAndFeel.installColorsAndFont(c, "Label.background", "Label.foreground", "Label.font"); // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$
        // installProperty leaves opaque alone if the application has already set it explicitly.
        LookAndFeel.installProperty(c, "opaque", Boolean.FALSE); // $NON-NLS-1$
        JTextComponent text = (JTextComponent) c;
        // Only a colour the look and feel installed is replaced. A disabled text colour the
        // application chose is kept.
        if (text.getDisabledTextColor() instanceof UIResource)
          {
            text.setDisabledTextColor(UIManager.getColor("Label.disabledForeground")); // $NON-NLS-1$
          }
      }

    @Override
    protected void paintSafely(Graphics g)
      {
        // Antialiasing has to be set on the Graphics before super paints the text with it.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
      }
  }
