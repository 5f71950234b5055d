package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlighter;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
* The component represents text label, usually not editable.
* It also may contain icons. This is convenient because the simple template
* of label type may be applied. It also makes easy global change of look and feel.
* This class encounters for several kinds of labels which are supported by Net L&F. To declare
* label's type use {@link #setLabelType(Integer)}. To set specified textSize use {@link #setLabelTextSize(float)}.
* Not all of these label types have to be implemented by Net L&F, but you can
* provide them yourselves.
*/
public class PLabel extends JLabel {

    /** Text size defined for small text usage in LAF. */
    public static final float LABEL_TEXT_SIZE_SMALL = 10.0f;

    /**
     * Text size defined for large emphasized text.
     */
    public static final float LABEL_TEXT_SIZE_LARGE_EMPHASIZED = 16.0f;

    /**
     * Text size defined for default text usage in LAF
     */
    public static final float LABEL_TEXT_SIZE_DEFAULT = 12.0f;

    /** Color defined for product name. */
    public static final Color COLOR_PRODUCT_NAME = new Color(0, 0, 0);

    /**
     * When null, addSelection(int, int) falls back to NSNColors.getOrange().
     */
    private Color myHighlightColor;

    /**
     * Create a system text label.
     *
     * @param text the text to display.
     * @return a system text label
     */
    public static PLabel createSystemText(final String text) {
        PLabel label = new PLabel(text);
        // These factories set the "labelType" client property directly. createValueText goes
        // through setLabelType and ComponentUtils instead.
        label.putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
        return label;
    }

    /**
     * Creates the title label.
     *
     * @param text the text to display.
     * @return a title label
     */
    public static PLabel createTitle(final String text) {
        PLabel label = new PLabel(text);
        label.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
        return label;
    }

    /** Creates label type used for range display.
     * @param text the text to display
     * @return a label
     */
    public static PLabel createRangeLabel(final String text) {
        PLabel label = new PLabel(text);
        label.putClientProperty("labelType", ClientProperties.LABEL_RANGE);
        return label;
    }

    /**
     * Creates the title label.
     *
     * @return a title label
     */
    public static PLabel createTitle() {
        return createTitle("");
    }

    /** Create a system text label.
     * @return a system text label
    */
    public static PLabel createSystemText() {
        return createSystemText("");
    }

    /** Creates label type used for range display.
     * @return a label
     */
    public static PLabel createRangeLabel() {
        return createRangeLabel("");
    }

    /**
     * Creates a label
     *
     * @return the label
     */
    public static PLabel createLabel() {
        return createLabel("");
    }

    /**
     * Creates a label with text specified
     *
     * @param text String to display
     * @return the label
     */
    public static PLabel createLabel(final String text) {
        return new PLabel(text);
    }

    /**
     * Creates a value text label.
     *
     * @return a value text label
     */
    public static PLabel createValueText() {
        return createValueText("");
    }

    /**
     * Creates a value text label with the specified text.
     *
     * @param text String to display on the label
     * @return a value text label
     */
    public static PLabel createValueText(final String text) {
        PLabel label = new PLabel(text);
        label.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        return label;
    }

