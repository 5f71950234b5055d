package com.jalsalor.widgets.labels;

import javax.swing.JTextArea;

/**
 * A label whose text wraps at word boundaries over several lines. It is a text area dressed as a
 * label: not editable, not focusable, and painted by the look and feel like a label.
 */
public class PMultiLineLabel extends JTextArea {

    /** Creates an empty multi-line label. */
    public PMultiLineLabel() {
        this(null);
    }

    /**
     * Creates a multi-line label showing text.
     *
     * @param text the text to display
     */
    public PMultiLineLabel(String text) {
        super(text);
        setEditable(false);
        // Not focusable, so tabbing skips it as it would a label.
        setFocusable(false);
        // Wrapping follows the width the layout gives the component.
        setLineWrap(true);
        // Lines break between words rather than inside them where a word fits.
        setWrapStyleWord(true);
    }
}
