package com.jalsalor.widgets.about;

import java.util.HashMap;
import java.util.Map;

/**
 * Property bag behind the About box and splash screen, keyed by the constants below. Values are
 * stored untyped, so each reader casts to the type named in that constant's comment, and a value
 * of another type fails with ClassCastException at the point of reading.
 */
public class AboutBoxModel {
    /**
     * Icon<p/>
     * name of property that specifies an ImageIcon of a tool
     */
    public static final String APPLICATION_ICON = "AboutBox_ApplicationIcon";
    /**
     * Icon
     * name of property that specifies an ImageIcon of a company logo
     */
    public static final String COMPANY_LOGO = "AboutBox_CompanyLogo";
    /**
     * String
     * name of property that specifies short name of the application
     */
    public static final String APPLICATION_NAME = "AboutBox_ApplicationName";
    /**
     * String
     * name of property that specifies product code
     */
    public static final String PRODUCT_CODE = "AboutBox_ProductCode";
    /**
     * String
     * name of property that specifies application version
     */
    public static final String VERSION = "AboutBox_Version";
    /**
     * String
     * name of property that specifies copyright text
     */
    public static final String COPYRIGHT_TEXT = "AboutBox_CopyrightText";
    /**
     * String
     * name of property that specifies copyright year
     */
    public static final String COPYRIGHT_YEAR = "AboutBox_CopyrightYear";
    /**
     * String
     * name of property that specifies copyright company
     */
    public static final String COPYRIGHT_COMPANY = "AboutBox_CopyrightCompany";
    /**
     * String
     * name of property that specifies build number
     */
    public static final String BUILD_NUMBER = "AboutBox_BuildNumber";
    /**
     * String
     * name of property that specifies release date
     */
    public static final String RELEASE_DATE = "AboutBox_ReleaseDate";
    /**
     * String
     * name of family of products
     */
    public static final String PRODUCT_FAMILY = "AboutBox_ProductFamily";
    /**
     * List
     * name of list of Maps(key==String, value==String) with keys APPLICATION_NAME, VERSION and RELEASE_DATE
     */
    public static final String PLUGINS = "AboutBox_Plugins";
    /**
     * Boolean
     * name of property indicating developer mode
     */
    public static final String DEVELOPER_MODE = "AboutBox_DeveloperMode";
    /**
     * Boolean
     * name of property indicating that system informaiton is displayed
     */
    public static final String SHOW_SYSTEM_INFO = "AboutBox_Show_System_Info";
    /**
     * String
     * name of property that contains license agreement text
     */
    public static final String LICENSE_AGREEMENT = "AboutBox_Show_License_Agreement";
    /**
     * URL
     * name of property that contains readme url
     */
    public static final String README = "AboutBox_Readme";
    /**
     * Raw map from property name to value. Null keys and null values are both accepted, so
     * hasProperty can be true while getProperty returns null.
     */
    protected Map myProperties;

    public AboutBoxModel() {
        myProperties = new HashMap();
    }

    /**
     * Replaces any earlier value under the same name. Storing null keeps the key present, which
     * hasProperty reports as true.
     */
    public void setProperty(String name, Object value) {
        myProperties.put(name, value);
    }

    /**
     * Reports whether the key was ever set, not whether its value is non-null. Views that test
     * only this and then cast or dereference the value depend on callers never storing null.
     */
    public boolean hasProperty(String key) {
        return myProperties.containsKey(key);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object getProperty(String name) {
        return myProperties.get(name);
    }

}
