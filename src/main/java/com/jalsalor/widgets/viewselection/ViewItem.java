package com.jalsalor.widgets.viewselection;

import java.awt.Component;

/**
 * An element of a ViewSelectionList's model: choosing it shows its view component under its view
 * title. The list shows the element's toString().
 */
public interface ViewItem {

    /**
     * Returns the component shown when this item is chosen.
     *
     * @return the view component
     */
    Component getViewComponent();

    /**
     * Returns the title shown above the view component.
     *
     * @return the view title
     */
    String getViewTitle();
}
