package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

/**
 * Orange Ballet progress bar implementation. Both the determinate and the
 * indeterminate progress are painted as a smooth gradient.
 */
public class NetProgressBarUI extends ProgressBarUI
{
    /**
     * Length of the animation box along the bar in pixels. It is set by updateSizes and used to
     * place the box's trailing edge.
     */
    private int myLength = 0;

    /**
     * Inner preferred size of this progress bar in horizontal mode.
     */
    private static final Dimension PREFERRED_INNER_HORIZONTAL = new Dimension(
            146, 14);

    /**
     * Inner preferred size of this progress bar in vertical mode.
     */
    private static final Dimension PREFERRED_INNER_VERTICAL = new Dimension(
            14, 146);

    /**
     * Last value calculated for percentage complete.
     */
    private int myCachedPercent;

    /**
     * Length of a &quot;cell&quot; of this progress bar in pixels.
     */
    private int myCellLength;

    /**
     * Spacing between cells of this progress bar in pixels.
     */
    private int myCellSpacing;

    private Color mySelectionForeground;

    private Color mySelectionBackground;

    /**
     * Whether progress bar is in indeterminate mode, i.e. it moves back and
     * forth.
     */
    private boolean myIsIndeterminate = false;

    /**
     * Animator for moving of this progress bar in indeterminate mode.
     */
    private Animator myAnimator;

    private PropertyChangeListener myPropertyListener;

    /**
     * Progress bar instance handled by this UI.
     */
    protected JProgressBar myProgressBar;

    /**
     * Class to handle <code>ChangeEvent</code> from the model.
     */
    protected ChangeListener myChangeListener;

    /**
     * Listener to handle HierarchyChangeEvents.
     */
    protected HierarchyChangeHandler myHierarchyListener;

    private int myAnimationIndex = 0;

    /**
     * Frames per full cycle, always even while indeterminate and 0 otherwise.
     */
    private int myNumFrames;

    private int myRepaintInterval;

    private int myCycleTime;

    /**
     * <code>true</code> if the animation timer should be adjusted to
     * compensate for lack of timer coalescing.
     */
    private static boolean ADJUSTTIMER = true;

    private Rectangle myBoxRect;

    /**
     * Reused region that accumulates the old and new box positions for a partial repaint.
     */
    private Rectangle myNextPaintRect;

    /**
     * Inner area of the bar, recomputed in place by sizeChanged. It is null while the bar is not
     * indeterminate.
     */
    private Rectangle myComponentInnards;

    private Rectangle myOldComponentInnards;

    /**
     * Distance the animation box moves per frame.
     */
    private double myDelta = 0;

    /**
     * Coordinate the box's leading edge travels to. It is 0 until updateSizes runs, and a 0 value
     * triggers recomputation.
     */
    private int myMaxPosition = 0;

    /**
     * Creates a new UI for given component.
     * 
     * @param c
     *            Component to create the UI for as {@link JComponent}.
     * @return New UI as {@link ComponentUI}.
     */
    public static ComponentUI createUI(final JComponent c)
    {
        // A new instance per component, because this UI holds state for one bar.
        return new NetProgressBarUI();
    }

    /**
     * Installs defaults and listeners on the given progress bar and starts
     * the animation if it is indeterminate.
     * 
     * @param c
     *            component to set UI for
     */
    public void installUI(final JComponent c)
    {
        myProgressBar = (JProgressBar) c;
        installDefaults();
        installListeners();
        // The percentage is cached from the model now, as a bar built on a model already under
        // way (or given a new UI) reports no change.
        myChangeListener.stateChanged(null);
        // Runs after installListeners so the hierarchy listener exists when
        // initIndeterminateValues attaches it.
        myIsIndeterminate = myProgressBar.isIndeterminate();
        if (myIsIndeterminate)
        {
            initIndeterminateValues();
        }
    }

