/*
 * Gives popup menus their popup window and, when the menu's "useOpaquePopup" client property is
 * true, turns opacity off both on the menu itself during default installation and on a panel that
 * holds the menu when its popup is obtained. Swing creates one instance per menu through createUI.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * User interface part for Orange menu widget
 * 
 */
public class NetPopupMenuUI extends BasicPopupMenuUI {

	protected static final int STRIPE_WIDTH = 23;
	
	public static ComponentUI createUI(JComponent c) {
		return new NetPopupMenuUI();
	}

	/**
	 *  Do not setup popup menu opaque - look and feel draw all components by itself
	 */
	public void installDefaults() {
		super.installDefaults();

		if (ClientPropertyUtil.booleanValue(popupMenu, "useOpaquePopup")) {
			popupMenu.setOpaque(false);
		}
	}
	
	/**
	 * The popup is created first because the menu only gains its holding container once the
	 * factory has placed it, so the parent check below must come afterwards.
	 */
	public Popup getPopup(JPopupMenu popupMenu, int x, int y) {
	    PopupFactory popupFactory = PopupFactory.getSharedInstance();
	    Popup popup = popupFactory.getPopup(popupMenu.getInvoker(), popupMenu, x, y);        
	    
	    Container popupComponent = popupMenu.getParent();
	    if (popupComponent instanceof JPanel
	            && ClientPropertyUtil.booleanValue(popupMenu, "useOpaquePopup")) {
	    	((JPanel) popupComponent).setOpaque(false);
	    }
	    
	    return popup;
	}
}
