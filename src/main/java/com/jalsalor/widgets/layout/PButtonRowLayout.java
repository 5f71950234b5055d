package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
 * This layout places all visible components in the container in a row,
 * aligned to the right edge, each sized to the widest of them. If a help
 * button is present, it is placed at the left edge with its preferred size.<br>
 * <br>
 * Margins from top, bottom and sides are included in the preferred size. The
 * gaps between components can be adjusted.
 * Note to layout creator: the buttons should be added from "left to right".
 */
public class PButtonRowLayout implements LayoutManager {

  /**
   * Set as a side effect of findMaxDimension when a visible PHelpButton is found.
   */
  private JButton myHelpButton;

  /** Default horizontal space between buttons in pixels */
  protected final static int HGAP = 12;

  /** Default horizontal margin in pixels */
  protected final static int HMARGIN = 17;

  /** Default vertical margin in pixels */
  protected final static int VMARGIN = 12;

  private int myHgap = HGAP;

  private int myHmargin = HMARGIN;

  private int myVmargin = VMARGIN;

  /** Empty implementation. */
  @Override
  public void addLayoutComponent(String name, Component comp) {
    // There is no point to anything for subclasses do here since we
    // ignore the string helper.
  }

  /** Empty implementation. */
  @Override
  public void removeLayoutComponent(Component comp) {
    // There is no point to anything for subclasses do here since there
    // is no state kept to purge.
  }

  public void setVMargin(int vmargin) {
    myVmargin = vmargin;
  }

  public void setHMargin(int hmargin) {
    myHmargin = hmargin;
  }

  public void setHGap(int hgap) {
    myHgap = hgap;
  }

  public int getVMargin() {
    return myVmargin;
  }

  public int getHMargin() {
    return myHmargin;
  }

  public int getHGap() {
    return myHgap;
  }

  @Override
  public Dimension preferredLayoutSize(Container target) {
    Dimension max = new Dimension();
    // Also records the help button, so it must run before myHelpButton is read below.
    int buttonsAndGaps = findMaxDimension(max, target);
    Insets insets = target.getInsets();

    int totalWidth = insets.left + insets.right + myHmargin * 2 + buttonsAndGaps;
    // max.height includes the help button, so a taller help button makes the row taller.
    int totalHeight = insets.top + insets.bottom + myVmargin * 2 + max.height;
    if (myHelpButton != null) {
      // Reserves room for the help button and its gap on both sides, keeping the right-aligned
      // group clear of it; e.g. a 60 px help button with gap 12 adds 144.
      totalWidth += 2 * (myHelpButton.getPreferredSize().width + myHgap);
    }
    return new Dimension(totalWidth, totalHeight);
  }

  @Override
  public Dimension minimumLayoutSize(Container target) {
    // For subclasses with fixed width buttons this will work as is also
    // as minimum layout size, for any subclass that can place the buttons
    // on two or more rows (and have smaller minimums) this method should
    // be refined to get the true minimum.
    return preferredLayoutSize(target);
  }

  /**
   * Unlike findMaxDimension this counts invisible components too, so a hidden tall component still
   * shifts the vertical centring.
   */
  private int getMaxHeight(Container target) {
    Component[] comps = target.getComponents();
    int result = 0;
    for (int idx = 0; idx < comps.length; idx++) {
      result = Math.max(result, comps[idx].getPreferredSize().height);
    }
    return result;
  }

  @Override
  public void layoutContainer(Container target) {
    Dimension max = new Dimension();
    // Needed for the uniform button width and to find the help button before it is placed.
    findMaxDimension(max, target);
    Insets insets = target.getInsets();
    int maxHeight = getMaxHeight(target);
    int componentTop = insets.top + myVmargin;

    // Lay out the other components from the right edge leftwards,
    // then put the help button, if any, at the left edge.
    int numComponents = target.getComponentCount();
    int leading = target.getWidth() - insets.right - myHmargin;
    // Walks backwards so the last-added component ends up at the right edge, keeping the added
    // order left to right.
    for (int i = numComponents - 1; i >= 0; i--) {
      Component comp = target.getComponent(i);
      if (comp.isVisible() && !comp.equals(myHelpButton)) {
        leading -= max.width;
        // Centres each component in the tallest height, but the size set below is the common max,
        // so short components extend downward.
        int y = componentTop + (maxHeight - comp.getPreferredSize().height) / 2;
        comp.setLocation(leading, y);
        comp.setSize(max);
        leading -= myHgap;
      }
    }
    if (myHelpButton != null) {
      Dimension helpBtnSize = myHelpButton.getPreferredSize();
      int y = componentTop + (maxHeight - helpBtnSize.height) / 2;
      myHelpButton.setLocation(insets.left + myHmargin, y);
      myHelpButton.setSize(helpBtnSize);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return getClass().getName();
  }

  /** Implementation helper. */
  protected int getLeading(Container target, int buttonsAndGaps, Dimension max) {
    double width = target.getSize().getWidth();
    // Centres the button group: e.g. width 400 and 250 of buttons and gaps gives a start at 75.
    return target.getComponentOrientation().isLeftToRight()
        ? (int) (width - buttonsAndGaps) / 2
        : (int) (width + buttonsAndGaps) / 2 - max.width;
  }

  /** Although protected this should be regarded as a private helper. */
  protected int findMaxDimension(Dimension max, Container target) {
    int numComponents = target.getComponentCount();
    int maxWidth = 0;
    int maxHeight = 0;
    int numVisibleComponents = 0;
    myHelpButton = null;
    for (int i = 0; i < numComponents; i++) {
      Component comp = target.getComponent(i);
      if (comp.isVisible()) {
        Dimension compPrefSize = comp.getPreferredSize();
        // The help button is left out of the count and of the common width, but its height still
        // counts.
        if (!(comp instanceof PHelpButton)) {
          numVisibleComponents++;
          maxWidth = Math.max(maxWidth, compPrefSize.width);
        }
        else {
          myHelpButton = (JButton) comp;
        }
        maxHeight = Math.max(maxHeight, compPrefSize.height);
      }
    }
    max.setSize(maxWidth, maxHeight);
    // With no visible buttons this gives -myHgap, e.g. -12, which shrinks the preferred width.
    return numVisibleComponents * maxWidth + (numVisibleComponents - 1) * myHgap;
  }

}
