package com.jalsalor.laf.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Re-installs a component's UI when its "OrangeTouch.readOnly" property changes. The UIs decide
 * all read-only behaviour (listeners, key bindings, keymaps) when they are installed, so without
 * this a read-only flag set after construction would have no effect.
 */
public final class ReadOnlyHandler implements PropertyChangeListener
  {
    private static final String READ_ONLY = "OrangeTouch.readOnly";

    /**
     * A single shared handler lets installTo find an earlier registration by identity.
     */
    private static final ReadOnlyHandler theInstance = new ReadOnlyHandler();

    /** Components whose UI update is already posted. */
    private final Set<JComponent> myPending = new HashSet<JComponent>();

    private ReadOnlyHandler()
      {
      }

    /**
     * Returns the shared handler.
     */
    public static ReadOnlyHandler getInstance()
      {
        return theInstance;
      }

    /**
     * Starts listening to the component's read-only flag; a second call for the same component
     * adds nothing.
     */
    public void installTo(JComponent c)
      {
        // Without this check a repeated install would register the handler twice, and each flag
        // change would then go through it twice.
        for (PropertyChangeListener l : c.getPropertyChangeListeners(READ_ONLY))
          {
            if (l == this)
              {
                return;
              }
          }
        c.addPropertyChangeListener(READ_ONLY, this);
      }

    /**
     * Stops listening to the component's read-only flag.
     */
    public void uninstallFrom(JComponent c)
      {
        c.removePropertyChangeListener(READ_ONLY, this);
      }

    /**
     * Posts a UI re-install of the changed component, once however often the flag changes before
     * it runs, then revalidates and repaints it.
     */
    public void propertyChange(PropertyChangeEvent evt)
      {
        final JComponent c = (JComponent) evt.getSource();
        // add is false while an update is still posted, so several flag changes before it runs
        // give one re-install.
        if (!myPending.add(c))
          {
            return;
          }
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
              {
                // Removed before updateUI, so a flag change made during the update posts a new one
                // instead of being dropped.
                myPending.remove(c);
                c.updateUI();
                c.revalidate();
                c.repaint();
              }
          });
      }
  }
