package com.jalsalor.widgets.search;

import java.util.EventListener;

/**
 * Listens to the start and the end of each search.
 */
public interface SearchListener extends EventListener {

    /** Called before the old matches are dropped and the new search runs. */
    void searchStarted(SearchEvent event);

    /** Called when the matches of the new search are known. */
    void searchFinished(SearchEvent event);
}
