package com.jalsalor.widgets.ipfield.rules;

/**
 * One written form of an IP address.
 *
 * @see IpRuleFactory
 */
public interface IpRule {

    /**
     * Returns whether the text is a complete, well-formed address of this rule's form.
     */
    boolean matches(String text);
}
