/*
 * Shows one view at a time in a shared panel, switched by the actions that createActionFor
 * returns. Triggering an action replaces the panel's content with that action's view, fires an
 * ACTIVE_VIEW change from the old name to the new one, and records the new name. For each view it
 * has shown, it also records whether the view's fonts match the look-and-feel font size. A
 * font-size change marks every recorded view as out of date, and such a view is refreshed the next
 * time it is shown.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ViewSwitcher {
    
    public static final String ACTIVE_VIEW = "ActiveView";

    protected PPanel myPanel = new PPanel(new BorderLayout());
    /**
     * Weak keys let views that are no longer referenced elsewhere drop out; TRUE means the fonts
     * are current and FALSE means they need renewing.
     */
    protected Map myComponentToFontUptoDate = new WeakHashMap();

    protected String myActiveView;
    protected PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    public ViewSwitcher() {
        NetLookAndFeel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only views already recorded are marked; views never shown have no entry and need
                // no refresh.
                if ("fontSizeIncrement".equals(evt.getPropertyName())) {
                    Iterator iter = myComponentToFontUptoDate.keySet().iterator();
                    while (iter.hasNext()) {
                        myComponentToFontUptoDate.put(iter.next(), Boolean.FALSE);
                    }
                }
            }
        });
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    public String getActiveView() {
        return myActiveView;
    }
    
    public JPanel getPanel() {
        return myPanel;
    }

    /**
     * creates an action that shows a view when triggered.
     *
     * @param comp view to show
     * @param name name of the view
     */
    public Action createActionFor(final Component comp, final String name) {
        // Wraps a fixed component in a provider that always returns that same component.
        return createActionFor(new ViewProvider() {
            public Component getView() {
                return comp;
            }
        }, name);
    }

    /**
     * creates an action that shows a view when triggered.
     *
     * @param viewProvider object that creates the view
     * @param name name of the view
     * @return the action
     */
    public Action createActionFor(final ViewProvider viewProvider, final String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent ev) {
                // Clearing the panel first keeps exactly one view in the centre slot.
                myPanel.removeAll();
                // The provider is asked again on every trigger.
                Component view = viewProvider.getView();
                if (Boolean.FALSE.equals(myComponentToFontUptoDate.get(view))) {
                    // Hidden during a font-size change, so its fonts are renewed before it shows.
                    SwingUtilities.updateComponentTreeUI(view);
                }
                myPanel.add(view, BorderLayout.CENTER);
                // The view is marked current after it is shown, whether or not it needed the
                // refresh.
                myComponentToFontUptoDate.put(view, Boolean.TRUE);
                // The old value is read before myActiveView is updated. The event source is the
                // action, not the switcher. PropertyChangeSupport skips events whose old and new
                // values are equal and non-null, so showing the same view again fires nothing.
                mySupport.firePropertyChange(new PropertyChangeEvent(this,
                        ACTIVE_VIEW, myActiveView, this.getValue(Action.NAME)));
                myActiveView = (String) this.getValue(Action.NAME);
                // Revalidate and repaint are needed because the panel's children changed outside
                // normal layout.
                myPanel.revalidate();
                myPanel.repaint();
            }
        };
    }
}
