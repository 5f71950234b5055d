package com.jalsalor.widgets.infotip;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/**
 * A popup menu used as a tip that reacts to mouse events on its invoker according to a display
 * strategy. Showing always goes through myAutoShowTimer and then the veto listeners.
 */
public class InfoTip extends JPopupMenu implements ActionListener {

	/** Info Tips are always shown when the mouse enters the invoker component. */
	public static final int DISPLAY_ON_MOUSE_ENTER = 0;

	/** Info Tips are always shown when the mouse enters the invoker component and are moved to
	 *  follow the mouse. */
	public static final int DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE = 2;

	/** Info Tips are never shown automatically. The tip needs to be explicitly shown by calling
	 *  show() */
	public static final int DISPLAY_ON_NONE = 3;

	/** The timer that waits for the auto-display delay before showing the info tip. */
	private Timer myAutoShowTimer;

	/** The timer for dismissing the info tip after the 'visibility' delay. */
	private Timer myDismissTimer;

	/** The current display setting. */
	private int myDisplayStrategy = DISPLAY_ON_MOUSE_ENTER;

	/** Handler for mouse-listening. */
	private MouseHandler myHandler;

	/** The last MouseEvent that was received by the mouse handler. */
	private MouseEvent myLastMouseEvent;

	/**
	 * This holds the position (relative to the invoker) at which the tip was
	 * last shown.
	 */
	private Point myLastTipPosition = new Point(-1, -1);

	/**
	 * This flag is set when the mouse is moved towards the tip's position in
	 * order that we can determine if we should hide the tip or not.
	 */
	private boolean isMouseMovingTowardsTip;

	/**
	 * The preferred location for the info tip. This is a point relative to the
	 * top-left corner of the invoking component.
	 */
	private Point myPreferredLocation = null;

	/**
	 * This flag is set when the tip's content is interactive and can potentially
	 * receive focus and we want to keep the tip shown while the mouse moves
	 * towards it.
	 */
	private boolean myTipContentActive = false;

	/***************************************************************************
	 * Constructs a new infotip using the supplied <code>String</code> as the
	 * content.
	 *
	 * @param invoker   The components which is invoking this infotip.
	 * @param tipText   The text that this tip will show.
	 */
	public InfoTip(Component invoker, String tipText) {
		initInfoTip(invoker, createTipLabel(tipText));
	}

	/***************************************************************************
	 * Constructs a new infotip with empty text as the content. Use
	 * <code>setTipContent(text)</code> to set some text.
	 *
	 * @param invoker   The components which is invoking this infotip.
	 */
	public InfoTip(Component invoker) {
		this(invoker, "");
	}

	/***************************************************************************
	 * Constructs a new infotip using the supplied <code>JComponent</code> as the
	 * content.
	 *
	 * @param invoker      The components which is invoking this infotip.
	 * @param tipContent   The component that this tip will use for it's content.
	 */
	public InfoTip(Component invoker, JComponent tipContent) {
		initInfoTip(invoker, tipContent);
	}

	/***************************************************************************
	 * Adds the specified InfoTipListener to receive notification of InfoTip
	 * events.
	 *
	 * @param listener  The listener to receive info tip events.
	 *
	 */
	public void addInfoTipListener(VetoableInfoTipListener listener) {
		listenerList.add(VetoableInfoTipListener.class, listener);
	}

	/***************************************************************************
	 * Removes the specified InfoTipListener so that it no longer receives
	 * notification of InfoTip events.
	 *
	 * @param listener  The InfoTip listener to remove.
	 */
	public void removeInfoTipListener(VetoableInfoTipListener listener) {
		listenerList.remove(VetoableInfoTipListener.class, listener);
	}

	/**
	 * Gets all the infoTip listeners that have been registered.
	 *
	 * @return  All the registered info tip listeners. An empty array, if no
	 *          listeners have been registered.
	 */
	public VetoableInfoTipListener[] getInfoTipListeners() {
		return listenerList.
		getListeners(VetoableInfoTipListener.class);
	}

