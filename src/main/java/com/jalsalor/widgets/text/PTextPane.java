/*
 * Styled text pane that adds optional search: the first setSearchEnabled call creates one
 * SearchHelper for the pane, and later calls reuse it.
 */
package com.jalsalor.widgets.text;

import com.jalsalor.widgets.search.SearchHelper;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

public class PTextPane extends JTextPane {

    private SearchHelper myHelper;
    
    public PTextPane() {
        super();
    }

    public PTextPane(StyledDocument doc) {
        super(doc);
    }

    public void setSearchEnabled(boolean canSearch) {
        if (myHelper == null) {
            myHelper = new SearchHelper(this);
        }
        myHelper.enableSearch(canSearch);
    }
}
