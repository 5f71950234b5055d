package com.jalsalor.widgets.search;

import java.util.EventObject;

/**
 * Tells search listeners that a search over the source (for example a tree) started or finished.
 */
public class SearchEvent extends EventObject {

    /**
     * Creates an event for a search over the given source.
     */
    public SearchEvent(Object source) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
    }
}
