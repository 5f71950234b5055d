package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * <b>Balloon</b><br>
 * Balloon Widget is a graphical tool-tip message display mechanism.
 * The tool has built in capability for hyperlinks, scrolling tables, and
 * distinguishing between Information, Warning, and Error messages.
 * <p/>
 * The parent should be a JDialog, JFrame, JWindow or JInternalFrame, or a component
 * placed inside one of them.
 */
public class Balloon extends JInternalFrame
{
    /**
     * Fade-in timer started by showBalloon(); MyTimer stops it once alpha reaches 1.0.
     */
    private static final String uiClassID = "NetBalloonWidgetUI";
    private Timer myFadeTimer = null;
    /**
     * Current fade-in opacity from 0.0 to 1.0, read by the balloon, its content panel, label and
     * hyperlink when they paint.
     */
    float alpha = 0.0F;

    /**
     * Create a arrow that will be in the default location (spearing from bottom left of
     * balloon into the upper right).
     * Like:     ----
     * |   |
     * |  /   (Arrow If Right Down Arrow)
     * Dialog:>|/___/ (Right Down arrow Attaches Here)
     */
    public static final int DEFAULT_ARROW = 0;

    /**
     * Create a arrow that will be from bottom right of balloon into the upper left.
     * Like:     ----
     * |   |
     * \   | (Arrow If Right Up Arrow)
     * Attaches Here(Right Up Arrow): \___\|<Dialog
     */
    public static final int RIGHT_DOWN_ARROW = 1;

    /**
     * Create a arrow, going from top left of balloon into the bottom right.
     * Like:  _____       _____
     * | Balloon |  or   | Balloon |
     * \             Attached Here(Arrow Direction)      \<Dialog
     * <Dialog>|/                <Dialog
     */
    public static final int LEFT_UP_ARROW = 2;

    /**
     * Create a arrow that will be from bottom right of balloon into the top left.
     * This balloon will be right above Host, will not flip to under host if at top of screen.
     * <p/>
     * Like:     ----
     * |   |
     * |   \
     * Dialog:>|___/|
     * <p/>
     * ^
     * Arrow is attached here
     */
    public static final int RIGHT_UP_ARROW = 3;

    /**
     * This type of balloon will show an information message.
     */
    public static final int INFO_BALLOON = 0;

    /**
     * This type of balloon will show a warning message.
     */
    public static final int WARNING_BALLOON = 1;

    /**
     * This type of balloon will show an error message.
     */
    public static final int ERROR_BALLOON = 2;

    /**
     * Horizontal position of the arrow along the balloon edge, passed to BalloonBorder. Each
     * setParametersFor...() method recomputes it.
     */
    private int myArrowOffset = 0;
    /**
     * myComponentX/Y hold the balloon location in the parent's coordinates and are recomputed on
     * every createBalloon(). The ...Offset pair is the user-supplied shift from
     * setLocationOffset().
     */
    private int myComponentXOffset = 0, myComponentYOffset = 0, myComponentX = 0, myComponentY = 0;

    /**
     * Y insets specific for arrow attached to balloon
     */
    private static final int ARROW_HEIGHT_OFFSET = 25;

    /**
     * Insets reserving room around the visible balloon body, including the side where the arrow is drawn.
     */
    Insets myInsets;
    static final int Y_INSETS = 8;
    static final int X_INSETS = 8;
    /**
     * Inset on the side of the balloon where the arrow is drawn.
     */
    private static final int ARROW_Y_INSETS = 24;
    /**
     * Pixel offsets that place the balloon and its arrow relative to the host's screen location.
     */
    private static final int SMALL_OFFSET = 10;
    private static final int NORMAL_OFFSET = 20;
    private static final int LARGE_OFFSET = 40;
    private static final int X_GAP = 35;

    private String myBalloonTitle = "";
    private int myTableRow = 0, myTableColumn = 0;

    /**
     * Indicates that the balloon size has been reduced and must be restored when it is reattached.
     */
    boolean mySizeReduced = false;
    /**
     * Created in init(). close() clears it but keeps the list, so listeners can still be added
     * after a close.
     */
    private List<BalloonListener> myListeners;
    /**
     * Only while true does createBalloon() recompute location and border. attachBalloon() sets it
     * back to true.
     */
    boolean myAttached = true;
    private JComponent myComponent;

    /**
     * Container whose layered pane hosts this balloon.
     */
    private Container myParentFrame;
    private String myBalloonMessage = "";
    private int myBalloonType;
    private Timer myAutoCloseTimer;
    private int myArrowDirection = DEFAULT_ARROW;
    private boolean myScrollHostVisible = false;

    private Hyperlink link = null;
    private ComponentListener myMoveListener = null;

    /**
     * Keeps the balloon on its host. Whenever the host or one of its ancestors is added or moved,
     * the balloon is reattached and repositioned.
     */
    private AncestorListener myBalloonUpdater = new AncestorListener()
    {
        public void ancestorRemoved(AncestorEvent event)
        {
        }

        public void ancestorMoved(AncestorEvent event)
        {
            //move/relocate balloon
            attachBalloon();
        }

        public void ancestorAdded(AncestorEvent event)
        {
            //move/relocate balloon
            attachBalloon();
        }
    };


    /**
     * Registers BalloonUI under this class's UI id so that UIManager.getUI(this) in updateUI()
     * resolves to it.
     */
    static
    {
        UIManager.put(uiClassID, BalloonUI.class.getName());
    }

