package com.jalsalor.widgets.notification;

import com.jalsalor.laf.NetInternalFrameUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * An internal frame shown as a fading notification in the lower right corner of
 * its parent's layered pane.
 */
public class Notification extends JInternalFrame
{
	/** information */
	public static final int INFO_NOTIFICATION = 0;
	/** warning */
	public static final int WARNING_NOTIFICATION = 1;
	/** error */
	public static final int ERROR_NOTIFICATION = 2;

	/** the headline */
	private String myHeadline;
	/** the message */
	private String myMessage;
	/** the type of notification INFO_NOTIFICATION, WARNING_NOTIFICATION, ERROR_NOTIFICATION */
	private int myType;
	/** a parent component, used to find the layered pane to show in */
	private Component myParent;
	/** the timer for hiding notice */
	private Timer myDismissTimer;
	/** the timer for the fade-in transition */
	private Timer myAlphaTimer;
	/** the timer for the fade-out transition */
	private Timer myCloseAlphaTimer;
	/** the action if any */
	private Action myLink;
	/** the alpha level */
	private float myAlpha = 1;
	/** the paint image */
	private BufferedImage myImage;
	/** has the user changed location by dragging? */
	private boolean myUserChangedLocation = false;
	/** listener for parent components being changed size */
	private ComponentListener myComponentListener;
	/** space from the bottom right corner of the layered pane */
	private static final int MARGIN = 24;

	/**
	 * Creates a notification dialog<br>
	 * Message dialog types are:
	 * <ul>
	 * <li>INFO_NOTIFICATION</li>
	 * <li>WARNING_NOTIFICATION</li>
	 * <li>ERROR_NOTIFICATION</li>
	 * </ul>
	 * Will show the message for 9 seconds and then transition the window out.
	 * 
	 * @param aParent the parent component to calculate location when added to
	 *        parent
	 * @param aHeadline the headline to display
	 * @param aMessage the message to display
	 */
	public Notification(Component aParent, String aHeadline, String aMessage)
	{
		this(aParent, aHeadline, aMessage, INFO_NOTIFICATION, null);
	}

	/**
	 * Creates a notification dialog<br>
	 * Message dialog types are:
	 * <ul>
	 * <li>INFO_NOTIFICATION</li>
	 * <li>WARNING_NOTIFICATION</li>
	 * <li>ERROR_NOTIFICATION</li>
	 * </ul>
	 * Will show the message for 9 seconds and then transition the window out.
	 * 
	 * @param aParent the parent component to calculate location when added to
	 *        parent
	 * @param aHeadline the headline to display
	 * @param aMessage the message to display
	 * @param aType the type of message
	 */
	public Notification(Component aParent, String aHeadline, String aMessage, int aType)
	{
		this(aParent, aHeadline, aMessage, aType, null);
	}

