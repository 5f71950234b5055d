package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicViewportUI;

/**
 * Viewport UI that replaces the enclosing scroll pane's viewport border while a panel or label is shown in the
 * viewport, and restores the previous border when it is removed.
 */
public class NetViewportUI extends BasicViewportUI implements ContainerListener
  {
    /**
     * Only one saved border is kept, so a second replacement overwrites the first saved value.
     */
    private Border mySavedOldBorder = null;
    private JViewport myViewport;

    /**
     * The viewport is fixed at construction, so each viewport needs its own UI instance; createUI
     * provides one per component.
     */
    public NetViewportUI(JViewport viewport)
      {
        myViewport = viewport;
      }

    public static ComponentUI createUI(JComponent component)
      {
        return new NetViewportUI((JViewport) component);
      }

    @Override
    public void installUI(JComponent viewport)
      {
        super.installUI(viewport);

        // This covers a JPanel view that is already in place at install time, before any container
        // event fires. The componentAdded handler also accepts a JLabel.
        if ((myViewport.getView() instanceof JPanel) && (myViewport.getParent() instanceof JScrollPane))
          {
            JScrollPane scroll = (JScrollPane) myViewport.getParent();
            // do not replace the border if the LookAndFeel has custom borders and not natural one!
            if (UIManager.getBoolean("Viewport.cleanupPanelBorder") && NetUtils.lookAndFeelCanReplace(scroll.getViewportBorder())) // $NON-NLS-1$ 
              {
                mySavedOldBorder = scroll.getViewportBorder();
                scroll.setViewportBorder(UIManager.getBorder("ScrollPane.panelViewportBorder")); // $NON-NLS-1$ 
              }
          }
      }

    @Override
    protected void installDefaults(JComponent viewport)
      {
        super.installDefaults(viewport);
        viewport.addContainerListener(this);
      }

    @Override
    protected void uninstallDefaults(JComponent viewport)
      {
        super.uninstallDefaults(viewport);
        viewport.removeContainerListener(this);
      }

    public void componentAdded(ContainerEvent e)
      {
        if (shouldRemoveBorder(e))
          {
            // shouldRemoveBorder has already confirmed that the parent is a JScrollPane, so this
            // cast cannot fail.
            JScrollPane scroll = (JScrollPane) e.getComponent().getParent();
            // do not replace the border if the LookAndFeel has custom borders and not natural one!
            if (NetUtils.lookAndFeelCanReplace(scroll.getViewportBorder()))
              {
                mySavedOldBorder = scroll.getViewportBorder();
                scroll.setViewportBorder(UIManager.getBorder("ScrollPane.panelViewportBorder")); // $NON-NLS-1$ 
              }
          }
      }

    public void componentRemoved(ContainerEvent e)
      {
        if (shouldRemoveBorder(e))
          {
            JScrollPane scroll = (JScrollPane) e.getComponent().getParent();

            // don't restore the old border if in between the border has
            // changed
            if (scroll.getViewportBorder() == UIManager.getBorder("ScrollPane.panelViewportBorder")) // $NON-NLS-1$
              {
                scroll.setViewportBorder(mySavedOldBorder);
                mySavedOldBorder = null;
              }
          }
      }

    private boolean shouldRemoveBorder(ContainerEvent e)
      {
        Component child = e.getChild();
        Component source = e.getComponent();

        // Applies only to a JPanel or JLabel child of a viewport directly inside a JScrollPane,
        // and only when Viewport.cleanupPanelBorder is enabled.
        return ((child instanceof JPanel) || (child instanceof JLabel)) && (source != null) && (source.getParent() instanceof JScrollPane) && UIManager.getBoolean("Viewport.cleanupPanelBorder"); // $NON-NLS-1$ 
      }
  }
