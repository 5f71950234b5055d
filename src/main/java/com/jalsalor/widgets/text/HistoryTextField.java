/*
 * Extends a text field with a drop-down of earlier values that start with the text the user typed.
 * Each edit reaches the document listener, which saves the typed text and refilters the history
 * into the popup. Arrow and page keys either open that popup or move its selection. The selected
 * entry is copied into the field through setTextWithoutNotification, so the copy does not trigger
 * another refilter. myUserText holds the typed prefix, which filtering, ESCAPE and moving past
 * either end of the list all share.
 */
package com.jalsalor.widgets.text;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A text field which keeps a history of values. The history items starting
 * with the currently typed text are shown in a drop-down list. UP, DOWN,
 * PAGE UP and PAGE DOWN open the list and move through it, ENTER, LEFT ARROW
 * and RIGHT ARROW close it, and ESCAPE closes it restoring the typed text.
 */
public class HistoryTextField extends PTextField {
    /**
     * Kept in a field so setDocument can detach it from the old document and attach it to the new
     * one.
     */
    protected transient DocumentListener myDocListener;

    /**
     * Upper bound on the rows the popup shows before the list scrolls; setVisibleRowCount changes
     * it for later refilters.
     */
    protected int myVisibleRowCount = 8;
    /**
     * Own copy of the history; entries are cast to String when filtered, and kept in natural order
     * while mySortHistrory is set.
     */
    protected final List myHistoryList = new ArrayList();
    /**
     * Popup holding the filtered list; its preferred width is forced to the field's current width
     * so the drop-down lines up with the field.
     */
    protected final JPopupMenu popup = new JPopupMenu() {
        @Override
        public Dimension getPreferredSize() {
            Dimension dimension = super.getPreferredSize();

            dimension.width = HistoryTextField.this.getWidth();

            return dimension;
        }
    };
    protected final JList list = new JList(new DefaultListModel());

    /**
     * Text the user last typed, saved before the list is filled; ESCAPE and moving past either end
     * of the list put it back into the field.
     */
    protected String myUserText;
    /**
     * True only while setTextWithoutNotification runs, so the document events it causes do not
     * refilter the list or overwrite myUserText.
     */
    protected boolean notificationDenied;
    protected boolean mySortHistrory = true;

    /**
     * Calls this() first so the popup and listeners exist before the history is stored.
     */
    public HistoryTextField(List history) {
        this();
        setHistory(history);
    }

    public HistoryTextField() {
        JScrollPane scrollPane = new JScrollPane(list,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        scrollPane.setBorder(null);
        // The list and popup are not focusable, so the field keeps keyboard focus and its key
        // listener still receives arrow keys while the popup is open.
        list.setFocusable(false);
        popup.add(scrollPane);
        popup.setFocusable(false);
        popup.setBorder(BorderFactory.createEmptyBorder());

        myDocListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                validatePopupOnTextChange();
            }

            public void removeUpdate(DocumentEvent e) {
                validatePopupOnTextChange();
            }

            public void changedUpdate(DocumentEvent e) {
                validatePopupOnTextChange();
            }
        };
        getDocument().addDocumentListener(myDocListener);

        // Hovering selects the row under the pointer; locationToIndex gives -1 for an empty list,
        // which the check skips.
        list.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int index =
                        HistoryTextField.this.list.locationToIndex(e.getPoint());

