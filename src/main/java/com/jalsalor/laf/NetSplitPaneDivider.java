/*
 * Draws a split-pane divider as a white-to-dark-shadow gradient with a grip icon and two small
 * arrow buttons for one-touch expansion. The constructor installs NetDividerLayout, which places
 * the arrow buttons, and on the first construction fills the static colour and icon fields that
 * every divider and button then shares. paint lays down the gradient and grip, then lets the
 * superclass draw the child buttons on top. The button subclasses paint the same gradient over
 * their own bounds and then an arrow chosen by the split orientation.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NetSplitPaneDivider extends BasicSplitPaneDivider {

    /**
     * Shared by every divider instance and by the inner button classes; they are set in the
     * constructor, so code that reads them before the first divider exists sees null.
     */
    protected static Color theBackground;
    protected static Color theShadowColor;
    protected static Color theDarkShadowColor;
    protected static Icon theUpArrowIcon;
    protected static Icon theDownArrowIcon;
    protected static Icon theLeftArrowIcon;
    protected static Icon theRightArrowIcon;
    protected static Icon theGribAreaHorizontalIcon;
    protected static Icon theGribAreaVerticalIcon;

    /**
     * ARROW_HEIGHT is the arrow thickness across the divider, ARROW_WIDTH its length along it, and
     * BUMP_HEIGHT the extent used to centre the grip along the divider.
     */
    protected static final int ARROW_HEIGHT = 4;
    protected static final int ARROW_WIDTH = 7;
    protected static final int BUMP_HEIGHT = 34;


    public NetSplitPaneDivider(BasicSplitPaneUI splitPaneUI) {
        super(splitPaneUI);

        // Replaces the superclass layout so that NetDividerLayout positions the one-touch buttons.
        setLayout(new NetDividerLayout());

        // theShadowColor acts as the loaded flag: the block runs on the first construction and
        // again for later dividers only while that UIManager key yields null.
        if (theShadowColor == null) {
            theShadowColor = UIManager.getColor("SplitPane.shadow");
            theDarkShadowColor = UIManager.getColor("SplitPane.darkShadow");
            theUpArrowIcon = NetUtils.loadIcon("splitpane_arrow_up.gif");
            theDownArrowIcon = NetUtils.loadIcon("splitpane_arrow_down.gif");
            theLeftArrowIcon = NetUtils.loadIcon("splitpane_arrow_left.gif");
            theRightArrowIcon = NetUtils.loadIcon("splitpane_arrow_right.gif");


            theGribAreaHorizontalIcon = NetUtils.loadIcon("splitpane_grib_horizontal.gif");

            theGribAreaVerticalIcon = NetUtils.loadIcon("splitpane_grib_vertical.gif");

            theBackground = NetLookAndFeel.getWhite();

        }
    }

    public void paint(Graphics g) {


        g.setColor(theBackground);
        // The divider area in local coordinates; the background fill leaves one pixel uncovered at
        // the left and right edges.
        final Rectangle clip = new Rectangle(getSize());
        Insets insets = getInsets();
        g.fillRect(clip.x + 1, clip.y, clip.width - 2, clip.height);
        // The orientation picks between the two gradient helpers; both blend white into the dark
        // shadow colour over the full divider area.
        if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            g.setColor(Color.WHITE);
            final Color color = theDarkShadowColor;
            GradientUtils.drawHorizontalGradient(splitPane, g, new Color[]{Color.WHITE, color}, clip.x, clip.y, clip.width, clip.height);
        }
        else {
            g.setColor(theDarkShadowColor);
            final Color color = theDarkShadowColor;
            GradientUtils.drawVerticalGradient(splitPane, g, new Color[]{Color.WHITE, color}, clip.x, clip.y, clip.width, clip.height);
        }


        // size becomes the area inside the insets; with null insets gribIcon stays null and no
        // grip is drawn.
        Dimension size = getSize();
        Icon gribIcon = null;
        int drawX = 0;
        int drawY = 0;

        if (insets != null) {
            size.width -= (insets.left + insets.right);
            size.height -= (insets.top + insets.bottom);

            // The grip sits one pixel further across than the buttons and is centred along the
            // length: a divider size of 10 gives drawX = (10 - 4) / 2 + 1 = 4, and an inner height
            // of 300 gives drawY = top inset + (300 - 34) / 2 = top inset + 133.
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                drawX = (getDividerSize() - ARROW_HEIGHT) / 2 + 1;
                drawY += insets.top;
                drawY += (size.height - BUMP_HEIGHT) / 2;
                gribIcon = theGribAreaVerticalIcon;
            }
            else {
                drawX += insets.left;
                drawX += (size.width - BUMP_HEIGHT) / 2;
                drawY = (getDividerSize() - ARROW_HEIGHT) / 2 + 1;
                gribIcon = theGribAreaHorizontalIcon;
            }
        }


        if (gribIcon != null) {
            gribIcon.paintIcon(this, g, drawX, drawY);
        }

        // Runs last so the child buttons are painted over the gradient and grip.
        super.paint(g);
    }

    /**
     * The superclass calls both factories when building the one-touch buttons.
     */
    protected JButton createLeftOneTouchButton() {
        return new LeftOneTouchButton();
    }

    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }

    /**
     * Positions the two one-touch buttons; it reports a zero preferred and minimum size, so it
     * adds nothing to the divider's own size.
     */
    protected class NetDividerLayout implements LayoutManager {
        public void layoutContainer(Container c) {
            JButton leftButton = NetSplitPaneDivider.this.leftButton;
            JButton rightButton = NetSplitPaneDivider.this.rightButton;
            JSplitPane splitPane = NetSplitPaneDivider.this.splitPane;
            int orientation = NetSplitPaneDivider.this.orientation;
            Insets insets = NetSplitPaneDivider.this.getInsets();

            // Acts only when both buttons exist and the container is this divider; otherwise no
            // child is moved.
            if (leftButton != null && rightButton != null && c == NetSplitPaneDivider.this) {

                if (splitPane.isOneTouchExpandable()) {
                    int blockSize;
                    // The buttons sit side by side: with a width of 200 and the inherited
                    // ONE_TOUCH_SIZE of 6, extraY = (200 - 34) / 2 - 6 = 77, so the right button
                    // spans x 77 to 85 (ARROW_WIDTH plus ONE_TOUCH_OFFSET of 2) and the left
                    // button x 86 to 92.
                    if (orientation == JSplitPane.VERTICAL_SPLIT) {
                        int extraY = (NetSplitPaneDivider.this.getWidth() - BUMP_HEIGHT) / 2 - ONE_TOUCH_SIZE;
                        blockSize = NetSplitPaneDivider.this.getDividerSize();
                        if (insets != null) {
                            blockSize -= (insets.top + insets.bottom);
                        }
                        blockSize = Math.min(blockSize, ONE_TOUCH_SIZE);
                        int y = (NetSplitPaneDivider.this.getDividerSize() - ARROW_HEIGHT) / 2;
                        rightButton.setBounds(extraY, y, ARROW_WIDTH + ONE_TOUCH_OFFSET, ARROW_HEIGHT);
                        leftButton.setBounds(extraY + rightButton.getWidth(), y, ARROW_WIDTH, ARROW_HEIGHT);
                    }
                    else {
                        int extraX = (NetSplitPaneDivider.this.getHeight() - BUMP_HEIGHT) / 2 - ONE_TOUCH_SIZE;
                        blockSize = NetSplitPaneDivider.this.getDividerSize();
                        if (insets != null) {
                            blockSize -= (insets.left + insets.right);
                        }
                        blockSize = Math.min(blockSize, ONE_TOUCH_SIZE);
                        int x = (NetSplitPaneDivider.this.getDividerSize() - ARROW_HEIGHT) / 2;
                        leftButton.setBounds(x, extraX, ARROW_HEIGHT, ARROW_WIDTH + ONE_TOUCH_OFFSET);
                        rightButton.setBounds(x, extraX + leftButton.getHeight(), ARROW_HEIGHT, ARROW_WIDTH);
                    }
                }
                else {
                    // Without one-touch expansion the buttons stay as children but are parked as 1
                    // by 1 boxes outside the visible area.
                    leftButton.setBounds(-5, -5, 1, 1);
                    rightButton.setBounds(-5, -5, 1, 1);
                }
            }
        }

        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        public Dimension preferredLayoutSize(Container c) {
            return new Dimension(0, 0);
        }

        public void removeLayoutComponent(Component c) {
        }

        public void addLayoutComponent(String string, Component c) {
        }
    }


    /**
     * Sets a minimum size of ARROW_HEIGHT by ONE_TOUCH_SIZE turned to suit the orientation, keeps
     * the default arrow cursor rather than the divider's resize cursor, and turns off focus and
     * border painting.
     */
    protected class OneTouchButton extends JButton {

        public OneTouchButton() {
            super();
            int buttonWidth;
            int buttonHeight;
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                buttonWidth = ARROW_HEIGHT;
                buttonHeight = ONE_TOUCH_SIZE;
            }
            else {
                buttonWidth = ONE_TOUCH_SIZE;
                buttonHeight = ARROW_HEIGHT;
            }
            setMinimumSize(new Dimension(buttonWidth, buttonHeight));
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setFocusPainted(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);
        }

        /**
         * Left empty so no border, including one a look and feel tries to install, is stored on
         * the button.
         */
        public void setBorder(Border border) {
        }

        /**
         * Always false, so clicking an arrow never takes keyboard focus.
         */
        public boolean isFocusable() {
            return false;
        }
    }

    /**
     * Paints the right or down arrow at the button's origin; nothing is drawn while the divider
     * has no split pane.
     */
    protected class RightOneTouchButton extends OneTouchButton {
        protected RightOneTouchButton() {
            super();
        }

        public void paint(final Graphics g) {
            if (NetSplitPaneDivider.this.splitPane != null) {

                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    g.setColor(Color.WHITE);
                    // The gradient runs one pixel past the button along its length, width here and
                    // height in the other branch.
                    GradientUtils.drawHorizontalGradient(NetSplitPaneDivider.this.splitPane, g, new Color[]{Color.WHITE, theDarkShadowColor}, 0, 0, getWidth() + 1, getHeight());
                }
                else {
                    g.setColor(theDarkShadowColor);
                    GradientUtils.drawVerticalGradient(NetSplitPaneDivider.this.splitPane, g, new Color[]{Color.WHITE, theDarkShadowColor}, 0, 0, getWidth(), getHeight() + 1);
                }

                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    theRightArrowIcon.paintIcon(this, g, 0, 0);
                }
                else {
                    theDownArrowIcon.paintIcon(this, g, 0, 0);
                }
            }
        }
    }

    /**
     * Paints the left or up arrow aligned to the button's right or bottom edge.
     */
    protected class LeftOneTouchButton extends OneTouchButton {
        protected LeftOneTouchButton() {
            super();
        }

        public void paint(final Graphics g) {
            if (NetSplitPaneDivider.this.splitPane != null) {

                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    g.setColor(Color.WHITE);
                    GradientUtils.drawHorizontalGradient(NetSplitPaneDivider.this.splitPane, g, new Color[]{Color.WHITE, theDarkShadowColor}, 0, 0, getWidth() + 1, getHeight());
                }
                else {
                    g.setColor(theDarkShadowColor);
                    GradientUtils.drawVerticalGradient(NetSplitPaneDivider.this.splitPane, g, new Color[]{Color.WHITE, theDarkShadowColor}, 0, 0, getWidth(), getHeight() + 1);
                }

                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    int iconWidth = theLeftArrowIcon.getIconWidth();
                    theLeftArrowIcon.paintIcon(this, g, getWidth() - iconWidth, 0);
                }
                else {
                    int iconHeight = theUpArrowIcon.getIconHeight();
                    theUpArrowIcon.paintIcon(this, g, 0, getHeight() - iconHeight);
                }
            }
        }
    }

    private static Icon loadIcon(final String fileName) {
        URL url = NetSplitPaneDivider.class.getResource("icons/" + fileName);
        return new ImageIcon(url);
    }
}
