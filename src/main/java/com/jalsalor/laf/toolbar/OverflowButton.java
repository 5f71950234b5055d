package com.jalsalor.laf.toolbar;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * OrangeTouch overflow button with overflow popup support
 * 
 */
public class OverflowButton extends PToggleToolButton implements ComponentListener {

	/**
	 * Top line separates the change-layout button from the popup components above it; the empty
	 * part pads the text 3/6/4/6.
	 */
	private static final Border CHANGE_LAYOUT_BUTTON_BORDER = new CompoundBorder(new MatteBorder(1, 0, 0, 0,
			NetTheme.COLOR_BLUE_5), BorderFactory.createEmptyBorder(3, 6, 4, 6));
	/**
	 * Same padding without the top line; used once the toolbar already wraps.
	 */
	private static final Border CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING = BorderFactory.createEmptyBorder(3, 6, 4, 6);

	/**
	 * Key in the change-layout action's values; Boolean.TRUE means single-row mode is active, so
	 * offering "several rows" is the next step.
	 */
	private static final String ALLOW_SEVERAL_ROWS_ACTION_PROPERTY = "allowSeveralRows";

	private AbstractButton myChangeLayoutButton;
	private WindowGrabber myGrabber;
	private JPanel myPopupPanel = new JPanel();
	private Window myPopupWindow;
	private JToolBar myToolBar;
	private LayoutManager mySavedOriginalLayout;

	public OverflowButton(JToolBar toolBar) {
		myChangeLayoutButton = createChangeLayoutButton();
		myToolBar = toolBar;
		myPopupPanel.setOpaque(true);
		myPopupPanel.setBackground(Color.WHITE);
		myPopupPanel.setLayout(WrappingLayout.createComponentWrappingLayout());
		setAction(new ShowOverflowPopupAction());
	}

	/**
	 * Adds the specified component to the overflow popup.
	 * 
	 * @param comp
	 *            component to be added
	 * @return the component argument
	 */
	public Component addToPopup(Component comp) {
		return addToPopup(comp, -1);
	}

	/**
	 * Adds the specified component to the overflow popup.
	 * 
	 * @param comp
	 *            component to be added
	 * @param index
	 *            index of component relative to toolbar overflow popup
	 * @return the component argument
	 */
	public Component addToPopup(Component comp, int index) {
		// An index of -1 appends at the end. Adding to this panel also removes the component from
		// its previous parent, the toolbar.
		myPopupPanel.add(comp, index);

		// Mark buttons in the popup panel as tool buttons
		if ((comp instanceof JButton) || (comp instanceof JToggleButton)) {
			((JComponent) comp).putClientProperty("toolButton", Boolean.TRUE);
			((JComponent) comp).updateUI();
		}

		return comp;
	}

	/**
	 * Fired when the popup window hides; the toggle is deselected and every popup component goes
	 * back to the toolbar, appended after its current ones.
	 */
	public void componentHidden(ComponentEvent evt) {
		getModel().setSelected(false);

		// Return buttons to toolbar
		Component[] comps = getOverflowComponents();
		for (int idx = 0; idx < comps.length; idx++) {
			myToolBar.add(comps[idx]);
		}
		if (myPopupWindow != null) {
			myPopupWindow.removeComponentListener(this);
		}
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Returns the components that are added to the overflow popup.
	 * 
	 * @return a AWT Component[]
	 */
	public Component[] getOverflowComponents() {
		return myPopupPanel.getComponents();
	}

	/**
	 * Hides the popup.
	 */
	public void hidePopup() {
		// myGrabber is set whenever myPopupWindow is, so a visible window implies a grabber
		// exists.
		if ((myPopupWindow != null) && (myPopupWindow.isVisible())) {
			myGrabber.hidePopupWindow();
		}
	}

	public int getOverflowComponentCount() {
		return myPopupPanel.getComponents().length;
	}

	protected AbstractButton createChangeLayoutButton() {
		ChangeLayoutAction changeLayoutAction = new ChangeLayoutAction();
		changeLayoutAction.putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, Boolean.TRUE);

		JButton button = new JButton(changeLayoutAction);
		button.setUI((ButtonUI) ChangeLayoutButtonUI.createUI(button));
		button.setBackground(Color.WHITE);
		button.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
		button.setBorder(CHANGE_LAYOUT_BUTTON_BORDER);
		button.setFocusable(false);

		return button;
	}

