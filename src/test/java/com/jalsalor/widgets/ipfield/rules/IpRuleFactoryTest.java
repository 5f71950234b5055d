/*
 * Checks which texts the IPv6, hybrid and IPv4 rule lists accept, using only loopback addresses. A
 * list accepts a text when any one of its rules matches it.
 */
package com.jalsalor.widgets.ipfield.rules;

import static org.junit.Assert.assertEquals;

import com.jalsalor.LafTestSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The address forms each rule list accepts; loopback addresses only.
 */
public class IpRuleFactoryTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /**
     * The list is raw, so each element is cast to IpRule; an empty list matches nothing.
     */
    private static boolean matches(List rules, String text) {
        for (Object rule : rules) {
            if (((IpRule) rule).matches(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ipv6RulesAcceptEveryCompressionOfLoopbackOnly() {
        // Accepted: every place where :: can stand in for the zero groups before the final 1, the
        // full eight groups, mixed-case hex digits, and :: at the end.
        String[] valid = { "::1", "0::1", "0:0::1", "0:0:0::1", "0:0:0:0::1", "0:0:0:0:0::1",
            "0:0:0:0:0:0::1", "0:0:0:0:0:0:0:1", "::FFFF:7f00:1", "0:0:0:0:0:0:1::" };
        // Refused: two ::, nine groups, seven groups plus :: (which leaves :: standing for no
        // group), a lone leading or trailing colon, a group over four hex digits, a non-hex digit,
        // a dotted tail and the empty text.
        String[] invalid = { "0::0::1", "0:0:0:0:0:0:0:0:1", "0:0:0:0:0:0:0::1", "::1:", ":0::1",
            "::10000", "::g", "::127.0.0.1", "" };
        for (String text : valid) {
            assertEquals(text, true, matches(IpRuleFactory.getIpv6Rules(), text));
        }
        for (String text : invalid) {
            assertEquals(text, false, matches(IpRuleFactory.getIpv6Rules(), text));
        }
    }

    @Test
    public void hybridRulesNeedADottedTail() {
        // Hybrid rules take a dotted tail after a ffff group, in either form, but refuse one after
        // a zero group, an octet over 255, and a plain IPv6 address.
        assertEquals(true, matches(IpRuleFactory.getHybridRules(), "::ffff:127.0.0.1"));
        assertEquals(true, matches(IpRuleFactory.getHybridRules(), "0:0:0:0:0:FFFF:127.0.0.1"));
        assertEquals(false, matches(IpRuleFactory.getHybridRules(), "0:0:0:0:0:0:0:127.0.0.1"));
        assertEquals(false, matches(IpRuleFactory.getHybridRules(), "::ffff:127.0.0.256"));
        assertEquals(false, matches(IpRuleFactory.getHybridRules(), "::1"));
    }

    @Test
    public void ipv4RulesBoundEachOctet() {
        // Each octet may go up to 255, exactly four octets are needed, and a trailing dot is
        // refused.
        assertEquals(true, matches(IpRuleFactory.getIpv4Rules(), "127.255.255.254"));
        assertEquals(false, matches(IpRuleFactory.getIpv4Rules(), "127.0.0.256"));
        assertEquals(false, matches(IpRuleFactory.getIpv4Rules(), "127.0.1"));
        assertEquals(false, matches(IpRuleFactory.getIpv4Rules(), "127.0.0.1."));
    }
}
