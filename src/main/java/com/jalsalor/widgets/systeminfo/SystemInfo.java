package com.jalsalor.widgets.systeminfo;

import java.util.Locale;

/**
 * Utility class to provide system information.
 */
public class SystemInfo implements SystemInfoInterface {

    /**
     * Created eagerly when the class loads; the private constructor prevents other instances.
     */
    private static SystemInfo theSystemInfo = new SystemInfo();


    /**
     * Creates new <code>SystemInfo</code> <b>Singleton</b> 
     */ 
    private SystemInfo() {
    }


    /**
     * Returns the singleton instance.
     */
    public static SystemInfo getInstance() {
        return theSystemInfo;
    }


    /**
     * Returns the "OS name OS version" string. e.g. "Windows XP 5.1"
     */
    public String getOperatingSystem() {
        // A missing property is appended as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("os.name"));
        sb.append(" ");
        sb.append(System.getProperty("os.version"));
        return sb.toString();
    }


    /**
     * Returns operating system patch.
     * This is <b>not</b> installed service pack
     */
    public String getPatch() {
        // This property is specific to some JVMs and may be absent, in which case null is
        // returned.
        return System.getProperty("sun.os.patch.level");
    }


    /**
     * Returns the JRE description, prefixed with "OpenJDK" when
     * running on an OpenJDK virtual machine.
     */
    public String getJre() {
        StringBuffer sb = new StringBuffer();
        // A JVM whose name contains "openjdk" in any case gets the extra prefix, e.g. "OpenJDK JRE
        // 17.0.2+8".
        if (System.getProperty("java.vm.name").toLowerCase().contains("openjdk")) {
            sb.append("OpenJDK ");
        }
        sb.append("JRE ");
        sb.append(System.getProperty("java.runtime.version"));
        return sb.toString();
    }


    /**
     * Returns system locale
     */
    public String getLocale() {
        // Display name in the default locale, e.g. "English (United States)".
        return Locale.getDefault().getDisplayName();
    }


    /**
     * Returns CPU-string from system properties.
     */
    public String getCpuString() {
        return System.getProperty("os.arch");
    }


    /**
     * Returns the path where we are running.
     */
    public String getInstallationPath() {
        // The working directory the JVM was started in, not necessarily where the classes are
        // installed.
        return System.getProperty("user.dir");
    }

}
