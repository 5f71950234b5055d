/*
 * Builds the root pane of a window, adding a resize corner in the layered pane, a layout that
 * positions it, and an Escape binding that can close the window. installUI records the root pane
 * and its window before calling the superclass, because the superclass installs components and
 * keyboard actions that use those fields. It then swaps in the custom layout while saving the
 * previous one for uninstallUI to restore. Ancestor changes keep the window reference and the
 * corner's parent up to date. The nested layout and the close action read the root pane and window
 * fields of the enclosing UI.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ResizeCorner;
import com.jalsalor.widgets.layout.DelegateLayoutManager;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * User interface component that draw window (JRoot)pane
 * 
 */
public class NetRootPaneUI extends BasicRootPaneUI {

  protected Window myWindow;
  protected LayoutManager layoutManager;
  protected ResizeCorner myResizeCorner;
  protected JRootPane myRootPane;
  
  /**
   * Save recent installed layout manager for future use 
   */
  private LayoutManager mySavedOldLayout;

  private static final String CLOSE_WINDOW_ACTION_KEY = "closeWindowAction";
  
  public static ComponentUI createUI(JComponent c) {
	  return new NetRootPaneUI();
  }
  
  
  public void installUI(JComponent c) {
    myRootPane = (JRootPane)c;
    // Must be set before super.installUI, since installComponents passes this window to the new
    // ResizeCorner.
    myWindow = SwingUtilities.getWindowAncestor(c);
    super.installUI(c);
    installLayout((JRootPane)c);
  }

  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
    myRootPane = null;
    myWindow = null;    
    uninstallLayout((JRootPane)c);
  }
  
  protected void installKeyboardActions(JRootPane root) {
    super.installKeyboardActions(root);
    
    if (root.getLayeredPane() == null) { // incorrect root pane
        return;
    }

    InputMap inputMap = root.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Escape is bound in the layered pane for the whole focused window, so it fires from any
    // focused child unless a component consumes it first.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_WINDOW_ACTION_KEY);
    
    ActionMap actionMap = root.getLayeredPane().getActionMap();    
    actionMap.put(CLOSE_WINDOW_ACTION_KEY, new CloseWindowAction());
  }
 
  protected void uninstallKeyboardActions(JRootPane root) {
    super.uninstallKeyboardActions(root);

    if (root.getLayeredPane() == null) { // incorrect root pane
        return;
    }
    
    InputMap inputMap = root.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    
    ActionMap actionMap = root.getLayeredPane().getActionMap();
    actionMap.remove(CLOSE_WINDOW_ACTION_KEY);    
  }
  
  protected void installComponents(JRootPane root) {
    super.installComponents(root);
    myResizeCorner = new ResizeCorner(myWindow);
    // The corner sits one layer above the content, so it draws over the content pane.
    root.getLayeredPane().add(myResizeCorner, JLayeredPane.FRAME_CONTENT_LAYER + 1);
  }
  
  protected void uninstallComponents(JRootPane root) {
    super.uninstallComponents(root);
    root.getLayeredPane().remove(myResizeCorner);
    myResizeCorner = null;
  }
  
  protected void installLayout(JRootPane root) {
    // The current layout is kept both to restore on uninstall and as the delegate of the new
    // layout.
    mySavedOldLayout = root.getLayout();

    // The layout manager is created once per UI instance, so on any later install its delegate is
    // still the layout saved the first time.
    if (layoutManager == null) {
      layoutManager = createLayoutManager();
    }
    
    root.setLayout(layoutManager);
  }

  protected void uninstallLayout(JRootPane root) {
    if (mySavedOldLayout != null) {
      root.setLayout(mySavedOldLayout);
      mySavedOldLayout = null;
    }    
  }
  
  protected LayoutManager createLayoutManager() {
    return new NetRootPaneLayout(mySavedOldLayout);
  }
  
  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);

    String propertyName = e.getPropertyName();
    if ("ancestor".equals(propertyName)) {
      if (e.getNewValue() != null) {
        // The resize corner is re-parented each time the root pane joins or leaves a window.
        myWindow = SwingUtilities.getWindowAncestor((Component)e.getSource());
        myResizeCorner.setParent(myWindow);
      }
      else {
        myWindow = null;
        myResizeCorner.setParent(null);
      }
    }
  }

  //---------------------
  //-- nested classes ---
  //---------------------

  protected class NetRootPaneLayout extends DelegateLayoutManager {
	        
	    public NetRootPaneLayout(LayoutManager layoutManager) {
	      super(layoutManager);
	    }
	
	  /**
	   * The corner shows only when the UI default and the root pane's client property (default
	   * true) both allow it, the root pane sits directly in a window, and that window is a
	   * resizable dialog or a resizable frame that is not maximized.
	   */
	  private boolean isResizeCornerShown() {
	    if (!UIManager.getBoolean("OrangeTouch.resizeCornerVisible"))
	      return false;
	
	    if (!ClientPropertyUtil.booleanValue(myRootPane, "OrangeTouch.resizeCornerVisible", true))
	      return false;
	
	    if (!(myRootPane.getParent() instanceof Window))
	      return false;
	
	    if (myWindow instanceof Dialog) {
	      Dialog dialog = (Dialog) myWindow;
	      return dialog.isResizable();
	    }
	    else if (myWindow instanceof Frame) {
	      Frame frame = (Frame) myWindow;
	      return frame.isResizable() && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0;
	    }
	
	    return false;
	  }
	
	  public void layoutContainer(Container parent) {
	    super.layoutContainer(parent);
	
	    if (isResizeCornerShown()) {
	      Dimension preferredSize = myResizeCorner.getPreferredSize();
	      // The corner fills the bottom-right of the root pane at its preferred size, for example
	      // a 16x16 corner in a 400x300 pane lands at (384, 284).
	      myResizeCorner.setBounds(parent.getWidth() - preferredSize.width, parent.getHeight() - preferredSize.height,
	        preferredSize.width, preferredSize.height);
	    }
	    else {
	      // A hidden corner gets zero size off-screen rather than being removed from the layered
	      // pane.
	      myResizeCorner.setBounds(-1, -1, 0, 0);
	    }
	  }
	}
    
    protected class CloseWindowAction extends AbstractAction {    	
    	
        public boolean isEnabled() {        
            MenuSelectionManager menuManager =
                    MenuSelectionManager.defaultManager();
            
            // While a menu path is selected, the action stays disabled so Escape is left to the
            // open menu.
            boolean isPopupMenuVisible = menuManager.getSelectedPath() != null 
                && menuManager.getSelectedPath().length != 0;
            
            if (isPopupMenuVisible) {
                return false;
            }
            
            // The UI default must be true and the client property, which defaults to true, must
            // not turn it off.
            boolean result = UIManager.getBoolean("OrangeTouch.closeWindowOnEscape");
            
            if (result) {
            	result = ClientPropertyUtil.booleanValue(myRootPane, 
            		"OrangeTouch.closeWindowOnEscape", true);
            }

            if (result) {
            	if (myWindow instanceof Dialog && ((Dialog)myWindow).isUndecorated()) {
	            	result = false;
	            }
	            else if (myWindow instanceof JFrame && (myWindow == myRootPane.getParent())) {
	            	result = Boolean.TRUE.equals(
	            		myRootPane.getClientProperty("OrangeTouch.closeWindowOnEscape"));
	            }
	            else if (!(myRootPane.getParent() instanceof Window)) {
	            	result = false;
	            }
            }
                
            return result;
        }
        
        public void actionPerformed(ActionEvent e) {
            if (myWindow != null) {
                // Sends a closing event rather than disposing, so the window's own close operation
                // and listeners decide what happens.
                myWindow.dispatchEvent(
                    new WindowEvent(myWindow, WindowEvent.WINDOW_CLOSING));
            }
        }
    }

}
