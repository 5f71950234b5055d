/*
 * Forwards all ten LayoutManager2 calls, unchanged, to the layout manager given at construction.
 * It keeps no state of its own, so cached sizes and constraints live only in the delegate.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * A layout manager that delegates all the "work" to some other layout manager
 */
public class DelegateLayoutManager2 implements  LayoutManager2 {

   /**
    * Set once with no setter; null makes every call throw NullPointerException.
    */
   private LayoutManager2 myLayout;
   
   public DelegateLayoutManager2(LayoutManager2 layout) {
	   myLayout = layout;
   }
   
   @Override
   public void addLayoutComponent(Component comp, Object constraints) {
	   // Constraints are passed through as given, so they must be of a kind the delegate accepts.
	   myLayout.addLayoutComponent(comp, constraints);
   }

   @Override
   public void addLayoutComponent(String name, Component comp) {
	   myLayout.addLayoutComponent(name, comp);
   }

   @Override
   public float getLayoutAlignmentX(Container target) {
	   return myLayout.getLayoutAlignmentX(target);
   }

   @Override
   public float getLayoutAlignmentY(Container target) {
	   return myLayout.getLayoutAlignmentY(target);
   }

   @Override
   public void invalidateLayout(Container target) {
      // Container.invalidate reaches this, letting the delegate drop any cached layout
      // information.
      myLayout.invalidateLayout(target);

   }

   @Override
   public void layoutContainer(Container parent) {
      myLayout.layoutContainer(parent);
   }

   @Override
   public Dimension maximumLayoutSize(Container target) {
      return myLayout.maximumLayoutSize(target);
   }

   @Override
   public Dimension minimumLayoutSize(Container parent) {
      return myLayout.minimumLayoutSize(parent);
   }

   @Override
   public Dimension preferredLayoutSize(Container parent) {
      return myLayout.preferredLayoutSize(parent);
   }

   @Override
   public void removeLayoutComponent(Component comp) {
      myLayout.removeLayoutComponent(comp);
   }
}
