package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * The layout manager used for a wizard's button bar.
 * This takes back/next/finish/cancel and help controls.
 * Layout places the help button at the left followed by
 * any other function buttons, with the wizard buttons
 * right-justified amongst themselves.
 */
public class WizardButtonBarLayout extends LayoutManagerAdapter {

  /**
   * BACK_BUTTON for the constraint when a component is added to the parent container.
   */
  public static final Object BACK_BUTTON = "BackButton";
  
  /**
   * NEXT_BUTTON for the constraint when a component is added to the parent container.
   */
  public static final Object NEXT_BUTTON = "NextButton";
  
  /**
   * FINISH_BUTTON for the constraint when a component is added to the parent container.
   */
  public static final Object FINISH_BUTTON = "FinishButton";
  
  /**
   * CANCEL_BUTTON for the constraint when a component is added to the parent container.
   */
  public static final Object CANCEL_BUTTON = "CancelButton";
  
  /**
   * HELP_BUTTON for the constraint when a component is added to the parent container.
   */
  public static final Object HELP_BUTTON = "HelpButton";

  /**
   * The margin size used around the bar and as gap between buttons.
   */
  public static final int MARGIN = 12;

  /**
   * The right margin size of the bar.
   */
  public static final int RIGHT_MARGIN = 18;

  /* we have to keep track of the various buttons so that we can layout
   * nicely
   */
  private Component myHelpButton;
  private Component myBackButton;
  private Component myNextButton;
  private Component myFinishButton;
  private Component myCancelButton;

  public void layoutContainer(Container parent) {
   Component[] comps = parent.getComponents();
   Insets insets = parent.getInsets();
   int height = parent.getHeight();
   int width = parent.getWidth();
   Dimension maxDim = LayoutUtils.getMaximumPreferredSize(comps);
   
   // Function buttons start after the left margin and, when present, the help button plus another
   // margin; this ignores insets.left.
   int functionButtonX = MARGIN; // starting point for function buttons
   if(myHelpButton != null) {
     functionButtonX += myHelpButton.getPreferredSize().width + MARGIN;
   }

   for (int idx = 0; idx < comps.length; idx++) {
    Component comp = comps[idx];
    // help button has default size all other buttons have maxDim as their size
    if(comp == myHelpButton) {
      comp.setSize(comp.getPreferredSize());
    } else {
      // Every non-help component, function buttons included, gets the largest preferred size of
      // all children, help button included.
      comp.setSize(maxDim);
    }
    // Vertical centering in the full parent height, ignoring top and bottom insets.
    int compY = (height - comp.getHeight()) / 2;
    int compX = insets.left;
    // x of the cancel button at the right edge
    int cancelButtonX = width - insets.right - RIGHT_MARGIN - comp.getWidth();
    if (comp == myHelpButton) {
     compX += MARGIN;
    } else if (comp == myBackButton) {
     // Back sits one button width plus MARGIN left of Next. With width 80: cancelX - 116 - 160 -
     // 12 = cancelX - 288, while Next is at cancelX - 196, leaving a 28 pixel gap.
     compX = cancelButtonX - getNextCloseGap(maxDim.width) - 2
       * comp.getWidth() - MARGIN;
    } else if (comp == myNextButton) {
     // Next is left of the space reserved for Finish; getNextCloseGap(80) is 116, so Next starts
     // at cancelX - 196.
     compX = cancelButtonX - getNextCloseGap(maxDim.width) - comp.getWidth();
    } else if (comp == myFinishButton) {
     // Finish sits one MARGIN left of Cancel.
     compX = cancelButtonX - MARGIN - comp.getWidth();
    } else if (comp == myCancelButton) {
     compX = cancelButtonX;
    } 
    else {
      compX = functionButtonX;
      functionButtonX += comp.getWidth() + MARGIN;
    }
    comp.setLocation(compX, compY);
   }
  }

  private int getNextCloseGap(int buttonWidth){
   // Space from Next's right edge to Cancel's left edge: Finish width plus three margins, e.g. 80
   // + 36 = 116 for width 80.
   return 2*MARGIN + buttonWidth + MARGIN;
  }

  public Dimension preferredLayoutSize(Container parent) {
   Component[] comps = parent.getComponents();
   Dimension maxDim = LayoutUtils.getMaximumPreferredSize(comps);
   Insets insets = parent.getInsets();
   int prefHeight = maxDim.height;
   if(myHelpButton != null) {
     prefHeight = Math.max(maxDim.height, myHelpButton.getPreferredSize().height);
   }
   // MARGIN is added above and below the tallest button.
   prefHeight = prefHeight + 2*MARGIN + insets.top + insets.bottom;


   // Room for Back, Next and Cancel plus the Finish slot inside getNextCloseGap; Back's extra
   // MARGIN is counted but no margin or gap for function buttons is included.
   int prefWidth = 3 * maxDim.width + getNextCloseGap(maxDim.width) + MARGIN
     + RIGHT_MARGIN + insets.left + insets.right;
   if(myHelpButton != null) {
     prefWidth += myHelpButton.getPreferredSize().width;
   }

   return new Dimension(prefWidth, prefHeight);
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    if(comp == myHelpButton) {
      myHelpButton = null;
    } else if (comp == myBackButton) {
      myBackButton = null;
    } else if (comp == myNextButton) {
      myNextButton = null;
    } else if (comp == myFinishButton) {
      myFinishButton = null;
    } else if (comp == myCancelButton) {
      myCancelButton = null;
    }
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    // A PHelpButton becomes the help button whatever its constraint; any other unknown constraint
    // registers nothing, so the component is laid out as a function button.
    if(HELP_BUTTON.equals(constraints) || comp instanceof PHelpButton) {
      myHelpButton = comp;
    } else if (BACK_BUTTON.equals(constraints)) {
      myBackButton = comp;
    } else if (NEXT_BUTTON.equals(constraints)) {
      myNextButton = comp;
    } else if (FINISH_BUTTON.equals(constraints)) {
      myFinishButton = comp;
    } else if (CANCEL_BUTTON.equals(constraints)) {
      myCancelButton = comp;
    }
  }
  
}
