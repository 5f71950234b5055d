/*
 * Sets up scroll panes with NetScrollPaneLayout and, inside a tabbed pane, stops content borders
 * from being painted through the "contentBorderPainted" client property. That property is set at
 * install and again whenever the pane is added to a tabbed pane, watched by a shared
 * BorderHandler, and cleared on uninstall.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetScrollPaneLayout;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

/**
 * User interface for <code>JScrollPane</code>
 * 
 */
public class NetScrollPaneUI extends MetalScrollPaneUI {

	protected PropertyChangeListener myBorderHandler;

	public static ComponentUI createUI(JComponent x) {
		return new NetScrollPaneUI();
	}

	protected void installDefaults(JScrollPane scrollpane) {
		super.installDefaults(scrollpane);

		if (scrollpane.getParent() instanceof JTabbedPane) {
			scrollpane.putClientProperty("contentBorderPainted", Boolean.FALSE);
		}

		// A layout supplied by the application, which is not a UIResource, is left in place.
		if (scrollpane.getLayout() == null
				|| scrollpane.getLayout() instanceof UIResource) {
			scrollpane.setLayout(new NetScrollPaneLayout());
		}
	}
	
	protected void uninstallDefaults(JScrollPane scrollPane) {
		super.uninstallDefaults(scrollPane);
		if (scrollPane.getLayout() instanceof NetScrollPaneLayout) {
			((NetScrollPaneLayout)scrollPane.getLayout()).uninstallDefaults();
		}
		scrollpane.putClientProperty("contentBorderPainted", null);
	}	
	
	
	public void installListeners(JScrollPane scrollPane) {
		super.installListeners(scrollPane);
		scrollPane.addPropertyChangeListener(getBorderHandler(scrollPane));
	}

	public void uninstallListeners(JScrollPane scrollPane) {
		super.uninstallListeners(scrollPane);
		scrollPane.removePropertyChangeListener(myBorderHandler);
	}

	/**
	 * The handler is created lazily once and reused, so uninstallListeners can remove the same
	 * instance.
	 */
	protected PropertyChangeListener getBorderHandler(JScrollPane scrollPane) {
		if (myBorderHandler == null) {
			myBorderHandler = createBorderHandler(scrollPane);
		}
		return myBorderHandler;
	}

	protected PropertyChangeListener createBorderHandler(JScrollPane scrollPane) {
		return new BorderHandler();
	}
	
	protected class BorderHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (scrollpane == null)
				return;

			// The check fires only when the ancestor property's new value is the current parent.
			if ("ancestor".equals(evt.getPropertyName())
					&& evt.getNewValue() == scrollpane.getParent()) {
				Container parent = scrollpane.getParent();
				if (parent instanceof JTabbedPane) {
					scrollpane.putClientProperty("contentBorderPainted",
							Boolean.FALSE);
				}
			}
		}
	}


}