	/**
	 * Creates overflow popup window.
	 * 
	 * @param owner
	 *            popup window owner
	 * @param popupPanel
	 *            panel containing the components to be shown in popup window
	 * @param changeLayoutButton
	 *            button with a row layout related action
	 * @return popup window instance
	 */
	protected Window createOverflowPopupWindow(Window owner, JPanel popupPanel, AbstractButton changeLayoutButton) {
		JWindow popup = new JWindow(owner);

		popup.setFocusableWindowState(true);
		popup.setFocusable(true);

		JPanel midPanel = new JPanel(new BorderLayout());
		midPanel.setBackground(Color.WHITE);
		midPanel.setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));

		popup.getContentPane().add(midPanel);
		midPanel.add(popupPanel);
		JToolBar toolBar = myToolBar;
		boolean isWrappingEnabled = ClientPropertyUtil.booleanValue(toolBar,
				"OrangeTouch.toolbarWrappingEnabled");
		if (isWrappingEnabled) {
			midPanel.add(changeLayoutButton, BorderLayout.SOUTH);
		}

		return popup;
	}

	/**
	 * Returns the index of the first component that does not fit into the
	 * parent's width, or Integer.MAX_VALUE if all components fit or the
	 * toolbar is in wrapping mode.
	 * 
	 * @param parent
	 *            the toolbar container
	 * @return index of the first overflowing component
	 */
	public int calculateOverflowIndex(Container parent) {

		// Components are moved back first so the measurement runs over the full toolbar content,
		// not what is left after a previous overflow.
		resetOverflow(parent);

		// In wrapping mode nothing overflows, so every component stays in the toolbar.
		if (!allowSeveralRows()) {
			return Integer.MAX_VALUE;
		}

		Insets insets = parent.getInsets();
		int xPos = insets.left;

		for (int idx = 0; idx < parent.getComponentCount(); idx++) {
			Component comp = parent.getComponent(idx);
			Dimension prefSize = comp.getPreferredSize();

			xPos += prefSize.width;
			// Widths are summed from the left inset. With width 200, right inset 4 and widths 80,
			// 80, 50, the running total reaches 210 > 196 at index 2.
			if (xPos > parent.getWidth() - insets.right) {
				return idx;
			}
		}

		return Integer.MAX_VALUE;
	}

	public void resetOverflow(Container parent) {

		// Return buttons to toolbar
		Component[] overflowComponents = getOverflowComponents();
		for (int idx = 0; idx < overflowComponents.length; idx++) {
			parent.add(overflowComponents[idx]);
		}

		hidePopup();
	}

	private boolean allowSeveralRows() {
		// True means the toolbar is currently single-row; the flag is flipped on every
		// change-layout click.
		return Boolean.TRUE.equals(myChangeLayoutButton.getAction().getValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY));
	}

	/**
	 * Switches the toolbar between single row and wrapping layout.
	 */
	private class ChangeLayoutAction extends AbstractAction {

		public ChangeLayoutAction() {
			this.putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
		}

		public void actionPerformed(ActionEvent e) {
			// Hiding first returns the popup components to the toolbar through componentHidden,
			// before the layout is swapped.
			myGrabber.hidePopupWindow();
			boolean allowSeveralRows = allowSeveralRows();
			myChangeLayoutButton.getAction().putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, !allowSeveralRows);

			// The value read before the flip: true means switching into wrapping mode now.
			if (allowSeveralRows) {
				// Saved so the single-row layout can be restored when switching back.
				mySavedOriginalLayout = myToolBar.getLayout();
				myToolBar.setLayout(WrappingLayout.createSeparatorWrappingLayout());
				this.putValue(NAME, WidgetResources.getString("ToolBar.AllowSingleRow"));
				// Add buttons and separators to toolbar
				Component[] comps = getOverflowComponents();
				for (int idx = 0; idx < comps.length; idx++) {
					myToolBar.add(comps[idx]);
				}
			} else {
				myToolBar.setLayout(mySavedOriginalLayout);
				this.putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
			}
			myToolBar.revalidate();
			myToolBar.repaint();
		}
	}

	/**
	 * Show overflow popup action.
	 */
	private class ShowOverflowPopupAction extends AbstractAction {

		public ShowOverflowPopupAction() {
			this.putValue(SMALL_ICON, WidgetResources.getImageIcon("Toolbar.Overflow.Icon"));
		}

		public void actionPerformed(ActionEvent e) {
			boolean isWrapping = myToolBar.getLayout() instanceof WrappingLayout;
			if (isWrapping) {
				// In wrapping mode the border without the top line is used, and it is not restored
				// here if the layout later returns to single-row.
				myChangeLayoutButton.setBorder(CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING);
			}

			// Runs on every click, including the one that closes the popup, so overflow is
			// recomputed from the current toolbar width.
			addOverflowComponentsToPopup();

			// A deselecting click only hides the window; hiding triggers componentHidden, which
			// moves the components back.
			if (!getModel().isSelected() && (myPopupWindow != null)) {
				myPopupWindow.setVisible(false);
				return;
			}

			if (myPopupWindow != null) {
				// A new window is built on each open, so the old one is disposed rather than
				// reused.
				myPopupWindow.dispose();
			}

			Insets insets = myPopupPanel.getInsets();
			Dimension prefSize = myChangeLayoutButton.getPreferredSize();
			int popupWidth = prefSize.width + insets.left + insets.right;
			// The wrapping layout is given the change-layout button's width plus panel insets as
			// the row width, so the popup is no wider than that button.
			myPopupPanel.putClientProperty("WrappingLayout.width", popupWidth);
			Window parentWindow = SwingUtilities.getWindowAncestor(OverflowButton.this);
			myPopupWindow = createOverflowPopupWindow(parentWindow, myPopupPanel, myChangeLayoutButton);
			// Hiding is observed through componentHidden on this button.
			myPopupWindow.addComponentListener(OverflowButton.this);

			// Pack must run before placement, since placement uses the window width.
			myPopupWindow.pack();
			setPopupWindowLocation();
			myGrabber = new WindowGrabber(myPopupWindow);
			myGrabber.grabWindow(parentWindow);
			myPopupWindow.setVisible(true);
		}

		/**
		 * Moves the toolbar components that do not fit into the toolbar to the
		 * popup.
		 */
		private void addOverflowComponentsToPopup() {
			Container toolbar = myToolBar;
			int firstToOverflow = calculateOverflowIndex(myToolBar);
			// One less than the count of components from firstToOverflow onward, hence <= below.
			// With 10 components and index 7, the loop runs 3 times. When no component overflows
			// the index is Integer.MAX_VALUE, the result is negative and the loop does not run.
			int numberOfOverflowComponents = toolbar.getComponentCount() - firstToOverflow - 1;
			for (int idx = 0; idx <= numberOfOverflowComponents; idx++) {
				// Always the same index: each add removes the component from the toolbar, so the
				// next one shifts into that slot.
				Component comp = toolbar.getComponent(firstToOverflow);
				addToPopup(comp);
			}
		}

		private void setPopupWindowLocation() {
			// Right-aligns the popup with this button: the popup's right edge ends 2 pixels past
			// the button's preferred right edge.
			int x = (getLocationOnScreen().x - myPopupWindow.getWidth()) + getPreferredSize().width + 2;
			// One pixel up, so the popup border overlaps the button's bottom edge.
			int y = getLocationOnScreen().y + getSize().height - 1;

			// check to see if the popup is on the screen
			Rectangle scrBounds = getGraphicsConfiguration().getBounds();
			int pw = myPopupPanel.getPreferredSize().width;
			// When the popup would run past the right screen edge, it is moved to end there.
			if (x + pw > scrBounds.x + scrBounds.width) {
				x = (scrBounds.x + scrBounds.width) - myPopupWindow.getWidth();
			}
			int ph = myPopupPanel.getPreferredSize().height;
			if (y + ph > scrBounds.y + scrBounds.height) {
				// Keeps the bottom of the popup on the screen.
				y = (scrBounds.y + scrBounds.height) - ph;
			}

			myPopupWindow.setLocation(x, y);
		}
	}

	private static class ChangeLayoutButtonUI extends NetButtonUI {
		/**
		 * One instance is shared by every change-layout button; paint reads the button from its
		 * argument, not from fields.
		 */
		private static ChangeLayoutButtonUI theButtonUI = new ChangeLayoutButtonUI();

		public static ComponentUI createUI(JComponent comp) {
			return theButtonUI;
		}

		@Override
		public void paint(Graphics g, JComponent c) {
			AbstractButton button = (AbstractButton) c;
			boolean rollover = button.getModel().isRollover();
			if (rollover) {
				g.setColor(UIManager.getColor("MenuItem.selectionBackground"));
				g.fillRect(1, 2, button.getWidth() - 3, button.getHeight() - 3);
			}
			super.paint(g, c);

			g.setColor(NetTheme.COLOR_BLUE_5);
			if (rollover) {
				// The inset of 3 matches both border constants, so the outline shifts up one pixel
				// and grows one pixel taller.
				int offset = button.getInsets().top == 3 ? 1 : 0;
				g.drawRect(1, 2 - offset, c.getWidth() - 3, c.getHeight() - 4 + offset);
			}
		}

		@Override
		protected void paintButtonPressed(Graphics g, AbstractButton btn) {
			// no-op to disable inherited paintButtonPressed-painting
		}
	}
}
