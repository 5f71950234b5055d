/*
 * Paints navigation buttons with the icon centred at the top and the label wrapped below it, and
 * measures them to the same layout. paint chooses a state from the button model: pressed or
 * selected, rollover, normal or disabled. Each state's painter picks its icon, falls back to the
 * default icon, and hands off to drawButtonIconAndLabel. calculateSize makes the same icon choice
 * through getCorrectIcon and calls the same wrapTextShortened routine, so the measured height
 * covers the rows that are painted. When the button has text, its width comes from the enclosing
 * NavigationPanel's preferred width.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetToggleButtonUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NavigationButtonUI extends NetToggleButtonUI {

    /**
     * Used as the smallest left inset for the animation icon, and as the extra width added to an
     * icon-only button.
     */
    protected static final int ANIMATION_ICON_SPACE = 5;

    /**
     * createUI returns this one instance for every component, so nothing in the delegate may hold
     * per-button state; the shown code keeps none.
     */
    public final static NavigationButtonUI SHARED_INSTANCE = new NavigationButtonUI();

    /**
     * Width used when a texted button has no NavigationPanel four levels up, or when it has
     * neither text nor icon.
     */
    protected final static int MINIMUM_WIDTH = 70;

    protected static final String CONTINUATION_TEXT = "...";

    /**
     * A label that needs more rows than this is cut on the last row and ends with
     * CONTINUATION_TEXT.
     */
    protected static final int MAX_TEXT_ROWS = 3;

    /**
     * Subtracted on both sides of the wrap width, and used as top padding above the text.
     */
    protected static final int TEXT_SPACE = 2;


    private NavigationButtonUI() {
        super();
    }


    public static ComponentUI createUI(JComponent b) {
        return SHARED_INSTANCE;
    }

    /**
     * Minimum and preferred sizes are the same, so a layout cannot shrink the button below its
     * measured size.
     */
    public Dimension getMinimumSize(JComponent c) {
        return calculateSize(c);
    }

    public Dimension getPreferredSize(JComponent c) {
        return calculateSize(c);
    }

    public void paint(Graphics g, JComponent component) {
        AbstractButton viewBarButton = (AbstractButton)component;
        Graphics2D g2d = (Graphics2D)g;

        ButtonModel model = viewBarButton.getModel();
        Dimension size = viewBarButton.getSize();

        Color oldColor = g.getColor();

        // A selected toggle paints as pressed even when the mouse is not down; armed-and-pressed
        // alone covers an active click.
        if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
            if (model.isEnabled()) {
                paintPressed(g2d, viewBarButton, size);
            } else {
                paintPressedDisabled(g2d, viewBarButton, size);
            }
        } else if (model.isEnabled()) {
            if (model.isRollover()) {
                paintRollover(g2d, viewBarButton, size);
            } else {
                paintNormal(g2d, viewBarButton, size);
            }
        } else {
            paintDisabled(g2d, viewBarButton, size);
        }

        // Restores the colour that drawButtonIconAndLabel changed, so later painters on the same
        // Graphics are not affected.
        g.setColor(oldColor);
    }

    /**
     * Breaks text into at most maxRows rows, each no wider than lineWidth. For example, with 6 px
     * characters, lineWidth 66 and "Customer Order History" (132 px): words are dropped from the
     * end down to "Customer"; the remaining "Order History" (78 px) gives "Order"; then "History"
     * (42 px) fits and is added as it is.
     */
    public String[] wrapTextShortened(String def, FontMetrics fontMetrics, int lineWidth, int maxRows)
    {
        ArrayList<String> textList = new ArrayList<String>();

        String label = def;
        int width = fontMetrics.stringWidth(label);

        int row = 1;

        // Process all words
        while (width > lineWidth)
        {
            // The flag is taken before row is incremented, so the shortening branch runs on the
            // pass that would fill row maxRows.
            boolean lastRow = row == maxRows;
            row++;
            String current = label;
            String outLabel = "";
            // On the last row, letters are removed until the text plus "..." measures no more than
            // lineWidth minus the width of "...".
            if (lastRow && width > lineWidth)
            {
                // Append abbreviation to the last
                final int abbrWidth = fontMetrics.stringWidth(CONTINUATION_TEXT);
                // Remove letters until the text with abbreviation fits
                while (width > (lineWidth - abbrWidth) && current.length() > 0)
                {
                    // Remove last letter from the current label
                    outLabel = current.substring(0, current.length() - 1);

                    // Measure the string with abbreviation
                    width = fontMetrics.stringWidth(outLabel + CONTINUATION_TEXT);

                    // Store current label
                    current = outLabel;
                }

                // Append abbreviation
                textList.add(outLabel + CONTINUATION_TEXT);
                // width 0 ends the outer loop, and a null label stops the remainder from being
                // added a second time.
                width = 0;
                label = null;
            }
            else
            {
                // Remove words one by one
                while (width > lineWidth)
                {
                    // Skip last word
                    final int lastSpace = current.lastIndexOf(' ');

                    // With no space left, a single over-long word is cut letter by letter, and the
                    // loop breaks, because it now fits or is empty.
                    if (lastSpace != -1)
                    {
                        // Set the cut point on last space
                        outLabel = current.substring(0, lastSpace);
                        width = fontMetrics.stringWidth(outLabel);

                        // Store current label
                        current = outLabel;
                    }
                    else
                    {
                        // Remove letters one by one
                        while (width > lineWidth && current.length() > 0)
                        {
                            // Remove last letter from the current label
                            outLabel = current.substring(0, current.length() - 1);

                            // Measure
                            width = fontMetrics.stringWidth(outLabel);

                            // Store current label
                            current = outLabel;
                        }

                        // The cropped word now fits the line width, so break the loop
                        break;
                    }
                }

                // outLabel is always a prefix of label, so its length is where the rest of the
                // text starts; an empty prefix leaves label unchanged, and the row counter still
                // moves toward the shortening pass.
                final int wrapCount = outLabel.length();
                // Add cropped string to the list
                textList.add(outLabel);

                // Set remaining text to label
                label = label.substring(wrapCount, label.length()).trim();
                // The remainder is trimmed, so the space at the cut does not start the next row.
                width = fontMetrics.stringWidth(label);
            }
        }
        // When the text fits at once, the result is a single row holding the whole string, even
        // when that string is empty.
        if (label != null)
        {
            // At this point take the remaining string to the list
            textList.add(label);
        }

        return textList.toArray(new String[textList.size()]);
    }

    /* Paint the button corresponding to the disabled state */
    protected void paintDisabled(Graphics2D graphics, AbstractButton button, Dimension size) {

        Icon correctIcon = button.getDisabledIcon();
        if (correctIcon == null)
            correctIcon = button.getIcon();
        drawButtonIconAndLabel(button, correctIcon, graphics, size);
    }

    /* Paint the button corresponding to the enabled and unselected state */
    protected void paintNormal(Graphics2D graphics, AbstractButton button, Dimension size) {

        Icon correctIcon = button.getIcon();
        drawButtonIconAndLabel(button, correctIcon, graphics, size);
    }

    /* Paint the button corresponding to the mouse hover state */
    protected void paintRollover(Graphics2D graphics, AbstractButton button, Dimension size) {

        Icon correctIcon = button.getRolloverIcon();
        if (correctIcon == null)
            correctIcon = button.getIcon();
        drawButtonIconAndLabel(button, correctIcon, graphics, size);
    }

    /* Paint the button corresponding to an enabled and pressed state */
    protected void paintPressed(Graphics2D graphics, AbstractButton button, Dimension size) {

        // Only the pressed state paints a background through the superclass before the icon and
        // text; the other states draw just icon and label.
        super.paintButtonPressed(graphics, button);
            
        Icon correctIcon = button.getPressedIcon();
        if (correctIcon == null)
            correctIcon = button.getIcon();
        drawButtonIconAndLabel(button, correctIcon, graphics, size);
    }

    /* Paint the button corresponding to the disabled and pressed or selected state */
    protected void paintPressedDisabled(Graphics2D graphics, AbstractButton button, Dimension size) {

        Icon correctIcon =button.getDisabledIcon();
        if (correctIcon == null)
            correctIcon = button.getIcon();
        drawButtonIconAndLabel(button, correctIcon, graphics, size);
    }

    /**
     * Repeats paint's state choice so sizing measures the icon that will be painted; any null
     * state icon falls back to getIcon.
     */
    private Icon getCorrectIcon(AbstractButton button) {

        ButtonModel model = button.getModel();

        Icon correctIcon = null;
        if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
            correctIcon = model.isEnabled() ? button.getPressedIcon() : button.getDisabledIcon();
        } else {
            if (model.isEnabled()) {
                if (model.isRollover())
                    correctIcon = button.getRolloverIcon();
                else
                    correctIcon = button.getIcon();
            } else
                correctIcon = button.getDisabledIcon();
        }

        if (correctIcon == null) {
            correctIcon = button.getIcon();
        }
        return correctIcon;
    }

    private Dimension calculateSize(JComponent component) {

        AbstractButton button = (AbstractButton)component;

        // Icon dimensions depend on the current state, so the size can change when the button is
        // pressed or hovered.
        Icon correctIcon = getCorrectIcon(button);

        int prefHeight = 0;
        int prefWidth = MINIMUM_WIDTH;

        // must calculate minimum width, before trusting the calculation of preferred height
        if (button.getText() != null && button.getText().length() != 0) {

            // A button without a parent keeps MINIMUM_WIDTH.
            Container parent = button.getParent();

            if (parent != null) {
                // get back to NavigationPanel
                Container c = parent;
                // Climbs three more levels from the parent, so the panel must be the button's
                // fourth ancestor for its width to be used.
                for (int i = 0; i < 3 && c != null; i++) {
                    c = c.getParent();
                }

                if (c instanceof NavigationPanel) {
                    NavigationPanel bar = (NavigationPanel)c;
                    // For example, with a preferred width of 102 and a font increment of 0, the
                    // width is 98; with an increment of 2 it is 106.
                    prefWidth = bar.getPreferredWidth() - 4;
                    prefWidth += 4 * NetLookAndFeel.getFontSizeIncrement();
                }
            }
        } else if (correctIcon != null) {
            // An icon-only button is its icon's width plus the 5 px animation inset.
            prefWidth = ANIMATION_ICON_SPACE + correctIcon.getIconWidth();
        }

        if (correctIcon != null) {
            // The icon-text gap is counted even when no text follows.
            prefHeight += correctIcon.getIconHeight() + button.getIconTextGap();
        }

        FontMetrics fm = button.getFontMetrics(button.getFont());
        String text = button.getText();
        
        if (button instanceof NavigationButton && ((NavigationButton)button).getText().length() == 0) {
            text = null;
        }
        if (text != null && !text.equals("")) {
            prefHeight += TEXT_SPACE;
            if (correctIcon == null) {
                // Without an icon, the text gets a second TEXT_SPACE of padding.
                prefHeight += TEXT_SPACE;
            }
            // Wraps to the width minus both side margins, the same margins that painting uses; for
            // example, 98 gives 94.
            String [] lines = wrapTextShortened(text, fm, prefWidth - 2 * TEXT_SPACE, MAX_TEXT_ROWS);
            // For example, a 32 px icon, a 4 px gap and three 15 px rows give 32 + 4 + 2 + 45 =
            // 83.
            prefHeight += fm.getHeight() * lines.length;
        }

        return new Dimension(prefWidth, prefHeight);
    }

    private void drawButtonIconAndLabel(AbstractButton button, Icon correctIcon, Graphics2D graphics, Dimension size) {

        if (button.isEnabled())
            graphics.setColor(button.getForeground()); 
        else {
            graphics.setColor(getDisabledTextColor()); 
        }
        NetLookAndFeel.toggleTextAntialiasing(graphics);

        int xPos = 0;
        int yPos = 0;
        int iconHeight = 0;
        if (correctIcon != null) {
            // The icon is centred horizontally and sits TEXT_SPACE below the top edge.
            xPos = size.width / 2 - correctIcon.getIconWidth() / 2;
            correctIcon.paintIcon(button, graphics, xPos, TEXT_SPACE);

            iconHeight = correctIcon.getIconHeight();

            // Text rows start below the icon plus the icon-text gap; without an icon they start at
            // TEXT_SPACE.
            yPos += iconHeight + button.getIconTextGap();
        } else {
            yPos += TEXT_SPACE;
        }

        // animation icon paint
        if (button instanceof NavigationButton) {
            NavigationButton navButton = (NavigationButton)button;

            if (navButton.isAnimationEnabled()) {
                Icon animationIcon = navButton.getAnimationIcon();
                if (animationIcon != null) {
                    // Places the animation icon just left of the main icon, at least 5 px from the
                    // left edge. For example, a width of 98 and a 32 px icon give xPos 33, so a 16
                    // px animation icon goes to 17. Its y lines up its bottom with the main icon's
                    // bottom. Only the position is stored here; the icon is not drawn in this
                    // method.
                    int animationIconX = xPos - animationIcon.getIconWidth();
                    if (animationIconX < ANIMATION_ICON_SPACE) {
                        animationIconX = ANIMATION_ICON_SPACE;
                    }
                    navButton.setAnimationIconPosition(animationIconX, iconHeight - animationIcon.getIconHeight());
                }
            }
        }
        // draw label
        String label = button.getText();
        if (label != null && !label.equals("")) {
            Font font = button.getFont();
            FontMetrics fm = button.getFontMetrics(font);
            graphics.setFont(font);

            // Wraps to the painted width rather than the preferred width, so the row count matches
            // the measurement only when the button receives its preferred width.
            String [] output = wrapTextShortened(label, fm, size.width - TEXT_SPACE * 2, MAX_TEXT_ROWS);
            for (int i = 0; i < output.length; ++ i) {
                // Each row is centred and takes one font height; the baseline sits the descent
                // above that row's bottom.
                graphics.drawString(output[i], size.width / 2 - fm.stringWidth(output[i]) / 2, yPos + (i+1) * fm.getHeight() - fm.getDescent());
            }
        }
        // Drawn last so the highlight lies over the icon and text.
        drawRolloverHighlight(button, graphics);
    }

}
