/*
 * Static helpers for the look and feel: they paint borders, rollover and focus marks and the
 * mandatory-field stripe, lay out a label's icon and text with optional clipping, size buttons,
 * split and wrap strings, and answer small questions about components. Most painting helpers
 * translate to (x, y), draw in local coordinates and put back the colour and translation they
 * changed, which lets them be chained. The border painters are built from drawRoundedRect and
 * draw3DShadowRect. Label layout runs from layoutCompoundLabel, which turns LEADING and TRAILING
 * into LEFT or RIGHT, to layoutCompoundLabelImpl, which calls getClippedText when the text is too
 * wide.
 */
package com.jalsalor.laf.util;

import com.jalsalor.laf.NetIconFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.text.TextComponentPopupMenu;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class NetUtils {

    /**
     * Platform line separator read once at class load; breakupLines matches it in addition to a
     * bare '\n'.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final int LINE_SEPARATOR_LEN = LINE_SEPARATOR.length();

    /**
     * Loaded once at class initialisation from an absolute classpath path, then shared by every
     * paintMandatoryStripe call.
     */
    protected static final Icon ASTERISK_ICON = new ImageIcon(NetUtils.class.getResource("/com/jalsalor/laf/icons/asterisk.png"));

    // disabled constructor
    private NetUtils() {
    }

    /**
     * Builds a closed path with straight edges and quadratic corners, where rounding is how far
     * each corner is cut back along both edges; for width 20, height 10 and rounding 3 the top
     * edge runs from (3,0) to (17,0) and curves down to (20,3), with each corner's control point
     * at the rectangle's true corner.
     */
    public static Shape getRoundedRect(JComponent comp, int width, int height, int rounding) {
        GeneralPath result = new GeneralPath();

        result.moveTo(rounding, 0);
        result.lineTo(width - rounding, 0);
        result.quadTo(width, 0, width, rounding);

        result.lineTo(width, height - rounding);
        result.quadTo(width, height, width - rounding, height);

        result.lineTo(rounding, height);
        result.quadTo(0, height, 0, height - rounding);

        result.lineTo(0, rounding);
        result.quadTo(0, 0, rounding, 0);

        return result;
    }

    /**
     * Draws rounded rect with anti aliasing.
     */
    public static void drawRoundedRect(Graphics g, Color lineColor, int x, int y, int width, int height) {
        // The cast needs a Graphics2D, which Swing supplies when painting.
        Graphics2D g2d = (Graphics2D) g;
        // antialiasing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color oldColor = g.getColor();
        g.setColor(lineColor);

        // The four lines stop one pixel short of each corner, so the four corner pixels stay
        // unpainted and the shape reads as a slightly rounded box covering width+1 by height+1
        // pixels.
        g.translate(x, y);
        g.drawLine(1, 0, width - 1, 0);
        g.drawLine(width, 1, width, height - 1);
        g.drawLine(0, 1, 0, height - 1);
        g.drawLine(1, height, width - 1, height);

        // set antialiasing off
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public static void drawPressed3DBorder(Graphics g, Color background, int x, int y, int w, int h) {
        Color borderColor = NetTheme.COLOR_BLUE_5;
        // Passing w-1 and h-1 keeps the outline inside the w by h area, because the rounded-rect
        // outline covers one pixel more than its width and height; for w=20 it spans x to x+19.
        drawRoundedRect(g, borderColor, background, x, y, w - 1, h - 1);

        Color upperShadow = NetLookAndFeel.getControlDarkShadow();
        Color lowerShadow = NetLookAndFeel.getWhite();
        // The shadow sits one pixel inside the outline, and w-3 ends it one pixel before the
        // outline's far edge (x+1 to x+18 for w=20); the dark colour on the top and left and the
        // light colour on the bottom and right give the sunken look.
        draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 3, h - 3);
    }

    public static void drawDefaultButtonBorder(Graphics g, Color background, int x, int y, int w, int h) {
        Color upperShadow = NetTheme.COLOR_GRAY_9;
        Color lowerShadow = NetLookAndFeel.getControlDarkShadow();
        // The outline and the lower shadow share the same dark colour.
        drawRoundedRect(g, lowerShadow, background, x, y, w - 1, h - 1);
        draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 3, h - 3);
    }

    public static void drawButtonBorder(Graphics g, Color background, int x, int y, int w, int h) {
        Color borderColor = NetTheme.COLOR_BLUE_5;
        drawRoundedRect(g, borderColor, background, x, y, w - 1, h - 1);

        Color white = NetLookAndFeel.getWhite();
        Color shadowColor = NetTheme.COLOR_GRAY_55;
        // Unlike the pressed border, the light colour goes on the top and left and the darker one
        // on the bottom and right, so the button looks raised.
        draw3DShadowRect(g, white, shadowColor, x + 1, y + 1, w - 3, h - 3);

        // draw3DShadowRect ends its light lines at the lower-left and upper-right inner corners,
        // where they meet the dark lines; these two single pixels repaint those meeting points
        // with a gray in between.
        g.setColor(NetTheme.COLOR_GRAY_14);
        g.drawLine(x + 1, y + h - 2, x + 1, y + h - 2);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);
    }

    public static void drawDisabledBorder(Graphics g, Color background, int x, int y, int w, int h) {
        drawRoundedRect(g, NetTheme.COLOR_GRAY_6, background, x, y, w - 1, h - 1);
    }

    public static void drawFilledRounded3DRect(Graphics g, Color background, Color fillColor, Color lineColor, Color upperShadow, Color lowerShadow, int x, int y, int w, int h) {
        g.setColor(fillColor);
        // The fill is inset by two pixels so it stays inside the outline and the shadow that
        // drawRounded3DRect draws next.
        g.fillRect(x + 2, y + 2, w - 4, h - 4);

        drawRounded3DRect(g, background, lineColor, upperShadow, lowerShadow, x, y, w, h);
    }

    public static void drawRounded3DRect(Graphics g, Color background, Color lineColor, Color upperShadow, Color lowerShadow, int x, int y, int w, int h) {
        // Here the full w and h go to the outline, so it covers w+1 by h+1 pixels, and the shadow
        // is inset by one pixel on each side.
        drawRoundedRect(g, lineColor, background, x, y, w, h);
        draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 2, h - 2);
    }

    /**
     * Draws rounded rect with antialiasing.
     *
     * In contrast to {@link #drawRoundedRect(Graphics, Color, int, int, int, int)}
     * it uses {@link Graphics#drawRoundRect(int, int, int, int, int, int)}. It implies
     * that both lineColor and corner pixels are drawn. The corner pixels
     * are painted with backgroundColor.
     */
    public static void drawRoundedRect(Graphics g, Color lineColor, Color background, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        // antialiasing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color oldColor = g.getColor();
        // The corner pixels are painted with the background first, so any earlier content there is
        // covered before the antialiased round rect is drawn over them.
        g.translate(x, y);
        g.setColor(background);
        g.fillRect(0, 0, 1, 1);
        g.fillRect(width, 0, 1, 1);
        g.fillRect(0, height, 1, 1);
        g.fillRect(width, height, 1, 1);

        g.setColor(lineColor);

        // An arc of 4 by 4 pixels makes small corners; like the other outline calls, the drawn
        // outline covers width+1 by height+1 pixels.
        g.drawRoundRect(0, 0, width, height, 4, 4);

        // set antialiasing off
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public static void fillRoundedRect(Graphics g, Color color, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(color);

        g.translate(x, y);
        // The middle columns are filled at full height, and the two edge columns are drawn one
        // pixel shorter at each end, which leaves their corner pixels unpainted.
        g.fillRect(1, 0, width - 2, height);
        g.drawLine(0, 1, 0, height - 1);
        g.drawLine(width, 1, width, height - 1);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public static void draw3DShadowRect(Graphics g, Color upperColor, Color lowerColor, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(upperColor);

        g.translate(x, y);
        // The top and left lines take upperColor and the right and bottom lines take lowerColor;
        // the lower lines start at offset 1 so they do not overwrite the top-left corner, and all
        // lines end at width or height inclusive.
        g.drawLine(0, 0, width, 0);
        g.drawLine(0, 1, 0, height);

        g.setColor(lowerColor);
        g.drawLine(width, 1, width, height);
        g.drawLine(1, height, width, height);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public static void draw2ColorRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height) {
        g.translate(x, y);
        Color oldColor = g.getColor();

        g.setColor(outerColor);
        // drawRect with width-1 covers exactly width pixels; the inner rect with width-3 sits one
        // pixel inside it, giving a two-pixel band in two colours.
        g.drawRect(0, 0, width - 1, height - 1);
        g.setColor(innerColor);
        g.drawRect(1, 1, width - 3, height - 3);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    public static void draw2ColorRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height, int rounding) {
        g.translate(x, y);
        Color oldColor = g.getColor();

        // The rounding argument plays no part in the drawing, so this gives the same
        // square-cornered band as the overload without it.
        g.setColor(outerColor);
        g.drawRect(0, 0, width - 1, height - 1);
        g.setColor(innerColor);
        g.drawRect(1, 1, width - 3, height - 3);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    /**
     * Loads icon from the icons directory next to {@link NetIconFactory}.
     *
     * @param fileName name of icon file
     * @return loaded Icon, or null if fileName is null
     */
    public static Icon loadIcon(String fileName) {
        if (fileName == null) {
            return null;
        }
        // The path has no leading slash, so it is resolved relative to the package of
        // NetIconFactory, in its icons subfolder.
        return new ImageIcon(NetIconFactory.class.getResource("icons/" + fileName));
    }

    /**
     * Loads icon and rotates it about 90 or -90 degrees.
     *
     * @param name icon name
     * @param clockwise true - rotate clockwise(90), false - ccw(-90)
     * @return Icon
     */
    public static Icon loadRotatedIcon(String name, boolean clockwise) {
        // Reading and rotating the image are done by ImageUtils; the result is wrapped in a new
        // ImageIcon on each call.
        return new ImageIcon(ImageUtils.createRotatedImage(ImageUtils.readImage(name), clockwise));
    }

    public static boolean hasVoidBorder(JComponent comp) {
        // A component with no border counts as borderless; otherwise all four insets must be zero.
        if (comp.getBorder() == null) {
            return true;
        }

        Insets insets = comp.getInsets();
        return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
    }

    public static boolean lookAndFeelCanReplace(Object resource) {
        // Swing marks values installed by a look and feel as UIResource, so a null or UIResource
        // value may be overwritten while a value set by the application is left alone.
        return resource == null || resource instanceof UIResource;
    }

    public static void installDefaultPopupMenu(JTextComponent textComponent) {
        // The popup is installed only when the component has no popup of its own from the
        // application and the UIManager flag turns the default popup on.
        if (lookAndFeelCanReplace(textComponent.getComponentPopupMenu()) && UIManager.getBoolean("TextComponent.defaultPopupMenuInUse")) {
            textComponent.setComponentPopupMenu(new TextComponentPopupMenu(textComponent));
        }
    }

    public static void installFont(Component comp, String key) {
        // Installs the font stored under the UIManager key only if the current font is null or
        // came from the look and feel.
        if (lookAndFeelCanReplace(comp.getFont())) {
            comp.setFont(UIManager.getFont(key));
        }
    }

    /**
     * Returns true if the given column's cell is marked as disabled in the
     * model (see {@link PDisabledTableModel#isCellDisabled(int, int)}).
     * Note: If <code>table</code> is not backed by a {@link PDisabledTableModel}
     * this method always returns false.
     *
     * @param table Table, may be null
     * @param row Row number
     * @param column Column number
     * @return Is cell (row, column) disabled
     */
    public static boolean isCellDisabled(JTable table, int row, int column) {
        // A null table, or a model of any other type, gives false instead of an exception.
        if (table != null && table.getModel() instanceof PDisabledTableModel) {
            PDisabledTableModel disabledTableModel = (PDisabledTableModel) table.getModel();
            return disabledTableModel.isCellDisabled(row, column);
        }
        return false;
    }

    public static void drawRollover(Graphics g, AbstractButton btn) {
        ButtonModel model = btn.getModel();
        // Nothing is drawn while the button is pressed, so the pressed look is not covered by the
        // rollover mark.
        if (model.isRollover() && !model.isPressed()) {
            int width = btn.getWidth();
            int height = btn.getHeight();
            if (model.isSelected()) {
                // The rectangle is inset by one pixel on each side of the button; a selected
                // button also gets a sunken shadow from drawSelectedRollover.
                drawSelectedRollover(g, 1, 1, width - 2, height - 2);
            } else {
                drawRollover(g, 1, 1, width - 2, height - 2);
            }
        }
    }

    public static void drawRollover(Graphics g, int x, int y, int width, int height) {
        // Areas taller than 11 pixels get the two-colour band, which takes two pixels per side;
        // smaller ones get a single-pixel outline so there is room left inside.
        if (height > 11) {
            draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"), UIManager.getColor("Button.rolloverColor2"), x, y, width, height);
        } else {
            drawThinRollover(g, x, y, width, height);
        }
    }

    public static void drawThinRollover(Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(UIManager.getColor("Button.rolloverColor"));

        // Drawn with width-1 and height-1 so the one-pixel outline stays inside the given area.
        g.drawRect(x, y, width - 1, height - 1);

        g.setColor(oldColor);
    }

    public static void drawSelectedRollover(Graphics g, int x, int y, int width, int height) {
        // Draws the sunken shadow first, then the rollover band one pixel further inside it, so
        // the two do not overlap.
        draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
        drawRollover(g, x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draws roll over on the shape, the outer border with 1 pixel wide and the
     * inner line with three pixels wide.
     */
    public static void drawRollover(Graphics2D g, Shape outline) {
        // Passing false leaves out the dashed overlay that draw2ColorShape can add.
        draw2ColorShape(g, outline, UIManager.getColor("Button.rolloverColor"), UIManager.getColor("Button.rolloverColor2"), false);
    }

    public static void drawFocus(Graphics g, AbstractButton btn) {
        ButtonModel model = btn.getModel();
        // The focus mark is drawn only when the button owns focus and has focus painting turned
        // on; the rollover state does not matter here.
        if (btn.hasFocus() && btn.isFocusPainted()) {
            int width = btn.getWidth();
            int height = btn.getHeight();
            if (model.isSelected()) {
                drawSelectedFocus(g, 1, 1, width - 2, height - 2);
            } else {
                drawFocus(g, 1, 1, width - 2, height - 2);
            }
        }
    }

    public static void drawFocus(Graphics g, int x, int y, int width, int height) {
        // The dashes are placed one pixel inside the given rectangle.
        drawDash(g, x + 1, y + 1, width - 2, height - 2);
    }

    public static void drawDash(Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(NetTheme.COLOR_TABLE_TEXT);
        g.translate(x, y);
        // When a side length is even, the opposite edge is shifted by one pixel so the dots keep
        // alternating around the corners; for width 6 and height 4 the top dots are at x 0,2,4,
        // the bottom dots at x 1,3,5, the left dots at y 0,2 and the right dots at y 1,3.
        int bottomOffset = height % 2 == 0 ? 1 : 0;
        int rightOffset = width % 2 == 0 ? 1 : 0;
        for (int vx = 0; vx < width; vx += 2) {
            g.fillRect(vx, 0, 1, 1);
            // The bound check stops the shifted bottom dot from landing one pixel past the right
            // edge when the width is odd.
            if (bottomOffset + vx < width) {
                g.fillRect(bottomOffset + vx, height - 1, 1, 1);
            }
        }
        for (int vy = 0; vy < height; vy += 2) {
            g.fillRect(0, vy, 1, 1);
            if (rightOffset + vy < height) {
                g.fillRect(width - 1, rightOffset + vy, 1, 1);
            }
        }
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    //------------------ Shape methods --------------------//
    /**
     * Draws a dashed focus outline on the shape.
     */
    public static void drawFocus(Graphics2D g, Shape outline) {
        drawDash(g, outline);
    }

    public static void drawDash(Graphics2D g, Shape outline) {
        drawDash(g, outline, 0);
    }

    public static void drawDash(Graphics2D g, Shape outline, float dashPhase) {
        drawDash(g, outline, dashPhase, 1f);
    }

    /**
     * The pattern is one pixel on and one pixel off, and dashPhase moves where it starts along the
     * outline; width sets the stroke thickness.
     */
    public static void drawDash(Graphics2D g, Shape outline, float dashPhase, float width) {
        Color oldColor = g.getColor();
        g.setColor(NetTheme.COLOR_TABLE_TEXT);
        Stroke oldStroke = g.getStroke();
        Stroke stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0F, new float[]{1, 1}, dashPhase);
        g.setStroke(stroke);
        g.draw(outline);
        g.setColor(oldColor);
        // The previous colour and stroke are put back, so callers keep their own drawing state.
        g.setStroke(oldStroke);
    }

    public static void drawSelectedFocus(Graphics g, int x, int y, int width, int height) {
        // Draws the sunken shadow first, then the dotted focus mark two pixels further inside,
        // because drawFocus adds one more pixel of inset.
        draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
        drawFocus(g, x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draws focus or roll over on the shape, the outer border with 1 pixel wide
     * and the inner line with three pixels wide.
     */
    public static void draw2ColorShape(Graphics2D g, Shape outline, Color outerColor, Color innerColor, boolean drawDash) {
        // clip first
        Shape oldClip = g.getClip();
        // Clipping to the outline cuts off the outer half of the centred 3-pixel stroke, so only
        // about 1.5 pixels of the inner colour show, inside the shape.
        g.clip(outline);

        Color oldColor = g.getColor();
        g.setColor(innerColor);

        g.setStroke(new BasicStroke(3));
        g.draw(outline);

        if (drawDash) {
            // The dashed overlay uses the same width and clip as the inner band, so it dots over
            // that band only; its dash phase of 2 sets where the pattern starts.
            BasicStroke stroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{1, 1}, 2);
            g.setColor(NetTheme.COLOR_TABLE_TEXT);
            g.setStroke(stroke);
            g.draw(outline);
        }

        g.setColor(outerColor);

        // The clip is restored before the 1-pixel outer line is drawn, so the outer line is not
        // cut in half by the clip.
        g.setClip(oldClip);
        // The stroke stays at this 1-pixel BasicStroke on g after the method returns, while the
        // colour is put back.
        g.setStroke(new BasicStroke(1));
        g.draw(outline);

        g.setColor(oldColor);
    }

    /**
     * Paints the mandatory stripe with the asterisk icon, optionally with a border.
     */
    public static void paintMandatoryStripe(Graphics g, JComponent comp, int x, int y, int width, int height, boolean drawBorder) {
        g.translate(x, y);
        Color oldColor = g.getColor();

        // With a border, everything inside is inset by one pixel so the gradient does not cover
        // the outline.
        int offset = 0;
        if (drawBorder) {
            offset = 1;

            drawRoundedRect(g, NetTheme.COLOR_BLUE_5, 0, 0, width - 1, height - 1);

            g.setColor(NetTheme.COLOR_BLUE_5);
            // Repaints the rounded corner pixels on the side that meets the text field as square
            // corners: the right side in left-to-right layouts, the left side otherwise.
            if (ComponentUtils.isLeftToRight(comp)) {
                g.drawLine(width - 1, 0, width - 1, 0);
                g.drawLine(width - 1, height - 1, width - 1, height - 1);
            } else {
                g.drawLine(0, 0, 0, 0);
                g.drawLine(0, height - 1, 0, height - 1);
            }
        }

        GradientUtils.drawHorizontalGradient(comp, g, "TextField.stripeGradient", offset, offset, width - 1 - offset, height - 1 - offset);

        // Centres the icon using integer halves; for a 10-pixel-wide stripe and an 8-pixel-wide
        // icon it is drawn at x=1.
        ASTERISK_ICON.paintIcon(comp, g, (width - ASTERISK_ICON.getIconWidth()) / 2, (height - ASTERISK_ICON.getIconHeight()) / 2);

        g.setColor(oldColor);
        g.translate(-x, -y);
    }

    /**
     * text must not be null. An empty string gives one empty line, and a trailing separator adds
     * no trailing empty line: "a\nb" gives ["a","b"], "a\n" gives ["a"], and "a\n\nb" gives
     * ["a","","b"].
     */
    public static String[] breakupLines(String text) {

        int len = text.length();
        if (len == 0) {
            return new String[]{""};
        }

        List<String> data = new ArrayList<String>(10);

        int start = 0;
        int i = 0;
        while (i < len) {
            // The platform separator is checked first, so a two-character separator is consumed as
            // a whole and is not split at its '\n'.
            if (text.startsWith(LINE_SEPARATOR, i)) {
                data.add(text.substring(start, i));
                start = i + LINE_SEPARATOR_LEN;
                i = start;
                continue;
            }
            // A bare '\n' also ends a line, so text with Unix line ends is split on any platform.
            if (text.charAt(i) == '\n') {
                data.add(text.substring(start, i));
                start = i + 1;
                i = start;
                continue;
            }
            i++;
        }

        // Adds the last line only if characters follow the last separator.
        if (start != len) {
            data.add(text.substring(start));
        }

        int numlines = data.size();
        String[] lines = new String[numlines];
        return data.toArray(lines);
    }

    public static String layoutCompoundLabel(
            JLabel label,
            FontMetrics fm,
            Rectangle viewR,
            Rectangle iconR,
            Rectangle textR,
            boolean clipIt) {

        Insets insets = label.getInsets();
        // viewR is overwritten with the label's inner area, its size minus the insets, so the
        // values passed in are ignored; iconR and textR receive the result.
        viewR.x = insets.left;
        viewR.y = insets.top;
        viewR.width = label.getWidth() - (insets.left + insets.right);
        viewR.height = label.getHeight() - (insets.top + insets.bottom);

        return layoutCompoundLabel(
                label,
                fm,
                label.getText(),
                label.getIcon(),
                label.getVerticalAlignment(),
                label.getHorizontalAlignment(),
                label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(),
                viewR,
                iconR,
                textR,
                label.getIconTextGap(),
                fm.getHeight(),
                clipIt);

    }

    /**
     * Compute and return the location of the icons origin, the location of origin of the text baseline, and a possibly clipped version of the compound labels string.  Locations are computed relative to the viewR rectangle.
     */
    public static String layoutCompoundLabel(
            JComponent c,
            FontMetrics fm,
            String text,
            Icon icon,
            int verticalAlignment,
            int horizontalAlignment,
            int verticalTextPosition,
            int horizontalTextPosition,
            Rectangle viewR,
            Rectangle iconR,
            Rectangle textR,
            int textIconGap,
            int textHeight, // passed only to avoid calling font.getHeight() again.
            boolean clipIt) {
        // Without a component the orientation cannot be resolved, so a null c reaches the
        // NullPointerException at the end instead of a layout.
        boolean orientationIsLeftToRight = true;
        int hAlign = horizontalAlignment;
        int hTextPos = horizontalTextPosition;

        if (c != null) {
            if (!c.getComponentOrientation().isLeftToRight()) {
                orientationIsLeftToRight = false;
            }
            // LEADING and TRAILING are turned into LEFT or RIGHT from the component's orientation,
            // so the implementation only has to handle LEFT, CENTER and RIGHT; other values pass
            // through unchanged.
            switch (horizontalAlignment) {
                case JButton.LEADING:
                    hAlign = ((orientationIsLeftToRight) ? JButton.LEFT : JButton.RIGHT);
                    break;
                case JButton.TRAILING:
                    hAlign = ((orientationIsLeftToRight) ? JButton.RIGHT : JButton.LEFT);
                    break;
            }
            switch (horizontalTextPosition) {
                case JButton.LEADING:
                    hTextPos = ((orientationIsLeftToRight) ? JButton.LEFT : JButton.RIGHT);
                    break;
                case JButton.TRAILING:
                    hTextPos = ((orientationIsLeftToRight) ? JButton.RIGHT : JButton.LEFT);
                    break;
            }
            // A client property on the component chooses which end of clipped text is dropped; the
            // value goes on to getClippedText.
            int clipOrientation = ClientPropertyUtil.integerValue(c, "OrangeTouch.textClipOrientation");
            return layoutCompoundLabelImpl(c, fm, text, icon,
                    verticalAlignment, hAlign,
                    verticalTextPosition, hTextPos,
                    viewR, iconR, textR,
                    textIconGap, textHeight, clipIt, clipOrientation);
        }
        throw new NullPointerException("JComponent must not be null");
    }

    public static String getClippedText(String text, FontMetrics fm, int availTextWidth) {
        return getClippedText(text, fm, availTextWidth, SwingConstants.RIGHT);
    }

    public static String getClippedText(String text, FontMetrics fm, int availTextWidth, int clipOrientation) {
        String clipString = "...";
        // The ellipsis width is counted first, so the kept characters plus "..." fit within
        // availTextWidth.
        int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);
        if (clipOrientation == SwingConstants.LEFT) {
            int nChars;
            // Counts characters from the end: for "Hello" with 5-pixel characters, a 9-pixel
            // ellipsis and 20 pixels available, 'o' and 'l' fit (19) and the next 'l' makes 24, so
            // the loop stops at index 2 and the result is "...lo".
            for (nChars = text.length() - 1; nChars >= 0; nChars--) {
                totalWidth += fm.charWidth(text.charAt(nChars));
                if (totalWidth > availTextWidth) {
                    break;
                }
            }
            return clipString + text.substring(nChars + 1);
        } else {
            int nChars;
            // Counts characters from the start: in the same example 'H' and 'e' fit, 'l' overflows
            // at index 2, and the result is "He..."; if the whole text fits, the result is the
            // full text with "..." appended, which is why callers use this only for text that is
            // too wide.
            for (nChars = 0; nChars < text.length(); nChars++) {
                totalWidth += fm.charWidth(text.charAt(nChars));
                if (totalWidth > availTextWidth) {
                    break;
                }
            }
            return text.substring(0, nChars) + clipString;
        }
    }

    public static boolean drawStringWithRange(Graphics g, String text, int x, int y, int underlinedCharIndex, int rangeStartIndex, int rangeEndIndex) {

        // rangeStartIndex and rangeEndIndex must satisfy 0 <= start <= end <= text length, or
        // substring throws; -1 as underlinedCharIndex means no underline.
        int index = -1;
        index = underlinedCharIndex;

        FontMetrics fm = g.getFontMetrics();

        //draw the first part of the text with normal color
        String str = text.substring(0, rangeStartIndex);
        g.drawString(str, x, y);
        // Each segment starts where the previous one ends, measured with stringWidth, so the three
        // pieces line up as if drawn in one call.
        int xOffset = x + fm.stringWidth(str);

        //draw the part of the text inside the range with the range color
        Color oldColor = g.getColor();
        // The range part is painted in the UIManager colour for this key, and the colour in effect
        // before is used again for the text after the range.
        Color rangeColor = UIManager.getColor("Label.systemForeground");
        g.setColor(rangeColor);

        String rangeText = text.substring(rangeStartIndex, rangeEndIndex);
        g.drawString(rangeText, xOffset, y);
        xOffset += fm.stringWidth(rangeText);

        g.setColor(oldColor);

        //draw the text after the range
        if (rangeEndIndex < text.length()) {
            g.drawString(text.substring(rangeEndIndex), xOffset, y);
        }

        //draw underline
        if ((underlinedCharIndex >= rangeStartIndex) && (underlinedCharIndex <= rangeEndIndex)) {
            g.setColor(rangeColor);
        } else {
            g.setColor(oldColor);
        }

        if (index != -1) {
            int underlineRectX = x + fm.stringWidth(text.substring(0, index));
            int underlineRectY = y;
            int underlineRectWidth = fm.charWidth(text.charAt(index));
            int underlineRectHeight = 1;
            // The underline is a one-pixel-high bar as wide as the underlined character, placed
            // one pixel above the bottom of the font descent below the baseline.
            g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1,
                    underlineRectWidth, underlineRectHeight);
        }

        // The return value tells whether an underline index was given, not whether it fell inside
        // the text.
        return index != -1;
    }

    public static boolean drawString(Graphics g, String text, int underlinedChar, int x, int y, int underlinedCharIndex) {
        int index = underlinedCharIndex;

        g.drawString(text, x, y);

        // Underlines only when the index lies inside the text; the underlinedChar parameter plays
        // no part in the drawing.
        if (index != -1 && text.length() > index) {
            FontMetrics fm = g.getFontMetrics();
            int underlineRectX = x + fm.stringWidth(text.substring(0, index));
            int underlineRectY = y;
            int underlineRectWidth = fm.charWidth(text.charAt(index));
            int underlineRectHeight = 1;
            g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1,
                    underlineRectWidth, underlineRectHeight);
        }

        return index != -1;
    }

    /**
     * Compute and return the location of the icons origin, the location of origin of the text baseline, and a possibly clipped version of the compound labels string.  Locations are computed relative to the viewR rectangle.  The JComponents orientation (LRT/RTL) property controls whether leading or trailing icons are placed on the left or right side of the component.
     *
     */
    private static String layoutCompoundLabelImpl(
            JComponent c,
            FontMetrics fm,
            String text,
            Icon icon,
            int verticalAlignment,
            int horizontalAlignment,
            int verticalTextPosition,
            int horizontalTextPosition,
            Rectangle viewR,
            Rectangle iconR,
            Rectangle textR,
            int textIconGap,
            int textHeight, // passed only to avoid calling font.getHeight() again.
            boolean clipIt,
            int clipOrientation) {

        // defaults
        if (icon != null) {
            // Without an icon, iconR has zero size but keeps its incoming x and y, which still
            // take part in the bounding box below.
            iconR.width = icon.getIconWidth();
            iconR.height = icon.getIconHeight();
        } else {
            iconR.height = 0;
            iconR.width = 0;
        }

        boolean textIsEmpty = (text == null || text.equals(""));
        View view = null;
        if (textIsEmpty) {
            textR.height = 0;
            textR.width = 0;
            text = "";
        } else {
            // Text with an "html" client property holding a View is measured by that view's
            // preferred spans instead of by font metrics.
            view = (c != null) ? (View) c.getClientProperty("html") : null;
            // html text is measured by its view
            if (view != null) {
                textR.width = (int) view.getPreferredSpan(View.X_AXIS);
                textR.height = (int) view.getPreferredSpan(View.Y_AXIS);
            } else {
                textR.width = SwingUtilities.computeStringWidth(fm, text);
                textR.height = textHeight;
            }
        }

        // The gap counts only when there is both an icon and text.
        int gap = (textIsEmpty || icon == null) ? 0 : textIconGap;

        // determine the available width for the text
        if (!textIsEmpty) {
            final int availTextWidth;
            // When the text is centred horizontally it overlaps the icon, so it may use the whole
            // view width; otherwise the icon and gap are subtracted.
            if (horizontalTextPosition == JButton.CENTER) {
                availTextWidth = viewR.width;
            } else {
                availTextWidth = viewR.width - (iconR.width + gap);
            }

            if (clipIt && textR.width > availTextWidth) {
                // HTML text is not shortened; only its width is capped. Plain text is shortened
                // with an ellipsis and then measured again.
                if (view != null) {
                    textR.width = availTextWidth;
                } else {
                    text = getClippedText(text, fm, availTextWidth, clipOrientation);
                    textR.width = SwingUtilities.computeStringWidth(fm, text);
                }
            }
        }

        // vertical Text Position
        switch (verticalTextPosition) {
            case JButton.TOP:
                // Positions here are relative to the icon's top-left; text above a side icon is
                // aligned to its top, while text above a centred icon goes wholly above it,
                // separated by the gap.
                if (horizontalTextPosition != JButton.CENTER) {
                    textR.y = 0;
                } else {
                    textR.y = -(textR.height + gap);
                }
                break;
            case JButton.CENTER:
                // Centring uses integer halves: a 16-pixel icon and 12-pixel text give textR.y = 8
                // - 6 = 2.
                textR.y = (iconR.height / 2) - (textR.height / 2);
                break;
            case JButton.BOTTOM:
            // BOTTOM and any unknown value put the text at the bottom, either level with the
            // icon's bottom or below it with the gap.
            default:
                if (horizontalTextPosition != JButton.CENTER) {
                    textR.y = iconR.height - textR.height;
                } else {
                    textR.y = iconR.height + gap;
                }
                break;
        }

        // horizontal Text Position
        switch (horizontalTextPosition) {
            case JButton.LEFT:
                textR.x = -(textR.width + gap);
                break;
            case JButton.CENTER:
                textR.x = (iconR.width / 2) - (textR.width / 2);
                break;
            case JButton.RIGHT:
            // RIGHT and any unknown value put the text after the icon plus the gap; for a 16-pixel
            // icon and a 4-pixel gap, textR.x is 20.
            default:
                textR.x = (iconR.width + gap);
                break;
        }

        // The bounding box of icon and text is what gets aligned inside viewR; continuing the
        // example with a 40-pixel text, it spans x 0 to 60 and y 0 to 16.
        int labelR_x = Math.min(iconR.x, textR.x);
        int labelR_width = Math.max(iconR.x + iconR.width, textR.x + textR.width) - labelR_x;
        int labelR_y = Math.min(iconR.y, textR.y);
        int labelR_height = Math.max(iconR.y + iconR.height, textR.y + textR.height) - labelR_y;

        // Align the label within the view rect
        int dy;
        if (verticalAlignment == JButton.TOP) {
            dy = viewR.y - labelR_y;
        } else if (verticalAlignment == JButton.CENTER) {
            // Centring the example box in a view of (0,0,100,20) gives dy = 10 - 8 = 2 and, below,
            // dx = 50 - 30 = 20, so the icon lands at (20,2) and the text at (40,4).
            dy = (viewR.y + (viewR.height / 2)) - (labelR_y + (labelR_height / 2));
        } else { // JButton.BOTTOM
            dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
        }

        int dx;
        if (horizontalAlignment == JButton.LEFT) {
            dx = viewR.x - labelR_x;
        } else if (horizontalAlignment == JButton.RIGHT) {
            dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
        } else { // JButton.CENTER
            dx = (viewR.x + (viewR.width / 2)) - (labelR_x + (labelR_width / 2));
        }

        // Translate textR and iconR by dx,dy.
        textR.x += dx;
        textR.y += dy;

        iconR.x += dx;
        iconR.y += dy;

        // The returned text may be shorter than the input when it was clipped, and it is "" for
        // null input.
        return text;
    }

    public static boolean isTableCellEditor(JComponent comp) {
        // True only for combo boxes flagged as table cell editors, except those flagged as file
        // chooser combos.
        return comp != null && Boolean.TRUE.equals(comp.getClientProperty("JComboBox.isTableCellEditor")) && !Boolean.TRUE.equals(comp.getClientProperty("JComboBox.isFileChooserCombo"));
    }

    public static boolean isNotNullAndVisible(Component comp) {
        // A component of zero width or height counts as not visible even if isVisible is true.
        return comp != null && comp.isVisible() && comp.getWidth() > 0 && comp.getHeight() > 0;
    }

    public static Color getParentBackground(Component comp) {
        // Walks up past transparent ancestors, because their background is never painted, and
        // returns the background of the first opaque one.
        Container p = comp.getParent();
        while (p != null) {
            if (p.isOpaque()) {
                return p.getBackground();
            }
            p = p.getParent();
        }
        // The theme gray is the fallback when no ancestor is opaque or the component has no
        // parent.
        return NetTheme.COLOR_GRAY_15;
    }

    /**
     * Decodes a HTML color format, e.g. "#EEFFAC" or EEFFAC and returns a Color
     * object with the corresponding color. Returns null for null and ignores a leading "#".
     *
     * @param color color text
     * @return Color object or null if <code> color</code> does not represent a
     * color.
     */
    public static Color decodeColor(String color) {
        if (color == null) {
            return null;
        }
        if (color.startsWith("#")) {
            // Only the first six hex digits after an optional "#" are read, and anything after
            // them is ignored: "#FF0080" gives red 255, green 0, blue 128.
            color = color.substring(1);
        }
        try {
            return new Color(Integer.parseInt(color.substring(0, 2), 16), Integer.parseInt(color.substring(2, 4), 16), Integer.parseInt(color.substring(4, 6), 16));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * This method determines the minimum dimension of a Button.
     * JButton.getPreferredSize() returns bigger space than necessary.
     *
     * @param button The Button
     * @param textIconGap The gap between the text and icon
     * @param ignorePreferredSizeIfChildren return null if the button has child components
     * @return optimal button Dimension
     */
    public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap, boolean ignorePreferredSizeIfChildren) {
        // Buttons with child components get null, so the caller must fall back to another size.
        if (ignorePreferredSizeIfChildren && button.getComponentCount() > 0) {
            return null;
        }

        Icon icon = button.getIcon();
        String text = button.getText();

        Font font = button.getFont();

        FontMetrics fm = button.getFontMetrics(font);

        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        // The huge view rectangle keeps the Swing layout from clipping the text, so textR holds
        // its full width.
        Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

        SwingUtilities.layoutCompoundLabel(
                button,
                fm,
                text,
                icon,
                button.getVerticalAlignment(),
                button.getHorizontalAlignment(),
                button.getVerticalTextPosition(),
                button.getHorizontalTextPosition(),
                viewR,
                iconR,
                textR,
                text == null ? 0 : textIconGap);

        Insets insets = button.getInsets();
        Insets margin = button.getMargin();

        boolean defaultAlignment = button.getVerticalAlignment() == SwingConstants.CENTER && button.getHorizontalAlignment() == SwingConstants.CENTER && button.getVerticalTextPosition() == SwingConstants.CENTER && button.getHorizontalTextPosition() == SwingConstants.TRAILING;
        // Only for small fonts, non-empty text, the default centred alignment with trailing text,
        // a look-and-feel margin and a button not flagged as a tool button: the icon is given the
        // text's height and top, so only the text height counts and the button keeps its height.
        if (icon != null && fm.getHeight() < 20 // don't do this for large fonts
                && text != null && text.length() > 0 && defaultAlignment && margin instanceof UIResource && !ClientPropertyUtil.booleanValue(button, "toolButton")) {
            // give the icon the height and position of the text
            iconR.height = fm.getHeight();
            iconR.y = textR.y;
        }

        // The union of icon and text is the content size; the button's insets are then added on
        // all four sides.
        Rectangle r = iconR.union(textR);
        r.width += insets.left + insets.right;
        r.height += insets.top + insets.bottom;

        return r.getSize();
    }

    public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap) {
        // Calls the main overload with the children check switched on, so this form also returns
        // null for buttons that contain components.
        return getPreferredButtonSize(button, textIconGap, true);
    }

    public static void refreshStripe(JComponent component) {
        if (ComponentUtils.isLeftToRight(component)) {
            // In left-to-right layouts the stripe sits left of the component, so the ancestor
            // painted 9 pixels to its left, at half its height, is looked up.
            Component ancestor = ComponentUtils.getDeepestAncestorAt(component, -9, component.getHeight() / 2);
            if (ancestor != null && component.getParent() != null) {
                Point location = component.getLocation();
                Point locationInAncestor = SwingUtilities.convertPoint(component.getParent(), location, ancestor);
                // Repaints a 10-pixel-wide strip ending one pixel into the component, one pixel
                // taller above and below, in the ancestor's coordinates.
                ancestor.repaint(locationInAncestor.x - 9, locationInAncestor.y - 1, 10, component.getHeight() + 2);
            }
        } else {
            // In right-to-left layouts the stripe is on the right, so the ancestor under a point 7
            // pixels past the right edge is used.
            Component ancestor = ComponentUtils.getDeepestAncestorAt(component, component.getWidth() + 7, component.getHeight() / 2);
            if (ancestor != null && component.getParent() != null) {
                Point point = SwingUtilities.convertPoint(component.getParent(), component.getLocation(), ancestor);
                // The repaint covers the 9 pixels just to the right of the component at its own
                // height.
                ancestor.repaint(point.x + component.getWidth(), point.y, 9, component.getHeight());
            }
        }
    }

    /**
     * This method switches tooltip on when the text will be clipped.
     */
    public static void updateAutomaticTooltipVisibility(Graphics graphics, JComponent comp, String text, Icon icon, int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect, int textIconGap) {
        // Measuring needs Graphics2D painting, so for other Graphics the tooltip stays as it is.
        if (!(graphics instanceof Graphics2D)) {
            return;
        }
        // HTML text and null text leave the tooltip unchanged.
        if (text != null && !text.startsWith("<html>")) {
            String tooltipText = null;
            boolean singleRow = true;
            if (text != null && text.length() > 0) {
                String longestRow = text;
                // For multi-line text the row with the most characters stands in for the widest
                // one; rows are compared by length, not by measured width.
                if (text.indexOf("\n") > 0) {
                    singleRow = false;
                    longestRow = "";
                    String[] rows = text.split("\\n");
                    for (int idx = 0; idx < rows.length; idx++) {
                        if (longestRow.length() < rows[idx].length()) {
                            longestRow = rows[idx];
                        }
                    }
                }

                Font font = comp.getFont();
                boolean textIsEmpty = (text == null || text.length() == 0);
                int gap = (textIsEmpty || icon == null) ? 0 : textIconGap;
                // determine the available width for the text
                final int availableTextWidth;
                // The available width is worked out the same way as in layoutCompoundLabelImpl, so
                // the tooltip appears just when that layout would clip the text.
                if (horizontalTextPosition == JButton.CENTER) {
                    availableTextWidth = viewRect.width;
                } else {
                    availableTextWidth = viewRect.width - (iconRect.width + gap);
                }

                int textWidth = SwingUtilities.computeStringWidth(comp.getFontMetrics(font), longestRow);

                // Text that fits leaves tooltipText null, which clears any tooltip set earlier.
                if (textWidth > availableTextWidth) {
                    tooltipText = text;
                }
            }

            // Long single-row tooltips are turned into HTML and broken every 80 characters so the
            // tooltip does not grow too wide.
            if (singleRow && tooltipText != null && text.length() > 80) {
                tooltipText = new StringBuilder("<html>").append(forcedTextWrap(text, "<br>", 80)).toString();
            }

            // Runs on each call, so the tooltip follows the text as the component is resized.
            comp.setToolTipText(tooltipText);
        }
    }

    /**
     * This method formats the string data to smaller pieces.
     *
     * @param text text to wrap
     * @param lineSeparator separator inserted between rows
     * @param rowLength maximum row length
     * @return formatted data
     */
    public static String forcedTextWrap(String text, String lineSeparator, int rowLength) {
        int length = text.length();

        // Text shorter than rowLength is returned as is; text exactly rowLength long also comes
        // out unchanged, because no separator is added before the first character.
        if (length < rowLength) {
            return text;
        }

        StringBuffer result = new StringBuffer();

        for (int idx = 0; idx < length; idx++) {
            // A separator goes before each character whose index is a nonzero multiple of
            // rowLength: "abcdefg" with 3 gives "abc<br>def<br>g", and "abcdef" gives "abc<br>def"
            // with no trailing separator.
            if (((idx % rowLength) == 0) && idx > 0) {
                result.append(lineSeparator);
            }

            result.append(text.charAt(idx));
        }

        return result.toString();
    }

    /**
     * Sets location and size of the rectangle to 0.
     *
     * @param rect rectangle to reset
     */
    public static void resetRectangle(Rectangle rect) {
        rect.height = 0;
        rect.width = 0;
        rect.y = 0;
        rect.x = 0;
    }

    public static Rectangle calculateMidPosition(Rectangle rect, int width, int height, Rectangle result) {
        // A non-null result is filled in and returned, which lets callers reuse one Rectangle
        // while painting.
        if (result == null) {
            result = new Rectangle();
        }
        // Centres a width by height box in rect using integer halves; for rect (10,10,30,20) and a
        // 16 by 16 box the result is (17,12,16,16). A box larger than rect gets a smaller x or y,
        // so it overhangs both sides.
        result.x = rect.x + (rect.width - width) / 2;
        result.y = rect.y + (rect.height - height) / 2;
        result.width = width;
        result.height = height;

        return result;
    }

    public static Rectangle calculateMidPosition(Rectangle rect, Icon icon, Rectangle result) {
        return calculateMidPosition(rect, icon.getIconWidth(), icon.getIconHeight(), result);
    }

    public static void installReadOnlyFocusInputMap(JTextComponent textComponent) {
        if (ComponentUtils.isReadOnly(textComponent)) {
            // Read-only text components swap their focused input map for the look and feel's
            // read-only map; editable ones are not changed.
            InputMap inputMap = (InputMap) UIManager.get("TextField.readOnlyFocusInputMap");
            SwingUtilities.replaceUIInputMap(textComponent, JComponent.WHEN_FOCUSED, inputMap);
        }
    }

    public static void drawRoundedRect(Graphics g, Color lineColor, int x, int y, int width, int height, int rounding) {
        ((Graphics2D) g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color oldColor = g.getColor();
        g.setColor(lineColor);

        // The arc size is rounding+1 in both directions; Java2D draws the outline over width+1 by
        // height+1 pixels.
        RoundRectangle2D rect = new RoundRectangle2D.Float(x, y, width, height, (rounding + 1), (rounding + 1));
        ((Graphics2D) g).draw(rect);

        g.setColor(oldColor);

        ((Graphics2D) g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    public static void paintPrompt(Graphics g, JTextComponent comp) {
        Object prompt = comp.getClientProperty("OrangeTouch.prompt");
        // The prompt shows only on an empty, enabled, editable, non-read-only field that does not
        // have focus, so it disappears as soon as the user types or clicks in.
        if (prompt != null
                && !ComponentUtils.isReadOnly(comp)
                && !comp.isFocusOwner()
                && comp.isEditable() && comp.isEnabled()
                && comp.getText().length() == 0) {
            if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.normalTextPrompt")) {
                g.setColor(comp.getForeground());
                // Normal-text prompts use the component's foreground and the current font; others
                // use the theme gray in italics. Colour and font stay changed on g afterwards.
                g.setFont(g.getFont());
            } else {
                g.setColor(NetTheme.COLOR_GRAY_6);
                // prompt should use italic font
                g.setFont(g.getFont().deriveFont(Font.ITALIC));
            }
            FontMetrics fm = g.getFontMetrics();
            // Drawn 4 pixels from the left, with the baseline at the maximum ascent plus 2, so the
            // top of the text sits about 2 pixels below the top.
            g.drawString(prompt.toString(), 4, fm.getMaxAscent() + 2);
        }


    }

    public static void paintEmptyText(Graphics g, Component comp, String emptyText) {
        if (emptyText == null) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();

        // clear the previous content for opaque components
        if (comp.isOpaque() && comp.getParent() != null) {
            g.setColor(comp.getParent().getBackground());
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
        g.setColor(NetTheme.COLOR_GRAY_6);
        // The baseline at the maximum ascent puts the top of the text at the top edge, 10 pixels
        // from the left.
        g.drawString(emptyText, 10, fm.getMaxAscent());
    }

    /**
     * Returns true if the event has its corresponding shortcut modifier
     * pressed.
     *
     * @param event input event
     * @return true if correct modifier key is pressed.
     */
    public static boolean isMenuShortcutKeyDown(InputEvent event) {
        // Compares the event's modifiers with the platform's menu shortcut mask from the toolkit,
        // which is Ctrl on most systems and Command on macOS.
        return (event.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
    }
}