    /** Constructs a new Label which displays text or icon.
     *
     * @param text text that should be displayed. You are also allowed to use html tags inside the text.
     * @param icon image that should be displayed.
     * @param horizontalAlignment - alignment ofLabel.
     */
    public PLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        // Automatic tooltips are on by default. setAutoTooltipEnabled writes the same client
        // property key.
        this.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
    }

    /** Constructs a new Label which displays text and uses specified text alignment
     *  @param text text that should be displayed.
     *  @param horizontalAlignment alignment of label.*/
    public PLabel(String text, int horizontalAlignment) {
        this(text, null, horizontalAlignment);
    }

    /**
     * Highligh all matches of text highlight on the label.
     *
     * @param textToHighlight
     *            The text which should be highlighted.
     *
     * @return <b>true</b> if match(es) exist, <b>false</b> otherwise.
     *
     */
    public boolean highlight(final String textToHighlight) {
        String text = null;

        // escape any punctuation character to avoid regular expression violations
        if ((textToHighlight != null) && (textToHighlight.length() > 0)) {
            // Each punctuation character is prefixed with a backslash so the search text is
            // matched literally, not as a regular expression. For example, "10.0*" becomes
            // "10\.0\*".
            text = textToHighlight.replaceAll("(\\p{Punct})", "\\\\$1");
        }
        // A null or empty search string clears every existing highlight and returns false.
        if (text == null) {
            clearSelection();
            repaint();
            return false;
        }

        // Matches are added on top of any highlights already present. This method only clears them
        // for an empty search.
        boolean matchExists = false;
        // Both the pattern and the label text are lowercased, which makes the search
        // case-insensitive. The match offsets are then used against the original text. They line
        // up only while lowercasing keeps the string length unchanged.
        text = text.toLowerCase();
        Pattern p = Pattern.compile(text);
        String labelText = this.getText() == null ? "" : this.getText();
        labelText = labelText.toLowerCase();
        Matcher m = p.matcher(labelText);
        while (m.find()) {
            matchExists = true;
            addSelection(m.start(), m.end());
        }

        repaint();

        return matchExists;
    }

    /**
     * @param highlightColor
     *            The Color that should be used for highlighting of search
     *            string.
     */
    public void setHighlightColor(final Color highlightColor) {
        myHighlightColor = highlightColor;
        repaint();
    }

    /**
     * Adds highlighted part to the label.
     *
     * @param beginIndex
     *            Beginning index of highlighting.
     *
     * @param endIndex
     *            Ending index of highlighted text.
     *
     * @param highlightColor
     *            Color used for drawing of highlighted part.
     */
    public void addSelection(final int beginIndex, final int endIndex, final Color highlightColor) {

        // The highlighter lives in a client property and is created lazily on the first selection.
        // It is shared with getHighLighter and setHighlighter.
        LabelHighlighter highlighter = (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
        if (highlighter == null) {
            highlighter = new DefaultLabelHighlighter();
            this.putClientProperty("OrangeTouch.highlighter", highlighter);
        }

        int begIndex = beginIndex;
        int endIdx = endIndex;

        // sanity check
        if (begIndex < 0) {
            begIndex = 0;
        }

        int length = getText() == null ? 0 : getText().length();

        if (begIndex > length) {
            begIndex = length;
        }
        if (endIdx > length) {
            endIdx = length;
        }

        // if the beginning index is greater then the ending index - the highlighting will not be visible.
        // reset it to -1, so that the mark is not used
        if (endIdx < begIndex) {
            // An inverted range such as (4, 2) is still added, but as (-1, -1). A negative end
            // also ends up here, because begin is never below 0.
            begIndex = -1;
            endIdx = -1;
        }

        highlighter.addHighlight(begIndex, endIdx , new DefaultLabelHighlightPainter(highlightColor));
        repaint();
    }

    /**
     * Adds specified part of text to be highlighted.
     *
     * @param beginIndex
     *            the beginning index, inclusive
     * @param endIndex
     *            the ending index, exclusive
     */
    public void addSelection(final int beginIndex, final int endIndex) {
        // An explicitly set highlight colour wins; otherwise the orange default is used.
        Color color = myHighlightColor != null ? myHighlightColor : NSNColors.getOrange();
        addSelection(beginIndex, endIndex, color);
    }

    /**
     * Clears all highlights.
     */
    public void clearSelection() {
        // Without a highlighter there is nothing to clear, so no repaint happens.
        LabelHighlighter highlighter = (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
        if (highlighter != null) {
            highlighter.removeAllHighlights();
            repaint();
        }
    }

    /**
     * @return Instance of highlighter attached to this label or null if no
     *         highlighter is attached.
     */
    public LabelHighlighter getHighLighter() {
        return (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
    }

    /**
     * This method allows to set custom highlighter for the label in order to to
     * dynamically change text parts to highlight and used highlighting painter.
     *
     * @param highligher
     *            Custom instance of LabelHighlighter
     */
    public void setHighlighter(final LabelHighlighter highligher) {
        // Passing null removes the highlighter. The next addSelection then installs a new
        // DefaultLabelHighlighter.
        this.putClientProperty("OrangeTouch.highlighter", highligher);
    }

    /**
     * Constructs a new Label which displays text.
     *
     * @param text text that should be displayed
     */
    public PLabel(String text) {
        this(text, null, LEADING);
    }

    /**
     * Constructs a new Label which displays specified icon.
     *
     * @param image
     *            image that should be displayed
     * @param horizontalAlignment - Orientation of label. Set by using:
     * 		<ul>
     * 			<li>CENTER -The label will be horizontally centered</li>
     * 			<li>LEFT - The label will be aligned to the left</li>
     * 			<li>RIGHT - The label will be aligned to the right</li>
     * 		</ul>
     */
    public PLabel(Icon image, int horizontalAlignment) {
        this(null, image, horizontalAlignment);
    }

    /**
     * Constructs a new Label which displays specified icon horizontally centered.
     *
     * @param image
     *            image that should be displayed
     */
    public PLabel(Icon image) {
        this(null, image, CENTER);
    }

    /**
     * Creates an empty label.
     */
    public PLabel() {
        this("", null, LEADING);
    }

    /**
     * Sets the type of label you want to declare.
     * @param type label type. For type is used integer value.
     */
    public void setLabelType(Integer type) {
        ComponentUtils.setLabelType(type, this);
    }

    /**
     * This method sets specified size to current text. Recommended sizes are
     * LABEL_TEXT_SIZE_LARGE_EMPHASIZED, LABEL_TEXT_SIZE_DEFAULT or LABEL_TEXT_SIZE_SMALL.
     *
     * @param fontSize the float value for font size. Make sure this is an valid float number.
     *            We recommend to use pre-defined values.
     */
    public void setLabelTextSize(float fontSize) {
        Font font = getFont();
        //Derive font out of the current used font - this keeps system font dependency.
        setFont(font.deriveFont(fontSize));
    }

    /**
     * This method sets font to bold, keeping the current font size and other style flags.
     */
    public void setLabelTextBold() {
        Font font = getFont();
        // OR-ing in BOLD keeps ITALIC if it is already set. deriveFont(int) changes only the
        // style.
        this.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
    }

    /** @return label's type. */
    public Integer getLabelType() {
        return ComponentUtils.getLabelType(this);
    }

    /** To set autotooltip on or off set automatic tooltip flag as Boolean object.
     * @param isOn set automatic tooltip on or off
     */
    public void setAutoTooltipEnabled(boolean isOn){
        this.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.valueOf(isOn));
    }

    /** Use this method for setting horizontal orientation of text when is clipped.
     *  Use integer values from SwingConstants class to set clipping orientation
     *
     *  @param orientation alignment of clipped text
     */
    public void setTextClipOrientation(int orientation){
        // The orientation is autoboxed to an Integer under this key.
        this.putClientProperty("OrangeTouch.textClipOrientation", orientation);
    }

    /**
     * Marks this label as a range label and sets the text indexes used for range display.
     *
     * @param lastTextIndexToColumn
     *            Array of indexes (begins from zero).
     */
    public void setRangeTextIndex(int[] lastTextIndexToColumn) {
        // Setting the range index also switches the label type to LABEL_RANGE, whatever type was
        // set before.
        this.putClientProperty("labelType", ClientProperties.LABEL_RANGE);
        this.putClientProperty("Label.rangeTextIndex", lastTextIndexToColumn);
    }

    /**
     * Convenience alternative to setRangeTextIndex(int[]) with a single index.
     *
     * @param textPartCount
     *            The single range text index.
     */
    public void setRangeTextIndex(int textPartCount) {
        // A single index is wrapped as a one-element array, for example 3 becomes {3}.
        setRangeTextIndex(new int[] { textPartCount });
    }
}
