/*
 * Forwards each of the five LayoutManager calls, with the same arguments and result, to the layout
 * manager given at construction, so a subclass can override single calls and keep the delegate's
 * behavior for the rest.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * A layout manager that delegates all the "work" to some other layout manager
 */
public class DelegateLayoutManager implements LayoutManager {

   /**
    * Fixed after construction; a null delegate fails with NullPointerException on the first call.
    */
   private LayoutManager myDelegate;
   
   public DelegateLayoutManager(LayoutManager delegateLayoutManager) {
	   myDelegate = delegateLayoutManager;
   }
   
   @Override
   public void addLayoutComponent(String name, Component comp) {
	   myDelegate.addLayoutComponent(name, comp);
   }

   @Override
   public void layoutContainer(Container parent) {
	   myDelegate.layoutContainer(parent);
   }

   @Override
   public Dimension minimumLayoutSize(Container parent) {
	   return myDelegate.minimumLayoutSize(parent);
   }

   @Override
   public Dimension preferredLayoutSize(Container parent) {
	   return myDelegate.preferredLayoutSize(parent);
   }

   @Override
   public void removeLayoutComponent(Component comp) {
	   myDelegate.removeLayoutComponent(comp);
   }
}