	/***************************************************************************
	 * Sets the location (relative to the invoker's top left) where the info tip
	 * will be displayed. This will override any movement of the tip as a result
	 * of it's display strategy and two would need to manually move the tip to
	 * track the invoker on view port scrolling or when the tip is being
	 * displayed.
	 *
	 * @param preferredLocation
	 *          The point of where the Information tip should be displayed.
	 */
	public void setPreferredLocation(Point preferredLocation) {
		Point oldValue = myPreferredLocation;

		if (preferredLocation != null) {
			// The point is copied, so later changes to the caller's Point do not move the tip.
			myPreferredLocation = new Point(preferredLocation);
		} else {
			myPreferredLocation = null;
		}

		firePropertyChange("preferredLocation", oldValue, myPreferredLocation);
	}

	/***************************************************************************
	 * Returns the location (relative to the invoker's top left) where the info
	 * tip should be displayed.
	 *
	 * @return  The preferred point of where the info tip should be displayed.
	 *          null if there is no preferred location (ie : it is to using the
	 *          default location)
	 */
	public Point getPreferredLocation() {
		return myPreferredLocation;
	}

	/**
	 * Returns the current content for this tip.
	 *
	 * @return  The current tip content. null if there is currently no tip
	 *          content.
	 */
	public JComponent getTipContent() {
		// The content is always child 0; setTipContent keeps at most one child. The cast fails if
		// a non-JComponent child has been added some other way.
		return (JComponent)(getComponentCount() > 0 ? getComponent(0) : null);
	}

	/***************************************************************************
	 * Sets the content for this tip - this replace any existing tip content.
	 *
	 * @param tipText
	 *          The new tip content.
	 */
	public void setTipContent(String tipText) {
		setTipContent(createTipLabel(tipText));
	}

	/***************************************************************************
	 * Set the content of this tip.
	 *
	 * Semantics: This method sets the information to be displayed with the info
	 * tip. The tip is restricted in being able to show only one component, the
	 * newly provided information will always replace the older one.
	 *
	 * @param component
	 *          The Information to be displayed.
	 *
	 * Postconditions: (getTipContent() == component)
	 */
	public void setTipContent(JComponent component) {
		if (component == null) {
			removeAll();
		} else if ((getComponentCount() <= 0) || (getComponent(0) != component)) {
			removeAll();
			add(component);
		}

		pack();
		revalidate();
		repaint();
	}

	/**
	 * Sets whether the tip content should be considered active. If it is then
	 * the tip stays shown while the mouse moves from the invoker towards it.
	 * For this to have any effect the tip content will need to be setup such
	 * that it can actually receive focus.
	 *
	 * @param active   true will active - default is false.
	 */
	public void setTipContentActive(boolean active) {
		myTipContentActive = active;
	}

	/**
	 * Sets the display strategy used by this tip.
	 *
	 * @param strategy
	 *          The strategy to apply. Must be one of
	 *          {@link #DISPLAY_ON_MOUSE_ENTER},
	 *          {@link #DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE} or
	 *          {@link #DISPLAY_ON_NONE}
	 * @throws IllegalArgumentException
	 *           If the passed strategy is not a supported value.
	 */
	public void setDisplayStrategy(int strategy) {
		int oldValue = myDisplayStrategy;

		if ((strategy != DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)
				&& (strategy != DISPLAY_ON_MOUSE_ENTER)
				&& (strategy != DISPLAY_ON_NONE)) {
			throw new IllegalArgumentException("Invalid info tip display strategy: " + strategy);
		}

		myDisplayStrategy = strategy;
		firePropertyChange("displayStrategy", oldValue, myDisplayStrategy);
	}

	/**
	 * Triggers show to be called on the tip, but with the initial show delay.
	 *
	 * @see Component#show()
	 */
	public void show() {
		// This overrides Component.show() to start the timer instead of showing right away.
		// actionPerformed performs the real show(invoker, x, y) when the timer fires.
		myAutoShowTimer.start();
	}

