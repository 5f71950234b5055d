/*
 * Runs each mode of the IP address field over three inputs, taken from a table whose rows line up
 * with the list of modes. A well-formed address must be kept and marked valid, a malformed one
 * marked invalid with the invalid background, and text the mode refuses must leave the address
 * empty. A field built from an IPv4 string, and what happens when its supported version changes,
 * are checked last.
 */
package com.jalsalor.widgets.ipfield;

import static org.junit.Assert.assertEquals;

import com.jalsalor.LafTestSupport;

import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each mode of the IP address field: refused characters, accepted and malformed addresses.
 */
public class PIpAddressFieldTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** Per mode: a well-formed address, a malformed one and text the mode refuses. */
    private static final String[][] CASES = {
        { "127.0.0.1", "127.0.0.256", "::1" },
        { "0:0::1", "0::0::1", "127.0.0.1" },
        { "::ffff:127.0.0.1", "::ffff:127.0.1", "::1/128" },
        { "::1", "127.0.1", "127.0.0.1 " },
    };

    /**
     * Entry i is the mode for row i of CASES, so both arrays must stay in the same order.
     */
    private static final int[] MODES = { PIpAddressField.SUPPORT_IPV4, PIpAddressField.SUPPORT_IPV6,
        PIpAddressField.SUPPORT_HYBRID, PIpAddressField.SUPPORT_IPV4_AND_IPV6 };

    @Test
    public void eachModeRefusesAcceptsAndMarksInvalid() throws Exception {
        LafTestSupport.onEdt(() -> {
            for (int mode = 0; mode < MODES.length; mode++) {
                String[] c = CASES[mode];
                PIpAddressField field = new PIpAddressField(MODES[mode]);
                field.setAddress(c[0]);
                assertEquals(c[0], field.getAddress());
                // The address text is passed as the assert message, so a failure names the case
                // that broke.
                assertEquals(c[0], false, field.isInvalidEntry());
                field.setAddress(c[1]);
                assertEquals(c[1], true, field.isInvalidEntry());
                assertEquals(UIManager.getColor("TextField.invalidBackground"), field.getBackground());
                field.setAddress(c[2]);
                // A refused input is not stored at all, so the field then reads as empty.
                assertEquals(c[2], "", field.getAddress());
            }
            PIpAddressField v4 = new PIpAddressField("127.0.0.1");
            assertEquals("127.0.0.1", v4.getAddress());
            // A fourth octet of four digits is refused by the field built from an IPv4 address.
            v4.setAddress("127.127.127.1270");
            assertEquals("", v4.getAddress());
            v4.setAddress("127.0.0.1");
            // Switching to IPv4-and-IPv6 mode keeps the IPv4 address already entered.
            v4.setSupportedVersion(PIpAddressField.SUPPORT_IPV4_AND_IPV6);
            assertEquals("127.0.0.1", v4.getAddress());
        });
    }
}
