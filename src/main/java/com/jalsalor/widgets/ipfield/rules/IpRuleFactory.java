package com.jalsalor.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the rules of each address family. Every call answers a new, modifiable list of
 * {@link IpRule}s; an address is valid when one rule of the list matches.
 */
public final class IpRuleFactory {

    /** A decimal octet 0-255 without leading zeros. */
    private static final String OCTET = "(?:25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

    /** A dotted-quad IPv4 address. */
    private static final String IPV4 = "(?:" + OCTET + "\\.){3}" + OCTET;

    /** An IPv6 group of 1 to 4 hex digits, either case. */
    private static final String GROUP = "[0-9a-fA-F]{1,4}";

    /** The last 32 bits of a pure IPv6 address: two groups. */
    private static final String TWO_GROUPS = GROUP + ":" + GROUP;

    /**
     * Holds only static factories.
     */
    private IpRuleFactory() {
    }

    /**
     * Returns the rule of dotted-quad IPv4 addresses, each octet 0-255.
     */
    public static List getIpv4Rules() {
        // A new list on each call, so callers may add their own rules.
        List rules = new ArrayList();
        rules.add(new PatternRule(IPV4));
        return rules;
    }

    /**
     * Returns the rules of IPv6 addresses of eight hex groups: the full form and every form
     * that compresses a run of zero groups to "::".
     */
    public static List getIpv6Rules() {
        // The 32-bit tail of a pure address is two hex groups.
        return createIpv6Rules(TWO_GROUPS, true);
    }

    /**
     * Returns the rules of IPv6 addresses ending in a dotted IPv4 address, such as
     * "0:0:0:0:0:ffff:10.0.0.1" or "::ffff:10.0.0.1", in full and every compressed form.
     */
    public static List getHybridRules() {
        // The tail is a dotted quad, and no form may end without it.
        return createIpv6Rules(IPV4, false);
    }

    /**
     * Builds one rule per form of RFC 3986 "IPv6address": six groups and the 32-bit tail, then
     * "::" standing for at least one zero group with up to 6 - n groups before it and n groups
     * and the tail after it. The forms without tail ("x::x" and "x::") are pure IPv6 only.
     */
    private static List createIpv6Rules(String tail, boolean withoutTail) {
        // Pure IPv6 gets 9 rules, the full form plus 8 compressed ones; hybrid gets 7, because the
        // two tailless forms are skipped.
        List rules = new ArrayList();
        // The full form: six groups, then the tail, with no "::".
        rules.add(new PatternRule("(?:" + GROUP + ":){6}" + tail));
        // after is the number of groups between "::" and the tail; -1 and -2 stand for the forms
        // "x::x" and "x::", which have no tail.
        for (int after = 5; after >= -2; after--) {
            int before = 6 - after;
            // At most before - 1 groups come ahead of "::", which leaves room for at least one
            // zero group. With after = 3, before = 3: up to 2 groups, "::", 3 groups and the tail
            // make at most 7 of the 8 groups.
            String head = (before == 1) ? "::" : "(?:(?:" + GROUP + ":){0," + (before - 2) + "}" + GROUP + ")?::";
            if (after >= 0) {
                rules.add(new PatternRule(head + "(?:" + GROUP + ":){" + after + "}" + tail));
            } else if (withoutTail) {
                // after = -1 keeps one trailing group, while after = -2 ends at "::".
                rules.add(new PatternRule(head + (after == -1 ? GROUP : "")));
            }
        }
        return rules;
    }

    /**
     * Rule matching the whole text against a regular expression.
     */
    private static final class PatternRule implements IpRule {

        private final Pattern myPattern;

        PatternRule(String regex) {
            myPattern = Pattern.compile(regex);
        }

        public boolean matches(String text) {
            return text != null && myPattern.matcher(text).matches();
        }
    }
}