    /**
     * Removes defaults and listeners from the progress bar.
     * 
     * @param c
     */
    public void uninstallUI(final JComponent c)
    {
        // Indeterminate cleanup must run while myProgressBar is still set, because it stops the
        // timer and detaches the hierarchy listener.
        if (myIsIndeterminate)
        {
            cleanUpIndeterminateValues();
        }
        uninstallDefaults();
        uninstallListeners();
        // Dropping the Animator makes a later install create a fresh timer.
        myAnimator = null;
        myProgressBar = null;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Basic Installation (Default, Listeners, Properties)
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Initializes attributes from <code>UIManager</code> with default values.
     */
    protected void installDefaults()
    {
        myProgressBar.setOpaque(true);
        LookAndFeel.installBorder(myProgressBar,
                "ProgressBar." + "border");
        LookAndFeel.installColorsAndFont(myProgressBar,
                "ProgressBar." + "background", "ProgressBar." + "foreground",
                "ProgressBar." + "font");

        myCellLength = UIManager.getInt("ProgressBar." + "cellLength");
        myCellSpacing = UIManager.getInt("ProgressBar." + "cellSpacing");
        mySelectionForeground = UIManager.getColor("ProgressBar."
                + "selectionForeground");
        mySelectionBackground = UIManager.getColor("ProgressBar."
                + "selectionBackground");

        ClientPropertyUtil.installProperty(myProgressBar, "OrangeTouch.stringPaintedOnTrack"); 
        ClientPropertyUtil.installProperty(myProgressBar, "OrangeTouch.percentPainted"); 

        // LookAndFeel only replaces borders, colours and fonts that are null or UIResource, so
        // this can override the generic values installed above while leaving application-set ones
        // alone.
        forTipChanged(myProgressBar);
        // Runs after forTipChanged, so for bars without forTip its font choice is applied last.
        stringPaintedOnTrackChanged();
    }

    /**
     * Delegate method to uninstall defaults.
     * 
     */
    protected void uninstallDefaults()
    {
        LookAndFeel.uninstallBorder(myProgressBar);
        mySelectionForeground = null;
        mySelectionBackground = null;
    }

    /**
     * Installs the event listeners for the UI delegate.
     */
    protected void installListeners()
    {
        myChangeListener = new ChangeHandler();
        myProgressBar.addChangeListener(myChangeListener);
        myPropertyListener = new PropertyChangeHandler();
        myProgressBar.addPropertyChangeListener(myPropertyListener);
        // Created here but attached only by initIndeterminateValues.
        myHierarchyListener = new HierarchyChangeHandler();
    }

    /**
     * Delegate method to uninstall listeners.
     * 
     */
    protected void uninstallListeners()
    {
        myProgressBar.removePropertyChangeListener(myPropertyListener);
        myPropertyListener = null;
        myProgressBar.removeChangeListener(myChangeListener);
        myChangeListener = null;
        // Removing a listener that is not attached, such as for a determinate bar, does nothing in
        // AWT.
        myProgressBar.removeHierarchyListener(myHierarchyListener);
        myHierarchyListener = null;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Painting
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Paints the specified component appropriately for the look and feel. This
     * method is invoked from the <code>ComponentUI.update</code> method when
     * the specified component is being painted. Subclasses should override this
     * method and use the specified <code>Graphics</code> object to render the
     * content of the component.
     * 
     * @param g
     *            the <code>Graphics</code> context in which to paint
     * @param c
     *            the component being painted; this argument is often ignored,
     *            but might be used if the UI object is stateless and shared by
     *            multiple components
     * @see ComponentUI#update
     */
    public void paint(final Graphics g, final JComponent c)
    {
        if (myIsIndeterminate)
        {
            paintIndeterminate(g, c);
        }
        else
        {
            paintDeterminate(g, c);
        }
    }

    /**
     * This method paints also the trail for the indeterminate state.
     * 
     * @param g  Graphics2D context.
     * @param c  JComponent to draw.
     */
    public void paintIndeterminate(Graphics g, JComponent c)
    {
        if (!(g instanceof Graphics2D))
        {
            return;
        }

        Insets insets = myProgressBar.getInsets(); // area for border
        int barRectWidth = myProgressBar.getWidth()
                - (insets.left + insets.right);
        int barRectHeight = myProgressBar.getHeight()
                - (insets.top + insets.bottom);

        // amount of progress to draw
        int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);

        // Draw the progress indicator
        Rectangle box = null;
        box = getBox(box);

        int startX = insets.left;
        int startY = insets.top;
        int barWidth = barRectWidth;
        int barHeight = barRectHeight;

        boolean leftToRight = true;

        if (isHorizontal())
        {
            if (myProgressBar.isEnabled())
            {
                g.setColor(UIManager.getColor("ProgressBar.trackShadow"));
                g.drawLine(startX, startY, startX + barWidth, startY);
            }
            Shape oldClip = g.getClip();
            // Clips to the inner area because the box starts outside it, at a negative x in frame
            // 0, and would otherwise paint over the border.
            g.setClip(myComponentInnards);
            GradientUtils.drawProgressBarGradient(myProgressBar, g,
                    "ProgressBar.nsnGradient", false, true, false,
                    box.x, insets.top, box.width, barRectHeight);
            // The previous clip is restored so later text and the border paint normally.
            g.setClip(oldClip);
        }
        else
        { // vertical
            if (myProgressBar.isEnabled())
            {
                g.setColor(NetTheme.COLOR_GRAY_9);
                g.drawLine(startX, startY, startX, startY + barHeight);
            }
            GradientUtils.drawProgressBarGradient(myProgressBar, g,
                    "ProgressBar.nsnGradient", true, true, false, insets.left,
                    box.y, barRectWidth, box.height);
        }

        // Deal with possible text painting
        Color oldColor = g.getColor();
        if (myProgressBar.isEnabled())
        {
            g.setColor(getSelectionBackground());
        }
        else
          {
            g.setColor(UIManager.getColor("Label.disabledForeground"));
          }
        if (myProgressBar.isStringPainted())
        {
            paintString(g, insets.left, insets.top,
                    barRectWidth, barRectHeight, amountFull, insets);
        }
        // OT specific
        if (myProgressBar.getOrientation() == JProgressBar.HORIZONTAL)
        {
            boolean percentsPainted = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.percentPainted");
            if (percentsPainted)
            {
                paintPercents(g, insets.left, insets.top, barRectWidth, barRectHeight);
            }
        }
        g.setColor(oldColor);
    }

    // ////////////////////////////////////////////////////////////////////////
    // Orientation/Dimensions
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the preferred size of a component using this UI. Painted
     * strings may enlarge it.
     * @param c Component to use the size.
     * @return Preferred size of the component as <code>Dimension</code>.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        Insets border = myProgressBar.getInsets();
        final int fontSize = myProgressBar.getFont().getSize();
        Dimension size;
        FontMetrics fontSizer = myProgressBar.getFontMetrics(myProgressBar.getFont());
        if (isHorizontal())
        {
            // Copied so that widening for the string never changes the shared static size.
            size = new Dimension(getPreferredInnerHorizontal());
            boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack");
            if (myProgressBar.isStringPainted() && stringPaintedOnTrack)
            {
                String progString = myProgressBar.getString();
                int stringWidth = fontSizer.stringWidth(progString);
                if (stringWidth > size.width)
                {
                    size.width = stringWidth;
                }
                // The track must be at least 3 pixels taller than the font size. For example, font
                // size 12 raises the inner height of 14 to 15.
                if (fontSize > (size.height - 3))
                {
                    size.height = fontSize + 3;
                }
            }
        }
        else
        {
            size = new Dimension(getPreferredInnerVertical());
            // Vertical text is rotated, so the font size limits the width and the string width
            // limits the height.
            if (myProgressBar.isStringPainted())
            {
                String progString = myProgressBar.getString();
                if (fontSize > size.width)
                {
                    size.width = fontSize;
                }
                int stringWidth = fontSizer.stringWidth(progString);
                if (stringWidth > size.height)
                {
                    size.height = stringWidth;
                }
            }
        }
        size.width += border.left + border.right;
        size.height += border.top + border.bottom;
        return size;
    }

