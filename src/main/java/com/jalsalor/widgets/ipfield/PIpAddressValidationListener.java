/*
 * Checks the whole document text against a list of IpRule objects chosen by mode, and accepts the
 * text if any rule matches. An empty document always passes. Text that no rule matches makes
 * validate throw PValidationException.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.ipfield.rules.IpRule;
import com.jalsalor.widgets.ipfield.rules.IpRuleFactory;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class PIpAddressValidationListener implements PValidationListener {

    private int mySupportedVersions;

    private List theHybridRules;

    private List theIpv4Rules;

    private List theIpv6Rules;

    private List theIpv4v6Rules;

    public PIpAddressValidationListener(int supportedVersion) {
        mySupportedVersions = supportedVersion;
        theHybridRules = IpRuleFactory.getHybridRules();
        theIpv4Rules = IpRuleFactory.getIpv4Rules();
        theIpv6Rules = IpRuleFactory.getIpv6Rules();
        // The combined list is the IPv4 rules with the IPv6 rules appended, so either form is
        // accepted.
        theIpv4v6Rules = IpRuleFactory.getIpv4Rules();
        theIpv4v6Rules.addAll(IpRuleFactory.getIpv6Rules());
    }

    public void validate(PValidationEvent event) throws PValidationException {
        Document doc = event.getDocument();
        try {
            String text = doc.getText(0, doc.getLength());
            // An empty field is accepted, so the user can clear it.
            if (text == null || text.length() == 0) {
                return;
            }
            boolean valid = false;
            List rules;
            if (mySupportedVersions == PIpAddressField.SUPPORT_HYBRID) {
                rules = theHybridRules;
            } else if (mySupportedVersions == PIpAddressField.SUPPORT_IPV6) {
                rules = theIpv6Rules;
            } else if (mySupportedVersions == PIpAddressField.SUPPORT_IPV4_AND_IPV6) {
                rules = theIpv4v6Rules;
            } else {
                rules = theIpv4Rules;
            }
            // Stops at the first rule that matches.
            for (int i = 0; i < rules.size(); i++) {
                if (((IpRule) rules.get(i)).matches(text)) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                throw new PValidationException();
            }
        } catch (BadLocationException ex) {
        }
    }
}
