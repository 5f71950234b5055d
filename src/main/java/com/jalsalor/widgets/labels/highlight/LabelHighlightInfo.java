package com.jalsalor.widgets.labels.highlight;

/**
 * One highlight of a label: the character span from start (inclusive) to end (exclusive) and the
 * painter that draws it.
 */
public class LabelHighlightInfo {

    private final int myStart;

    private final int myEnd;

    private final LabelHighlightPainter myPainter;

    /**
     * Creates the highlight of the characters from start to end, drawn by painter.
     */
    public LabelHighlightInfo(int start, int end, LabelHighlightPainter painter) {
        // Stored as given: nothing checks that start <= end or that the span lies within the text.
        myStart = start;
        // The end is exclusive, so the span (3, 7) covers characters 3 to 6, four in all.
        myEnd = end;
        myPainter = painter;
    }

    /** @return the index of the first highlighted character. */
    public int getStart() {
        return myStart;
    }

    /** @return the index after the last highlighted character. */
    public int getEnd() {
        return myEnd;
    }

    /** @return the painter of this highlight. */
    public LabelHighlightPainter getPainter() {
        return myPainter;
    }
}
