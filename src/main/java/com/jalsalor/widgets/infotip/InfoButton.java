package com.jalsalor.widgets.infotip;

import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class provides a tool button for the 'i' (Info) icon. It also allows to
 * set a InfoTip component that will be shown when the button is clicked.
 * This class is responsible for creating and showing a <code>{@link InfoTip}
 * </code> instance when the button is pressed. Control over the
 * <code>InfoTip</code> can be exercised using the automatic delegate methods
 * provided by this class, or via the <code>getInfoTip()</code> method.
 * Clients should use this method for more general operations such as setting
 * the display strategy.
 */

public class InfoButton extends PToolButton {

	/** A reference to the info tip. */
	private InfoTip myInfoTip = null;

	/**
	 * If the content component for the info tip has been wrapped in a
	 * JScrollPane then this field stores a reference to that pane for maniplation
	 * of minimum and preferred widths and heights.
	 */
	private JScrollPane myScrollP = null;

	/**
	 * Creates a new info button. This constructor sets the <code>tipContent
	 * </code>
	 * to the passed <code>tipContent</code>. Clients can change the tip content
	 * any time via <code>getInfoTip().setTipContent()</code>.
	 * 
	 * @param tipContent
	 *          The component that should be used as the content for the info tip.
	 */
	public InfoButton(JComponent tipContent) {
		initInfoButton(tipContent);
	}

	/**
	 * Creates a new info button. This constructor wraps the passed tip text, in
	 * a JLabel and set that as the tip content. Clients can change the tip
	 * content any time via <code>getInfoTip().setTipContent()</code>.
	 * 
	 * @param tipText
	 *          The text that should be used as the content of the info tip.
	 */
	public InfoButton(String tipText) {
		// A plain JLabel is used here rather than InfoTip.createTipLabel, so this content gets a 2
		// pixel empty border on every side.
		JComponent label = new JLabel(tipText);
		label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		initInfoButton(label);
	}

	/**
	 * Creates a new info button. The tip content is set to an empty string.
	 * Clients can change the actual content any time via
	 * <code>getInfoTip().setTipContent()</code>.
	 */
	public InfoButton() {
		// Delegates to the String constructor, so the content is a bordered JLabel with empty text
		// rather than null; ToggleTipAction therefore still shows an empty tip.
		this("");
	}

	/**
	 * Returns the InfoTip instance associated with this button.
	 * 
	 * @return The info tip for this button.
	 */
	public InfoTip getInfoTip() {
		return myInfoTip;
	}

	/**
	 * Convienience method that delegates to <code>setPreferredLocation()</code>
	 * of the associated info tip. This method allows the preferred location of
	 * the info tip to be changed from the original location which by default is
	 * just below the left edge of the button.
	 * 
	 * @param point
	 *          The new preferred location as (x, y) from the top-left corner of
	 *          the button.
	 */
	public void setTipLocation(Point point) {
		myInfoTip.setPreferredLocation(point);
	}

	/**
	 * Sets the number of milliseconds the tip will be continuously visible for.
	 * 
	 * @param delay
	 *          The delay value, in milliseconds.
	 */
	public void setDismissDelay(int delay) {
		myInfoTip.setDismissDelay(delay);
	}

	/**
	 * Returns the number of milliseconds the tip is continuously visible for,
	 * or -1 if no dismiss delay has been set.
	 * 
	 * @return The delay value, in milliseconds.
	 */
	public int getDismissDelay() {
		return myInfoTip.getDismissDelay();
	}

	/**
	 * This method is used to do common initialization for the widget. It should
	 * only be called once in the constructor.
	 * 
	 * @param tipContent
	 *          The content for the info tip.
	 */
	protected void initInfoButton(JComponent tipContent) {
		// Only a content that is itself a JScrollPane is recorded; a scroll pane nested deeper
		// inside the content is not detected, and no height limiting happens for it.
		if (tipContent instanceof JScrollPane) {
			myScrollP = (JScrollPane)tipContent;
			myScrollP.setViewportBorder(BorderFactory.createEmptyBorder());
		}

		// The background is set before the InfoTip is built because initInfoTip copies the
		// content's background onto the popup.
		tipContent.setBackground(Color.WHITE);
		super.setIcon(WidgetResources.getImageIcon("InfoTip.Icon"));
		super.setMargin(new Insets(2, 2, 2, 2));

		// a combo box is created only to copy its "doNotCancelPopup" client property
		JComboBox comboBox = new JComboBox();

		// Copying the combo box's value means a click on this button while the tip is open does
		// not first cancel the popup; without it the press would close the tip and the toggle
		// action would reopen it.
		super.putClientProperty("doNotCancelPopup",comboBox.getClientProperty("doNotCancelPopup"));

		// The tooltip can only be opened and closed in the suggested button
		InfoTip tip = new InfoTip(this, tipContent);
		// DISPLAY_ON_NONE stops InfoTip's mouse handler from showing or hiding the tip, so only
		// ToggleTipAction, ESC and focus loss control it.
		tip.setDisplayStrategy(InfoTip.DISPLAY_ON_NONE);
		myInfoTip = tip;

		// the content can have focus but the tip itself not
		myInfoTip.setFocusable(false); 
		// The button must be focusable for the ESC key listener and the focus-lost listener to
		// receive events.
		super.setFocusable(true);

		initListener();
	}

