package com.jalsalor.widgets.commandbar;

import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Command Bar implementation. This is a special-purpose (horizontal only)
 * tool bar with specialized add methods.
 */

@SuppressWarnings("serial")
public class CommandBar extends JToolBar {
	
	/**
	 * Constraint values for add(Action, Object), handed to the layout set in init.
	 */
	public static final String LEFT = "West";
	public static final String RIGHT = "East";
	
	public CommandBar() {
		super();
        init();
	}
	
	public CommandBar(String name) {
		super(name);
        init();
	}
	
	/**
	 * Sets orientation. Only supports horizontal orientation.
	 * 
	 * @param orientation must be <code>JToolBar.HORIZONTAL</code> or
	 * illegal argument exception will be thrown.
	 */
	public void setOrientation(int orientation) {
		// Any orientation other than horizontal is rejected with an exception instead of being
		// applied.
		if(orientation == JToolBar.HORIZONTAL) {
			super.setOrientation(orientation);
		}
		else {
			throw new IllegalArgumentException("Command Bar only supports horizontal orientation.");
		}	
	}            
	
	/**
     * Creates a new button in the command bar with the specified action,
     * placed according to the given constraints.
     * 
     * @param action the <code>Action</code> for the button to use
     * @return the new button
     */
    public JButton add(Action action, Object constraints) {    	
        // Actions with a name get a Hyperlink, and all others get JToolBar's plain button.
        JButton b = createActionComponent(action);        
        
        if (null != action) 
        {
			// The component name comes from the action name, so the button can be looked up by
			// name. NAME holds an Object, hence toString.
			if (null != action.getValue(Action.NAME))
				b.setName(action.getValue(Action.NAME).toString());
        }
        
        b.setAction(action);
        this.add(b, constraints);
        return b;
    }
    
    protected JButton createActionComponent(Action a) {
        if (a != null && a.getValue(Action.NAME) != null)
        {
        	return new Hyperlink() {
        		protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
                    // Uses the tool bar's listener, which keeps the link in step with later action
                    // changes, and falls back to the button's own listener when that is null.
                    PropertyChangeListener pcl = createActionChangeListener(this);
                    if (pcl == null) {
                        pcl = super.createActionPropertyChangeListener(a);
                    }
                    return pcl;
                }
            };
        }
        else
        {
        	return super.createActionComponent(a);
        }
	}
    
    protected void init() {
    	RowAlignLayout layout = new RowAlignLayout(3, 0, 3);
    	setBorder(BorderFactory.createEmptyBorder());
    	layout.setComponentScaled(false);
    	setLayout(layout);
    }

	@Override
	public void setEnabled(boolean enabled) {
    	// Children are switched first, so buttons and links always follow the bar's enabled state.
    	for (Component child: this.getComponents()) { 
    		child.setEnabled(enabled);
    	}
		super.setEnabled(enabled);
	}
    
}
