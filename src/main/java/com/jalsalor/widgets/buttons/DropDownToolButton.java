package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * <b>DropDownToolButton</b> is a <code>Button</code> with a popup menu.
 * The popup menu will be displayed if the user clicks on the arrow-indicator at the right
 * of the button.
 * The action listener for this button will be fired only if the user hits the button itself
 * (not the drop-down area with the arrow-indicator).
  */
public class DropDownToolButton extends PToolButton implements MouseListener {

  /** the popup menu of the drop-down toolbutton */
  private JPopupMenu popupMenu = null;
  /** the arrow-indicator that is shown in the drop down area */
  private static Icon ARROW_ICON = null;
  /** the disabled arrow-indicator that is shown in the drop down area */
  private static Icon DISABLED_ARROW_ICON = null;
  /** the color of the disabled Button */
  private static Color disabledColor = UIManager.getColor("Button.disabledText");
  /** <code>true</code> if the component was clicked in the button part and not in the drop down area */
  private boolean isActionAllowed = true;
    /** the width of the drop down area */
  private int DROP_DOWN_AREA_WIDTH = 16;
  /** the size of the arrow */
  private int ARROW_SIZE = 4;

  /**
   * Creates a default drop-down button.
   */
  public DropDownToolButton() {
    this(null, null);
  }


  /**
   * Creates a drop-down button with the given text displayed on it.
   *
   * @param text  Text to be displayed on the button.
   */
  public DropDownToolButton(final String text) {
    this(text, null);
  }


  /**
   * Creates a drop-down button with the action specified upon which the it is based.
   *
   * @param action the <code>Action</code> on which to base the button
   */
  public DropDownToolButton(final Action action) {
    super(action);
    init();
  }


  /**
   * Creates a drop-down button with the icon specified displayed on it.
   *
   * @param icon  Icon to be displayed on the button.
   */
  public DropDownToolButton(final Icon icon) {
    this(null, icon);
  }


  /**
   * Creates a drop-down button with the given text and icon displayed on it.
   *
   * @param text  Text to be displayed on the button.
   * @param icon  Icon to be displayed on the button.
   */
  public DropDownToolButton(final String text, final Icon icon) {
    super(text, icon);
    init();
  }


  /**
   * Initializes the button.
   */
  protected void init()
  {
    // The model override is what suppresses action events for clicks in the drop-down area; it
    // must be installed before any listener relies on the default model.
    setModel(new MyModel());
    addMouseListener(this);
    // Both icons are static but rebuilt by every instance's init, so the last constructed button
    // decides the arrow shared by all instances.
    ARROW_ICON = new PArrowIcon(DROP_DOWN_AREA_WIDTH, DROP_DOWN_AREA_WIDTH, ARROW_SIZE, Color.DARK_GRAY, 5);
    DISABLED_ARROW_ICON = new PArrowIcon(DROP_DOWN_AREA_WIDTH, DROP_DOWN_AREA_WIDTH, 4, disabledColor, 5);
    // The right margin reserves the drop-down area width so text and icon never overlap the arrow
    // painted in paintComponent.
    setMargin(new Insets(1,1,1,DROP_DOWN_AREA_WIDTH));
    setIconTextGap(2);
  }


  /**
   * Appends a component to the popup menu of the drop-down button.
   * If a <code>JPopupMenu</code> is given, it becomes the popup menu of the button.
   *
   * @param menuElement the <code>Component</code> element to be added
   */
  @Override
  public Component add(final Component menuElement) {
    // A JPopupMenu argument replaces the current menu instead of being added as an item; any other
    // component is appended, creating the menu lazily on first use.
    if(menuElement != null && menuElement instanceof JPopupMenu) {
      popupMenu = (JPopupMenu)menuElement;
      popupMenu.setInvoker(this);
    }
    else {
      if(popupMenu == null) {
        popupMenu = new JPopupMenu();
        popupMenu.setInvoker(this);
      }
      popupMenu.add(menuElement);
    }
    return menuElement;
  }


  /**
   * Appends a new separator at the end of the menu.
   */
  public void addSeparator()
  {
    if(popupMenu != null)
      popupMenu.addSeparator();
  }


  /**
   * Sets the popup-menu of the drop-down button visible.
   */
  public void openPopupMenu()
  {
    // getLocationOnScreen throws if the button is not showing, so this should only run while the
    // button is on screen.
    if(popupMenu != null && isEnabled()) {
      final Point topLeftCorner = getLocationOnScreen();
      // set the bottom for the popupMenu before showing it!
      popupMenu.setLocation(topLeftCorner.x, topLeftCorner.y + getHeight() - 1);
      popupMenu.setVisible(true);
    }
  }


  /**
   * Closes the popup menu of the drop-down button.
   */
  public void closePopupMenu()
  {
    if(popupMenu != null)
      popupMenu.setVisible(false);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    if(ARROW_ICON != null) {
      // With the default width of 16 and a button 80 wide, the arrow area starts at x = 64 and the
      // separator line is drawn there.
      final int x = getWidth() - DROP_DOWN_AREA_WIDTH;
      if(isEnabled())
        ARROW_ICON.paintIcon(null, g, x - 1, (getHeight() - 2 - DROP_DOWN_AREA_WIDTH) / 2 );
      else
        DISABLED_ARROW_ICON.paintIcon(null, g, x - 1, (getHeight() - 2 - DROP_DOWN_AREA_WIDTH) / 2 );
      // The separator between button and arrow area is only drawn on rollover without press, or
      // while armed and enabled.
      if((model.isRollover() && !model.isPressed()) || (model.isArmed() && isEnabled())) {
        g.setColor(Color.GRAY);
        g.drawLine(x, 4, x, getHeight() - 5);
      }
    }
  }


  /**
   * {@inheritDoc}
   */
  public void mouseClicked(final MouseEvent e) {
  }


  /**
   * {@inheritDoc}
   */
  public void mouseEntered(final MouseEvent e) {
  }


  /**
   * {@inheritDoc}
   */
  public void mouseExited(final MouseEvent e) {
  }


  /**
   * {@inheritDoc}
   */
  public void mousePressed(final MouseEvent e) {
    // Every press blocks the action until the release proves it happened in the button part;
    // otherwise a release in the arrow area would also fire the action.
    isActionAllowed = false;
  }


  /**
   * {@inheritDoc}
   */
  public void mouseReleased(final MouseEvent e)
  {
    // Releases outside the component bounds fire no action, so dragging off the button never
    // fires the action; the flag is restored afterwards for keyboard and programmatic clicks.
    if(e.getPoint().x > getWidth() || e.getPoint().x < 0 || e.getPoint().y > getHeight() || e.getPoint().y < 0) {
      isActionAllowed = true;
      return;
    }
    if(e.getPoint().x > getWidth() - DROP_DOWN_AREA_WIDTH) {
      // Disarmed first, so this release fires no action whichever listener hears it first.
      model.setArmed(false);
      isActionAllowed = true;
      openPopupMenu();
    }
    else {
      // Pressing and arming then releasing the model makes DefaultButtonModel fire actionPerformed
      // once, now that isActionAllowed is true.
      isActionAllowed = true;
      model.setPressed(true);
      model.setArmed(true);
      model.setPressed(false);
      model.setArmed(false);
    }
  }


  /**
   * The model used for this drop-down button
   */
  private class MyModel extends DefaultButtonModel
  {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void fireActionPerformed(final ActionEvent e) {
      // Blocks all actions raised by the normal button machinery while the flag is false, i.e.
      // between a press and a qualifying release.
      if(isActionAllowed)
        super.fireActionPerformed(e);
    }
  }
}
