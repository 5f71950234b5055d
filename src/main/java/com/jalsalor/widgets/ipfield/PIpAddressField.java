/*
 * Provides a text field for an IP address, where an int mode picks the document, the validation
 * listener and the preferred width. Each constructor stores the mode first, because
 * createDefaultModel and createDefaultValidationListener both read mySupportedVersions.
 * setSupportedVersion rebuilds both objects, so they stay bound to the current mode. The minimum,
 * maximum and preferred sizes are all the same width, sized to a prototype address for the mode.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationListener;

import java.awt.Dimension;

import javax.swing.text.Document;

public class PIpAddressField extends PTextField {

    /**
     * Mode values that mySupportedVersions, getPreferredSize and the validation listener compare
     * against.
     */
    public static final int SUPPORT_IPV4 = 0;

    public static final int SUPPORT_IPV6 = 1;

    public static final int SUPPORT_HYBRID = 2;

    public static final int SUPPORT_IPV4_AND_IPV6 = 3;

    private static final String PROTOTYPE_V4_VALUE = "255.255.255.255";

    private static final String PROTOTYPE_HYBRID_VALUE = "DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:255.255.255.255";

    private static final String PROTOTYPE_V6_VALUE = "DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:DDDD";

    private static final int WIDTH_PADDING = 9;

    /**
     * Read by both factory methods, so it must be set before they are called.
     */
    private int mySupportedVersions = SUPPORT_IPV4;

    private PValidationListener myValidationListener;

    public PIpAddressField() {
        this(SUPPORT_IPV4);
    }

    public PIpAddressField(int supportedIPVersions) {
        super();
        mySupportedVersions = supportedIPVersions;
        // Replaces the document with one built for the mode stored on the line above.
        setDocument(createDefaultModel());
        myValidationListener = createDefaultValidationListener();
        addValidationListener(myValidationListener);
    }

    public PIpAddressField(String address, int supportedIPVersions) {
        super(address);
        mySupportedVersions = supportedIPVersions;
        setDocument(createDefaultModel());
        // Sets the text again, because the text passed to super(address) was in the document that
        // was just replaced.
        setText(address);
        myValidationListener = createDefaultValidationListener();
        addValidationListener(myValidationListener);
    }

    public PIpAddressField(String address) {
        this(address, SUPPORT_IPV4);
    }

    public String getAddress() {
        return getText();
    }

    public int getSupportedIpVersions() {
        return mySupportedVersions;
    }

    public void setAddress(String address) {
        setText(address);
    }

    public void setSupportedVersion(int version) {
        mySupportedVersions = version;
        // The old listener is removed through the stored reference, so only one listener stays
        // registered.
        removeValidationListener(myValidationListener);
        myValidationListener = createDefaultValidationListener();
        addValidationListener(myValidationListener);
        // The address is carried into the new document, as the constructor does.
        String address = getText();
        setDocument(createDefaultModel());
        setText(address);
    }

    /**
     * Returning the preferred size keeps layouts from stretching or shrinking the field.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // The width is the pixel width of the widest address for the mode. IPv4-and-IPv6 mode uses
        // the IPv6 prototype. An unknown mode keeps the superclass width, and 9 is still added.
        switch (mySupportedVersions) {
        case SUPPORT_IPV4:
            dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_V4_VALUE);
            break;
        case SUPPORT_IPV6:
            dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_V6_VALUE);
            break;
        case SUPPORT_HYBRID:
            dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_HYBRID_VALUE);
            break;
        case SUPPORT_IPV4_AND_IPV6:
            dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_V6_VALUE);
            break;
        default:
            break;
        }
        dim.width += WIDTH_PADDING;
        return dim;
    }

    protected PValidationListener createDefaultValidationListener() {
        return new PIpAddressValidationListener(mySupportedVersions);
    }

    protected Document createDefaultModel() {
        return new PIpAddressDocument(this, mySupportedVersions);
    }

    protected void init() {
        super.init();
        // Focus loss also triggers validation.
        setValidateOnFocusLost(true);
    }
}
