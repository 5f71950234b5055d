/*
 * Line border for a scroll pane's viewport, drawn in a fixed grey-blue with several pixel-level
 * touch-ups; the component is cast to JScrollPane. Insets are 1 on every side, except the top
 * becomes 0 when the column header's view has the clearOppositeBorder property. paintBorder draws
 * the line first. It may then add a mandatory-field stripe for an editable text area flagged
 * requiredButMissing, and inside a JTabbedPane it erases the edge next to the selected tab. Last,
 * it recolours corner pixels beside components flagged with clearOppositeBorder.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.MandatoryStripeIcon;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;

public class NetScrollPaneViewportBorder extends AbstractBorder implements UIResource  {

  /**
   * Both delegates are built from this same colour, so split-pane parents and other parents are
   * drawn alike.
   */
  private static final Color VIEWPORT_BORDER_COLOR = new Color(155, 156, 179);
  private static final Border BORDER_DELEGATE = BorderFactory.createLineBorder(VIEWPORT_BORDER_COLOR);
  private static final Border BORDER_DELEGATE_SPLIT_PANE = BorderFactory.createLineBorder(VIEWPORT_BORDER_COLOR);

  /**
   * True only for a non-null, visible component whose clearOppositeBorder client property is
   * Boolean.TRUE.
   */
  private static boolean clearOppositeBorder(JComponent c) {
     return NetUtils.isNotNullAndVisible(c) && Boolean.TRUE.equals(c.getClientProperty("clearOppositeBorder"));
  }
  
  /**
     * Reinitialize the insets parameter with this Border's current Insets. 
     * @param c the component for which this border insets value applies
     * @param insets the Insets object to be reinitialized
     * @return the Insets object.
     */
  public Insets getBorderInsets(Component c, Insets insets) {
      // Casting null succeeds, so the null check below works. Any other component type fails at
      // this cast.
      JScrollPane scroll = (JScrollPane) c;
      insets.top = 1;
      insets.right = 1;
      insets.left = 1;
      insets.bottom = 1;
      
      if (scroll == null) {
        return insets;
      }

      // The column header's view must be a JComponent for this cast to succeed.
      boolean clearTopBorder =  scroll.getColumnHeader() != null && clearOppositeBorder((JComponent) scroll.getColumnHeader().getView());
      if (clearTopBorder) {
        insets.top = 0;
      }

      return insets;
   }
  
  /**
   * Returns the insets of the border.
   * @param c the component for which this border insets value applies
   */
  public Insets getBorderInsets(Component c) {    
      // A new Insets object is allocated on each call, so callers may change it freely.
      return getBorderInsets(c, new Insets(0,0,0,0));
  }
  

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      if (c.getParent() instanceof JSplitPane) {
         BORDER_DELEGATE_SPLIT_PANE.paintBorder(c, g, x, y, width, height);
      } else {
         BORDER_DELEGATE.paintBorder(c, g, x, y, width, height);
      }
      
      // After this translation the drawing below uses coordinates relative to the border, and the
      // translation is undone before returning.
      g.translate(x, y);
      
      JScrollPane scroll = (JScrollPane) c;

      if (scroll.getViewport() != null && scroll.getViewport().getView() instanceof JTextArea) {
        JTextArea textArea = (JTextArea) scroll.getViewport().getView();
        if (textArea.isEditable() && textArea.isEnabled() && Boolean.TRUE.equals(textArea.getClientProperty("requiredButMissing"))) {
        
        
        
          Icon stripeIcon = new MandatoryStripeIcon();
          
          // The clip rectangle is shifted left by the stripe width so the stripe and its rounded
          // outline can paint there. The original clip is restored afterwards.
          Shape oldClip = g.getClip();
          Rectangle clip = new Rectangle(g.getClipBounds());
          int stripeWidth = stripeIcon.getIconWidth();
          clip.translate(-stripeWidth, 0);
          g.setClip(clip);
          stripeIcon.paintIcon(scroll, g, x - stripeWidth + 1, y); 
          NetUtils.drawRoundedRect(g, VIEWPORT_BORDER_COLOR, x - stripeWidth, y, stripeWidth + 2, scroll.getHeight() - 1);
          g.setClip(oldClip);

        }
      }
      
      if (scroll.getParent() instanceof JTabbedPane) {
         
        JTabbedPane tabPane = (JTabbedPane) scroll.getParent();

         
         //find bounds of selected tabs
         TabbedPaneUI ui = tabPane.getUI();
         // The selected tab's bounds are converted into the scroll pane's coordinates. A line in
         // the tab pane's background colour then covers the border where that tab meets the
         // content, stopping one pixel short of each end.
         Rectangle rect = ui.getTabBounds(tabPane, tabPane.getSelectedIndex());
         Rectangle tabRect = SwingUtilities.convertRectangle(tabPane, rect, scroll);
         
         g.setColor(tabPane.getBackground());
         switch (tabPane.getTabPlacement()) {
            case SwingConstants.LEFT :
               if (tabRect.x + tabRect.width > 0)
                  g.drawLine(0, tabRect.y + 1, 0, tabRect.y + tabRect.height - 2);
            break;
            case SwingConstants.TOP :
               if (tabRect.y + tabRect.height > 0)
                  g.drawLine(tabRect.x + 1, 0, tabRect.x + tabRect.width - 2, 0);
               
               g.drawLine(0, height, 0, height);
               
        
               break;
            case SwingConstants.BOTTOM :
               // For bottom tabs, the last row, height - 1, is cleared under the selected tab.
               if (height - tabRect.y > 0) 
                  g.drawLine(tabRect.x + 1, height - 1, tabRect.x + tabRect.width - 2, height - 1);
               
               break;
            default :
               break;
         }
      }

      // The remaining touch-ups recolour corner pixels. A flagged vertical bar affects the right
      // corners left to right and the left corners right to left. A flagged horizontal bar affects
      // both bottom corners, and a flagged column-header view both top corners.
      g.setColor(NetTheme.COLOR_BLUE_5);
      boolean ltr = ComponentUtils.isLeftToRight(c);
      
      if (clearOppositeBorder(scroll.getVerticalScrollBar())) {

        if (ltr) {
          g.drawLine(width -1, 0, width - 1, 0);
          g.drawLine(width -1, height - 1, width - 1, height -1);
        } else {
          g.drawLine(0, 0, 0, 0);
          g.drawLine(0, height - 1, 0, height - 1);
          
        }
     }
      if (clearOppositeBorder(scroll.getHorizontalScrollBar())) {

           g.drawLine(width -1, height - 1, width - 1, height -1);
           g.drawLine(0, height - 1, 0, height - 1);
      }

      if (scroll.getColumnHeader() != null && clearOppositeBorder((JComponent) scroll.getColumnHeader().getView())) {
           g.drawLine(width -1, 0, width - 1, 0);
           g.drawLine(0, 0, 0, 0);
      }
      
     g.translate(-x, -y);
  }
  

  
}
