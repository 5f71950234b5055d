/*
 * Keeps an ordered list of character-range highlights for a label and paints them in two passes.
 * paint draws each highlight's background and paintForeground its text, both through doPaint, with
 * a PaintCommand choosing which painter method to call. Highlights are painted in insertion order,
 * so later ones cover earlier ones.
 */
package com.jalsalor.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class DefaultLabelHighlighter implements LabelHighlighter {

    private List<LabelHighlightInfo> myHighlighPainters = new ArrayList<>();

    private interface PaintCommand {
        void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end, Rectangle textRect);
    }

    /**
     * Stateless, so a single static instance serves every highlighter.
     */
    private static PaintCommand HIGHLIGHT_PAINT = new PaintCommand() {
        @Override
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end, Rectangle textRect) {
            painter.paint(g, label, start, end, textRect);
        }
    };

    private static PaintCommand FOREGROUND_PAINT = new PaintCommand() {
        @Override
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end, Rectangle textRect) {
            painter.paintForeground(g, label, start, end, textRect);
        }
    };


    @Override
    public void addHighlight(int start, int end, LabelHighlightPainter painter) {
        LabelHighlightInfo info = new LabelHighlightInfo(start, end, painter);
        myHighlighPainters.add(info);
    }

    @Override
    public List<LabelHighlightInfo> getHighlights() {
        // Returns a copy, so callers cannot add or remove highlights through it.
        return new ArrayList<LabelHighlightInfo>(myHighlighPainters);
    }

    @Override
    public void paint(Graphics g, JLabel label, Rectangle textRect) {
        doPaint(g, label, textRect, HIGHLIGHT_PAINT);
    }

    @Override
    public void paintForeground(Graphics g, JLabel label, Rectangle textRect) {
        doPaint(g, label, textRect, FOREGROUND_PAINT);
    }

    protected void doPaint(Graphics g, JLabel label, Rectangle textRect, PaintCommand paintCommand) {
        // Glyph positions come from the label's font and the Graphics2D render context, so g must
        // be a Graphics2D or the cast throws.
        GlyphVector glyphs = label.getFont().createGlyphVector(((Graphics2D) g).getFontRenderContext(),
                label.getText());
        for (LabelHighlightInfo highlightInfo : myHighlighPainters) {
            LabelHighlightPainter painter = highlightInfo.getPainter();
            int start = highlightInfo.getStart();
            int end = highlightInfo.getEnd();
            int glyphCount = glyphs.getNumGlyphs();
            // Invalid ranges are skipped silently. end may equal glyphCount, whose position lies
            // just past the last glyph, but start may not. For 5 glyphs, (1,3) covers glyphs 1 and
            // 2, (2,5) runs to the end, and (5,5) is skipped.
            if (start >= 0 && end >= 0 && start <= end && glyphCount > start && end <= glyphCount) {
                Point2D startPoint = glyphs.getGlyphPosition(start);
                Point2D endPoint = glyphs.getGlyphPosition(end);
                paintCommand.doPaint(g, label, painter, startPoint, endPoint, textRect);
            }
        }
    }

    @Override
    public void removeAllHighlights() {
        myHighlighPainters.clear();
    }

}
