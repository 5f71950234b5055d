/*
 * Adds a third "pending" state to a check box, plus an optional popup menu that opens from a small
 * arrow drawn to the right of the component's center. Every constructor ends in the three-argument
 * one, which swaps in a TristateButtonModel and loads the three pending icons from
 * WidgetResources. The static block maps the class ID returned by getUIClassID to
 * TristateCheckBoxUI, so updateUI gets that delegate from UIManager. When it paints, the delegate
 * reads the pending icons back through the getters. paintComponent and processMouseEvent both use
 * getArrowLocationX and getArrowLocationY, so the drawn arrow and its click target stay in the
 * same place.
 */
package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class TristateCheckBox extends JCheckBox {
  private Icon myPendingIcon;
  private Icon myRolloverPendingIcon;
  private Icon myDisabledPendingIcon;
  private static final String uiClassID = "TristateCheckBoxUI";

  static {
    // Runs once at class load, before any constructor calls updateUI, so UIManager can resolve the
    // delegate for this class ID.
    UIManager.put(uiClassID, TristateCheckBoxUI.class.getName());
  }

  private JPopupMenu myMenu;

  /**
   * Shared by painting and hit testing; its icon width and height bound the clickable area.
   */
  private PArrowIcon myArrowIcon = new PArrowIcon(3, 3, NetLookAndFeel.getBlack());

  public TristateCheckBox(JPopupMenu popupMenu) {
    this(null, null, false);
    myMenu = popupMenu;
  }

  public TristateCheckBox() {
    this(null, null, false);
  }

  public TristateCheckBox(Icon icon) {
    this(null, icon, false);
  }

  public TristateCheckBox(Icon icon, boolean selected) {
    this(null, icon, selected);
  }

  public TristateCheckBox(String text) {
    this(text, null, false);
  }

  public TristateCheckBox(Action action) {
    this();
    setAction(action);
  }

  public TristateCheckBox(String text, boolean selected) {
    this(text, null, selected);
  }

  public TristateCheckBox(String text, Icon icon) {
    this(text, icon, false);
  }

  public TristateCheckBox(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
    // The superclass stored the selected flag in the toggle model it created, so the flag is
    // applied again after the swap; isPending and setPending cast the model and depend on this
    // replacement.
    setModel(new TristateButtonModel());
    setSelected(selected);
    // The pending icons must be set after setModel, because each setter calls isPending, which
    // casts the model to TristateButtonModel.
    Icon img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Normal");
    setPendingIcon(img);
    img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Disabled");
    setDisabledPendingIcon(img);
    img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Rollover");
    setRolloverPendingIcon(img);
  }

  public String getUIClassID() {
    return uiClassID;
  }

  public void setUI(TristateCheckBoxUI newUI) {
    super.setUI(newUI);
  }

  public void setPopupMenu(JPopupMenu menu) {
    myMenu = menu;
  }

  public JPopupMenu getPopupMenu() {
    return myMenu;
  }

  public void updateUI() {
    // The cast succeeds through the class-ID mapping registered in the static block.
    setUI((TristateCheckBoxUI) UIManager.getUI(this));
  }

  /**
   * A press inside the arrow's bounds, widened by 3 pixels on each side, opens the menu and
   * returns before the superclass sees it, so the check state does not toggle. For a 40-pixel-wide
   * box the arrow starts at x = 31, so presses with 28 < x < 34 + arrow width hit it. All other
   * events pass through.
   */
  protected void processMouseEvent(MouseEvent event) {

    //If user pressed the triangle display the menu
    if (myMenu != null && event.getID() == MouseEvent.MOUSE_PRESSED &&
        isEnabled()) {
      Point location = event.getPoint();
      int arrowX = getArrowLocationX();
      int arrowY = getArrowLocationY();
      int mouseTargetOffset = 3;

      if (location.x > arrowX - mouseTargetOffset && location.x < arrowX +
          myArrowIcon.getIconWidth() + mouseTargetOffset &&
          location.y > arrowY - mouseTargetOffset && location.y < arrowY +
          myArrowIcon.getIconHeight() + mouseTargetOffset) {
        // The menu opens at (width/2 + 7, height/2 + 4) in component coordinates, for example (27,
        // 14) for a 40x20 box.
        myMenu.show(this, getWidth() / 2 + 7, getHeight() / 2 + 4);
        return;
      }
    }
    super.processMouseEvent(event);
  }

  /**
   * The method analogous to setIcon: it sets the pendingIcon
   * property, which becomes the Icon used for displaying a pending
   * state if no other icon is selected.  Setting the pending icon to
   * <b>null</b> causes the button to fall back to its regular icon.
   * @see #getPendingIcon
   */
  public void setPendingIcon(Icon icon) {
    Icon oldValue = myPendingIcon;
    myPendingIcon = icon;
    // The event reuses the selected-icon property name rather than a pending-specific one.
    firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
    if (accessibleContext != null) {
      accessibleContext.firePropertyChange(
          AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
          oldValue, icon);
    }
    // Repaints only when the reference actually changed and the pending icon is what is currently
    // shown.
    if (icon != oldValue) {
      if (isPending()) {
        repaint();
      }
    }
  }

  /**
   * Returns the icon used by the button when it is pending
   * but the mouse is not over the button.
   * @see #setPendingIcon
   */
  public Icon getPendingIcon() {
    return myPendingIcon;
  }

  /**
   * Sets the icon used by the button when it's pended and
   * the mouse cursor is over it.  If this value is <b>null</b>
   * the pending icon is used.
   */
  public void setRolloverPendingIcon(Icon icon) {
    Icon oldValue = myRolloverPendingIcon;
    myRolloverPendingIcon = icon;

    firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

    if (accessibleContext != null) {
      accessibleContext.firePropertyChange(
          AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
          oldValue, icon);
    }

    // Rollover is enabled on every call, even with null, because the UI consults rollover icons
    // only when rollover is enabled.
    setRolloverEnabled(true);

    if (icon != oldValue) {
      if (isPending()) {
        repaint();
      }
    }
  }

  /**
   * Returns the icon used by the button when it's pended and
   * the mouse cursor is over it.
   */
  public Icon getRolloverPendingIcon() {
    return myRolloverPendingIcon;
  }

  public void setDisabledPendingIcon(Icon icon) {
    Icon oldValue = myDisabledPendingIcon;
    myDisabledPendingIcon = icon;
    firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);
    if (accessibleContext != null) {
      accessibleContext.firePropertyChange(
          AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
          oldValue, icon);
    }
    if (icon != oldValue) {
      // The disabled pending icon is visible only while the box is both disabled and pending.
      if (!isEnabled() && isPending()) {
        repaint();
      }
    }
  }

  public Icon getDisabledPendingIcon() {
    // A grayed copy of an ImageIcon pending icon is created lazily and cached in the field. Any
    // other pending icon, or none, falls back to the ordinary disabled icon without caching
    // anything.
    if (myDisabledPendingIcon == null) {
      if (myPendingIcon instanceof ImageIcon) {
        myDisabledPendingIcon = new ImageIcon(GrayFilter.createDisabledImage((
            (ImageIcon) myPendingIcon).getImage()));
      }
      else {
        return getDisabledIcon();
      }
    }
    return myDisabledPendingIcon;
  }

  public boolean isPending() {
    // Throws ClassCastException if the model has been replaced with one that is not a
    // TristateButtonModel.
    return ((TristateButtonModel) model).isPending();
  }

  public void setPending(boolean pending) {
    ((TristateButtonModel) model).setPending(pending);
  }

  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);

    // The arrow is painted over the normal check box only when a menu is attached, which matches
    // the hit test in processMouseEvent.
    if (myMenu != null) {
      myArrowIcon.paintIcon(this, graphics, getArrowLocationX(),
                            getArrowLocationY());
    }
  }

  private int getArrowLocationY() {
    // Centers the arrow vertically using integer division; for height 20 and icon height h, y = 10
    // - h/2.
    return getHeight() / 2 - myArrowIcon.getIconHeight() / 2;
  }

  private int getArrowLocationX() {
    // The arrow sits a fixed 11 pixels right of the horizontal center, for example x = 31 at width
    // 40.
    return getWidth() / 2 + 11;
  }
}
