package com.jalsalor.widgets.search;

import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Find in a text component. When enabled, Ctrl+F opens a find field over the top right corner of
 * the component's visible area; every case-insensitive occurrence of its text is highlighted in
 * orange, and the current one, starting at the caret, in purple, selected and scrolled to. Enter
 * and F3 go to the next match, Shift+F3 to the previous one, and Escape closes the field and
 * removes the highlights.
 */
public class SearchHelper {
    /**
     * Bound in the component's WHEN_FOCUSED input map, so Ctrl+F works only while the component
     * has focus.
     */
    private static final KeyStroke OPEN_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
    private static final String OPEN = "openSearch";
    private static final String NEXT = "nextMatch";
    private static final String PREVIOUS = "previousMatch";
    private static final String CLOSE = "closeSearch";

    private JTextComponent myComponent;
    private PTextField mySearchField;
    /** Highlights of all matches, in document order; their offsets follow edits. */
    private List<Highlighter.Highlight> myMatches = new ArrayList<Highlighter.Highlight>();
    /**
     * -1 means no current match; show() then has no previous match to paint orange again.
     */
    private int myCurrent = -1;
    /** Caret position when the field was opened; the first match shown is the one after it. */
    private int myOrigin;

    /**
     * Prepares the find field for the component; nothing is bound until enableSearch(true).
     */
    public SearchHelper(JTextComponent component) {
        myComponent = component;
        mySearchField = new PTextField(15);
        mySearchField.setClearable(true);
        mySearchField.setPrompt(WidgetResources.getString("Search_Text"));
        // Enter moves to the next match instead of firing the field's action.
        mySearchField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), NEXT);
        mySearchField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), NEXT);
        mySearchField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK), PREVIOUS);
        mySearchField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE);
        mySearchField.getActionMap().put(NEXT, new SearchAction(NEXT));
        mySearchField.getActionMap().put(PREVIOUS, new SearchAction(PREVIOUS));
        mySearchField.getActionMap().put(CLOSE, new SearchAction(CLOSE));
        // Every edit searches again from the origin, not from the current match.
        mySearchField.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                search();
            }

            public void removeUpdate(DocumentEvent e) {
                search();
            }

            public void changedUpdate(DocumentEvent e) {
                search();
            }
        });
    }

    /**
     * Binds Ctrl+F on the component to open the find field, or removes the binding, the field and
     * the highlights.
     */
    public void enableSearch(boolean enabled) {
        if (enabled) {
            myComponent.getInputMap().put(OPEN_KEY, OPEN);
            myComponent.getActionMap().put(OPEN, new SearchAction(OPEN));
        } else {
            myComponent.getInputMap().remove(OPEN_KEY);
            myComponent.getActionMap().remove(OPEN);
            close();
        }
    }

    /**
     * Shows the field in the window's popup layer and searches its text again.
     */
    private void open() {
        JRootPane rootPane = SwingUtilities.getRootPane(myComponent);
        // A component not yet in a window has no place to show the field.
        if (rootPane == null) {
            return;
        }
        JLayeredPane layeredPane = rootPane.getLayeredPane();
        // Added only once; reopening reuses the field and just moves it.
        if (mySearchField.getParent() != layeredPane) {
            layeredPane.add(mySearchField, JLayeredPane.POPUP_LAYER);
        }
        // Converted to layered pane coordinates, so the field sits at the top right of the visible
        // part even when the component is scrolled.
        Rectangle visible = SwingUtilities.convertRectangle(myComponent, myComponent.getVisibleRect(), layeredPane);
        Dimension size = mySearchField.getPreferredSize();
        mySearchField.setBounds(visible.x + visible.width - size.width, visible.y, size.width, size.height);
        mySearchField.repaint();
        // Uses the selection start, so reopening while a match is selected finds that match first
        // again.
        myOrigin = myComponent.getSelectionStart();
        // Must follow adding the field: search() does nothing while the field has no parent.
        search();
        // Selecting the old text lets typing replace it.
        mySearchField.selectAll();
        mySearchField.requestFocusInWindow();
    }

    private void close() {
        removeHighlights();
        Container parent = mySearchField.getParent();
        if (parent != null) {
            // Checked before removal, because removing the field takes focus away from it.
            boolean hadFocus = mySearchField.isFocusOwner();
            Rectangle bounds = mySearchField.getBounds();
            parent.remove(mySearchField);
            // Repaints the area the field covered, since removal alone leaves its pixels.
            parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
            if (hadFocus) {
                myComponent.requestFocusInWindow();
            }
        }
    }

    /**
     * Highlights every occurrence of the field text while the field is shown and moves to the
     * first one at or after the caret.
     */
    private void search() {
        removeHighlights();
        String text = mySearchField.getText();
        // The document listener also fires while the field is hidden (for example when closing
        // clears it); then no highlights are made.
        if (text.length() == 0 || mySearchField.getParent() == null) {
            return;
        }
        Document document = myComponent.getDocument();
        Highlighter highlighter = myComponent.getHighlighter();
        Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(NSNColors.getOrange());
        try {
            // Quoted so regex characters match literally: "a.b" matches only "a.b". UNICODE_CASE
            // extends case folding beyond ASCII.
            Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(document.getText(0, document.getLength()));
            // Matches do not overlap: "aa" is found once in "aaa".
            while (matcher.find()) {
                myMatches.add((Highlighter.Highlight) highlighter.addHighlight(matcher.start(), matcher.end(), painter));
            }
        } catch (BadLocationException e) {
            // Offsets 0 to the document length are always valid.
            throw new IllegalStateException(e);
        }
        int first = 0;
        // The first match starting at or after the origin. If every match lies before it, first
        // equals the size and show() wraps to 0.
        while (first < myMatches.size() && myMatches.get(first).getStartOffset() < myOrigin) {
            first++;
        }
        show(first);
    }

    /**
     * Makes the match at the index the current one: purple, selected and scrolled to.
     */
    private void show(int index) {
        if (myMatches.isEmpty()) {
            myCurrent = -1;
            return;
        }
        // After removeHighlights myCurrent is -1, so a stale index is never repainted.
        if (myCurrent >= 0) {
            paintMatch(myCurrent, NSNColors.getOrange());
        }
        // Wraps both ways: with 5 matches, -1 gives 4 and 5 gives 0. Valid for indexes from -size
        // up.
        myCurrent = (index + myMatches.size()) % myMatches.size();
        Highlighter.Highlight match = paintMatch(myCurrent, NSNColors.getPurple());
        myComponent.select(match.getStartOffset(), match.getEndOffset());
        try {
            Rectangle area = myComponent.modelToView(match.getStartOffset());
            // modelToView returns null before the component is laid out; scrolling is then
            // skipped.
            if (area != null) {
                // The union of both ends keeps the whole match in view, even when it spans lines.
                myComponent.scrollRectToVisible(area.union(myComponent.modelToView(match.getEndOffset())));
            }
        } catch (BadLocationException e) {
            // The offsets come from live highlights of this document.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the highlight of the match by one in the colour (the highlighter paints the first
     * added highlight on top, so an extra highlight over it would not show).
     */
    private Highlighter.Highlight paintMatch(int index, Color color) {
        Highlighter highlighter = myComponent.getHighlighter();
        Highlighter.Highlight old = myMatches.get(index);
        highlighter.removeHighlight(old);
        try {
            Highlighter.Highlight match = (Highlighter.Highlight) highlighter.addHighlight(old.getStartOffset(),
                    old.getEndOffset(), new DefaultHighlighter.DefaultHighlightPainter(color));
            // Stores the new highlight, so removeHighlights removes this one and not the old one.
            myMatches.set(index, match);
            return match;
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void removeHighlights() {
        // Only this helper's highlights are removed; others on the component stay.
        for (Highlighter.Highlight match : myMatches) {
            myComponent.getHighlighter().removeHighlight(match);
        }
        myMatches.clear();
        myCurrent = -1;
    }

    /**
     * Open, next, previous or close, by its action name.
     */
    private class SearchAction extends AbstractAction {
        private String myName;

        SearchAction(String name) {
            myName = name;
        }

        public void actionPerformed(ActionEvent e) {
            if (OPEN.equals(myName)) {
                open();
            } else if (NEXT.equals(myName)) {
                // With no matches show() leaves myCurrent at -1, so next and previous do nothing.
                show(myCurrent + 1);
            } else if (PREVIOUS.equals(myName)) {
                show(myCurrent - 1);
            } else {
                close();
            }
        }
    }
}
