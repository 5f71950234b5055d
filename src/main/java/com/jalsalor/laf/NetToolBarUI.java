/*
 * Configures toolbars as non-floatable rollover bars and marks every button inside them as a tool
 * button. Buttons present at install time are found by a recursive walk over the children; buttons
 * added later are caught by one container listener shared by all toolbars. Marking sets the
 * toolButton client property and calls updateUI so the button's UI can pick it up. Rollover
 * borders come from the Button.toolBorder default.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.toolbar.OverflowButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class NetToolBarUI extends MetalToolBarUI
  {
    protected OverflowButton myOverflowButton;

    public static ComponentUI createUI(JComponent comp)
      {
        return new NetToolBarUI();
      }

    @Override
    protected void installDefaults()
      {
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        // Turning rollover borders on applies createRolloverBorder to the current children, so
        // Button.toolBorder must already be in the UIManager defaults at this point.
        setRolloverBorders(true);
        super.installDefaults();

        configureChildren(toolBar);
      }

    @Override
    protected void installListeners()
      {
        super.installListeners();
      }

    private boolean myInstallingComponents = false;

    /**
     * The handler is bound to the NetToolBarUI instance that first created it, so the
     * myInstallingComponents flag it reads belongs to that instance. While the flag is false, an
     * OverflowButton added to any toolbar is removed again at once; every added child, removed or
     * not, then goes through configureComponent.
     */
    private class ButtonHandler extends ContainerAdapter
      {
        @Override
        public void componentAdded(ContainerEvent e)
          {
            if (!myInstallingComponents)
              {
                if (e.getChild() instanceof OverflowButton)
                  {
                    e.getContainer().remove(e.getChild());
                  }
              }
            configureComponent(e.getChild());
          }
      }

    /**
     * A single handler is shared across all toolbars; it acts on the container of each event.
     */
    private static ContainerListener theButtonHandler;

    @Override
    protected ContainerListener createContainerListener()
      {
        if (theButtonHandler == null)
          {
            theButtonHandler = new ButtonHandler();
          }
        return theButtonHandler;
      }

    private void configureChildren(Container parent)
      {
        Component[] children = parent.getComponents();
        // A child that is not itself a button but is a container is searched recursively, so a
        // panel holding two buttons gets both marked. A button's own children are not visited.
        for (int i = 0; i < children.length; i++)
          {
            if (!configureComponent(children[i]))
              {
                // if it was a toolbar button --> already properly configured
                if (children[i] instanceof Container)
                  {
                    configureChildren((Container) children[i]);
                  }
              }
          }
      }

    private boolean configureComponent(Component comp)
      {
        if ((comp instanceof JButton) || (comp instanceof JToggleButton))
          {
            // mark the button as a tool bar button and let its UI pick that up
            ((JComponent) comp).putClientProperty("toolButton", Boolean.TRUE); // $NON-NLS-1$
            ((JComponent) comp).updateUI();
            return true;
          }
        return false;
      }

    /*
     * Buttons get the rollover border directly; for any other container the
     * rollover border is applied to each of its direct children.
     */
    @Override
    protected void setBorderToRollover(Component comp)
      {
        // Non-button containers get the border on their direct children only, one level deep;
        // deeper components keep their borders.
        if (comp instanceof AbstractButton)
          {
            super.setBorderToRollover(comp);
          }
        else if (comp instanceof Container)
          {
            final Container cont = (Container) comp;
            for (int idx = 0; idx < cont.getComponentCount(); idx++)
              {
                super.setBorderToRollover(cont.getComponent(idx));
              }
          }
      }

    @Override
    protected Border createRolloverBorder()
      {
        return UIManager.getBorder("Button.toolBorder"); // $NON-NLS-1$
      }
  }
