package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Toggle button UI with the Net button look: gradient fill (normal, rollover, pressed or
 * selected), rollover frame and focus dash. With the client property "toolButton" the button gets
 * the flat tool look and ToggleButton.toolBorder and is not focusable; the property may change at
 * any time. Read-only buttons ("OrangeTouch.readOnly") take no input and draw like disabled ones.
 */
public class NetToggleButtonUI extends MetalToggleButtonUI
  {
    /**
     * One shared instance serves every toggle button, so per-button state must live on the button.
     */
    private static final NetToggleButtonUI theToggleButtonUI = new NetToggleButtonUI();

    /**
     * These are instance fields of a delegate shared by every button, so they cannot differ per
     * button.
     */
    protected String myGradientKey = "Button.nsnGradient"; // $NON-NLS-1$

    protected String myPressedGradientKey = "Button.nsnPressedGradient"; // $NON-NLS-1$

    protected String myRolloverGradientKey = "Button.nsnRolloverGradient"; // $NON-NLS-1$

    /**
     * Creates the UI delegate.
     *
     * @param comp the toggle button
     * @return the shared UI delegate
     */
    public static ComponentUI createUI(JComponent comp)
      {
        return theToggleButtonUI;
      }

    @Override
    public void installDefaults(AbstractButton button)
      {
        super.installDefaults(button);
        // Rollover tracking drives the rollover gradient and the rollover frame.
        button.setRolloverEnabled(true);
        if (isToolButton(button))
          {
            // installBorder replaces only a missing border or one the look and feel installed.
            LookAndFeel.installBorder(button, getPropertyPrefix() + "toolBorder"); // $NON-NLS-1$
            LookAndFeel.installColors(button, "ToolBar.background", getPropertyPrefix() + "foreground"); // $NON-NLS-1$ // $NON-NLS-2$
            button.setFocusable(false);
          }
      }

    @Override
    protected void installListeners(AbstractButton button)
      {
        BasicButtonListener listener = createButtonListener(button);
        // The motion listener is always added, since uninstallListeners finds the listener through
        // it; read-only buttons get no mouse or focus input.
        button.addMouseMotionListener(listener);
        if (!ComponentUtils.isReadOnly(button))
          {
            button.addMouseListener(listener);
            button.addFocusListener(listener);
          }
        button.addPropertyChangeListener(listener);
        button.addChangeListener(listener);
        ReadOnlyHandler.getInstance().installTo(button);
      }

    @Override
    protected void uninstallListeners(AbstractButton button)
      {
        super.uninstallListeners(button);
        ReadOnlyHandler.getInstance().uninstallFrom(button);
      }

    @Override
    protected void installKeyboardActions(AbstractButton button)
      {
        // Read-only buttons get no keyboard bindings either, so keys cannot toggle them.
        if (!ComponentUtils.isReadOnly(button))
          {
            super.installKeyboardActions(button);
          }
      }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton button)
      {
        return new BasicNetButtonListener(button, getPropertyPrefix());
      }

    @Override
    public Dimension getPreferredSize(JComponent c)
      {
        AbstractButton b = (AbstractButton) c;
        return NetUtils.getPreferredButtonSize(b, b.getIconTextGap());
      }

    @Override
    public void update(Graphics g, JComponent c)
      {
        NetLookAndFeel.toggleTextAntialiasing(g);
        AbstractButton b = (AbstractButton) c;
        // A transparent button gets no fill. ComponentUI.update paints the content only.
        if (!b.isOpaque())
          {
            super.update(g, c);
            return;
          }
        boolean enabled = b.getModel().isEnabled() && !ComponentUtils.isReadOnly(b);
        // The gradient is drawn only over a background the look and feel installed. An application
        // colour falls to the flat fill below.
        if (enabled && b.getBackground() instanceof UIResource && b.isContentAreaFilled())
          {
            // The pressed or selected gradient is drawn over this one by paintButtonPressed.
            if (b.getModel().isRollover())
              {
                GradientUtils.drawDoubleGradient(b, g, myRolloverGradientKey);
              }
            else if (isToolButton(b))
              {
                g.setColor(NetUtils.getParentBackground(b));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
              }
            else
              {
                GradientUtils.drawDoubleGradient(b, g, myGradientKey);
              }
          }
        else
          {
            // Disabled and read-only tool buttons stay flat on their parent's background.
            g.setColor(isToolButton(b) && !enabled ? NetUtils.getParentBackground(b) : b.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
          }
        // paint is called, not super.update, because the background is already filled.
        paint(g, c);
      }

    @Override
    public void paint(Graphics g, JComponent c)
      {
        super.paint(g, c);
        // The frame is drawn after the content, so it lies on top.
        drawRolloverHighlight((AbstractButton) c, (Graphics2D) g);
      }

    /**
     * Draws the rollover frame, 1 pixel inside the button (inside a shadow when selected), and the
     * focus dash while an enabled button is rolled over and not pressed. Tool buttons get no frame,
     * since their border draws one. The client property "BlueTouch.rolloverHighlightDisabled"
     * suppresses both.
     */
    protected void drawRolloverHighlight(AbstractButton b, Graphics2D g)
      {
        ButtonModel model = b.getModel();
        if (!model.isRollover() || model.isPressed() || !model.isEnabled()
          || b.getClientProperty("BlueTouch.rolloverHighlightDisabled") != null) // $NON-NLS-1$
          {
            return;
          }
        if (!isToolButton(b))
          {
            NetUtils.drawRollover(g, b);
          }
        if (b.hasFocus() && b.isFocusPainted())
          {
            // The dash sits 2 pixels inside each edge. A 60 by 24 button gets a 56 by 20 dash at
            // (2, 2).
            NetUtils.drawDash(g, 2, 2, b.getWidth() - 4, b.getHeight() - 4);
          }
      }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b)
      {
        if (b.isContentAreaFilled() && b.getBackground() instanceof UIResource)
          {
            GradientUtils.drawDoubleGradient(b, g, myPressedGradientKey);
          }
        else
          {
            super.paintButtonPressed(g, b);
          }
      }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
      {
        if (b.getModel().isEnabled())
          {
            // The focus frame sits 1 pixel inside each edge and is painted for enabled buttons
            // only.
            NetUtils.drawFocus(g, 1, 1, b.getWidth() - 2, b.getHeight() - 2);
          }
      }

    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
      {
        if (!ComponentUtils.isReadOnly(c))
          {
            super.paintText(g, c, textRect, text);
            return;
          }
        g.setColor(getDisabledTextColor());
        // A mnemonic index of -1 means no underline. The baseline is the top of the text rectangle
        // plus the font ascent.
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, -1, textRect.x,
          textRect.y + g.getFontMetrics().getAscent());
      }

    private static boolean isToolButton(AbstractButton b)
      {
        // Only Boolean.TRUE counts; a missing property or any other value means the normal look.
        return Boolean.TRUE.equals(b.getClientProperty("toolButton")); // $NON-NLS-1$
      }
  }
