package com.jalsalor.widgets.navigation;

import java.awt.Component;

/**
 * Supplies the view a ViewSwitcher action shows. It is asked each time the action runs, so it may
 * create a new view on every call.
 */
public interface ViewProvider {

    /**
     * Returns the view to show.
     *
     * @return the view component
     */
    Component getView();
}
