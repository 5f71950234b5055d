package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The <code>ResizeCorner</code> class is an Icon shown in the lower right corner of its parent
 * {@link Window}. When placed at the parents {@link Window} bottom-right location, it allows for automatic
 * resizing of the frame. It can be registered with any {@link Window} instance, which is called its &quot;parent&quot;.
 * If you set the parent to <code>null</code>, the indicator icon and temporarily any interaction becomes disabled.
 *
 */
public class ResizeCorner extends JLabel {

    private Window myParentWindow;
    private boolean myParentIsResizable = true;
    private Point myStartingPoint;
    private Point myEndPoint;
    private WindowStateListener myWindowStateListener;

    /**
     * Constructs a new <code>ResizeCorner</code> without an assigned parent yet.
     */
    public ResizeCorner() {
        init();
    }

    /**
     * Constructs a ResizeCorner with the specified parent instance. It may be <code>null</code>.
     * If you set the parent to <code>null</code>, the indicator icon and temporarily any interaction
     * becomes disabled.
     *
     * @param parent the parent {@link Window} instance
     */
    public ResizeCorner(Window parent) {
        init();
        setParent(parent);
    }

    private void init() {
        setIcon(new GripCornerIcon());
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
        addMouseListener(new MyMouseListener());
        addMouseMotionListener(new MyMouseMotionListener());
    }

    /**
     * Sets this <code>ResizeCorner</code>'s parent {@link Window} instance to use. If you set the parent to
     * <code>null</code>, the indicator icon and temporarily any interaction is disabled.
     *
     * @param parent the {@link Window} which gets resized by this <code>ResizeCorner</code>.
     */
    public void setParent(Window parent) {
        // remove old window state listener
        if (myWindowStateListener != null && myParentWindow != null) {
            myParentWindow.removeWindowStateListener(myWindowStateListener);
        }

        myParentWindow = parent;

        // in case we've been given a parent, react on window state changes
        if (myParentWindow != null) {
            myWindowStateListener = new MyWindowStateListener();
            myParentWindow.addWindowStateListener(myWindowStateListener);

            testIfParentResizable();

        } else {
            doParentNonResizable();
        }
    }


    /**
     * A frame is resizable here only in the NORMAL state; a maximized or iconified frame is not.
     * Windows that are neither frames nor dialogs are never resized.
     */
    private void testIfParentResizable() {
        // if frame
        if (myParentWindow instanceof Frame && ((Frame) myParentWindow).isResizable()) {
            int state = ((Frame) myParentWindow).getExtendedState();
            if (state == Frame.NORMAL) { // only if window is in normal state
                doParentResizable();
            } else {
                doParentNonResizable();
            }

            // if dialog
        } else if (myParentWindow instanceof Dialog && ((Dialog) myParentWindow).isResizable()) {
            doParentResizable();

        } else {
            doParentNonResizable();
        }
    }

    private void doParentNonResizable() {
        myParentIsResizable = false;
        // Clearing the cursor also hides the grip, because paintIcon draws nothing while the
        // parent is not resizable.
        setCursor(null);
    }

    private void doParentResizable() {
        myParentIsResizable = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
    }

    public class MyWindowStateListener implements WindowStateListener {

        /**
         * The frame's resizable flag is checked again here, so a state change does not enable
         * resizing on a non-resizable frame.
         */
        public void windowStateChanged(WindowEvent e) {
            int state = e.getNewState();
            if (state == Frame.NORMAL // only if window is in normal state
                    && (!(myParentWindow instanceof Frame) || ((Frame) myParentWindow).isResizable())) {
                doParentResizable();
            } else {
                doParentNonResizable();
            }
        }
    }

    protected class MyMouseListener extends MouseAdapter {

        public void mousePressed(final MouseEvent e) {
            // The starting point is stored in screen coordinates.
            int x = ((Component) e.getSource()).getLocationOnScreen().x + e.getX();
            int y = ((Component) e.getSource()).getLocationOnScreen().y + e.getY();
            myStartingPoint = new Point(x, y);
        }
    }

    private class MyMouseMotionListener extends MouseMotionAdapter {

        public void mouseDragged(final MouseEvent e) {
            // if there's a parent, and it's resizable..
            if (myParentWindow != null && myParentIsResizable) {
                // resize parent
                myEndPoint = new Point(e.getXOnScreen(), e.getYOnScreen());
                Dimension s = myParentWindow.getSize();
                s.height -= myStartingPoint.y - myEndPoint.y;
                s.width -= myStartingPoint.x - myEndPoint.x;
                myParentWindow.setSize(s);
                // Validating makes the window lay out its children at once during the drag.
                myParentWindow.validate();

                myStartingPoint = myEndPoint;
            }
        }

    }

    //-----------------------------------------

    private class GripCornerIcon implements Icon {

        // Constants
        private final Color myColor = new Color(173, 173, 173); // grey

        // Methods
        public int getIconHeight() {
            return 14;
        }

        public int getIconWidth() {
            return 14;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // don't draw anything if component is not resizable
            if (!myParentIsResizable) return;

            // The grip is two interleaved triangles of 1x1 dots, each 4 pixels apart. White dots
            // sit one pixel right of and below the grey ones, which gives an embossed look.
            int width = x + getIconWidth();
            int height = y + getIconHeight();

            Color savedColor = g.getColor();

            // draw the white thing (bottom-up, then left-to-right)
            g.setColor(Color.WHITE);
            g.drawRect(width - 2, height - 2, 1, 1); // bot-right, upper dot
            g.drawRect(width - 6, height - 2, 1, 1); // bot-right, mid dot
            g.drawRect(width - 10, height - 2, 1, 1); // bot-right, low dot

            g.drawRect(width - 2, height - 6, 1, 1); // mid-right, upper dot
            g.drawRect(width - 6, height - 6, 1, 1); // mid-right, lower dot

            g.drawRect(width - 2, height - 10, 1, 1); // top-right

            // draw the grey thing (bottom-up, then left-to-right)
            g.setColor(myColor);
            g.drawRect(width - 3, height - 3, 1, 1); // bot-right, upper dot
            g.drawRect(width - 7, height - 3, 1, 1); // bot-right, mid dot
            g.drawRect(width - 11, height - 3, 1, 1); // bot-right, low dot

            g.drawRect(width - 3, height - 7, 1, 1); // mid-right, upper dot
            g.drawRect(width - 7, height - 7, 1, 1); // mid-right, lower dot

            g.drawRect(width - 3, height - 11, 1, 1); // top-right

            g.setColor(savedColor);
        }
    }
}
