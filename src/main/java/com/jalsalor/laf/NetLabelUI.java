package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * Label UI for every JLabel. It reads the label's client properties:
 * <ul>
 * <li>"labelType" (ClientProperties.LABEL_*): font and colour from "Label.systemFont",
 * "Label.titleFont", "Label.valueFont" (also for range labels), "Label.tooltipFont" and the
 * matching "...Foreground" keys; other labels keep "Label.font" and "Label.foreground";</li>
 * <li>"OrangeTouch.textClipOrientation": the side where clipped text gets its "...";</li>
 * <li>"OrangeTouch.automaticTooltipEnabled" = TRUE: the full text becomes the tooltip while it is
 * clipped;</li>
 * <li>"Label.rangeTextIndex" (int[]) of a range label: the text from the first index up to the
 * second one (or to the end) is drawn in "Label.systemForeground";</li>
 * <li>"OrangeTouch.highlighter": its highlights are painted behind and over the text.</li>
 * </ul>
 * An opaque label whose background is a BackgroundPainter (list and tree selections) is filled by
 * the painter.
 */
public class NetLabelUI extends MetalLabelUI
  {
    /**
     * One instance serves every label; it keeps no per-label state.
     */
    private static final NetLabelUI theLabelUI = new NetLabelUI();

    /**
     * Creates the UI delegate.
     *
     * @param c the label
     * @return the shared UI delegate
     */
    public static ComponentUI createUI(JComponent c)
      {
        return theLabelUI;
      }

    @Override
    protected void installDefaults(JLabel label)
      {
        super.installDefaults(label);
        // Runs after super so the type's keys replace the plain "Label." values.
        // installColorsAndFont only replaces null or UIResource values, so values set by the
        // application stay.
        installTypeDefaults(label);
      }

    /**
     * Installs the font and foreground of the label's type; values the application set are kept.
     */
    protected void installTypeDefaults(JLabel label)
      {
        String type = getTypeName(ComponentUtils.getLabelType(label));
        if (type == null)
          {
            LookAndFeel.installColorsAndFont(label, "Label.background", "Label.foreground", "Label.font"); // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$
          }
        else
          {
            // For example, a title label reads "Label.titleForeground" and "Label.titleFont".
            LookAndFeel.installColorsAndFont(label, "Label.background", "Label." + type + "Foreground", // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$
              "Label." + type + "Font"); // $NON-NLS-1$ // $NON-NLS-2$
          }
      }

    /**
     * @return the key part of a label type, or null for the default label
     */
    private static String getTypeName(Integer type)
      {
        if (ClientProperties.LABEL_SYSTEM_TEXT.equals(type))
          {
            return "system"; // $NON-NLS-1$
          }
        if (ClientProperties.LABEL_TITLE.equals(type))
          {
            return "title"; // $NON-NLS-1$
          }
        // Range labels share the value font and colour. Their coloured part is drawn in
        // paintEnabledText.
        if (ClientProperties.LABEL_VALUE_TEXT.equals(type) || ClientProperties.LABEL_RANGE.equals(type))
          {
            return "value"; // $NON-NLS-1$
          }
        if (ClientProperties.LABEL_TOOLTIP.equals(type))
          {
            return "tooltip"; // $NON-NLS-1$
          }
        return null;
      }

    @Override
    public void propertyChange(PropertyChangeEvent e)
      {
        super.propertyChange(e);
        String name = e.getPropertyName();
        JLabel label = (JLabel) e.getSource();
        if ("labelType".equals(name)) // $NON-NLS-1$
          {
            // The new font can change the label's size, so layout is redone as well as painting.
            installTypeDefaults(label);
            label.revalidate();
            label.repaint();
          }
        else if ("Label.rangeTextIndex".equals(name) || "OrangeTouch.textClipOrientation".equals(name)) // $NON-NLS-1$ // $NON-NLS-2$
          {
            // These properties change only painting, not size, so a repaint is enough.
            label.repaint();
          }
      }

    @Override
    protected String layoutCL(JLabel label, FontMetrics fm, String text, Icon icon, Rectangle viewR,
      Rectangle iconR, Rectangle textR)
      {
        // NetUtils' layout clips on the side the label's clip orientation names.
        return NetUtils.layoutCompoundLabel(label, fm, text, icon, label.getVerticalAlignment(),
          label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
          viewR, iconR, textR, label.getIconTextGap(), fm.getHeight(), true);
      }

    @Override
    public void update(Graphics g, JComponent c)
      {
        // Selection backgrounds of list and tree cells are BackgroundPainters, which paint their
        // gradient and contour instead of a plain fill.
        if (c.isOpaque() && c.getBackground() instanceof BackgroundPainter)
          {
            BackgroundPainter painter = (BackgroundPainter) c.getBackground();
            painter.paintBackground(g, c);
            painter.paintBorderContour(g, c, c.getWidth(), c.getHeight());
            // Calls paint directly: super.update would fill the plain background colour over the
            // painter's gradient.
            paint(g, c);
          }
        else
          {
            super.update(g, c);
          }
      }

    @Override
    public void paint(Graphics g, JComponent c)
      {
        // The hint is set before super.paint so the text is drawn with it.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, c);
        JLabel label = (JLabel) c;
        // The layout is computed again here, because super.paint does not hand its rectangles out.
        if (ClientPropertyUtil.booleanValue(label, "OrangeTouch.automaticTooltipEnabled")) // $NON-NLS-1$
          {
            Rectangle viewR = new Rectangle();
            Rectangle iconR = new Rectangle();
            NetUtils.layoutCompoundLabel(label, label.getFontMetrics(label.getFont()), viewR, iconR,
              new Rectangle(), false);
            NetUtils.updateAutomaticTooltipVisibility(g, label, label.getText(), label.getIcon(),
              label.getHorizontalTextPosition(), viewR, iconR, label.getIconTextGap());
          }
      }

    @Override
    protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
      {
        LabelHighlighter highlighter = (LabelHighlighter) l.getClientProperty("OrangeTouch.highlighter"); // $NON-NLS-1$
        FontMetrics fm = l.getFontMetrics(l.getFont());
        // textY is the baseline; the highlighter wants the text's bounding rectangle.
        Rectangle textR = new Rectangle(textX, textY - fm.getAscent(), SwingUtilities.computeStringWidth(fm, s),
          fm.getHeight());
        // Highlights are painted before the text so they lie behind it. paintForeground runs after
        // the text, so its marks lie on top.
        if (highlighter != null)
          {
            highlighter.paint(g, l, textR);
          }
        int[] range = (int[]) l.getClientProperty("Label.rangeTextIndex"); // $NON-NLS-1$
        // Only labels of the range type with at least one index get the split colouring. All
        // others are drawn normally.
        if (range != null && range.length > 0 && ClientProperties.LABEL_RANGE.equals(ComponentUtils.getLabelType(l)))
          {
            // Both indexes are clamped to the text, and end is never before start. For "Total: 42"
            // (length 9): {7} gives 7 to 9; {12, 3} gives 9 to 9, an empty range.
            int start = Math.max(0, Math.min(range[0], s.length()));
            int end = range.length > 1 ? Math.max(start, Math.min(range[1], s.length())) : s.length();
            // A mnemonic index beyond the text becomes -1, so no character is underlined.
            int mnemonic = l.getDisplayedMnemonicIndex() < s.length() ? l.getDisplayedMnemonicIndex() : -1;
            g.setColor(l.getForeground());
            NetUtils.drawStringWithRange(g, s, textX, textY, mnemonic, start, end);
          }
        else
          {
            super.paintEnabledText(l, g, s, textX, textY);
          }
        if (highlighter != null)
          {
            highlighter.paintForeground(g, l, textR);
          }
      }
  }