    /**
     * Creates a Balloon Widget attached to the given host component.
     *
     * @param host         host component where the balloon will be attached to
     * @param parent       container of type JDialog, JFrame, JWindow or JInternalFrame, or a component
     *                     inside one of them
     * @param message      the message that is going to be entered to the dialog
     * @param title        the title of the dialog
     * @param balloonType  the type of Balloon to be shown.
     *                     One of Balloon.INFO_BALLOON, Balloon.WARNING_BALLOON or Balloon.ERROR_BALLOON.
     * @param arrowDirection the direction in which arrow will be drawn,
     *                     should be one of Balloon.DEFAULT_ARROW, Balloon.LEFT_UP_ARROW,
     *                     Balloon.RIGHT_DOWN_ARROW, Balloon.RIGHT_UP_ARROW
     */
    public Balloon(final JComponent host, final Container parent, final String message, final String title,
                   final int balloonType, final int arrowDirection)
    {
        this.init(host, parent, message, title, balloonType, arrowDirection);
    }


    /**
     * Creates a Balloon Widget attached to the given host component.
     *
     * @param host        host component where the balloon will be attached to
     * @param parent      container of type JDialog, JFrame, JWindow or JInternalFrame, or a component
     *                    inside one of them
     * @param message     the message that is going to be entered to the dialog
     * @param title       the title of the dialog
     * @param balloonType the type of Balloon to be shown.
     *                    One of Balloon.INFO_BALLOON, Balloon.WARNING_BALLOON or Balloon.ERROR_BALLOON.
     */
    public Balloon(final JComponent host, final Container parent, final String message, final String title,
                   final int balloonType)
    {
        this.init(host, parent, message, title, balloonType, Balloon.DEFAULT_ARROW);
    }

    /**
     * Build balloon specific for javax.swing.JTable component.
     *
     * @param host        host component where the balloon will be attached to
     * @param tableRow    table row where the balloon will be attached
     * @param tableColumn table column where the balloon will be attached
     * @param parent      container of type JDialog, JFrame, JWindow or JInternalFrame, or a component
     *                    inside one of them
     * @param message     the message that is going to be entered to the dialog
     * @param title       the title of the dialog
     * @param balloonType the type of Balloon to be shown.
     *                    One of Balloon.INFO_BALLOON, Balloon.WARNING_BALLOON or Balloon.ERROR_BALLOON.
     */
    public Balloon(final JTable host, final int tableRow, final int tableColumn, final Container parent,
                   final String message, final String title, final int balloonType)
    {
        this.myTableRow = tableRow;
        this.myTableColumn = tableColumn;
        this.init(host, parent, message, title, balloonType, Balloon.DEFAULT_ARROW);
    }


    /**
     * Build balloon specific for javax.swing.JTable component.
     *
     * @param host        host component where the balloon will be attached to
     * @param tableRow    table row where the balloon will be attached
     * @param tableColumn table column where the balloon will be attached
     * @param parent      container of type JDialog, JFrame, JWindow or JInternalFrame, or a component
     *                    inside one of them
     * @param message     the message that is going to be entered to the dialog
     * @param title       the title of the dialog
     * @param balloonType the type of Balloon to be shown.
     *                    One of Balloon.INFO_BALLOON, Balloon.WARNING_BALLOON or Balloon.ERROR_BALLOON.
     * @param arrowDirection the direction in which arrow will be drawn,
     *                     should be one of Balloon.DEFAULT_ARROW, Balloon.LEFT_UP_ARROW,
     *                     Balloon.RIGHT_DOWN_ARROW, Balloon.RIGHT_UP_ARROW
     */
    public Balloon(final JTable host, final int tableRow, final int tableColumn, final Container parent,
                   final String message, final String title, final int balloonType, final int arrowDirection)
    {
        this.myTableRow = tableRow;
        this.myTableColumn = tableColumn;
        this.init(host, parent, message, title, balloonType, arrowDirection);
    }

