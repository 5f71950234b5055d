package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.DocumentBase;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document of a {@link PIpAddressField}: refuses characters that cannot belong to an address of
 * the mode and text longer than the mode's widest address, and makes the field flash. Whether
 * the text is a well-formed address is left to {@link PIpAddressValidationListener}.
 */
public class PIpAddressDocument extends DocumentBase {

    private static final String IPV4_CHARS = "0123456789.";

    private static final String IPV6_CHARS = "0123456789abcdefABCDEF:";

    /**
     * Hybrid text ends in a dotted quad, so it needs the dot on top of the hex digits and colons.
     */
    private static final String HYBRID_CHARS = IPV6_CHARS + ".";

    /** Length of "255.255.255.255". */
    private static final int IPV4_MAX_LENGTH = 15;

    /** Length of eight groups of four hex digits. */
    private static final int IPV6_MAX_LENGTH = 39;

    /** Length of six groups of four hex digits followed by a dotted quad. */
    private static final int HYBRID_MAX_LENGTH = 45;

    private final String myAllowedChars;

    private final int myMaxLength;

    /**
     * Creates the document for the given mode. The field is still being constructed when this
     * runs, so nothing is asked of it.
     *
     * @param field the field that owns the document
     * @param supportedVersions one of the {@code PIpAddressField.SUPPORT_*} modes
     */
    public PIpAddressDocument(PIpAddressField field, int supportedVersions) {
        switch (supportedVersions) {
        case PIpAddressField.SUPPORT_IPV6:
            myAllowedChars = IPV6_CHARS;
            myMaxLength = IPV6_MAX_LENGTH;
            break;
        case PIpAddressField.SUPPORT_HYBRID:
            myAllowedChars = HYBRID_CHARS;
            myMaxLength = HYBRID_MAX_LENGTH;
            break;
        // Both families are typed here, so both character sets are allowed; the widest dotted
        // quad, 15 characters, fits within the IPv6 limit of 39.
        case PIpAddressField.SUPPORT_IPV4_AND_IPV6:
            myAllowedChars = HYBRID_CHARS;
            myMaxLength = IPV6_MAX_LENGTH;
            break;
        // Any other mode value gets the IPv4 characters and length.
        default:
            myAllowedChars = IPV4_CHARS;
            myMaxLength = IPV4_MAX_LENGTH;
            break;
        }
    }

    /**
     * Inserts the text unless it holds a character the mode cannot use or makes the text too
     * long; then nothing is inserted and the field flashes.
     */
    @Override
    public void insertString(int offs, String text, AttributeSet attributes)
            throws BadLocationException {
        // An empty or null insert changes nothing, so it returns without making the field flash.
        if (text == null || text.length() == 0) {
            return;
        }
        // The limit applies to the whole resulting text: with a limit of 15 and 13 characters
        // present, a 3-character paste is refused whole rather than cut to 2.
        boolean allowed = getLength() + text.length() <= myMaxLength;
        // Stops at the first refused character; when the length already fails, the loop does not
        // run.
        for (int idx = 0; allowed && idx < text.length(); idx++) {
            allowed = myAllowedChars.indexOf(text.charAt(idx)) >= 0;
        }
        if (!allowed) {
            notifyError();
            return;
        }
        // Only text that passed both checks reaches the document.
        super.insertString(offs, text, attributes);
    }
}