    /**
     * Method should return smallest possible size of a component using this UI.
     * JProgressBar instances should return minimum size for horizontal progress
     * bar and preferred height for vertical progress bars.
     * @param c Component to use the size.
     * @return Smallest size of the component as <code>Dimension</code>.
     */
    public Dimension getMinimumSize(JComponent c)
    {
        Dimension pref = getPreferredSize(myProgressBar);
        if (myProgressBar.getOrientation() == JProgressBar.HORIZONTAL)
        {
            // Along the bar the minimum is 10 pixels; across it the preferred size is kept.
            pref.width = 10;
        }
        else
        {
            pref.height = 10;
        }
        return pref;
    }

    /**
     * Method should return largest possible size of a component using this UI.
     * JProgressBar instances should return maximum size for horizontal progress
     * bar and preferred height for vertical progress bars.
     * @param c Component to use the size.
     * @return Maximum size of the component as <code>Dimension</code>.
     */
    public Dimension getMaximumSize(JComponent c)
    {
        Dimension pref = getPreferredSize(myProgressBar);
        if (myProgressBar.getOrientation() == JProgressBar.HORIZONTAL)
        {
            // Only the length along the bar may stretch; the cross size stays preferred.
            pref.width = Short.MAX_VALUE;
        }
        else
        {
            pref.height = Short.MAX_VALUE;
        }
        return pref;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Animation
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Base implementation.
     */
    protected void startAnimationTimer()
    {
        if (myAnimator == null)
        {
            myAnimator = new Animator();
        }

        // Now starts the Timer for real.
        myAnimator.start(getRepaintInterval());
    }

    /**
     * Base implementation.
     */
    protected void stopAnimationTimer()
    {
        if (myAnimator != null)
        {
            myAnimator.stop();
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // Access
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the preferred size in horizontal mode. Subclass can override this
     * if it wants to provide different value from the default one.
     * @return Preferred size for horizontal mode as {@link Dimension}.
     */
    protected Dimension getPreferredInnerHorizontal()
    {
        return PREFERRED_INNER_HORIZONTAL;
    }

    /**
     * Returns the prefed size in vertical mode. Subclass can override this if
     * it wants to provide different value from the default one.
     * @return Preferred size for vertical mode as {@link Dimension}.
     */
    protected Dimension getPreferredInnerVertical()
    {
        return PREFERRED_INNER_VERTICAL;
    }

    /**
     * Returns the selection foreground color. Subclass can override this if it
     * wants to provide different value from the default one.
     * @return  Selection foreground color as {@link Color}
     */
    protected Color getSelectionForeground()
    {
        return mySelectionForeground;
    }

    /**
     * Returns the selection background color. Subclass can override this if it
     * wants to provide different value from the default one.
     * @return  Selection background color as {@link Color}
     */
    protected Color getSelectionBackground()
    {
        return mySelectionBackground;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Compute Methods
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Return the cell length for this progress bar. If the progress bar is to
     * be drawn with a string painted, return the value '1' else return the
     * cellLength field.
     */
    protected int getCellLength()
    {
        if (myProgressBar.isStringPainted())
        {
            return 1;
        }
        return myCellLength;
    }

    /**
     * Set the cellLength for this ProgressBarUI.
     */
    protected void setCellLength(final int cellLen)
    {
        myCellLength = cellLen;
    }

    /**
     * Return the cell spacing for this progress bar. If the progress bar is to
     * be drawn with a string painted, return the value '0' else return the
     * cellSpacing field.
     */
    protected int getCellSpacing()
    {
        if (myProgressBar.isStringPainted())
        {
            return 0;
        }
        return myCellSpacing;
    }

    /**
     * Set the cellSpacing for this ProgressBarUI.
     */
    protected void setCellSpacing(final int cellSpace)
    {
        myCellSpacing = cellSpace;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Function
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Returns how much of this progress bar has already been used/consumed.
     * 
     * @param insets Borders of the progress bar as {@link Insets}.
     * @param availableWidth  Width that is available for painting as int.
     * @param availableHeight Height that is available for painting as int.
     * @return Amount of used/consumed in pixels unit.
     */
    protected int getAmountFull(final Insets insets,
            final int availableWidth, final int availableHeight)
    {
        int amountFull = 0;
        BoundedRangeModel model = myProgressBar.getModel();
        // A zero range yields no fill. Otherwise the fill is rounded, so width 146 at 40 percent
        // gives round(58.4) = 58.
        if (model.getMaximum() - model.getMinimum() != 0)
        {
            if (isHorizontal())
            {
                amountFull = (int) Math.round(availableWidth
                        * myProgressBar.getPercentComplete());
            }
            else
            {
                amountFull = (int) Math.round(availableHeight
                        * myProgressBar.getPercentComplete());
            }
        }
        return amountFull;
    }

    /**
     * A convenience method that returns a bounding rectangle for the animation
     * box, based on the progress bar's current bounds and its animation index.
     * 
     * @param rect  Rectangle to reuse, may be <code>null</code>.
     * @return reference to the updated parameter rectangle, or
     *         <code>null</code> if there is no box to paint.
     */
    protected Rectangle getBox(Rectangle rect)
    {

        int currentFrame = getAnimationIndex();
        int middleFrame = myNumFrames / 2;

        // The step and end position are zero after a size change or cleanup, and then they are
        // recomputed before use.
        if (sizeChanged() || SystemUtils .isEqual(myDelta, 0.0)
                || SystemUtils .isEqual(myMaxPosition, 0.0))
        {
            // Recompute sizes
            updateSizes();
        }

        rect = getGenericBox(rect);
        // Without at least two frames, or with an inner area of negative length, there is no box
        // and null is returned.
        if ((rect != null) && (middleFrame > 0))
        {
            int leadingBoxEdge = (int) Math.round(myDelta * currentFrame);

            if (isHorizontal())
            {
                // The box's leading edge moves forward by myDelta per frame and its trailing edge
                // trails by myLength. For example, with inner x 2, width 146 and 20 frames,
                // myLength is 97 and myDelta is 24.5. Frame 0 puts x at -95, fully left of the
                // area, and frame 9 puts it at 2 + 221 - 97 = 126.
                rect.x = myComponentInnards.x + leadingBoxEdge - myLength;
            }
            else
            {
                // Vertical bars move upward, measuring the leading edge from the bottom of the
                // inner area.
                rect.y = myComponentInnards.y
                        + (myComponentInnards.height - leadingBoxEdge);
            }

            return rect;
        }
        else
        {
            return null;
        }
    }

    /**
     * Default Orange Ballet progress bar paint.
     * 
     * @param g
     * @param c
     */
    protected void paintDeterminate(final Graphics g, final JComponent c)
    {
        if (!(g instanceof Graphics2D))
        {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;

        Insets insets = myProgressBar.getInsets(); // determine how
        // much space the border
        // consumes
        int barRectWidth = myProgressBar.getWidth()
                - (insets.right + insets.left);
        int barRectHeight = myProgressBar.getHeight()
                - (insets.top + insets.bottom);

        // amount of progress to draw
        int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);

        if (myProgressBar.isEnabled())
        {
            g2.setColor(UIManager.getColor("ProgressBar.trackShadow"));
            if (isHorizontal())
            {
                g2.drawLine(insets.left, insets.top, insets.left + barRectWidth,
                            insets.top);
            }
            else
            {
                g2.drawLine(insets.left, insets.top, insets.left, insets.top
                            + barRectHeight);
            }
        }
        g2.setColor(myProgressBar.getForeground());

        boolean leftToRight = ComponentUtils.isLeftToRight(c);
        if (isHorizontal() && amountFull > 0)
        {
            // A full bar extends the gradient 4 pixels past its end. In left-to-right mode the
            // right inset is then refilled with the background to cover that overflow.
            int extraBarWidth = amountFull == barRectWidth ? 4 : 0;
            if (leftToRight)
            {
                GradientUtils.drawProgressBarGradient(myProgressBar, g,
                        "ProgressBar.nsnGradient", false, leftToRight, true,
                        insets.left, insets.top, amountFull + insets.left
                                + extraBarWidth, barRectHeight);
                g.setColor(myProgressBar.getBackground());
                g.fillRect(myProgressBar.getWidth() - insets.right, 0,
                        insets.right, myProgressBar.getHeight());
            }
            else
            {
                GradientUtils.drawProgressBarGradient(myProgressBar, g,
                        "ProgressBar.nsnGradient", false, leftToRight,
                        true, insets.left + barRectWidth - amountFull,
                        insets.top, amountFull + insets.right, barRectHeight);
            }
        }
        else if (amountFull > 0)
        {
            int extraBarHeight = amountFull == barRectHeight ? 4 : 0;
            GradientUtils.drawProgressBarGradient(myProgressBar, g,
                    "ProgressBar.nsnGradient", true, false, true, insets.left,
                    insets.top + (barRectHeight - amountFull) - extraBarHeight,
                    barRectWidth, barRectHeight + extraBarHeight);
        }

        // Deal with possible text painting
        Color oldColor = g.getColor();
        if (myProgressBar.isEnabled())
        {
            g.setColor(getSelectionBackground());
        }
        else
        {
            g.setColor(UIManager.getColor("Label.disabledForeground"));
        }
        if (myProgressBar.isStringPainted())
        {
            paintString(g, insets.left, insets.top, barRectWidth, barRectHeight,
                    amountFull, insets);
        }
        // OT specific
        if (isHorizontal())
        {
            boolean percentsPainted = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.percentPainted");
            if (percentsPainted)
            {
                paintPercents(g, insets.left, insets.top, barRectWidth, barRectHeight);
            }
        }
        g.setColor(oldColor);
    }

    /**
     * Paint the value of progress as String to the progress bar.
     * 
     * @param g
     *            Graphics as {@link Graphics}.
     * @param x
     *            X-location for painting the progress string.
     * @param y
     *            Y-location for painting the progress string.
     * @param width
     *            Width of the progress string.
     * @param height
     *            Height of the progress string.
     * @param amountFull
     *            Amount of progress in pixels.
     * @param b
     *            Insets of the progress bar.
     */
    protected void paintString(final Graphics g, final int x, final int y,
            final int width, final int height,
            final int amountFull, final Insets b)
    {
        if (isHorizontal())
        {
            if (ComponentUtils.isLeftToRight(myProgressBar))
            {
                // The indeterminate branch reuses myBoxRect to avoid allocating a rectangle on
                // every paint.
                if (myProgressBar.isIndeterminate())
                {
                    // Paint centred on the box
                    myBoxRect = getBox(myBoxRect);
                    paintString(g, x, y, width, height, myBoxRect.x,
                                myBoxRect.width, b);
                }
                else
                {
                    paintString(g, x, y, width, height, x, amountFull, b);
                }
            }
            else
            {
                paintString(g, x, y, width, height, x + width - amountFull,
                            amountFull, b);
            }
        }
        else
        { // VERTICAL
            if (myProgressBar.isIndeterminate())
            {
                // Paint centred on the box
                myBoxRect = getBox(myBoxRect);
                paintString(g, x, y, width, height, myBoxRect.y,
                            myBoxRect.height, b);
            }
            else
            {
                paintString(g, x, y, width, height, y + height - amountFull,
                            amountFull, b);
            }
        }
    }

    /**
     * 
     * Calculates the proper starting position for the string to place it in the
     * middle.
     * 
     * @param g
     * @param progressString
     * @param x
     *            X-location for painting the progress string.
     * @param y
     *            Y-location for painting the progress string.
     * @param width
     *            Width of the progress string.
     * @param height
     *            Height of the progress string.
     * @return Location where the string is drawn.
     */
    protected Point getStringPlacement(Graphics g, String progressString, int x,
                                       int y, int width, int height)
    {
        FontMetrics fontSizer = myProgressBar
                .getFontMetrics(myProgressBar.getFont());
        int stringWidth = fontSizer.stringWidth(progressString);
        boolean stringPaintedOnTrack = ClientPropertyUtil
                .booleanValue(myProgressBar,
                        "OrangeTouch.stringPaintedOnTrack");

        if (isHorizontal())
        {
            if (stringPaintedOnTrack)
            {
                // The baseline is set so the text's ascent minus descent is centred vertically.
                // For example, height 14, ascent 11, leading 0 and descent 3 give y + 11.
                return new Point(x + Math.round((width / 2.0f) - (stringWidth / 2.0f)),
                    y
                        + (height + fontSizer.getAscent() - fontSizer
                                .getLeading() - fontSizer.getDescent()) / 2);
            }
                // Off the track the baseline sits one font height below the top of the component;
                // the y argument is not used.
                int fontHeight = fontSizer.getHeight();
                return new Point( x,
                                  fontHeight);
        }

        // The font is rotated a quarter turn clockwise, so glyph ascent points toward +x. The
        // baseline is therefore placed left of centre. For example, width 14, ascent 11 and
        // descent 3 give x + 4.
        return new Point(x + (width - fontSizer.getAscent() + fontSizer.getLeading() + fontSizer.getDescent()) / 2 + 1,
                         y + Math.round((height / 2.0f) - (stringWidth / 2.0f)));
    }

    /**
     * Get the animation index, which ranges from 0 up to getNumFrames
     */
    protected int getAnimationIndex()
    {
        return myAnimationIndex;
    }

    /**
     * Sets animation index to given value.
     * @param newValue  New index value as <code>int</code>.
     */
    protected void setAnimationIndex(final int newValue)
    {
        if (myAnimationIndex != newValue)
        {
            // sizeChanged also refreshes myComponentInnards. When the area has changed, the step
            // and end position are zeroed so the next getBox recomputes them, and the whole bar is
            // repainted.
            if (sizeChanged())
            {
                myAnimationIndex = newValue;
                myMaxPosition = 0;
                myDelta = 0;

                myProgressBar.repaint();
            }
            else
            {
                // Takes the box at the old index before the index changes, then the box at the new
                // index. Repainting their union erases the old position and draws the new one in a
                // single region.
                myNextPaintRect = getBox(myNextPaintRect);
                myAnimationIndex = newValue;
                if (myNextPaintRect != null)
                {
                    myBoxRect = getBox(myBoxRect);
                    if (myBoxRect != null)
                    {
                        myNextPaintRect.add(myBoxRect);
                    }
                }

                if (myNextPaintRect != null)
                {
                    myProgressBar.repaint(myNextPaintRect);
                }
                else
                {
                    myProgressBar.repaint();
                }
            }
        }
    }

    /**
     * Advances the animation index, wrapping to 0 after half of the frames.
     */
    protected void incrementAnimationIndex()
    {
        int newValue = getAnimationIndex() + 1;

        // Only the first half of the frames is used. With 20 frames the index runs 0 to 9, then
        // wraps to 0. An index of myNumFrames, set for vertical bars, wraps to 0 on the first
        // tick.
        setAnimationIndex((newValue < (myNumFrames / 2)) ? newValue : 0);
    }

    // ////////////////////////////////////////////////////////////////////////
    // Private Methods
    // ////////////////////////////////////////////////////////////////////////
    private int getCachedPercent()
    {
        return myCachedPercent;
    }

    private void setCachedPercent(final int cachedPercent)
    {
        myCachedPercent = cachedPercent;
    }

    /**
     * Recomputes box length, end position and per-frame step of the
     * animation box from the current inner area.
     */
    private void updateSizes()
    {
        if (isHorizontal())
        {
            myLength = getBoxLength(myComponentInnards.width,
                    myComponentInnards.height);
            // The end position includes the box length so the box can travel until its trailing
            // edge reaches the far side.
            myMaxPosition = myComponentInnards.x + myComponentInnards.width
                    + myLength;
        }
        else
        {
            myLength = getBoxLength(myComponentInnards.height,
                    myComponentInnards.width);
            myMaxPosition = myComponentInnards.y + myComponentInnards.height
                    + myLength;
        }
        // The box travels the whole way in half of the frames.
        myDelta = (2.0 * myMaxPosition) / myNumFrames;
    }

    /**
     * Sizes the animation box to the current inner area, or returns
     * <code>null</code> if the area is too small.
     */
    private Rectangle getGenericBox(Rectangle rect)
    {
        if (rect == null)
        {
            rect = new Rectangle();
        }

        if (isHorizontal())
        {

            // No generic box if size is too small. Flag that by setting
            // to null.
            rect.width = getBoxLength(myComponentInnards.width,
                    myComponentInnards.height);
            // Only a negative inner length makes the width negative. Null signals that there is no
            // box.
            if (rect.width < 0)
            {
                rect = null;
            }
            else
            {
                rect.height = myComponentInnards.height;
                rect.y = myComponentInnards.y;
            }
        }
        else
        { // VERTICAL
            rect.height = getBoxLength(myComponentInnards.height,
                    myComponentInnards.width);
            if (rect.height < 0)
            {
                rect = null;
            }
            else
            {
                rect.width = myComponentInnards.width;
                rect.x = myComponentInnards.x;
            }
        }
        return rect;
    }

    /**
     * Returns the length of the animation box.
     * @param availableLength   Length available along the bar.
     * @param otherDimension    Unused.
     * @return Box length in pixels.
     */
    private int getBoxLength(final int availableLength, final int otherDimension)
    {
        // The box is two thirds of the available length. For example, 146 gives round(97.33) = 97.
        return (int) Math.round(availableLength / 1.5);
    }

    /**
     * Paint the value of progress as String to the progress bar.
     * 
     * @param g
     *            Graphics as {@link Graphics}.
     * @param x
     *            X-location for painting the progress string.
     * @param y
     *            Y-location for painting the progress string.
     * @param width
     *            Width of the progress string.
     * @param height
     *            Height of the progress string.
     * @param fillStart
     *            Where painting begins.
     * @param amountFull
     *            Amount of progress in pixels.
     * @param b
     *            Insets of the progress bar.
     */
    private void paintString(final Graphics g, final int x, final int y,
            final int width, final int height,
            final int fillStart, final int amountFull,
            final Insets b)
    {
        if (!(g instanceof Graphics2D))
        {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        String progressString = myProgressBar.getString();
        Font font = myProgressBar.getFont();
        
        // keep input custom font
        if (font instanceof UIResource
                && (!isHorizontal() 
                        || ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack")))
        {
            font = UIManager.getFont("ProgressBar.trackFont");
        }
        g2.setFont(font);
        Point renderLocation = getStringPlacement(g2, progressString, x, y, width, height);

        if (isHorizontal())
        {
            g2.drawString(progressString, renderLocation.x, renderLocation.y);
        }
        else
        { // VERTICAL
            // Vertical text is drawn rotated a quarter turn so it runs along the bar.
            AffineTransform rotate = AffineTransform.getRotateInstance(Math.PI / 2);
            g2.setFont(font.deriveFont(rotate));
            renderLocation = getStringPlacement(g2, progressString, x, y, width, height);
            g2.drawString(progressString, renderLocation.x, renderLocation.y);
        }
    }

    /**
     * Paints label with percentage, on the track's right end or below it.
     * @param g Graphics to figure out sizes and rendering.
     * @param x Leftmost position where string can be located.
     * @param y Topmost position where string can be located.
     * @param width Available width for string.
     * @param height Available height for string.
     */
    private void paintPercents(final Graphics g,  final int x, final int y,
                               final int width,  final int height)
    {
        FontMetrics fontSizer = myProgressBar.getFontMetrics(myProgressBar.getFont());
        g.setFont(myProgressBar.getFont());
        int fontHeight = fontSizer.getHeight();
        // The percentage comes from the value cached at install and by ChangeHandler, not from the
        // model at paint time.
        String percents = getCachedPercent() + "%";
        boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(myProgressBar,
                        "OrangeTouch.stringPaintedOnTrack");
        if (stringPaintedOnTrack)
        {
            // Right-aligns against the width of "100%" so the label does not shift as the digits
            // change. It is measured from the component's right edge and vertically centred in the
            // bar area.
            g.drawString(percents,
                         myProgressBar.getWidth()  - fontSizer.stringWidth("100%"),
                         y + (height - fontHeight) / 2 + fontSizer.getAscent());
        }
        else
        {
            // Off the track the label's baseline is one font height below the bar area.
            g.drawString(percents,
                         x,
                         y + height + fontSizer.getHeight());
        }
    }

    /**
     * Recomputes the inner area of the progress bar.
     * @return <code>true</code> if the inner area changed or is not known.
     */
    private boolean sizeChanged()
    {
        // Before indeterminate setup the rectangles are null, and the area counts as changed.
        if ((myOldComponentInnards == null) || (myComponentInnards == null))
        {
            return true;
        }
        // The current area is kept as the old one before recomputing it in place, so callers must
        // invoke this before reading myComponentInnards.
        myOldComponentInnards.setRect(myComponentInnards);
        myComponentInnards = SwingUtilities.calculateInnerArea(myProgressBar,
                myComponentInnards);
        // On the first call after setup, the old area is the empty rectangle, so any real area
        // reports a change.
        return !myOldComponentInnards.equals(myComponentInnards);
    }

    /**
     * @see #initRepaintInterval
     */
    private int getRepaintInterval()
    {
        return myRepaintInterval;
    }

    /**
     * Reads the repaint interval for this LnF.
     * 
     * @see #startAnimationTimer
     * @see #getRepaintInterval
     */
    private int initRepaintInterval()
    {
        myRepaintInterval = UIManager.getInt("ProgressBar" + "."
                + "repaintInterval");
        return myRepaintInterval;
    }

    /**
     * Reads the total length in milliseconds at which the animation repeats.
     * 
     * @see #startAnimationTimer
     * @return Cycle time in milliseconds.
     */
    private int initCycleTime()
    {
        myCycleTime = UIManager.getInt("ProgressBar" + "." + "cycleTime");
        return myCycleTime;
    }

    /**
     * Sets the repaint interval and cycle time based on resource values or
     * hardcoded defaults. If the animation is already running, the new times
     * won't take effect until the next time the animation is started.
     */
    private void initIndeterminateDefaults()
    {
        initRepaintInterval();
        initCycleTime();

        // Adjust poorly chosen values so that the cycle time is a multiple
        // of twice the repaint interval.
        if (myRepaintInterval <= 0)
        {
            // A missing or non-positive interval would make the frame count divide by zero.
            myRepaintInterval = 100;
        }
        // UIManager.getInt yields 0 for a missing key, so a missing cycle time lands here. With
        // the default 100 ms interval it becomes 2000 ms, which is 20 frames.
        if (myRepaintInterval > myCycleTime)
        {
            myCycleTime = myRepaintInterval * 20;
        }
        else
        {
            // Rounds the cycle up to a whole number of double intervals, so the frame count is
            // always even and at least 2. For example, interval 50 and cycle 3050 give a factor of
            // ceil(30.5) = 31 and a cycle of 3100.
            int factor = (int) Math.ceil(myCycleTime
                    / (myRepaintInterval * 2.0));
            myCycleTime = myRepaintInterval * factor * 2;
        }
    }

    /**
     * Called when the indeterminate value changes to true.
     */
    private void initIndeterminateValues()
    {
        initIndeterminateDefaults();

        // Always even and at least 2 after the adjustment above, so incrementAnimationIndex has at
        // least one frame to step through.
        myNumFrames = myCycleTime / myRepaintInterval;
        // Runs while the inner-area rectangles are still null, on first install and after
        // cleanUpIndeterminateValues. sizeChanged therefore reports true and setAnimationIndex
        // takes the full-repaint path without calling getBox.
        initAnimationIndex();

        myBoxRect = new Rectangle();
        myNextPaintRect = new Rectangle();
        myComponentInnards = new Rectangle();
        myOldComponentInnards = new Rectangle();

        // The hierarchy listener is attached only while indeterminate, so only animating bars
        // react to displayability changes.
        myProgressBar.addHierarchyListener(myHierarchyListener);
        // A bar that is not yet displayable gets its timer from HierarchyChangeHandler once it
        // becomes displayable.
        if (myProgressBar.isDisplayable())
        {
            startAnimationTimer();
        }
    }

    /**
     * Called when the indeterminate value changes to false.
     */
    private void cleanUpIndeterminateValues()
    {
        // The timer is stopped only for a displayable bar before all animation state is reset.
        if (myProgressBar.isDisplayable())
        {
            stopAnimationTimer();
        }

        myRepaintInterval = 0;
        myCycleTime = 0;
        myAnimationIndex = 0;
        myNumFrames = 0;
        myMaxPosition = 0;
        myDelta = 0;
        myNextPaintRect = null;
        myBoxRect = null;
        myOldComponentInnards = null;
        myComponentInnards = null;

        // Detached so a determinate bar no longer starts a timer on displayability changes.
        myProgressBar.removeHierarchyListener(myHierarchyListener);
    }

    /**
     * Utility method for whether the progress bar is in horizontal mode.
     * 
     * @return true when progress is horizontal.
     */
    private boolean isHorizontal()
    {
        return myProgressBar.getOrientation() == JProgressBar.HORIZONTAL;
    }

    /**
     * Utility method to setAnimationIndex to a smart value.
     */
    private void initAnimationIndex()
    {
        if (isHorizontal())
        {

            // Note: always start indeterminate mode forward.
            setAnimationIndex(0);
        }
        else
        {
            // Vertical bars start at myNumFrames, which wraps to 0 on the first tick.
            setAnimationIndex(myNumFrames);
        }
    }

    /**
     * Switches display mode between bar on the track and status message 
     * inside the track.
     */
    private void stringPaintedOnTrackChanged()
    {
        boolean stringOnTrack = ClientPropertyUtil.booleanValue(myProgressBar,
                        "OrangeTouch.stringPaintedOnTrack");
        boolean isForTip = ClientPropertyUtil.booleanValue(myProgressBar, "forTip");
        if (!isForTip)
        {
            // Bars with forTip keep the status font installed by forTipChanged.
            NetUtils.installFont(myProgressBar,
                                 stringOnTrack ? "ProgressBar.trackFont"
                                               : "ProgressBar.font");
        }
        myProgressBar.revalidate();
        myProgressBar.repaint();
    }

    /**
     * Installs the status or the normal border and font, depending on the
     * "forTip" client property.
     * 
     * @param progressBar
     */
    private void forTipChanged(final JProgressBar progressBar)
    {
        String borderKey;
        String fontKey;
        if (Boolean.TRUE.equals(progressBar.getClientProperty("forTip")))
        {
            borderKey = "ProgressBar.statusBorder";
            fontKey = "ProgressBar.statusFont";
        }
        else
        {
            borderKey = "ProgressBar.border";
            fontKey = "ProgressBar.font";
        }
 
        LookAndFeel.installBorder(progressBar, borderKey);
        LookAndFeel.installColorsAndFont(progressBar,
                                         "ProgressBar.background",
                                         "ProgressBar.foreground",
                                         fontKey);
    }

    // ////////////////////////////////////////////////////////////////////////
    // Private Inner Classes
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Used to animate progress bar in the indeterminate state.
     */
    private class Animator implements ActionListener
    {
        private Timer myTimer;
        private long myPreviousDelay;
        private long myLastCall;

        /**
         * Minimum allowable delay before repainting.
         */
        private int myMinDelay = 5;

        /**
         * Start animating. Starts a timer with the given interval; at each
         * tick a new box location is calculated and repainted.
         */
        private void start(final int interval)
        {
            myPreviousDelay = interval;
            // Resetting this keeps a pause between stop and start from being counted as lateness
            // on the first tick.
            myLastCall = 0L;

            if (myTimer == null)
            {
                myTimer = new Timer(interval, this);
            }
            else
            {
                myTimer.setDelay(interval);
            }
            // Switches to one-shot, non-coalescing ticks that actionPerformed re-arms itself, so
            // the interval can be corrected on each tick.
            if (ADJUSTTIMER)
            {
                myTimer.setRepeats(false);
                myTimer.setCoalesce(false);
            }
            myTimer.start();
        }

        private void stop()
        {
            // myTimer is never null here: an Animator only exists after startAnimationTimer has
            // called start, which creates the timer.
            myTimer.stop();
        }

        /**
         * Determines and passes to setAnimationIndex the new index. Takes as
         * long to execute as setAnimationIndex takes to execute.
         */
        public void actionPerformed(final ActionEvent e)
        {
            if (ADJUSTTIMER)
            {
                long time = System.currentTimeMillis();
                // myLastCall is 0 on the first tick after start, so no correction is made for the
                // time before animation began.
                if (myLastCall > 0)
                {
                    // This calc assumes the last animation step was taken
                    // at exactly the animation target rate on time.

                    int nextDelay = (int) (myPreviousDelay - time + myLastCall + getRepaintInterval());

                    // A very late tick could push the delay to zero or below; the floor keeps at
                    // least 5 ms between ticks.
                    if (nextDelay < myMinDelay)
                    {
                        nextDelay = myMinDelay;
                    }
                    myTimer.setInitialDelay(nextDelay);
                    myPreviousDelay = nextDelay;
                }
                // The timer does not repeat in adjusting mode, so every tick has to restart it
                // with the new initial delay.
                myTimer.start();
                myLastCall = time;
            }
            incrementAnimationIndex();
        }
    }

    /**
     * Reacts to changes of the indeterminate state and of the client
     * properties used by this UI.
     */
    private class PropertyChangeHandler implements PropertyChangeListener
    {
        public void propertyChange(final PropertyChangeEvent e)
        {
            String prop = e.getPropertyName();
            if ("indeterminate".equals(prop))
            {
                // Indeterminate state is set up or torn down here, then the bar is repainted in
                // its new mode.
                myIsIndeterminate = myProgressBar.isIndeterminate();
                if (myIsIndeterminate)
                {
                    initIndeterminateValues();
                }
                else
                {
                    cleanUpIndeterminateValues();
                }
                myProgressBar.repaint();
            }
            else if ("forTip".equals(prop))
            {
                Object source = e.getSource();
                if (source instanceof JProgressBar)
                {
                    forTipChanged((JProgressBar) source);
                }
            }
            else
            if ("OrangeTouch.stringPaintedOnTrack".equals(prop))
            {
                stringPaintedOnTrackChanged();
            }
            else if ("OrangeTouch.percentPainted".equals(prop))
            {
                myProgressBar.revalidate();
                myProgressBar.repaint();
            }
        }
    }

    /**
     * Starts or stops the animation when the displayability changes.
     */
    private class HierarchyChangeHandler implements HierarchyListener
    {
        public void hierarchyChanged(final HierarchyEvent e)
        {
            // The timer starts only when an indeterminate bar becomes displayable and stops when
            // it no longer is.
            if (((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0)
                    && myProgressBar.isIndeterminate())
            {
                if (myProgressBar.isDisplayable())
                {
                    startAnimationTimer();
                }
                else
                {
                    stopAnimationTimer();
                }
            }
        }
    }

    /**
     * Listens to the model and updates the <code>progressBar</code> when the
     * model changes.
     */
    public class ChangeHandler implements ChangeListener
    {
        /**
         * Updates the cached percentage and repaints when it changed.
         */
        public void stateChanged(final ChangeEvent e)
        {
            BoundedRangeModel model = myProgressBar.getModel();
            int newRange = model.getMaximum() - model.getMinimum();
            int oldPercent = getCachedPercent();
            // Multiplying in long keeps 100 * value from overflowing int once the value passes
            // about 21 million. A range of zero or less gives 0 instead of dividing by zero. For
            // example, value 50 with minimum 0 and maximum 200 gives 25.
            int newPercent = newRange > 0 ? (int) (100 * (long) (model
                    .getValue() - model.getMinimum())
                    / newRange) : 0;
            // Repaints only when the whole-number percentage changes, so value changes inside one
            // percent cause no repaint from here.
            if (newPercent != oldPercent)
            {
                setCachedPercent(newPercent);
                myProgressBar.repaint();
            }
        }
    }
}