	/***************************************************************************
	 * Sets the number of milliseconds to wait before automatically showing the
	 * tip.
	 *
	 * @param showDelay
	 *          The show delay, in milliseconds.
	 */
	public void setShowDelay(int showDelay) {
		int oldValue = myAutoShowTimer.getInitialDelay();
		myAutoShowTimer.setInitialDelay(showDelay);
		firePropertyChange("showDelay", oldValue, showDelay);
	}

	/***************************************************************************
	 * Gets the number of milliseconds to wait before automatically showing the
	 * tip.
	 *
	 * @return The show delay, in milliseconds.
	 */
	public int getShowDelay() {
		return myAutoShowTimer.getInitialDelay();
	}

	/***************************************************************************
	 * Sets the number of milliseconds to wait before automatically hiding the
	 * tip. By default no dismiss delay is set and the tip is not auto-hidden.
	 *
	 * @param dismissDelay
	 *          The dismiss delay, in milliseconds.
	 */
	public void setDismissDelay(int dismissDelay) {
		// -1 is reported as the old value the first time, which matches the value getDismissDelay
		// returns when no timer exists.
		int oldValue = -1;

		if (myDismissTimer == null) {
			// The timer is created lazily; until this method is called, tips are never
			// auto-dismissed.
			myDismissTimer = new Timer(dismissDelay, this);
			myDismissTimer.setRepeats(false);
		} else {
			oldValue = myDismissTimer.getInitialDelay();
			myDismissTimer.setInitialDelay(dismissDelay);
		}

		firePropertyChange("dismissDelay", oldValue, dismissDelay);
	}

	/**
	 * Throws NullPointerException if the invoker is already null, for example when this method is
	 * called twice.
	 */
	public void disposeTip() {
		Component invoker = getInvoker();
		invoker.removeMouseListener(myHandler);
		invoker.removeMouseMotionListener(myHandler);
		setInvoker(null);
	}

	/***************************************************************************
	 * Gets the number of milliseconds before an automatic dismiss of the tip
	 * after it is shown.
	 *
	 * @return The dismiss delay, in milliseconds. -1 if none has been set.
	 */
	public int getDismissDelay() {
		return myDismissTimer != null ? myDismissTimer.getInitialDelay() : -1;
	}