	/**
	 * Creates a notification dialog<br>
	 * Message dialog types are:
	 * <ul>
	 * <li>INFO_NOTIFICATION</li>
	 * <li>WARNING_NOTIFICATION</li>
	 * <li>ERROR_NOTIFICATION</li>
	 * </ul>
	 * Will show the message for 9 seconds and then transition the window out.
	 * 
	 * @param aParent the parent component to calculate location when added to
	 *        parent
	 * @param aHeadline the headline to display
	 * @param aMessage the message to display
	 * @param aType the type of message
	 * @param anAction an action for clicking for more info
	 */
	public Notification(Component aParent, String aHeadline, String aMessage, int aType, Action anAction)
	{
		myHeadline = aHeadline;
		myMessage = aMessage;
		myType = aType;
		myParent = aParent;
		myLink = anAction;

		// Fade-in and fade-out share one listener class but need separate timers, so each can be
		// stopped on its own; at 90 ms per tick and a step of 0.07, a full fade takes about 14
		// ticks, roughly 1.3 seconds.
		myAlphaTimer = new Timer(90/* ms */, new AlphaAction(false));
		myCloseAlphaTimer = new Timer(90/* ms */, new AlphaAction(true));
		myComponentListener = new ComponentHandler();

		// Default dismiss delay of the notification window
		setDismissDelay(9000); // ms

		// The frame is kept non-opaque so the translucent image drawn in paint can show what lies
		// beneath it.
		setOpaque(false);
		setBackground(Color.WHITE);
		setClosable(false);

		// The inner matte border reuses the background colour, so the white background has to be
		// set before this line.
		Border innerBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5), BorderFactory.createMatteBorder(0, 0, 11, 0, getBackground()));
		setBorder(BorderFactory.createCompoundBorder(new ShadowBorder(), innerBorder));

		MouseHandler mouseHandler = new MouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);

		buildUI();
	}

	/**
	 * @see javax.swing.JInternalFrame#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean aState)
	{
		// Only a real change of visibility adds or removes the frame, so a repeated
		// setVisible(true) neither adds it twice nor registers the resize listener twice.
		if (aState != isVisible())
		{
			if (aState == true)
			{
				// The frame is packed before it is placed, because the corner position is worked
				// out from its own width and height.
				pack();

				RootPaneContainer root = null;
				if (myParent instanceof RootPaneContainer)
				{
					root = (RootPaneContainer) myParent;
				}
				else
				{
					// If no RootPaneContainer ancestor is found, root stays null; the frame is
					// then never added and no timers start, yet super.setVisible(true) still runs
					// below.
					root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, myParent);
				}

				if (root != null)
				{
					JLayeredPane layeredPane = root.getLayeredPane();

					// For example, a 1000x700 layered pane and a 300x120 frame put the frame at
					// (676, 556), 24 pixels in from the bottom right corner.
					setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight() - getHeight() - MARGIN);
					layeredPane.add(this);
					layeredPane.addComponentListener(myComponentListener);
					toFront();

					// Alpha starts at 0 so the first paint is invisible and the fade-in timer
					// raises it from there.
					myAlpha = 0;
					myAlphaTimer.start();
					myDismissTimer.start();

				}
			}
			else
			{
				Container parent = getParent();
				if (parent != null)
				{
					// The frame is removed from whatever container holds it now, and that
					// container is also where the resize listener is detached.
					parent.remove(this);
					((JComponent) parent).revalidate();
					((JComponent) parent).repaint();
					parent.removeComponentListener(myComponentListener);
				}
			}
		}
		super.setVisible(aState);
	}

	/**
	 * Method setDismissDelay sets how long the notification is visible.
	 * 
	 * @param aDismissDelay int, .001 second measure
	 */
	public void setDismissDelay(int aDismissDelay)
	{
		// On the first call no timer exists yet, so -1 is reported as the old value.
		int oldValue = -1;
		if (myDismissTimer == null)
		{
			myDismissTimer = new Timer(aDismissDelay, new AutoCloseAction());
			myDismissTimer.setRepeats(false);
		}
		else
		{
			oldValue = myDismissTimer.getInitialDelay();
			// Only the initial delay matters, because the dismiss timer does not repeat; the new
			// delay applies the next time the timer is started or restarted.
			myDismissTimer.setInitialDelay(aDismissDelay);
		}

		firePropertyChange("dismissDelay", oldValue, aDismissDelay);
	}

	/**
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI()
	{
		// A new NotificationUI is created on every look-and-feel change, so the title pane stays
		// suppressed after re-skinning.
		setUI(new NotificationUI(this));
	}

	/**
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics aGraphics)
	{
		// The off-screen image is rebuilt only when the frame's size changes, and is otherwise
		// reused on every repaint.
		if ((myImage == null) || (myImage.getWidth() != getWidth()) || (myImage.getHeight() != getHeight()))
		{
			myImage = ImageUtils.createEmptyImage(getWidth(), getHeight());
		}

		Graphics2D g2d = myImage.createGraphics();
		// Fade steps of 0.07 can move alpha just outside 0..1, so it is clamped here before
		// AlphaComposite receives it.
		if (myAlpha > 1)
		{
			myAlpha = 1;
		}
		if (myAlpha < 0)
		{
			myAlpha = 0;
		}
		// The SRC rule with an extra alpha writes the children's pixels scaled by myAlpha into the
		// image instead of blending them over old content, so stale pixels from earlier frames do
		// not build up.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, myAlpha));

		super.paint(g2d); // paint into buffered image first according to composite

		aGraphics.drawImage(myImage, 0, 0, null);
	}

	/**
	 * Builds the UI
	 */
	protected void buildUI()
	{
		ExtendedGridBagConstraints gc = new ExtendedGridBagConstraints();

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		JLabel iconLabel = new JLabel(getIconForType());
		// These inset changes stay on gc and carry over to every later cell; each following
		// adjustment is relative to the running total.
		gc.insets.top += 7;
		gc.insets.left -= 2;
		iconLabel.setOpaque(false);
		contentPane.add(iconLabel, gc);

		gc.nextColumn();
		JLabel headlineLabel = PLabel.createTitle(myHeadline);
		contentPane.add(headlineLabel, gc);

		gc.nextColumn();
		JButton closeButton = createCloseButton();
		// The close button is lifted 11 pixels up; adding 6 back leaves the message row 5 pixels
		// higher than the icon row.
		gc.insets.top -= 11;
		contentPane.add(closeButton, gc);
		gc.insets.top += 6;

		gc.nextRow();
		// nextRow followed by nextColumn puts the message under the headline instead of under the
		// icon.
		gc.nextColumn();
		JLabel messageLabel = PLabel.createValueText(myMessage);
		contentPane.add(messageLabel, gc);

		if (myLink != null)
		{
			gc.nextRowSameColumn();
			contentPane.add(new Hyperlink(myLink), gc);
		}

	}

	/**
	 * Creates the close button
	 * 
	 * @return JButton
	 */
	private JButton createCloseButton()
	{
		JButton closeButton = new JButton(new CloseAction());
		closeButton.setContentAreaFilled(false);
		closeButton.setIcon(UIManager.getIcon("BalloonInternalFrame.closeIcon"));
		closeButton.setRolloverIcon(UIManager.getIcon("BalloonInternalFrame.closeIconRollover"));
		closeButton.setMargin(new Insets(0, 0, 0, 2));
		closeButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
		closeButton.setFocusable(false);
		closeButton.setContentAreaFilled(false);
		closeButton.setBorderPainted(false);

		return closeButton;
	}

	/**
	 * Returns the icon matching the notification type.
	 * 
	 * @return Icon
	 */
	private Icon getIconForType()
	{
		Icon icon = null;
		// Any value that is not a known type falls through to the info icon.
		switch (myType)
		{
		case WARNING_NOTIFICATION:
		{
			icon = CommonIcons.getWarningIcon();
			break;
		}
		case ERROR_NOTIFICATION:
		{
			icon = CommonIcons.getErrorIcon();
			break;
		}
		case INFO_NOTIFICATION:
		default:
		{
			icon = CommonIcons.getInfoIcon();
			break;
		}
		}

		return icon;
	}

	/**
	 * Listener for alpha transitions, used for both fading in and fading out.
	 */
	private final class AlphaAction implements ActionListener
	{
		/** boolean flag, just to double up this listener for both fade in and out */
		private boolean myFadeOut;
		/** change alpha by this amount on each tick */
		private final static float ALPHA_DELTA = 0.07f;

		/**
		 * Listener for alpha transitions.
		 * 
		 * @param aFadeOutFlag a flag, just to double up this listener for both fade in and
		 *        out
		 */
		public AlphaAction(boolean aFadeOutFlag)
		{
			myFadeOut = aFadeOutFlag;
		}

		/**
		 * Changes the alpha level one step and repaints.
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent anE)
		{
			if (myFadeOut)
			{
				// fade out - check min value
				if (myAlpha > 0.05)
				{
					myAlpha -= ALPHA_DELTA;
				}
				else
				{
					// full transparancy is reached. Hide component and stop timer
					myAlpha = 0.0f;
					myCloseAlphaTimer.stop();

					// Hiding removes the frame from the layered pane and detaches the resize
					// listener.
					setVisible(false);
				}
			}
			else
			{
				// fade in - check max value
				if (myAlpha < 0.95f)
				{
					myAlpha += ALPHA_DELTA;
				}
				else
				{
					// full opaque is reached, stop this one.
					myAlpha = 1.0f;
					myAlphaTimer.stop();
				}
			}
			repaint();
		}
	}

	/**
	 * Notification action for a close event
	 */
	private class CloseAction extends AbstractAction
	{
		/**
		 * Notification action for a close event
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent anE)
		{
			setVisible(false);
		}

	}

	/**
	 * Notification action for transitioning out, this will restart the alpha animation
	 * for fading out
	 */
	private class AutoCloseAction extends AbstractAction
	{
		/**
		 * Notification action for transitioning out, this will restart the alpha
		 * animation for fading out
		 */
		public void actionPerformed(ActionEvent anE)
		{
			// The fade-in is stopped first, or with a dismiss delay shorter than the fade-in both
			// timers move the alpha against each other. restart begins a fade-out that was stopped
			// by a mouse-over again from the current alpha.
			myAlphaTimer.stop();
			myCloseAlphaTimer.restart();
		}

	}

	/**
	 * The internal frame UI for a notification, without a title pane
	 */
	private static class NotificationUI extends NetInternalFrameUI
	{
		/**
		 * Creates the internal frame UI.
		 * 
		 * @param anInternalFrame the frame this UI is for
		 */
		public NotificationUI(JInternalFrame anInternalFrame)
		{
			super(anInternalFrame);
		}

		/**
		 * @see com.jalsalor.laf.NetInternalFrameUI#createNorthPane(javax.swing.JInternalFrame)
		 */
		protected JComponent createNorthPane(JInternalFrame aFrame)
		{
			// Returning no north pane means the frame is drawn without a title bar.
			return null;
		}
	}

	/**
	 * A shadow border along the bottom and right edges
	 */
	private static class ShadowBorder extends AbstractBorder
	{
		/**
		 * width of the shadow
		 */
		private static int BORDER_SIZE = 3;

		/**
		 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
		 */
		public Insets getBorderInsets(Component aC)
		{
			return getBorderInsets(aC, new Insets(0, 0, 0, 0));
		}

		/**
		 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component,
		 *      java.awt.Insets)
		 */
		public Insets getBorderInsets(Component aC, Insets anInsets)
		{
			anInsets.top = 0;
			anInsets.left = 0;
			anInsets.bottom = BORDER_SIZE;
			anInsets.right = BORDER_SIZE;
			return anInsets;
		}

		/**
		 * the paint command
		 * 
		 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics,
		 *      int, int, int, int)
		 */
		public void paintBorder(Component aComponent, Graphics aGraphics, int aX, int aY, int aWidth, int aHeight)
		{

			// The shadow bands fade outwards: alpha 120, 80 and then 40 for idx 0, 1 and 2.
			int yLocation = (aY + aHeight) - BORDER_SIZE;
			int xLocation = (aX + aWidth) - BORDER_SIZE;
			for (int idx = 0; idx < BORDER_SIZE; idx++)
			{
				int alpha = (120 - (40 * idx));
				aGraphics.setColor(new Color(50, 50, 50, alpha));
				// The bottom band moves right by idx at each step and the right band moves down,
				// giving the shadow a slanted inner corner.
				aGraphics.drawLine(aX + idx, yLocation + idx, (aX + aWidth) - BORDER_SIZE, yLocation + idx);
				aGraphics.drawLine(xLocation + idx, aY + idx, xLocation + idx, (aY + aHeight) - BORDER_SIZE);
			}
		}
	}

	/**
	 * Checks for resizing of the parent component and moves the notification back to
	 * the corner. Make sure to add and remove this listener when showing:
	 * <p>
	 * <code>
	 * parent.addComponentListener(myComponentListener);
	 * </code>
	 * </p>
	 * and when hiding:
	 * <p>
	 * <code>
	 * parent.removeComponentListener(myComponentListener);
	 * </code>
	 * </p>
	 */
	private class ComponentHandler extends ComponentAdapter
	{

		/**
		 * Moves the notification to the corner of the resized parent.
		 * 
		 * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
		 */
		public void componentResized(ComponentEvent anE)
		{
			RootPaneContainer root = null;
			if (myParent instanceof RootPaneContainer)
			{
				root = (RootPaneContainer) myParent;
			}
			else
			{
				root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, myParent);
			}
			if (root != null)
			{
				JLayeredPane layeredPane = root.getLayeredPane();
				// Any resize puts the frame back in the corner, even after the user has dragged it
				// elsewhere.
				setLocation(layeredPane.getWidth() - getWidth() - MARGIN, layeredPane.getHeight() - getHeight() - MARGIN);
				repaint();
			}
		}
	}

	/**
	 * Handles hovering over and dragging the notification
	 */
	private class MouseHandler extends MouseAdapter implements MouseMotionListener
	{

		/** mouse look point, so when user drags, you know where it was from */
		private Point myMousePressPoint;

		/**
		 * Mouse motion listener that stops the internal frame from fading away on the
		 * mouse-over.
		 * 
		 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent aE)
		{
			// While the pointer is over the frame, both the pending dismissal and any fade-out are
			// stopped, and the frame becomes fully opaque.
			myCloseAlphaTimer.stop();
			myDismissTimer.stop();

			myAlpha = 1;
			repaint();
		}

		/**
		 * Mouse motion listener that restarts the internal frame from fading away on the
		 * mouse-exit.
		 * 
		 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent anE)
		{
			// keep fading in/out only if the user hasn't changed the location of it
			if (myUserChangedLocation)
			{
				return;
			}

			// The full dismiss delay begins again from the moment the pointer leaves.
			myDismissTimer.restart();
			repaint();
		}

		/**
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent anE)
		{
			myMousePressPoint = null;
		}

		/**
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent anE)
		{
			myMousePressPoint = anE.getPoint();
		}

		/**
		 * Allows the user to drag the popup somewhere else.
		 * 
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent anE)
		{
			myUserChangedLocation = true;
			myCloseAlphaTimer.stop();

			// The frame is moved by the pointer's offset from where it was pressed, so the grab
			// point stays under the cursor.
			int x = (int) ((anE.getX() - myMousePressPoint.getX()) + getX());
			int y = (int) ((anE.getY() - myMousePressPoint.getY()) + getY());
			setLocation(x, y);
			repaint();
		}

		/**
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent anE)
		{
			// not used
		}

	}
}