	/***************************************************************************
	 * Initializes the listener for the InfoButton. The listener has the
	 * follwing aspects:
	 * 
	 * 
	 * <li>If the user presses mouse key on the infotip button the tip should
	 * toggle (if it was visible hide the tip and if it was not visible show the
	 * tip).
	 * <li>If the focus goes from the tip button to another component the tip
	 * should be hidden.
	 * <li>If the info tip is visible and user presses ESC key the tip should be
	 * hidden.
	 * 
	 */
	private void initListener() {
		// Add a new action listener to toggle the tip
		this.addActionListener(new ToggleTipAction());

		// Add a key listener to close the tip on ESC key
		this.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent keyEvent) {
				// KeyEvent.KEY_PRESSED is always the event ID inside keyPressed; the ID check is
				// redundant but harmless.
				if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE
						&& keyEvent.getID() == KeyEvent.KEY_PRESSED) {
					if (myInfoTip.isVisible())
						myInfoTip.setVisible(false);
				}
			}
		});

		// Add a new focus listener to close the tip focus goes to some other
		// element
		this.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				if (myInfoTip.isVisible()) {
					// The opposite component is null when focus leaves the application window, and
					// then the tip is closed.
					Component newFocusOwner = e.getOppositeComponent();

					// Focus moving into the tip itself keeps the tip open
					if (newFocusOwner != null
							&& SwingUtilities.getAncestorOfClass(InfoTip.class,
									newFocusOwner) != null) {
						return;
					} else {
						// the focus has been taken away from the tip, so
						// we close it
						myInfoTip.setVisible(false);
					}
				}
			}
		});
	}

	/***************************************************************************
	 * This action knows what to do with the info tip when the button is pressed.
	 * The logic of this class is:
	 * <ul>
	 * <li>If the info tip is visible then hide it.
	 * <li>If the info tip is hidden then show the tip at the preferred location
	 * <li>or if the preferred location is not set then set the location of the
	 * tip to a default one (e.g. below the button).
	 * </ul>
	 */
	protected class ToggleTipAction extends AbstractAction {

		/**
		 * Returns the bounds of the first screen configuration that contains p. If no screen
		 * contains the point, it falls back to the maximum window bounds of the local environment.
		 */
		private Rectangle getBoundsForPoint(Point p) {
			GraphicsDevice [] grDevice = GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getScreenDevices();
			for(GraphicsDevice gd: grDevice) {
				
				for ( GraphicsConfiguration config : gd.getConfigurations() ) {
					Rectangle gcBounds = config.getBounds();
					
					if (gcBounds.contains(p)) {
						return gcBounds;
					}
				}
			}

			return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		}
		
		
		public void actionPerformed(ActionEvent e) {
			if (myInfoTip.isVisible()) {
				myInfoTip.setVisible(false);
			} else if (myInfoTip.getTipContent() != null) {
				// check if the preferred location is set and
				//   if not => set a default location
				if (myInfoTip.getPreferredLocation() == null) {
					// The default location is (0, preferred height), which puts the tip directly
					// under the button's left edge. After the first click this location counts as
					// set and is never recomputed.
					Point p = new Point(0, InfoButton.this.getPreferredSize().height);
					InfoButton.this.setTipLocation(p);
				}

				// now we have to ensure that the tip is showing the content
				// within the available screen helping our user

				if (myScrollP != null) {
					// Let's try checking if the pref size of myScrollP can
					// fit the current screen, if not then we'll restrict
					// preferred height (to take up only about 3/4)
					Dimension di = myScrollP.getPreferredSize();

					// p1 is already in screen coordinates. Converting it again adds the tip's own
					// screen offset, or nothing if the tip is not showing. The point is used only
					// to pick a screen.
					Point p1 = InfoButton.this.getLocationOnScreen();
					SwingUtilities.convertPointToScreen(p1, myInfoTip);

					Rectangle bounds = getBoundsForPoint(p1);

					double screenHeight = bounds.getHeight();

					// 43/59 is about 0.73, roughly three quarters. On a 1080 pixel screen the cap
					// is 1080*43/59, about 787, so a taller scroll pane is limited to 787 high,
					// plus 12 pixels of width for the scrollbar.
					if (screenHeight * 43 / 59 < di.getHeight()) {
						// limit the height to the restricted part of the screen
						myInfoTip.setPreferredSize(new Dimension(
								(int) di.getWidth() + 12, (int) screenHeight * 43 / 59));
					} else {
						// keep the preferred height; just add some extra space
						myInfoTip.setPreferredSize(new Dimension((int) di
								.getWidth() + 12, (int) di.getHeight() + 5));
					}
				}

				// This starts InfoTip's auto-show timer, so the popup appears asynchronously after
				// the show delay rather than during this call.
				myInfoTip.show();
			}
		}
	}
}