	/***************************************************************************
	 * Makes the popup visible or invisible.
	 *
	 * Semantics: This method makes the info tip visible or invisible. Since the
	 * natural behavior of the JPopupMenu does not fit the requirements of the the
	 * tip, it was necessary to implement/overwrite some of the behavior in order
	 * to land the functionality required.
	 *
	 * @param b   Whether to make the tool tip visible.
	 */
	public void setVisible(boolean b) {
		if (b == false) {
			// Listeners are notified before the timers stop and before the popup hides. Unlike
			// showing, hiding cannot be vetoed.
			fireInfoTipWillBecomeInvisible();
			// Make sure all timers are stopped.
			myAutoShowTimer.stop();

			if (myDismissTimer != null) {
				myDismissTimer.stop();
			}
		}

		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == myAutoShowTimer) {
			// Does the invoker have a valid position on the screen?
			if (getInvoker().isShowing() && fireInfoTipWillBecomeVisible()) {
				Component invoker = getInvoker();
				Point point = getTipLocation(myLastMouseEvent);
				// The position is stored relative to the invoker so isMouseApproachingTip can
				// compare it with invoker-relative mouse points.
				myLastTipPosition.setLocation(point);
				show(invoker, point.x, point.y);
				setOpaque(true);

				if (myDismissTimer != null) {
					myDismissTimer.start();
				}
			}
		} else if (e.getSource() == myDismissTimer) {
			setVisible(false);
		}
	}

	public Point getTipLocation(MouseEvent event) {
		Point location = (getPreferredLocation() != null) ? new Point(getPreferredLocation()) : null;

		// If the preferred location has not yet been set then we
		// compute a default one.
		if (location == null) {
			if ((event != null) && (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)) {
				// Position just below the mouse on mouse entry.
				Point point = event.getPoint();
				// The follow-mouse offset is 10 left and 20 below the cursor; a mouse at (50, 30)
				// gives (40, 50).
				location = new Point(point.x - 10, point.y + 20);
			} else {
				// Position off to right of the component.
				location = new Point(getInvoker().getWidth() + 5, 5);
			}
		}

		// The location is adjusted in place. A preferred location is not modified by this, because
		// getTipLocation works on a copy of the value returned by getPreferredLocation, which is a
		// separate Point.
		adjustTipLocation(location);
		return location;
	}
	protected boolean fireInfoTipWillBecomeVisible() {
		InfoTipEvent event = null;

		if (myLastMouseEvent != null) {
			event = new InfoTipEvent(this, myLastMouseEvent.getPoint());
		} else {
			event = new InfoTipEvent(this, null);
		}

		// Guaranteed to return a non-null array.
		boolean showingVetoed = false;
		Object[] listeners = getInfoTipListeners();

		// Process the listeners last to first, notifying those that are interested in this event.
		for(int idx = listeners.length - 1; idx >= 0; idx--) {
			// Every listener is called even after a veto, so all of them see the event; a single
			// false vetoes the show.
			boolean shouldBeShown = ((VetoableInfoTipListener)listeners[idx]).infoTipWillBecomeVisible(event);

			if (!shouldBeShown) {
				showingVetoed = true;
			}
		}

		return !showingVetoed;
	}

	protected void fireInfoTipWillBecomeInvisible() {
		InfoTipEvent event = null;

		if (myLastMouseEvent != null) {
			event = new InfoTipEvent(this, myLastMouseEvent.getPoint());
		} else {
			event = new InfoTipEvent(this, null);
		}

		Object[] listeners = getInfoTipListeners();

		// Process the listeners last to first, notifying those that are interested in this event.
		for(int idx = listeners.length - 1; idx >= 0; idx--) {
			((VetoableInfoTipListener)listeners[idx]).infoTipWillBecomeInvisible(event);
		}
	}

	/***************************************************************************
	 * Initialization method for this class. Set's some of the graphical and
	 * layouting properties of this object and adds an internal handler to listen
	 * to the mouse events.
	 *
	 * @param invoker      The components which is invoking this infotip.
	 * @param tipContent   The component that this tip will show.
	 */
	protected void initInfoTip(Component invoker, JComponent tipContent) {
		setLayout(new BorderLayout());

		setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
		// The popup takes the content's background at construction time only; later content
		// changes do not update it.
		setBackground(tipContent.getBackground());

		add(tipContent);
		setOpaque(true);

		// Construct the auto-show timer. The initial delay passed to the constructor is zero so that
		// auto-shown tips are shown immediately. Tips that should be shown with an initial show
		// delay can set it with setShowDelay().
		myAutoShowTimer = new Timer(0, this);
		myAutoShowTimer.setRepeats(false);

		// set it to explicitly opaque
		tipContent.setOpaque(true);

		// create a new handler to listen for the mouse movements to show the tip
		// then start listening to the invoking component for mouse events.

		myHandler = new MouseHandler();
		// The tip listens on the invoker from construction onward, whatever the strategy;
		// disposeTip is the only place these listeners are removed.
		invoker.addMouseListener(myHandler);
		invoker.addMouseMotionListener(myHandler);

		setInvoker(invoker);
	}

	/***************************************************************************
	 *  A label is created to display the information received by the Tooltip.
	 *  The Label is created to be returned.
	 *
	 * @param tipText - the information/text to be displayed by the tooltip.
	 * @return JComponent the label defined to be used by the tooltip.
	 */
	protected JComponent createTipLabel(String tipText) {
		JComponent label = PLabel.createValueText(tipText);
		label.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
		label.setBackground(Color.WHITE);

		// disabling the label's automatic tooltip
		label.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.FALSE);
		
		return label;
	}

	/**
	 * Returns true if the supplied point represents moving towards the tip
	 * object. This is only ever true if tip content is regarded as being
	 * interactive.
	 */
	private boolean isMouseApproachingTip(MouseEvent oldEvent, MouseEvent newEvent) {
		if (!myTipContentActive) {
			return false;
		}

		Point oldPoint = oldEvent.getPoint();
		Point newPoint = newEvent.getPoint();
		// The rectangle uses the last shown position and the current size. Both are
		// invoker-relative, like the mouse points.
		Rectangle tipRect = new Rectangle((int)myLastTipPosition.getX(), (int)myLastTipPosition.getY(),
				getWidth(), getHeight());

		// Equal distance counts as approaching, so a mouse that has not moved keeps the tip open.
		return (getDistance(newPoint, tipRect)<=getDistance(oldPoint, tipRect));
	}

	/***************************************************************************
	 * function to calculate the shortest distance between a point and the edges
	 * of a rectangle.
	 */
	private static double getDistance(Point2D point, Rectangle2D rect) {
		// The result is the minimum distance to the four edges. A point inside the rectangle gets
		// the distance to its nearest edge, not zero.
		Line2D rectSegment = new Line2D.Double(rect.getMinX(), rect.getMinY(), rect.getMinX(), rect.getMaxY());
		double d1 = rectSegment.ptSegDist(point);
		rectSegment.setLine(rect.getMaxX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY());
		double d2 = rectSegment.ptSegDist(point);
		rectSegment.setLine(rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY());
		double d3 = rectSegment.ptSegDist(point);
		rectSegment.setLine(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMinY());
		double d4 = rectSegment.ptSegDist(point);

		double result = Math.min(d1,d2);
		result = Math.min(result, d3);
		result = Math.min(result, d4);
		
		return result;
	}

	/**
	 * Adjust the requested position so that the tip will appear on screen.
	 *
	 * @param locationToAdjust The location where the info tip will be
	 *                        displayed. Note that this point is relative to the
	 *                        invoker components left/top corner.
	 */
	protected void adjustTipLocation(Point locationToAdjust) {
		// If the invoker is not shown, then there's no point doing anything - just return now.
		if (!getInvoker().isShowing()) {
			return;
		}

		Point invokerScreenLocation = getInvoker().getLocationOnScreen();

		Point tipScreenLocation = new Point(
				invokerScreenLocation.x + locationToAdjust.x,
				invokerScreenLocation.y + locationToAdjust.y);

		// The width and height of the tip.
		int width = getPreferredSize().width;
		int height = getPreferredSize().height;

		// The screen area of the invoker's graphics configuration.
		Rectangle screenBounds = getInvoker().getGraphicsConfiguration().getBounds();
		
		// Need to take into account any screen insets to avoid other popups/papps/taskbars,...
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets( 
			getInvoker().getGraphicsConfiguration() );	
		
		// The insets shrink the usable area. With a 1920x1080 screen and a 40 pixel bottom
		// taskbar, the height becomes 1040.
		screenBounds.x += screenInsets.left;
		screenBounds.y += screenInsets.top;
		screenBounds.width -= screenInsets.left + screenInsets.right;
		screenBounds.height -= screenInsets.top + screenInsets.bottom;			

		// Now check whether the tip appears off the screen. If so, adjust the location.
		if (tipScreenLocation.x < screenBounds.x) {
			tipScreenLocation.x = screenBounds.x;
		} else if ((tipScreenLocation.x - screenBounds.x + width) > screenBounds.width) {
			// Math.max keeps a tip wider than the screen at the left edge instead of pushing it
			// off to the left.
			tipScreenLocation.x = screenBounds.x + Math.max(0, screenBounds.width - width);
		}

		if (tipScreenLocation.y < screenBounds.y) {
			tipScreenLocation.y = screenBounds.y;
		} else if ((tipScreenLocation.y + height) > (screenBounds.y + screenBounds.height)) {
			// A tip taller than the screen is kept against the top edge.
			tipScreenLocation.y = screenBounds.y + Math.max(0, screenBounds.height - height);
		}

		// If the tip is configured for listening for mouse entry, then we need to ensure that the
		// tip does not overlap the invoking component. Since the tip loses visibility when the
		// mouse passes through the invoker, the tip will never properly get it's visibility.
		Rectangle tipBounds = new Rectangle(tipScreenLocation.x, tipScreenLocation.y, width, height);
		Rectangle invokerBounds = new Rectangle(invokerScreenLocation.x, invokerScreenLocation.y, 
				getInvoker().getWidth(), getInvoker().getHeight());

		if ((myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) && (tipBounds.intersects(invokerBounds))) {
			// The tip is moved above the invoker if it fits there, otherwise below it. If neither
			// fits, the overlapping position is kept.
			if ((invokerBounds.y - tipBounds.height) > screenBounds.y) {
				// Display above the invoker.
				tipScreenLocation.y = invokerBounds.y - tipBounds.height;
			} else if ((invokerBounds.y + invokerBounds.height + tipBounds.height) < (screenBounds.y + screenBounds.height)) {
				// Display below the invoker.
				tipScreenLocation.y = invokerBounds.y + invokerBounds.height;
			}
		}

		// The current location is the location on screen - we are returning a point relative to the
		// top-left of the invoker - so calculate this now and return the new relative location.

		locationToAdjust.x = tipScreenLocation.x - invokerScreenLocation.x;
		// The result is turned back into an invoker-relative offset, because show(invoker, x, y)
		// expects one.
		locationToAdjust.y = tipScreenLocation.y - invokerScreenLocation.y;
	}

	/**
	 * Listener for the invoking component. Handles mouse events in order to
	 * determine whether to show or hide the tip (depending on it's display
	 * strategy).
	 */
	private class MouseHandler extends MouseInputAdapter {

		public void mouseReleased(MouseEvent e) {
			if ( !getInvoker().isEnabled() ) {
				// If the infotip's invoking component is disabled don't do
				// anything.
				return;
			}

			// The last event is recorded only when the invoker is enabled, so getTipLocation uses
			// the last enabled release.
			myLastMouseEvent = e;
		}

		public void mouseEntered(MouseEvent e) {
			myLastMouseEvent = e;
			isMouseMovingTowardsTip = false;

			// Mouse has entered the invoker.
			if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
				setVisible(false);
			}
		}

		public void mouseExited(MouseEvent e) {
			if (getInvoker().isEnabled()) {
				// Exit events whose point still lies inside the invoker are ignored.
				if (!getInvoker().contains(e.getX(), e.getY())) {
					myLastMouseEvent = e;

					if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE
							|| myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) {
						// We only hide the tip if the mouse isn't moving towards it, or
						// we are using a hide on invoker exit strategy.
						if (myDisplayStrategy != DISPLAY_ON_MOUSE_ENTER 
								&& isMouseMovingTowardsTip) {
						} else {
							setVisible(false);
						}

						isMouseMovingTowardsTip = false;
					}
				}
			}
		}

		public void mouseMoved(MouseEvent e) {
			if (isVisible()
					&& (myDisplayStrategy != DISPLAY_ON_NONE)
					&& isMouseApproachingTip(myLastMouseEvent, e) ) {
				// myLastMouseEvent advances only while the mouse is approaching, so each step is
				// compared with the previous approaching point.
				myLastMouseEvent = e;
				isMouseMovingTowardsTip = true;
				return;
			} else {
				isMouseMovingTowardsTip = false;
			}

			if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE
					|| myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) {
				myLastMouseEvent = e;

				if (!myAutoShowTimer.isRunning() 
						&& (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)) {
					// if the myAutoShowTimer was up and the tip allows
					// free movement within the host widget then
					// we will hide and then show the tip on a new position
					// to follow the user's mouse cursor
					setVisible(false);
					show();
				} else {
					// Every movement restarts the show delay, so the tip appears only once the
					// mouse has rested for that delay.
					myAutoShowTimer.restart();
				}
			}
		}
	}
}