    /**
     * Shared constructor body. Any argument check that fails throws IllegalArgumentException
     * before listeners or UI are set up. A null parent is accepted here and resolved later from
     * the host's window in createBalloon().
     */
    private void init(final JComponent host, final Container parent, final String message, final String title,
                      final int balloonType, final int arrowDirection)
    {
        // These types are used as the parent directly. Any other container is replaced by its
        // nearest JInternalFrame or window ancestor.
        if (parent == null || parent instanceof JWindow || parent instanceof JFrame || parent instanceof JDialog
                || parent instanceof JInternalFrame)
        {
            this.myParentFrame = parent;
        }
        else
        {
            this.myParentFrame = this.searchAcceptableParent(parent);

            if (this.myParentFrame == null)
            {
                throw new IllegalArgumentException("Parent must be instance of JWindow, JDialog, JFrame or JInternalFrame");
            }
        }

        this.myBalloonMessage = message;
        this.myBalloonTitle = title;

        if (host == null)
        {
            throw new IllegalArgumentException("Host cannot be null");
        }

        // Registers the ancestor listener on the host, so this must come after the null check
        // above.
        this.setComponent(host);

        if (balloonType != Balloon.ERROR_BALLOON && balloonType != Balloon.INFO_BALLOON
                && balloonType != Balloon.WARNING_BALLOON)
        {
            throw new IllegalArgumentException(
                    "Type must be one of ERROR_BALLOON, INFO_BALLOON, WARNING_BALLOON");
        }

        this.myBalloonType = balloonType;

        if (arrowDirection != Balloon.DEFAULT_ARROW && arrowDirection != Balloon.LEFT_UP_ARROW
            && arrowDirection != Balloon.RIGHT_DOWN_ARROW && arrowDirection != Balloon.RIGHT_UP_ARROW)
        {
            throw new IllegalArgumentException(
                    "Arrow direction must be one of DEFAULT_ARROW, LEFT_UP_ARROW, RIGHT_DOWN_ARROW, RIGHT_UP_ARROW");
        }

        this.myArrowDirection = arrowDirection;

        BalloonMouseAdapter adapter = new BalloonMouseAdapter(this);
        this.addMouseListener(adapter);
        this.addMouseMotionListener(adapter);

        // Created before buildUI() and createBalloon() run, so nothing that reaches the listener
        // list sees null.
        this.myListeners = new LinkedList<BalloonListener>();
        this.buildUI();
        // Escape anywhere in the focused window goes through UICloseRequest(), so listeners are
        // notified as for a user close.
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        this.getActionMap().put("ESCAPE", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                Balloon.this.UICloseRequest();
            }
        });

        // Computes the initial location and border. It returns false without effect while the
        // parent is not yet showing; showBalloon() repeats it.
        this.createBalloon();

    }

    /*#################################################################
                    Start JInternalFrame modified section
      #################################################################*/

    /**
     * Returns <code>null</code>.
     *
     * @return <code>null</code>
     */
    public Component getMostRecentFocusOwner()
    {
        // The focus overrides below keep the balloon from taking or reporting focus or selection
        // like an ordinary internal frame.
        return null;
    }

    /**
     * Does nothing.
     */
    public void restoreSubcomponentFocus()
    {
    }

    /**
     * Returns <code>null</code>.
     *
     * @return <code>null</code>
     */
    public Component getFocusOwner()
    {
        return null;
    }

    /**
     * Returns <code>false</code>.
     *
     * @return <code>false</code>
     */
    public boolean isSelected()
    {
        return false;
    }

    /*#################################################################
                         End JInternalFrame modified section
      #################################################################*/

    private Container searchAcceptableParent(Component component)
    {
        Container acceptedParent = SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);

        if (acceptedParent == null)
        {
            acceptedParent = SwingUtilities.getWindowAncestor(component);
        }

        return acceptedParent;
    }


    /**
     * Moves the ancestor listener from the previous host to the new one, so only the current host
     * drives repositioning.
     */
    private void setComponent(JComponent component)
    {
        if (this.myComponent != null)
        {
            this.myComponent.removeAncestorListener(this.myBalloonUpdater);
        }

        this.myComponent = component;
        this.myComponent.addAncestorListener(this.myBalloonUpdater);
    }

    /**
     * Sets fixed properties and sizes the frame from the message text. The message label is added
     * only when a title is present. Without a title the size is reduced by the label's preferred
     * height.
     */
    private void buildUI()
    {
        this.setUI(new BalloonUI(this));
        this.setVisible(false);
        this.setClosable(true);
        this.setOpaque(false);
        this.setFocusable(false);
        this.setRequestFocusEnabled(false);

        JLabel messageLabel = new MyLabel(this);
        messageLabel.setText(myBalloonMessage);
        Dimension size = this.getBalloonDimension(messageLabel);
        this.setContentPane(new MyPanel(this));
        this.getContentPane().setBackground(Color.white);
        this.getContentPane().setLayout(new GridBagLayout());
        // A null or empty title means the message label is left out of the content pane.
        if (this.myBalloonTitle == null || this.myBalloonTitle.length() <= 0)
        {
            this.setSize(new Dimension(size.width, size.height - messageLabel.getPreferredSize().height));
        }
        else
        {
            this.setSize(size);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets = new Insets(0, X_GAP, 12, 0);
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.FIRST_LINE_START;
            this.getContentPane().add(messageLabel, gbc);
        }

    }

    /**
     * Builds the hyperlink once. Later calls with an existing link only let setAction() replace
     * its action. The frame grows by the link height plus ARROW_Y_INSETS a single time.
     */
    private void createHyperlink(Action action)
    {
        if (action != null && link == null)
        {
            link = new MyHyperlink(this);
            this.setSize(
                    new Dimension(this.getSize().width, this.getSize().height + link.getPreferredSize().height
                                                        + Balloon.ARROW_Y_INSETS));
            GridBagConstraints gbc = new GridBagConstraints();
            // Row 1 places the link below the message label, which uses the default row 0.
            gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.FIRST_LINE_START;
            this.getContentPane().add(link, gbc);
        }
    }

    /**
     * @param newUI
     */
    public void setUI(BalloonUI newUI)
    {
        super.setUI(newUI);
    }

    /**
     * Returns a string that specifies the name of the
     * Look and Feel class that renders this component.
     *
     * @return "NetBalloonWidgetUI"
     * @see javax.swing.JComponent#getUIClassID
     * @see javax.swing.UIDefaults#getUI
     */
    @Override
    public String getUIClassID()
    {
        return uiClassID;
    }

    /**
     * Sets the UI to match the current Look and Feel.
     *
     * @see javax.swing.JComponent#updateUI
     */
    @Override
    public void updateUI()
    {
        // The cast assumes the registration made in the static block. Another UI class registered
        // under this id would throw ClassCastException.
        BalloonUI ui = (BalloonUI) UIManager.getUI(this);

        this.setUI(ui);
    }

    /**
     * Returns type of the balloon.
     *
     * @return the type of the balloon
     */
    public int getBalloonType()
    {
        return this.myBalloonType;
    }

    /**
     * Returns the title of this balloon.
     *
     * @return title of this balloon
     */
    public String getBalloonTitle()
    {
        return this.myBalloonTitle;
    }


    /**
     * Enables a hyperlink mechanism on the balloon widget.
     * Clicking this link launches a user-specified action.
     *
     * @param newAction - action to be associated with the balloon widget
     */
    public void setAction(Action newAction)
    {
        // A null action is ignored, so an existing link keeps its previous action.
        if (newAction != null)
        {
            createHyperlink(newAction);
            link.setAction(newAction);
        }
    }

    /**
     * Gets the hyperlink action of the balloon widget
     *
     * @return the Action of the hyperlink on a balloon widget.
     */
    public Action getAction()
    {
        if (link != null)
        {
            return link.getAction();
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets additional location offset parameters for this Balloon. The balloon location offset is defined relative to
     * a component to which this balloon is attached.
     *
     * @param p the balloon location parameters
     */
    public void setLocationOffset(final Point p)
    {
        this.myComponentXOffset = p.x;
        this.myComponentYOffset = p.y;
    }


    /**
     * Sets additional location offset parameters for this Balloon. The balloon location offset is defined relative to
     * a component to which this balloon is attached.
     *
     * @param x specifies the number of pixels to move this balloon horizontally,
     *          can be positive or negative
     * @param y specifies the number of pixels to move this balloon vertically,
     *          can be positive or negative
     */

    public void setLocationOffset(final int x, final int y)
    {
        this.myComponentXOffset = x;
        this.myComponentYOffset = y;
    }

    /**
     * Gets the offset location parameters of this balloon. The balloon location offset is defined relative to
     * a component to which this balloon is attached.
     *
     * @return the number of pixels that this balloon will be moved by in the x and y directions.
     */
    public Point getLocationOffset()
    {
        return new Point(this.myComponentXOffset, this.myComponentYOffset);
    }


    /**
     * Notifies the listeners that the user closed this balloon, then closes it.
     * This method must be called by the BalloonUI when the user closes this balloon.
     */
    public void UICloseRequest()
    {
        // Iterates over a copy, so a listener may add or remove listeners from within
        // userClosedBalloon() without a ConcurrentModificationException.
        List<BalloonListener> copy = new LinkedList<BalloonListener>(this.myListeners);
        Iterator<BalloonListener> iterator = copy.iterator();

        while (iterator.hasNext())
        {
            BalloonListener listener = iterator.next();

            listener.userClosedBalloon();
        }

        // Listeners are notified first. close() clears the list afterwards.
        this.close();
    }


    /**
     * Adds the specified BalloonListener.
     *
     * @param observer The BalloonListener to be added
     */
    public void addBalloonWidgetListener(BalloonListener observer)
    {
        this.myListeners.add(observer);
    }


    /**
     * Removes the specified BalloonListener.
     *
     * @param observer The BalloonListener to be removed
     */
    public void removeBalloonWidgetListener(BalloonListener observer)
    {
        this.myListeners.remove(observer);
    }

    /**
     * Closes this balloon widget.
     */
    public void close()
    {
        // Removes the balloon from the layered pane and detaches the host listener. After this the
        // host no longer moves the balloon until showBalloon() or relocateBalloon() adds it back
        // through setComponent().
        this.doDefaultCloseAction();

        if (this.myParentFrame instanceof RootPaneContainer)
        {
            // always exists and should not be destroyed
            RootPaneContainer container = (RootPaneContainer) this.myParentFrame;
            JLayeredPane layeredPane = container.getLayeredPane();

            layeredPane.remove(this);
        }

        if (this.myListeners != null)
        {
            this.myListeners.clear();
        }

        this.myComponent.removeAncestorListener(this.myBalloonUpdater);

        if (this.myAutoCloseTimer != null)
        {
            this.myAutoCloseTimer.stop();
        }
    }


    /**
     * When enabled, moving this balloon restarts a running auto-close timer.
     *
     * @param aFlag true to restart the auto-close timer when the balloon is moved, false to stop doing so
     */
    public void setCloseTimeoutOnDrag(boolean aFlag)
    {
        // Each call with true registers the listener again. With false, only one registration is
        // removed.
        if (aFlag)
        {
            if (this.myMoveListener == null)
            {
                this.myMoveListener = new ComponentAdapter()
                {
                    public void componentMoved(ComponentEvent e)
                    {
                        // Only a running timer is restarted. A balloon shown without a timeout is
                        // unaffected.
                        if (Balloon.this.myAutoCloseTimer != null && Balloon.this.myAutoCloseTimer.isRunning())
                        {
                            Balloon.this.myAutoCloseTimer.restart();
                        }
                    }
                };
            }

            this.addComponentListener(this.myMoveListener);
        }
        else
        {
            this.removeComponentListener(this.myMoveListener);
        }
    }


    /**
     * The method for displaying this balloon.
     * If the balloon is dismissed by the user it returns back to the hidden state.
     * To show it again simply use the showBalloon() method.
     */
    public void showBalloon()
    {
        this.showBalloon(false);
    }

    /**
     * Displays the preconfigured balloon.
     *
     * @param scrollHostVisible true if you want the balloon to scroll to be visible
     */
    public void showBalloon(final boolean scrollHostVisible)
    {
        // Stored because createBalloon() reads it, including later calls made from the ancestor
        // listener.
        this.myScrollHostVisible = scrollHostVisible;
        // Registers the host listener again after a close(); setComponent() removes it first, so it
        // is never registered twice.
        this.setComponent(this.myComponent);

        // If the parent is not showing, the balloon is neither added to the layered pane nor made
        // visible.
        if (!this.createBalloon())
        {
            // return false means that host is not visible
            // return true would not mean that host is visible 
            return;
        }

        if (this.myParentFrame instanceof RootPaneContainer)
        {
            // always exists and should not be destroyed
            RootPaneContainer container = (RootPaneContainer) this.myParentFrame;
            JLayeredPane layeredPane = container.getLayeredPane();

            // Adding happens on every showBalloon(). Swing moves a component already in the pane
            // instead of duplicating it.
            layeredPane.add(this);
        }

        this.toFront();
        // Must follow createBalloon(), which installs a fresh border at alpha 1.0. Resetting both
        // here makes the fade start from transparent.
        this.alpha = 0.0F;

        if (this.getBorder() instanceof BalloonBorder)
        {
            ((BalloonBorder) this.getBorder()).setAlpha(0.0F);
        }

        // Fade steps at 75 ms. MyTimer takes alpha through 0.1, 0.3, 0.5, 0.7, 0.9, then clamps
        // 1.1 to 1.0 and stops, so the fade lasts about 450 ms.
        this.myFadeTimer = new Timer(0, new MyTimer());
        this.myFadeTimer.setDelay(75);
        this.myFadeTimer.start();
        this.setVisible(true);
    }

    /**
     * Displays the preconfigured balloon and closes it automatically after the given time.
     *
     * @param timeToShow - time in milliseconds after which the balloon closes automatically
     */
    public void showBalloon(final int timeToShow)
    {
        this.showBalloon(timeToShow, false);
    }


    /**
     * Displays the preconfigured balloon and closes it automatically after the given time.
     *
     * @param timeToShow        - time in milliseconds after which the balloon closes automatically
     * @param scrollHostVisible true if you want the balloon to scroll to be visible
     */
    public void showBalloon(final int timeToShow, final boolean scrollHostVisible)
    {
        this.showBalloon(scrollHostVisible);

        // One auto-close timer is reused. Showing again stops it and applies the new delay, so
        // only the latest timeout counts.
        if (this.myAutoCloseTimer == null)
        {
            this.myAutoCloseTimer = new Timer(timeToShow, new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Balloon.this.close();
                }
            });
            // Single shot, so close() runs once per showBalloon call.
            this.myAutoCloseTimer.setRepeats(false);
        }
        else
        {
            this.myAutoCloseTimer.stop();
            this.myAutoCloseTimer.setDelay(timeToShow); // new time declared
            this.myAutoCloseTimer.setInitialDelay(timeToShow);
        }

        this.myAutoCloseTimer.start();
    }

    /**
     * Animation used to bring this balloon to life.
     */
    private class MyTimer implements ActionListener
    {
        /**
         * The first tick jumps from 0 to 0.1. Later ticks add 0.2 until the value passes 1.0, is
         * clamped and the timer stops.
         */
        public void actionPerformed(ActionEvent e)
        {
            // Exact float comparison is avoided because alpha accumulates by float addition.
            if (SystemUtils.isEqual(Balloon.this.alpha, 0.0))
            {
                Balloon.this.alpha = 0.1F;
            }
            else
            {
                Balloon.this.alpha += 0.2F;
            }

            if (Balloon.this.alpha > 1.0F)
            {
                Balloon.this.alpha = 1.0F;
                Balloon.this.myFadeTimer.stop();
            }

            if (Balloon.this.getBorder() instanceof BalloonBorder)
            {
                ((BalloonBorder) Balloon.this.getBorder()).setAlpha(Balloon.this.alpha);
            }

            Balloon.this.repaint();
        }
    }


    /**
     * Makes appropriate modifications relative to the host component.
     * It is the most crucial method for this class, all modifications in its behavior
     * will lead to the modification in this method and in the method setParametersForBalloon()
     *
     * @return true if balloon has just been re-created and it has place where to go
     *         or it's not attached,
     *         false otherwise, read it false means that host is not visible.
     */
    private boolean createBalloon()
    {
        if (this.myAttached)
        {
            // Resolves a null parent given to the constructor once the host is in a window.
            if (this.myParentFrame == null && this.myComponent != null)
            {
                this.myParentFrame = SwingUtilities.getWindowAncestor(this.myComponent);
            }

            if (this.myParentFrame == null || !this.myParentFrame.isShowing())
            {
                return false;
            }

            int maxComponentX = this.myParentFrame.getWidth();
            int xLocationOnScreen = 0;
            int yLocationOnScreen = 0;

            // For a table, the balloon points at the cell or header cell given by
            // myTableRow/myTableColumn rather than at the table origin.
            if (this.myComponent instanceof JTable && this.myComponent.isShowing())
            {
                JTable table = (JTable) this.myComponent;

                // A negative row denotes the header, which is not scrolled to.
                if (this.myScrollHostVisible && this.myTableRow >= 0)
                {
                    //table is placed in viewport system
                    Container c = table.getParent(); // viewPort
                    if (c != null)
                    {
                        c = c.getParent(); // scroll pane
                    }

                    if (c != null && c instanceof JScrollPane)
                    {

                        ((JScrollPane) c).scrollRectToVisible(this.myComponent.getBounds());
                    }

                    // getTableRect() returns a new rectangle, which scrollToVisible() translates
                    // in place.
                    scrollToVisible(table, this.getTableRect(table));
                }

                Point tablePoint = table.getLocationOnScreen();
                Rectangle cellRect = this.getTableRect(table);

                xLocationOnScreen = cellRect.x + tablePoint.x;
                yLocationOnScreen = cellRect.y + tablePoint.y;

                // Header balloons are placed relative to the table header
                if (this.myTableRow < 0 && table.getTableHeader() != null)
                {
                    // Moves the anchor up by the header height so the header balloon sits above
                    // the header row.
                    yLocationOnScreen -= table.getTableHeader().getHeight(); // as a higher point
                }
            }
            else
            {
                if (this.myComponent.isShowing())
                {
                    if (this.myScrollHostVisible)
                    {
                        this.scrollToVisible(this.myComponent.getParent(), this.myComponent.getBounds());
                    }

                    xLocationOnScreen = this.myComponent.getLocationOnScreen().x;
                    yLocationOnScreen = this.myComponent.getLocationOnScreen().y;
                }
                else
                {
                    // Without a showing host, the last computed location is reused if positive.
                    // Otherwise the balloon is centered on the screen using its current size.
                    if (myComponentX > 0)
                    {
                        xLocationOnScreen = myComponentX;
                    }
                    else
                    {
                        xLocationOnScreen = Toolkit.getDefaultToolkit().getScreenSize().width /2- this.getWidth()/2;
                    }
                    if (myComponentY > 0)
                    {
                        yLocationOnScreen = myComponentY;
                    }
                    else
                    {
                        yLocationOnScreen = Toolkit.getDefaultToolkit().getScreenSize().height/2-this.getHeight()/2;
                    }
                }
            }

            // The location is in the parent's coordinates and already adjusted by insets and user
            // offsets.
            this.setParametersForBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);

            this.setLocation(this.myComponentX, this.myComponentY);

            // The border is rebuilt every time because arrow direction, offset and insets may have
            // changed. The default arrow can flip to LEFT_UP_ARROW.
            BalloonBorder b = new BalloonBorder(this, this.myInsets, this.myAttached, this.myArrowDirection,
                                                this.myArrowOffset);
            b.setAlpha(1.0F);
            this.setBorder(b);
        }

        return true;
    }

    /**
     * Get table rectangle or cell rectangle.
     *
     * @param table on which rectangle is found
     * @return rectangle of header cell when myTableRow < 0 otherwise table cell rectangle.
     */
    private Rectangle getTableRect(JTable table)
    {
        if (this.myTableRow < 0 && table.getTableHeader() != null)
        {
            return table.getTableHeader().getHeaderRect(this.myTableColumn);
        }

        return table.getCellRect(this.myTableRow, this.myTableColumn, true);
    }

    /**
     * Walks up from container, translating rectangle into each parent's coordinates, until a
     * JViewport scrolls it into view. The passed rectangle is modified. Nothing happens if no
     * viewport is found.
     */
    private void scrollToVisible(Container container, Rectangle rectangle)
    {
        while (container != null)
        {
            if (container instanceof JViewport)
            {
                ((JViewport) container).scrollRectToVisible(rectangle);
                container = null;
            }
            else
            {
                rectangle.translate(container.getX(), container.getY());
                container = container.getParent();
            }
        }
    }

    /**
     * Width is the larger of label-based and frame-based widths. For example, a 200 px label with
     * frame preferred width 100 gives max(200+16+61, 100+16+12) = 277. Height adds room for the
     * arrow side and 18 px more.
     */
    private Dimension getBalloonDimension(JLabel c)
    // calculates optimal balloon size depending on content.
    {
        int x = 0, y = 0;

        x = Math.max(c.getPreferredSize().width + 2 * Balloon.X_INSETS + 35 + 26,
        	getPreferredSize().width + 2 * Balloon.X_INSETS + 12);
        y = c.getPreferredSize().height + getPreferredSize().height 
        	+ Balloon.ARROW_Y_INSETS + 18;

        return new Dimension(x, y);
    }

    /**
     * LEFT_UP_ARROW is tested in a separate if, not an else-if. When the default calculation flips
     * the direction because the balloon would go above the top, the LEFT_UP calculation then runs
     * and replaces the position and insets.
     */
    private void setParametersForBalloon(int maxComponentX, int xLocationOnScreen, int yLocationOnScreen)
    {
        if (this.myArrowDirection == Balloon.DEFAULT_ARROW)
        {
            this.setParametersForDefaultArrowBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        }
        else if (this.myArrowDirection == Balloon.RIGHT_DOWN_ARROW)
        {
            this.setParametersForRightDownArrowBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        }
        else if (this.myArrowDirection == Balloon.RIGHT_UP_ARROW)
        {
            this.setParametersForRightUpBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        }

        if (this.myArrowDirection == Balloon.LEFT_UP_ARROW)
        {
            this.setParametersForLeftUpArrowBalloon(maxComponentX, xLocationOnScreen, yLocationOnScreen);
        }

        // Shifts left by the left inset so the visible body, not the border's outer edge, lines up
        // with the computed position.
        this.myComponentX -= this.myInsets.left;

        // With no user X offset on the left-pointing arrows, X is instead capped near the host's
        // right edge. Any nonzero X offset skips the cap and is applied as given.
        if (this.myComponentXOffset == 0
            && (this.myArrowDirection == Balloon.DEFAULT_ARROW || this.myArrowDirection == Balloon.LEFT_UP_ARROW)
            && this.myParentFrame instanceof RootPaneContainer)
        {
            RootPaneContainer container = (RootPaneContainer) this.myParentFrame;
            JLayeredPane layeredPane = container.getLayeredPane();
            
            if (layeredPane != null && layeredPane.isShowing() && this.myComponent.isShowing())
            {
                // keep the balloon from reaching too far past the right edge of the host
                int componentRightEdge = this.myComponent.getLocationOnScreen().x - layeredPane.getLocationOnScreen().x;
                componentRightEdge += this.myComponent.getWidth();
                // Example: with the host's right edge at 300 in layered-pane coordinates and X
                // computed as 290, 290 + 29 > 300, so X becomes 300 - 29 - 6 = 265.
                if (this.myComponentX + 29 > componentRightEdge)
                {
                	this.myComponentX = componentRightEdge - 29 - 6;
                } 
            }
        }
        else
        {
            this.myComponentX += this.myComponentXOffset;
        }

        // The Y offset always applies, whichever branch handled X.
        this.myComponentY += this.myComponentYOffset;
    }

    /**
     * The balloon lies left of the anchor with the arrow on top near its right end. The arrow
     * offset starts at width - 12. If the balloon is pushed right to X = 10, the arrow follows the
     * anchor but is kept at least 70 px in.
     */
    private void setParametersForRightUpBalloon(int maxComponentX, int xLocationOnScreen, int yLocationOnScreen)
    {
        int preferredXSize = this.getSize().width;

        this.myComponentX =
            xLocationOnScreen - this.myParentFrame.getLocationOnScreen().x - preferredXSize + Balloon.LARGE_OFFSET;
        this.myComponentY = yLocationOnScreen - this.myParentFrame.getLocationOnScreen().y - Balloon.SMALL_OFFSET;
        this.myInsets = new Insets(Balloon.ARROW_Y_INSETS, Balloon.X_INSETS, Balloon.Y_INSETS, Balloon.X_INSETS);
        this.myArrowOffset = preferredXSize - 12;

        if (this.myComponentX < Balloon.SMALL_OFFSET)
        {
            this.myArrowOffset =
                xLocationOnScreen - this.myParentFrame.getLocationOnScreen().x + Balloon.NORMAL_OFFSET;

            if (this.myArrowOffset < 70)
            {
                this.myArrowOffset = 70;
            }

            this.myComponentX = Balloon.SMALL_OFFSET;
        }
        else if (this.myComponentX + preferredXSize > maxComponentX)
        {
            // Example: width 300, parent width 800, X computed as 560 overflows by 60. The offset
            // becomes 560 - 800 + 300 - 10 = 50 and X becomes 800 - 300 - 20 = 480.
            this.myArrowOffset = this.myComponentX - maxComponentX + preferredXSize - Balloon.SMALL_OFFSET;
            this.myComponentX = maxComponentX - preferredXSize - Balloon.NORMAL_OFFSET;
        }
    }

    /**
     * The balloon sits right of and below the anchor, with the arrow inset on top. If it is
     * clamped at either edge, the arrow offset is set to the amount of shift.
     */
    private void setParametersForLeftUpArrowBalloon(int maxComponentX, int xLocationOnScreen, int yLocationOnScreen)
    {
        int preferredXSize = this.getSize().width;

        this.myComponentX = xLocationOnScreen - this.myParentFrame.getLocationOnScreen().x - Balloon.SMALL_OFFSET;
        this.myComponentY = yLocationOnScreen - this.myParentFrame.getLocationOnScreen().y - Balloon.NORMAL_OFFSET;
        this.myInsets = new Insets(Balloon.ARROW_Y_INSETS, Balloon.X_INSETS, Balloon.Y_INSETS, Balloon.X_INSETS);

        // Example: X computed as -15 becomes 10, and the arrow offset becomes -15 - 10 = -25, so
        // the arrow moves back left towards the host (paintLeftUpArrow adds the offset).
        if (this.myComponentX < 0)
        {
            this.myArrowOffset = this.myComponentX - Balloon.SMALL_OFFSET;
            this.myComponentX = Balloon.SMALL_OFFSET;
        }
        else if (this.myComponentX + preferredXSize > maxComponentX)
        {
            this.myArrowOffset = this.myComponentX - maxComponentX + preferredXSize;
            this.myComponentX = maxComponentX - preferredXSize;
        }
    }

    /**
     * The balloon sits above and to the left of the anchor, with the arrow inset at the bottom.
     * Clamping follows the right-up case except for the right-edge formulas.
     */
    private void setParametersForRightDownArrowBalloon(int maxComponentX, int xLocationOnScreen, int yLocationOnScreen)
    {
        int preferredXSize = this.getSize().width;
        int preferredYSize = this.getSize().height;

        this.myComponentX =
            xLocationOnScreen - this.myParentFrame.getLocationOnScreen().x - preferredXSize + Balloon.LARGE_OFFSET;
        this.myComponentY =
            yLocationOnScreen - this.myParentFrame.getLocationOnScreen().y - preferredYSize - Balloon.NORMAL_OFFSET;
        this.myInsets = new Insets(Balloon.Y_INSETS, Balloon.X_INSETS, Balloon.ARROW_Y_INSETS, Balloon.X_INSETS);
        this.myArrowOffset = preferredXSize - 12;

        if (this.myComponentX < Balloon.SMALL_OFFSET)
        {
            this.myArrowOffset =
                xLocationOnScreen - this.myParentFrame.getLocationOnScreen().x + Balloon.NORMAL_OFFSET;

            if (this.myArrowOffset < 70)
            {
                this.myArrowOffset = 70;
            }

            this.myComponentX = Balloon.SMALL_OFFSET;
        }
        else if (this.myComponentX + preferredXSize > maxComponentX)
        {
            // Taken from the unclamped X. For example, X 560 and parent width 800 give an offset
            // of 240, then X becomes 800 - 300 - 10 = 490 for width 300.
            this.myArrowOffset = maxComponentX - this.myComponentX;
            this.myComponentX = maxComponentX - preferredXSize - Balloon.SMALL_OFFSET;
        }
    }

    /**
     * The balloon goes above and right of the anchor with the arrow at the bottom. Its height plus
     * 26 px is subtracted from the anchor Y.
     */
    private void setParametersForDefaultArrowBalloon(int maxComponentX, int xLocationOnScreen, int yLocationOnScreen)
    {
        int preferredXSize = this.getSize().width;
        int preferredYSize = this.getSize().height;

        this.myComponentX = xLocationOnScreen - this.myParentFrame.getLocationOnScreen().x + Balloon.SMALL_OFFSET;
        this.myComponentY =
            yLocationOnScreen - this.myParentFrame.getLocationOnScreen().y - preferredYSize
                        - Balloon.NORMAL_OFFSET - 5 - 1;
        this.myInsets = new Insets(Balloon.Y_INSETS, Balloon.X_INSETS, Balloon.ARROW_Y_INSETS, Balloon.X_INSETS);

        // Not enough room above within the parent. Switching here makes setParametersForBalloon()
        // run the LEFT_UP calculation afterwards, placing the balloon below.
        if (this.myComponentY < 0)
        {
            this.myArrowDirection = Balloon.LEFT_UP_ARROW;
        }

        if (this.myComponentX < 0)
        {
            this.myArrowOffset = Balloon.SMALL_OFFSET - this.myComponentX;
            this.myComponentX = Balloon.SMALL_OFFSET;
        }
        else if (this.myComponentX + preferredXSize > maxComponentX)
        {
            // On right-edge overflow this value is the negative of the overflow. For example, X
            // 560, width 300 and parent width 800 give -60.
            this.myArrowOffset = maxComponentX - this.myComponentX - preferredXSize;
            this.myComponentX = maxComponentX - preferredXSize - Balloon.SMALL_OFFSET;
        }
    }

    @Override
    protected void paintComponent(Graphics g) // overrides paintComponent method
    {
        // paints with the current fade-in alpha
        Graphics2D g2d = (Graphics2D) g;
        // The whole frame paints at the current fade alpha. The composite is reset afterwards so
        // later painting with this Graphics is opaque.
        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha);

        g2d.setComposite(composite);
        super.paintComponent(g);
        g2d.setComposite(Balloon.ZEROALPHA);
    }

    /**
     * Fully opaque SRC_OVER, used to restore normal drawing after each faded paint.
     */
    static final AlphaComposite ZEROALPHA = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F);

    /**
     * @return arrowDirection that is drawn on the balloon
     */
    public int getArrowDirection()
    {
        return this.myArrowDirection;
    }

    /**
     * @return balloon message
     */
    public String getBalloonMessage()
    {
        return this.myBalloonMessage;
    }

