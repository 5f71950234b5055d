package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The MenuButton extends the behavior of any toolbar button, e.g.
 * {@link com.jalsalor.widgets.buttons.PToolButton}.
 *
 * It can be used like an ordinary button, or to show a Popup-Menu.
 *
 */

public class MenuButton extends PToolButton {

  /** width of the drop down area */
  private static final int DROP_DOWN_AREA_WIDTH = 17;
    
  /** the default margin of this button */
  private static final Insets DEFAULT_MARGIN = new Insets(2, 12, 2, 18);
  /** the default margin of this button when inside a tool bar */
  private static final Insets DEFAULT_TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);

  /** popup to be shown when clicked */
  private JPopupMenu myPopupMenu;

  /**
   * down arrow.
   */
  private static Icon ARROW_ICON = new PArrowIcon(4, 4, Color.BLACK);

  /**
   * disabled arrow.
   */
  private static Icon DISABLED_ARROW_ICON = new PArrowIcon(4, 4, UIManager
      .getColor("Button.disabledText"));

  /**
   * flag that indicates if this button is a split button or not.
   */
  public boolean myIsSplitButton = false;
  
  /** keeps track of where the mouse location was on the button*/
  private int myMouseXLocation = -1;

  /**
   * creates a new MenuButton
   */
  public MenuButton() {
    initMenuButton();
  }

  /**
   * Create new MenuButton with specified text
   *
   * @param text
   *          caption of the MenuButton
   */
  public MenuButton(String text) {
    super(text);
    initMenuButton();
  }

  /**
   * Creates a button with initial text and an icon.
   *
   * @param text
   *          the text of the button
   * @param icon
   *          the Icon image to display on the button
   */
  public MenuButton(String text, Icon icon) {
    super(text, icon);
    initMenuButton();
  }

  /**
   * Creates a button with an icon.
   *
   * @param icon
   *          the Icon image to display on the button
   */
  public MenuButton(Icon icon) {
    super(icon);
    initMenuButton();
  }

  /**
   * Initializes this MenuButton.
   */
  private void initMenuButton() {
    // The popup always exists after init, so add, addSeparator and isPopupMenuVisible never see a
    // null menu unless add(JPopupMenu) is given null.
    myPopupMenu = new JPopupMenu();                
    //otherwise, the menuButton looses the focus, and the popupMenu cannot be clicked on with the mouse
    myPopupMenu.setInvoker(this);
    // The combo box is only created to borrow the look and feel's doNotCancelPopup key value; it
    // is discarded afterwards.
    JComboBox comboBox = new JComboBox();
    //MenuPopup should not be "canceled" if clicked the menuButton to open the popupMenu
    //in this case, the menu would be shown again if not "cancelled"
    putClientProperty("doNotCancelPopup", comboBox.getClientProperty("doNotCancelPopup"));

    setMargin(DEFAULT_MARGIN);
    setToolButton(false);
    setHorizontalTextPosition(SwingConstants.LEADING);
    addMouseListener(new MouseHandler());

    // get the input map for the condition WHEN_FOCUSED
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
        "openPopup");

    // create an action and add it to the action map
    getActionMap().put("openPopup", new OpenPopupAction());
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.JComponent#addNotify()
   */
  @Override
  public void addNotify() {
    super.addNotify();

    // Only margins still at one of the two defaults are adapted; a margin set by the caller is
    // kept unchanged.
    if (!DEFAULT_MARGIN.equals(getMargin())
        && !DEFAULT_TOOLBAR_MARGIN.equals(getMargin())) {
      return;
    }
    // The parent is only known once the button is added, which is why the toolbar margin is chosen
    // here and not in the constructor.
    if (getParent() instanceof JToolBar) {
      setMargin(DEFAULT_TOOLBAR_MARGIN);
    } else {
      setMargin(DEFAULT_MARGIN);
    }
  }

  /**
   * Appends a menu item to the popup menu.
   *
   * @param menuItem
   * @return the menuItem added
   *
   */
  public JMenuItem add(JMenuItem menuItem) {
    return myPopupMenu.add(menuItem);
  }

  /**
   * Appends a new separator at the end of the popup.
   */
  public void addSeparator() {
    myPopupMenu.addSeparator();
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.JComponent#add(java.awt.Component)
   */
  @Override
  public Component add(Component component) {
    myPopupMenu.add(component);
    return component;
  }

  /**
   * Sets the popup menu to feed this menu button with items.
   *
   * @param component
   *          the popup menu
   * @return the popup menu associated with this menu button
   */
  public JPopupMenu add(JPopupMenu component) {
    myPopupMenu = component;
    myPopupMenu.setInvoker(this);
    return component;
  }

  /**
   * Set the flag for splitButton property.
   *
   * @param splitButton
   *          true - set this menu button as split button, false - set as
   *          non-split button
   */
  public void setSplitButton(boolean splitButton) {
    boolean oldValue = myIsSplitButton;
    myIsSplitButton = splitButton;
    firePropertyChange("splitButton", oldValue, myIsSplitButton);
  }

  /**
   * Returns true if the MenuButton is a split button, otherwise false.
   *
   * @return a boolean
   */
  public boolean isSplitButton() {
    return myIsSplitButton;
  }

  /**
   * Sets the popup menu's visibility.
   *
   * @param visible
   *          indicates whether the popup menu should be visible or not
   *
   */
  public void setPopupMenuVisible(boolean visible) {
    // Requests that match the current state are ignored, so repeated open or close calls have no
    // effect.
    boolean isVisible = isPopupMenuVisible();
    if (visible == isVisible) {
      return;
    }

    // A disabled button may still close its popup but never open it; opening also requires the
    // button to be showing.
    if ((isEnabled()) || (!visible)) {
      if ((visible) && isShowing()) {
        /*
         * with layouts information like column width will be calculated again
         * for every call, so we have to revalidate the preferred size
         */
        getPopupMenu().setPreferredSize(null);

        Dimension prefSize = getPopupMenu().getPreferredSize();
        // The popup is at least as wide as the button, e.g. a 60-wide menu under a 90-wide button
        // becomes 90 wide.
        prefSize.width = Math.max(prefSize.width, getSize().width);
        getPopupMenu().setPreferredSize(prefSize);

        Point p = getPopupMenuLocation();
        getPopupMenu().show(this, p.x, p.y);
      } else {
        getPopupMenu().setVisible(false);
      }
    }
  }

  /**
   * Returns if the popup menu is currently visible
   *
   * @return true if the popup menu is currently visible
   */
  public boolean isPopupMenuVisible() {
    return myPopupMenu.isVisible();
  }

  /**
   * Returns the popup menu
   *
   * @return the popup menu being associated with this menu button
   */
  public JPopupMenu getPopupMenu() {
    return myPopupMenu;
  }

  /**
   * Sets the popup-menu of the drop-down button visible.
   *
   */
  public void openPopupMenu() {
    setPopupMenuVisible(true);
  }

  /**
   * Closes the popup menu of the drop-down button.
   *
   */
  public void closePopupMenu() {
    setPopupMenuVisible(false);
  }
  
  private boolean isMouseOnSplitButtonPopupArea(){
    // Only a split button has a separate popup area; the location is -1 after key events, so
    // keyboard activation always counts as the button part.
    return isSplitButton() && (myMouseXLocation > 0) && (myMouseXLocation  > (getWidth() - DROP_DOWN_AREA_WIDTH));
  }

  /**
   * {@inheritDoc}
   *
   * @see javax.swing.AbstractButton#paintComponent(java.awt.Graphics)
   */
  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    Icon icon = isEnabled() ? ARROW_ICON : DISABLED_ARROW_ICON;
    // The arrow sits 8 pixels left of the right edge and is vertically centred.
    icon.paintIcon(this, g, getWidth() - ARROW_ICON.getIconWidth() - 8, getHeight()
          / 2 - ARROW_ICON.getIconHeight() / 2);

    // Plain buttons always show the separator; tool buttons show it only on rollover without press
    // or while armed and enabled.
    if (isSplitButton() && (!isToolButton() || (model.isRollover() && !model.isPressed()) || model.isArmed() && isEnabled())) {
      // While pressed and armed the line shifts by one pixel to follow the pressed look.
      int offset = (getModel().isPressed() && model.isArmed()) ? 1 : 0;
      int x = getWidth() - DROP_DOWN_AREA_WIDTH;
      if(getParent() instanceof JToolBar){
        x += 1;
      }
      g.setColor(Color.GRAY);
      g.drawLine(x + offset, 4 + offset, x + offset, getHeight() - 5 + offset);
    }    
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.AbstractButton#fireActionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  protected void fireActionPerformed(ActionEvent event) {
    // A non-split button, or a click in the split button's arrow area, toggles the popup instead
    // of firing the action.
    if (isSplitButton() && !isMouseOnSplitButtonPopupArea()) {
      super.fireActionPerformed(event);
    } else {
      setPopupMenuVisible(!isPopupMenuVisible());
    }
  }

  /**
   * Moves the popup and computes the Position
   *
   * @return the position where to set the popup
   */
  protected Point getPopupMenuLocation() {
    int x = 0;
    int y = 0;

    JPopupMenu popupMenu = getPopupMenu();
    Dimension size = getSize();
    Dimension popupSize = popupMenu.getSize();
    // An unshown popup has zero size, so its preferred size is used for placement.
    if (popupSize.width == 0) {
      popupSize = popupMenu.getPreferredSize();
    }
    Point position = getLocationOnScreen();

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    GraphicsConfiguration gc = getGraphicsConfiguration();

    Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gd[] = ge.getScreenDevices();
    // Searches the screen that contains the button's origin so placement works on multi-monitor
    // setups; otherwise the component's own configuration is kept.
    for (int idx = 0; idx < gd.length; idx++) {
      if (gd[idx].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
        GraphicsConfiguration dgc = gd[idx].getDefaultConfiguration();
        if (dgc.getBounds().contains(position)) {
          gc = dgc;
          break;
        }
      }
    }

    if (gc != null) {
      screenBounds = gc.getBounds();
      Insets screenInsets = toolkit.getScreenInsets(gc);

      // Screen insets such as task bars are removed so the popup is placed within the usable area.
      screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
      screenBounds.height -= Math.abs(screenInsets.top + screenInsets.bottom);

      position.x -= Math.abs(screenInsets.left);
      position.y -= Math.abs(screenInsets.top);
    }

    if (ComponentUtils.isLeftToRight(this)) {
      // In left-to-right layout the popup is right-aligned with the button only when it would
      // overflow the right edge and more room lies to the left.
      if ((position.x + x + popupSize.width >= screenBounds.width + screenBounds.x)
          && (screenBounds.width - size.width < 2 * (position.x - screenBounds.x))) {
        x = size.width - popupSize.width;
      }
    } else {
      // Right-to-left layout right-aligns by default and switches to left alignment only when that
      // would overflow the left edge and more room lies to the right.
      x = size.width - popupSize.width;
      if ((position.x + x < screenBounds.x)
          && (screenBounds.width - size.width > 2 * (position.x - screenBounds.x))) {
        x = 0;
      }
    }

    // Overlapping by one pixel joins the popup border to the button's bottom edge.
    y = size.height - 1; // show the popup at the same high as the button

    // The popup opens above the button when it would overflow the bottom and more room lies above.
    if ((position.y + y + popupSize.height >= screenBounds.height + screenBounds.y)
        && (screenBounds.height - size.height < 2 * (position.y - screenBounds.y))) {
      y = -popupSize.height + 1;
    }
    return new Point(x, y);
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.JComponent#processKeyEvent(java.awt.event.KeyEvent)
   */
  @Override
  protected void processKeyEvent(KeyEvent event)
  {
    // Clearing the location makes keyboard activation count as a click on the button part of a
    // split button.
    myMouseXLocation = -1;
    super.processKeyEvent(event);
  }
  
  /*
   * (non-Javadoc)
   *
   * @see javax.swing.AbstractButton#processMouseEvent(java.awt.event.MouseEvent)
   */
  @Override
  protected void processMouseEvent(MouseEvent event)
  {
    // Records the x position before the superclass handles the event, since the action fired from
    // it reads this value.
    myMouseXLocation = event.getX();
    super.processMouseEvent(event);
  }

  /**
   * Action that opens the popup menu of the MenuButton. This action is bound
   * to the DOWN key of the Button.
   */
  protected class OpenPopupAction extends AbstractAction {
    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      openPopupMenu();
    }
  }

  /**
   * Mouse event handler that closes the attached popup menu when the mouse
   * is released outside the button.
   */
  protected class MouseHandler extends MouseAdapter {
    @Override
    public void mouseReleased(MouseEvent e) {
      // A release outside the button closes the popup, which a press on the button may have
      // opened.
      if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(
          e.getPoint())) {
        setPopupMenuVisible(false);
      }
    }
  }

}
