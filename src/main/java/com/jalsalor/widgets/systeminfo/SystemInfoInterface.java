package com.jalsalor.widgets.systeminfo;

/**
 * The facts a system information dialog shows.
 */
public interface SystemInfoInterface {

    /** Returns the operating system name and version. */
    String getOperatingSystem();

    /** Returns the operating system patch level, or null if unknown. */
    String getPatch();

    /** Returns the Java runtime description. */
    String getJre();

    /** Returns the default locale's display name. */
    String getLocale();

    /** Returns the processor architecture. */
    String getCpuString();

    /** Returns the working directory. */
    String getInstallationPath();
}