// Attachment methods

    /**
     * Reattaches the balloon to its host, restoring a reduced size and recomputing its location.
     */
    public void attachBalloon()
    {
        this.myAttached = true;

        // Undoes a size reduction by adding back the insets around the body. X_INSETS is
        // subtracted on both axes.
        if (this.mySizeReduced)
        {
            this.mySizeReduced = false;

            int width = this.getSize().width;
            int height = this.getSize().height;
            width = width + this.myInsets.left + this.myInsets.right - Balloon.X_INSETS;
            height = height + this.myInsets.top + this.myInsets.bottom - Balloon.X_INSETS;
            this.setSize(width, height);
        }

        // Its return value is ignored here. If the parent is not showing, the location simply
        // stays as it was.
        this.createBalloon();
    }

    /**
     * Returns the component this Balloon is tied to.
     */
    public JComponent getHost()
    {
        return this.myComponent;
    }


    /**
     * Moves/re-attaches the balloon to the given component.
     *
     * @param component The location of the new component with which the balloon is associated .
     */
    public void relocateBalloon(JComponent component)
    {
        // Moves the ancestor listener to the new host before reattaching, so the old host stops
        // repositioning the balloon.
        this.setComponent(component);
        this.attachBalloon(); // will create the balloon at the new location
    }

    /**
     * Moves/re-attaches the balloon to the given table cell.
     *
     * @param table       - the table hosting the balloon
     * @param tableRow    - the table host row for the balloon
     * @param tableColumn - the table host column for the balloon
     */

    public void relocateBalloon(JTable table, int tableRow, int tableColumn)
    {
        // Row and column must be set before attachBalloon(), which reads them while computing the
        // location. A negative row targets the header.
        this.setComponent(table);
        this.myTableColumn = tableColumn;
        this.myTableRow = tableRow;
        this.attachBalloon();
    }

    /**
     * @return The table row this balloon is attached to.
     */

    public int getTableRow()
    {
        return this.myTableRow;
    }

    /**
     * @return The table column this balloon is attached to.
     */

    public int getTableColumn()
    {
        return this.myTableColumn;
    }


    /**
     * Message label drawn with the balloon's fade alpha.
     */
    private static final class MyLabel extends PLabel
    { 
        private Balloon balloon;

        private MyLabel(Balloon b)
        {
            balloon = b;
            setLabelType(ClientProperties.LABEL_VALUE_TEXT);
            
            // no tooltip for the message label
            setAutoTooltipEnabled(false);
        }


        protected void paintComponent(Graphics g) // overrides paintComponent method
        {
            // paints with the balloon's current fade-in alpha
            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha);

            g2d.setComposite(composite);
            super.paintComponent(g);
            g2d.setComposite(ZEROALPHA);
        }
    }

    /**
     * Content pane drawn with the balloon's fade alpha, so the white background fades in with the
     * border.
     */
    private static final class MyPanel extends JPanel
    {
        private Balloon balloon;

        private MyPanel(Balloon b)
        {
            balloon = b;
            setFocusable(false);
        }

        protected void paintComponent(Graphics g) // overrides paintComponent method
        {
            // paints with the balloon's current fade-in alpha
            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha);

            g2d.setComposite(composite);
            super.paintComponent(g);
            g2d.setComposite(ZEROALPHA);
        }
    }

    /**
     * The link is indented by X_GAP with 12 px below, matching the message label's insets. It is
     * non-opaque so the panel shows through.
     */
    private static final class MyHyperlink extends Hyperlink
    {
        private Balloon balloon;

        private MyHyperlink(Balloon b)
        {
            balloon = b;
            setFocusable(false);
            setBorder(BorderFactory.createEmptyBorder(0, X_GAP, 12, 0));
            setOpaque(false);
        }

        protected void paintComponent(Graphics g) // overrides paintComponent method
        {
            // paints with the balloon's current fade-in alpha
            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha);

            g2d.setComposite(composite);
            super.paintComponent(g);
            g2d.setComposite(ZEROALPHA);
        }
    }
}
