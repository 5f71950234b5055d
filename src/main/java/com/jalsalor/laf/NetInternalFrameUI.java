/*
 * A Swing look-and-feel delegate for internal frames that puts its own title pane, a layout
 * wrapper and a border listener into BasicInternalFrameUI's setup. installDefaults and a
 * "rootPane" property listener both set a client property on the frame's root pane to FALSE when
 * it is missing, so a root pane swapped in later gets the same default. The layout wrapper uses
 * the basic layout but forces the title-pane-at-origin UI default while laying out. The border
 * listener closes the frame on a double-click over its icon and repaints while the frame is
 * dragged near the parent's lower-right corner.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The instance listens to its own frame's "rootPane" property, so installListeners and
 * uninstallListeners must stay paired to remove the same listener they added.
 */
public class NetInternalFrameUI extends BasicInternalFrameUI implements PropertyChangeListener {

  public NetInternalFrameUI(JInternalFrame frame) {
    super(frame);
  }

  /**
   * This runs after the basic defaults. An existing value on the root pane is kept, and only a
   * missing one becomes FALSE.
   */
  protected void installDefaults() {
    super.installDefaults();
    if (frame.getRootPane() != null && 
        !ClientPropertyUtil.hasProperty(frame.getRootPane(), "OrangeTouch.resizeCornerVisible")) {
      frame.getRootPane().putClientProperty("OrangeTouch.resizeCornerVisible", Boolean.FALSE);
    }
  }

  protected void installListeners() {
    super.installListeners();
    // Only "rootPane" changes are watched, so replacing the frame's root pane gives the new pane
    // the same default.
    frame.addPropertyChangeListener("rootPane", this);
  }

  protected void uninstallListeners() {
    super.uninstallListeners();
    frame.removePropertyChangeListener("rootPane", this);
  }
  
  /**
   * The frame argument is not used; the inner listener reaches the frame through the enclosing
   * instance.
   */
  protected MouseInputAdapter createBorderListener(JInternalFrame frame) {
    return new NetBorderListener();
  }

  /**
   * A component that is not a JInternalFrame makes this cast throw ClassCastException.
   */
  public static ComponentUI createUI(JComponent internalFrame) {
    return new NetInternalFrameUI((JInternalFrame) internalFrame);
  }

  protected LayoutManager createLayoutManager() {
    // The basic layout is wrapped rather than replaced, so sizing and component tracking stay the
    // same and only layoutContainer differs.
    return new InternalFrameLayout(super.createLayoutManager());
  }

  protected JComponent createNorthPane(JInternalFrame frame) {
    return new NetInternalFrameTitlePane(frame);
  }

  private static class InternalFrameLayout implements LayoutManager, UIResource {

    LayoutManager myLayout;

    public InternalFrameLayout(LayoutManager layout) {
      this.myLayout = layout;
    }

    public void addLayoutComponent(String name, Component comp) {
      myLayout.addLayoutComponent(name, comp);
    }

    public void layoutContainer(Container parent) {
      // Temporarily force the title pane to be laid out at the origin, then restore the previous setting
      Object value = UIManager.get("InternalFrame.layoutTitlePaneAtOrigin");
      // The old value is put back after delegating so that layouts run later see it again. An
      // exception thrown during layout would skip the restore.
      UIManager.put("InternalFrame.layoutTitlePaneAtOrigin", Boolean.TRUE);
      myLayout.layoutContainer(parent);
      UIManager.put("InternalFrame.layoutTitlePaneAtOrigin", value);
    }

    public Dimension minimumLayoutSize(Container parent) {
      return myLayout.minimumLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
      return myLayout.preferredLayoutSize(parent);
    }

    public void removeLayoutComponent(Component comp) {
      myLayout.removeLayoutComponent(comp);
    }
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    // This skips the event while the frame or its root pane is still null.
    if (frame != null && frame.getRootPane() != null) {
      if ("rootPane".equals(evt.getPropertyName())) {
        if (!ClientPropertyUtil.hasProperty(frame.getRootPane(), "OrangeTouch.resizeCornerVisible")) { 
          frame.getRootPane().putClientProperty("OrangeTouch.resizeCornerVisible", Boolean.FALSE);
        }
      }
    }
  }
  
  protected class NetBorderListener extends BasicInternalFrameUI.BorderListener {
    /**
     * Gives the icon's rectangle in title-pane coordinates: 5 pixels in from the leading edge and
     * centred vertically. Example, right-to-left with a 300x24 title pane and a 16x16 icon: x =
     * 300-5-16 = 279 and y = 12-8 = 4. It returns null when the frame has no icon, which
     * mouseClicked treats as a miss.
     */
    Rectangle getIconBounds() {
      boolean isLeftToRight =
        NetInternalFrameUI.this.frame.getComponentOrientation().isLeftToRight();
      int xOffset = isLeftToRight ? 5 : NetInternalFrameUI.this.titlePane.getWidth() - 5;
      Rectangle rect = null;
      Icon frameIcon = NetInternalFrameUI.this.frame.getFrameIcon();
      if (frameIcon != null) {
        if (!isLeftToRight) {
          xOffset -= frameIcon.getIconWidth();
        }
        int iconY = ((NetInternalFrameUI.this.titlePane.getHeight() / 2) - (frameIcon.getIconHeight() / 2));
        rect = new Rectangle(xOffset, iconY, frameIcon.getIconWidth(), frameIcon.getIconHeight());
      }
      return rect;
    }

    public void mouseClicked(MouseEvent e) {

      // Double-click on the frame icon in the title pane closes the frame
      if (e.getClickCount() == 2 &&
          e.getSource() == NetInternalFrameUI.this.getNorthPane() &&
          NetInternalFrameUI.this.frame.isClosable() &&
          !NetInternalFrameUI.this.frame.isIcon()) {

        // The event source was checked to be the north pane, so its coordinates match those of
        // getIconBounds.
        Rectangle rect = getIconBounds();
        if (rect != null && rect.contains(e.getX(), e.getY())) {

          NetInternalFrameUI.this.frame.doDefaultCloseAction();

        } else {
          super.mouseClicked(e);
        }
      } else {
        super.mouseClicked(e);
      }
    }
    
    public void mouseDragged(MouseEvent e) {
      // super runs first so the frame has already moved and the position read below is current.
      super.mouseDragged(e);
      // Repaint when the frame is dragged near the parent's bottom-right corner
      int framePosX = NetInternalFrameUI.this.frame.getX();
      int framePosY = NetInternalFrameUI.this.frame.getY();
      int parentWith = NetInternalFrameUI.this.frame.getParent().getWidth();
      int parentHeight = NetInternalFrameUI.this.frame.getParent().getHeight();
      int frameHeight = NetInternalFrameUI.this.frame.getHeight();
      int frameWidth = NetInternalFrameUI.this.frame.getWidth();
      // True when the frame's right and bottom edges are both within 15 pixels of the parent's, or
      // past them. Example: a 200x100 frame at (590, 490) in an 800x600 parent gives 590 > 585 and
      // 490 > 485, so it repaints. The frame needs a parent here.
      if (((framePosX > parentWith - frameWidth - 15) && (framePosY > parentHeight - frameHeight - 15))) {
        NetInternalFrameUI.this.frame.repaint();
      } 
    }

    protected NetBorderListener() {
    }
  }
}
