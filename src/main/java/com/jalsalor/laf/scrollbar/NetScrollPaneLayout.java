/*
 * Extends Swing's scroll-pane layout. After the standard layout, it shifts or grows the viewport,
 * the scroll bars and a table column header by one pixel. When the viewport's view is a
 * JumpScrollable, it adds two small jump buttons below the vertical bar. The layout creates those
 * buttons lazily, adds them to the scroll pane and acts as their ActionListener. actionPerformed
 * asks the view for a jump increment and moves the viewport, clamped to the view's height. The
 * buttons are removed when the view stops being JumpScrollable, and moved off-screen while the
 * vertical bar is hidden.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.JumpScrollable;
import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class NetScrollPaneLayout extends ScrollPaneLayout implements UIResource, ActionListener{


   /**
    * The two buttons are created together and cleared together, so a null check on one stands for
    * both.
    */
   JumpScrollButton myUpJumpScrollButton;
   JumpScrollButton myDownJumpScrollButton;

   public void layoutContainer(Container parent) {
      // super assigns the standard bounds first. Everything below reads and adjusts those bounds,
      // so it must run afterwards.
      super.layoutContainer(parent);

      JScrollPane scroll = (JScrollPane) parent;
      boolean jumpScrollable = (viewport != null) && (viewport.getView() instanceof JumpScrollable);

      
      if (jumpScrollable) {
         // Buttons are created only on the first layout with a JumpScrollable view. Later passes
         // reuse them.
         if (myUpJumpScrollButton == null) {
           myDownJumpScrollButton = new JumpScrollButton(1,  this);
           scroll.add(myDownJumpScrollButton);
           myUpJumpScrollButton = new JumpScrollButton(-1, this);  
           scroll.add(myUpJumpScrollButton);
         }

      } else if (myUpJumpScrollButton != null) {
        // remove() takes each button out of the scroll pane and detaches this layout as its
        // listener.
        myUpJumpScrollButton.remove();
        myUpJumpScrollButton = null;
         
        myDownJumpScrollButton.remove();
        myDownJumpScrollButton = null;
      }
     
      if (NetUtils.isNotNullAndVisible(vsb)) {

         // If the viewport border has a left inset, the viewport's right edge is extended by one
         // pixel.
         if (scroll.getViewportBorder() != null && scroll.getViewportBorder().getBorderInsets(scroll).left > 0) {
            Rectangle viewportBounds = viewport.getBounds();
            viewportBounds.width += 1;
            viewport.setBounds(viewportBounds);
         }

         Rectangle bounds = vsb.getBounds();
         // With both bars showing and no lower-right corner component, the vertical bar grows one
         // pixel down into the corner area.
         if (NetUtils.isNotNullAndVisible(hsb) && lowerRight == null) {
            bounds.height += 1;
         }
         
         // Korrektur für Table Kopfzeile
         if (colHead != null && colHead.getView() instanceof JTableHeader && colHead.isVisible() && colHead.getHeight() > 0) {
            if (upperRight == null) {
              bounds.y -= 1;
              bounds.height += 1;                                                                                                                                  
              Rectangle colHeadBounds = colHead.getBounds();
              colHeadBounds.width += 1;
              colHead.setBounds(colHeadBounds);
            }
         }

         vsb.setBounds(bounds);

         // The jump buttons take space from the bar's final bounds, so they are laid out only
         // after vsb.setBounds.
         if (jumpScrollable) {
           layoutJumpScrollButtons(scroll);
         }
      } else if (jumpScrollable) {
        hideJumpScrollButtons();
      }

      if (NetUtils.isNotNullAndVisible(hsb)) {
        // This mirrors the vertical case: a bottom inset in the viewport border extends the
        // viewport one pixel downward.
        if (scroll.getViewportBorder() != null && scroll.getViewportBorder().getBorderInsets(scroll).bottom > 0) {
          Rectangle viewportBounds = viewport.getBounds();
          viewportBounds.height += 1;
          viewport.setBounds(viewportBounds);
        }
        if (NetUtils.isNotNullAndVisible(vsb) && lowerRight == null) {
          Rectangle bounds = hsb.getBounds();
          bounds.width += 1;
          hsb.setBounds(bounds);
        }
      }
}

  
  /**
   * Removes each existing jump button from its parent and drops its listener.
   */
  public void uninstallDefaults() {
    
    if (myUpJumpScrollButton != null) 
      myUpJumpScrollButton.remove();
    
    if (myDownJumpScrollButton != null)
      myDownJumpScrollButton.remove();
       
    
  }

 /**
  * Each jump button is 12 pixels tall, so the pair takes 24 pixels from the vertical bar.
  */
 private static final int JUMP_SCROLL_BUTTON_HEIGHT = 12;

 /**
  * Shrinks the vertical bar and stacks the up button, then the down button, in the freed space at
  * the same width. For example, a bar at y 0 with height 200 becomes 176 tall, with the up button
  * at y 176 and the down button at y 188. Tooltips come from the view, using direction -1 for up
  * and +1 for down.
  */
 private void layoutJumpScrollButtons(JScrollPane scroll) {

      Rectangle vsbBounds = vsb.getBounds();
      vsbBounds.height -= 2 * JUMP_SCROLL_BUTTON_HEIGHT;

      vsb.setBounds(vsbBounds);
      
      Rectangle jumpScrollButtonBounds = new Rectangle(vsbBounds.x, vsbBounds.y + vsbBounds.height, (int) vsbBounds.getWidth(), JUMP_SCROLL_BUTTON_HEIGHT);
      myUpJumpScrollButton.setBounds(jumpScrollButtonBounds);
      
      jumpScrollButtonBounds.y += JUMP_SCROLL_BUTTON_HEIGHT;
      myDownJumpScrollButton.setBounds(jumpScrollButtonBounds);
      
      JumpScrollable jumpScrollable = (JumpScrollable) viewport.getView();
      myUpJumpScrollButton.setToolTipText(jumpScrollable.getTooltipText(-1));
      myDownJumpScrollButton.setToolTipText(jumpScrollable.getTooltipText(+1));
 }

 /**
  * Hiding keeps the buttons in the scroll pane but gives them zero size at (-1, -1).
  */
 private void hideJumpScrollButtons() {
   if (myUpJumpScrollButton != null)
     myUpJumpScrollButton.setHidden();
   if (myDownJumpScrollButton != null)
     myDownJumpScrollButton.setHidden();
 }

  /**
   * An event from any source other than the two jump buttons leaves direction at 0 and is ignored.
   */
  public void actionPerformed(ActionEvent e) {
    if (viewport.getView() instanceof JumpScrollable) {
       int direction = 0;
       if (e.getSource() == myUpJumpScrollButton)
          direction = -1;
       else if (e.getSource() == myDownJumpScrollButton)
          direction = +1;
       
       if (direction == 0)
         return;
       
       
       int increment = ((JumpScrollable) viewport.getView()).getJumpScrollIncrement(viewport.getViewRect(), direction);
       
       Dimension viewSize = viewport.getViewSize();
       Point viewPosition = viewport.getViewPosition();
       
       // The viewport is clamped so it never moves past the last or first full view. For a view
       // 1000 high and a viewport 300 high, the limit is 700. Moving down from 650 by 100 is
       // clamped to 50, ending at 700. Moving up from 30 by 100 is clamped to 30, ending at 0.
       double maxViewYPos = viewSize.getHeight() - viewport.getHeight(); 
       if (direction > 0) {
         if (viewPosition.y + increment > maxViewYPos)
           increment = (int) (maxViewYPos - viewPosition.y);
         
         viewPosition.y = viewPosition.y + increment;
       
       } else {
         if (viewPosition.y - increment < 0)
           increment = viewPosition.y;
         
         viewPosition.y = viewPosition.y - increment;
       }
       
       viewport.setViewPosition(viewPosition);
       
    }
  }
  /**
   * A borderless, non-focusable button that cannot be the default button and shows an arrow icon.
   * It keeps its listener so remove() can detach it.
   */
  private static class JumpScrollButton  extends JButton {

    private static final PArrowIcon UP_ARROW = new PArrowIcon(4, 4, Color.BLACK, 1);
    private static final PArrowIcon DOWN_ARROW = new PArrowIcon(4, 4, Color.BLACK);
    
    private ActionListener myListener;
    public JumpScrollButton(int direction, ActionListener listener) {
      setIcon(direction < 0 ? UP_ARROW : DOWN_ARROW);
      setFocusable(false);
      setDefaultCapable(false);
      setBorder(BorderFactory.createEmptyBorder());
      myListener = listener;
      addActionListener(myListener);
    }
    
    public void setHidden() {
      setBounds(-1, -1, 0, 0);
    }

    /**
     * Does nothing when the button has no parent, so a second call after removal has no effect.
     */
    public void remove() {
      if (getParent() != null) {
        getParent().remove(this);
        removeActionListener(myListener);
      }
    }
  }

}
