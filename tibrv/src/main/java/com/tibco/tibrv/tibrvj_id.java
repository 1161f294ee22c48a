/*
 * Holds a printable banner and the same version identity as string and integer constants, with no
 * methods or mutable state.
 */
package com.tibco.tibrv;

public class tibrvj_id
{
    public static final String banner =
          "\nTIB/Rendezvous Java API\n"
        + "Copyright 1999-2016 by TIBCO Software Inc.\n"
        + "All rights reserved.\n\n"
        + "Version 8.4.5 V6 2/6/2016\n";

    public static final String version = "8.4.5";
    public static final String copyright_years = "1999-2016";
    /**
     * These integers repeat the parts of the version string in numeric form, so the two must be
     * changed together.
     */
    public static final int version_major = 8;
    public static final int version_minor = 4;
    public static final int version_update = 5;
    public static final int build = 6;
}
