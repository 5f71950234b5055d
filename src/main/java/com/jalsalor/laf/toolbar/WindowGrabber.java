/*
 * Hides the overflow popup window when the user acts outside it, and removes every listener it
 * registered at that point. grabWindow installs a toolkit-wide listener for mouse and key events,
 * plus component, window and menu-selection listeners on the parent window; these stay active
 * until hidePopupWindow calls ungrabWindow. stateChanged tracks any menu opened from inside the
 * popup so that Escape and mouse releases on that menu are handled apart from the popup itself.
 */
package com.jalsalor.laf.toolbar;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Just a helperclass for OrangeTouch OverflowButton
 * 
 */
class WindowGrabber implements AWTEventListener, ComponentListener, WindowListener, ChangeListener {

	/**
	 * The last JPopupMenu in the current menu selection path, kept only while its invoker lies
	 * inside the popup window; otherwise null.
	 */
	private JPopupMenu myLastSubPopup = null;
	private Window myParentWindow;
	private Window myPopupWindow;

	public WindowGrabber(Window popupWindow) {
		myPopupWindow = popupWindow;
	}

	public void eventDispatched(AWTEvent event) {
		// While the popup is not visible, every event is ignored.
		if (!myPopupWindow.isVisible()) {
			return;
		}
		Component src = (Component) event.getSource();

		switch (event.getID()) {
		case KeyEvent.KEY_PRESSED:
			KeyEvent keyEvent = (KeyEvent) event;
			// do not hide popup when "escape"-key pressed in sub-popup
			if (myLastSubPopup == null && keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// With no sub-popup open, Escape hides the popup; with one open, Escape is left to
				// close that menu first.
				hidePopupWindow();
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER && isInPopup(src)) {
				// hide popup when enter is pressed in a text component that has
				// action listeners
				if ((src instanceof JTextComponent) && src.getListeners(ActionListener.class).length > 0) {
					hidePopupWindow();
				}
			}
			break;
		case MouseEvent.MOUSE_PRESSED:
			// A press outside the popup's component hierarchy hides it; a press on any component
			// inside keeps it open.
			if (!isInPopup(src)) {
				hidePopupWindow();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			// A sub-popup menu is its own window, so isInPopup is false for its items; choosing an
			// item in a menu opened from inside the popup must therefore be detected here to hide
			// the popup.
			if (myLastSubPopup != null && isInPopup(myLastSubPopup.getInvoker())
					&& SwingUtilities.isDescendingFrom(src, myLastSubPopup)) {
				hidePopupWindow();
			}
			else {
				// OverflowButton.addToPopup marks buttons with "toolButton", so releasing on such
				// a button inside the popup hides it; a popup-trigger release keeps it open.
				boolean isToolButton = (src instanceof JComponent)
						&& ClientPropertyUtil.booleanValue((JComponent) src, "toolButton");
				if (isToolButton && isInPopup(src) && !((MouseEvent) event).isPopupTrigger()) {
					hidePopupWindow();
				}
			}
			break;
		case MouseEvent.MOUSE_DRAGGED:
			if (!isInPopup(src)) {
				hidePopupWindow();
			}
			break;
		case MouseEvent.MOUSE_WHEEL:
			hidePopupWindow();
			break;
		default:
		}
	}

	/**
	 * Starts listening for events that should hide the popup window.
	 * 
	 * @param window
	 *            the parent window of the popup
	 */
	public void grabWindow(Window window) {
		// Listen for all awt events
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {

				// The listener is registered on the toolkit, so it also receives events aimed at
				// the parent window and other windows.
				Toolkit.getDefaultToolkit().addAWTEventListener(WindowGrabber.this,
						AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
								| AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
				return null;
			}
		});
		myParentWindow = window;

		// With a null parent, only the toolkit listener is installed.
		if (myParentWindow != null) {
			if (myParentWindow instanceof RootPaneContainer) {
				((RootPaneContainer) myParentWindow).getRootPane().addComponentListener(this);
			}
			myParentWindow.addComponentListener(this);
			myParentWindow.addWindowListener(this);

			// Find last popup menu (from selection manager)
			MenuSelectionManager.defaultManager().addChangeListener(this);
		}
	}

	/**
	 * Example: for a path [menu bar, menu, popup A, item, popup B, item], getLastPopupMenu returns
	 * popup B, which is kept only if its invoker is inside the popup window.
	 */
	public void stateChanged(ChangeEvent e) {
		MenuElement[] menuPath = MenuSelectionManager.defaultManager().getSelectedPath();

		if ((menuPath != null) && (menuPath.length > 0)) {
			JPopupMenu popupMenu = getLastPopupMenu(menuPath);

			if ((popupMenu != null) && (isInPopup(popupMenu.getInvoker()))) {
				myLastSubPopup = popupMenu;
			}
			else {
				myLastSubPopup = null;
			}
		}
		else {
			myLastSubPopup = null;
		}
	}

	public void ungrabWindow() {

		MenuSelectionManager.defaultManager().removeChangeListener(this);

		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				// Stop listening to all awt events
				Toolkit.getDefaultToolkit().removeAWTEventListener(WindowGrabber.this);
				return null;
			}
		});

		if (myParentWindow != null) {
			if (myParentWindow instanceof RootPaneContainer) {
				((RootPaneContainer) myParentWindow).getRootPane().removeComponentListener(this);
			}
			myParentWindow.removeComponentListener(this);
			myParentWindow.removeWindowListener(this);
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		hidePopupWindow();
	}

	public void windowClosing(WindowEvent e) {
		hidePopupWindow();
	}

	/**
	 * Losing activation, for example to another application, hides the popup.
	 */
	public void windowDeactivated(WindowEvent e) {
		hidePopupWindow();
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
		hidePopupWindow();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
		hidePopupWindow();
	}

	/**
	 * The popup was placed from the button's screen position, so any move or resize of the parent
	 * or its root pane hides it.
	 */
	public void componentMoved(ComponentEvent e) {
		hidePopupWindow();
	}

	public void componentResized(ComponentEvent e) {
		hidePopupWindow();
	}

	public void componentShown(ComponentEvent e) {
		hidePopupWindow();
	}

	void hidePopupWindow() {
		// Listeners are removed before hiding; setVisible(false) then reaches
		// OverflowButton.componentHidden, which returns the components to the toolbar.
		ungrabWindow();
		myPopupWindow.setVisible(false);
	}

	private JPopupMenu getLastPopupMenu(Object[] items) {
		for (int idx = items.length - 1; idx >= 0; idx--) {
			if (items[idx] instanceof JPopupMenu) {
				return (JPopupMenu) items[idx];
			}
		}

		return null;
	}

	private boolean isInPopup(Component src) {
		// Walks the parent chain up to the popup window; a null source yields false.
		Component c = src;
		while (c != null) {
			if (c == myPopupWindow) {
				return true;
			}
			c = c.getParent();
		}

		return false;
	}

}