                if ((index >= 0)
                        && (HistoryTextField.this.list.getSelectedIndex()
                        != index)) {
                    HistoryTextField.this.list.setSelectedIndex(index);
                }
            }
        });

        // A left-button release copies the hovered, and therefore selected, entry into the field
        // without refiltering and closes the popup.
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    setTextWithoutNotification((String)HistoryTextField.this.list
                            .getSelectedValue());
                    HistoryTextField.this.popup.setVisible(false);
                }
            }
        });

        // Hides the popup when focus leaves, so it does not stay open over other components.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                HistoryTextField.this.popup.setVisible(false);
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // While the popup shows, each handled key is consumed so the field's own caret
                // movement or action does not run; ENTER, LEFT and RIGHT keep whatever entry
                // navigation already put into the field.
                if (HistoryTextField.this.popup.isShowing()) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_ENTER:
                        case KeyEvent.VK_LEFT:
                        case KeyEvent.VK_RIGHT:
                            HistoryTextField.this.popup.setVisible(false);
                            e.consume();
                            break;

                        case KeyEvent.VK_ESCAPE:
                            HistoryTextField.this.popup.setVisible(false);
                            e.consume();
                            // Restores the text typed before navigation started, after hiding the
                            // popup.
                            setTextWithoutNotification(myUserText);
                            break;

                        case KeyEvent.VK_PAGE_UP:
                            // Paging moves by the list's visible row count, which
                            // showFilteredHistory sets to at most myVisibleRowCount.
                            changeListSelectedIndex(-list.getVisibleRowCount());
                            e.consume();
                            break;

                        case KeyEvent.VK_PAGE_DOWN:
                            changeListSelectedIndex(list.getVisibleRowCount());
                            e.consume();
                            break;


                        case KeyEvent.VK_UP:
                            changeListSelectedIndex(-1);
                            e.consume();
                            break;

                        case KeyEvent.VK_DOWN:
                            changeListSelectedIndex(1);
                            e.consume();
                            break;
                    }
                } else {
                    // With the popup closed, these keys save the current text as the prefix and
                    // open the filtered list with no row selected, so a following DOWN picks the
                    // first entry.
                    if ((e.getKeyCode() == KeyEvent.VK_DOWN)
                            || (e.getKeyCode() == KeyEvent.VK_UP)
                            || (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
                            || (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)) {
                        e.consume();
                        myUserText = HistoryTextField.this.getText();
                        showFilteredHistory();
                    }
                }
            }
        });
    }

    /**
     * Moves the selection by delta and copies the result into the field. With no selection, a
     * positive delta picks the first row and a negative one the last. A step past either end stops
     * at that end, but if the selection is already there it clears and the typed text returns.
     * Example with 5 rows: from row 2 a delta of 8 clamps to row 4; from row 4 a delta of 1 gives
     * 5, clamps to 4, equals the current row, so the field shows myUserText again.
     */
    protected void changeListSelectedIndex(int delta) {
        int size = list.getModel().getSize();
        int index = list.getSelectedIndex();
        int newIndex = 0;

        if (index < 0) {
            newIndex = (delta > 0) ? 0 : (size - 1);
        } else {
            newIndex = index + delta;
        }

        if ((newIndex >= size) || (newIndex < 0)) {
            newIndex = (newIndex < 0) ? 0 : (size - 1);

            if (index == newIndex) {
                newIndex = -1;
            }
        }

        if (newIndex < 0) {
            list.getSelectionModel().clearSelection();
            list.ensureIndexIsVisible(0);
            setTextWithoutNotification(myUserText);
        } else {
            list.setSelectedIndex(newIndex);
            list.ensureIndexIsVisible(newIndex);
            setTextWithoutNotification((String) list.getSelectedValue());
        }
    }

    /**
     * The finally block resets the flag even if setText throws; otherwise later edits would never
     * refilter.
     */
    protected void setTextWithoutNotification(String text) {
        notificationDenied = true;

        try {
            setText(text);
        } finally {
            notificationDenied = false;
        }
    }

    /**
     * Moves the refilter listener from the old document to the new one, so edits keep driving the
     * popup after a document swap.
     */
    @Override
    public void setDocument(Document doc) {
        if (getDocument() != null) {
            getDocument().removeDocumentListener(myDocListener);
        }

        super.setDocument(doc);
        doc.addDocumentListener(myDocListener);
    }

    protected void validatePopupOnTextChange() {
        // The popup can only open below a field on screen; text set before that opens nothing.
        if (!notificationDenied && isShowing()) {
            // A typed edit becomes the new prefix before the list is refiltered.
            myUserText = getText();
            showFilteredHistory();
        }
    }

    /**
     * Rebuilds the list model from the history entries that start with myUserText, keeping history
     * order, after clearing the selection so no old row stays selected. Hides the popup when
     * nothing matches. Otherwise it sizes the list to the match count capped at myVisibleRowCount:
     * with the default of 8, 3 matches give 3 rows and 20 give 8 with a scrollbar. It then shows
     * the popup just below the field if it is not already showing.
     */
    protected void showFilteredHistory() {
        list.getSelectionModel().clearSelection();

        DefaultListModel model = (DefaultListModel) list.getModel();
        model.clear();

        for (int i = 0; i < myHistoryList.size(); i++) {
            String s = (String) myHistoryList.get(i);

            if (s.startsWith(myUserText)) {
                model.addElement(s);
            }
        }

        int size = model.size();

        if (size == 0) {
            popup.setVisible(false);
        } else {
            list.setVisibleRowCount((size < myVisibleRowCount)
                    ? size
                    : myVisibleRowCount);
            // Packing also resizes a popup that is already open to the new row count.
            popup.pack();
            if (!popup.isShowing()) {
                popup.show(this, 0, getHeight());
            }
        }
    }

    /**
     * Takes effect on the next refilter; an open list keeps its row count until then.
     */
    public void setVisibleRowCount(int visibleRowCount) {
        myVisibleRowCount = visibleRowCount;
    }


    /**
     * Set the flag which states whether the history list should be sorted or
     * not.
     *
     * @param sorted the flag which states whether the history list should be
     *               sorted or not.
     */
    public void setHistorySorted(boolean sorted) {
        // Affects only later setHistory and addHistoryItem calls; the current order stays as it
        // is.
        mySortHistrory = sorted;
    }

    /**
     * Get the flag which states whether the history list should be sorted or
     * not.
     *
     * @return the flag which states whether the history list should be sorted
     *         or not.
     */
    public boolean isHistorySorted() {
        return mySortHistrory;
    }

    /**
     * Get the history.
     *
     * @return the unmodifiable history list.
     */
    public List getHistory() {
        // Read-only view over the live list, so later additions show through it.
        return Collections.unmodifiableList(myHistoryList);
    }

    /**
     * Set the new history. This list will be sorted if appropriate flag is set.
     *
     * @param history the history which will be used instead of the existing
     *                one.
     */
    public void setHistory(List history) {
        // Copies the given entries, so later changes to the caller's list do not reach the
        // history.
        myHistoryList.clear();
        myHistoryList.addAll(history);

        if (mySortHistrory) {
            Collections.sort(myHistoryList);
        }
    }

    /**
     * Add one item to the history.
     *
     * @param newHistoryItem the new items which will be added to the history.
     */
    public void addHistoryItem(String newHistoryItem) {
        // Duplicates are kept; with sorting on, the whole list is re-sorted after each addition.
        myHistoryList.add(newHistoryItem);

        if (mySortHistrory) {
            Collections.sort(myHistoryList);
        }
    }
}
