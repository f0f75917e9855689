/*
 * Three-part numeric version with ordering, equality, text output and lenient parsing; parse never
 * throws and falls back to ZERO when the input cannot be read.
 */
package com.sylavio.android.core.version;

import java.util.StringTokenizer;

public class Version {

    public static final Version ZERO = new Version(0, 0, 0);

    private final int major;
    private final int minor;
    private final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Compares part by part as numbers and returns 1 when this is newer: 2.10.0 against 2.2.2
     * gives 1, because minor 10 > 2.
     */
    public int compareTo(Version version) {
        if (version.major < major)
            return 1;
        else if (version.major > major)
            return -1;
        else if (version.minor < minor)
            return 1;
        else if (version.minor > minor)
            return -1;
        else if (version.patch < patch)
            return 1;
        else if (version.patch > patch)
            return -1;
        else
            return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        Version version = (Version) o;

        if (major != version.major)
            return false;
        if (minor != version.minor)
            return false;
        return patch == version.patch;
    }

    @Override
    public String toString() {
        // Joined with dashes, so 1.2.3 prints as "1-2-3".
        return joinWith("-");
    }

    public String joinWith(String separator) {
        return major + separator + minor + separator + patch;
    }

    public static Version parse(String v) {
        try {
            // Dots, underscores and dashes all split parts, so "1_2-3" gives 1.2.3.
            StringTokenizer st = new StringTokenizer(v, "._-");
            if (st.hasMoreTokens()) {
                int major = nextPart(st);
                int minor = nextPart(st);
                int patch = nextPart(st);
                return new Version(major, minor, patch);
            }
            else {
                return ZERO;
            }
        }
        catch (Exception e) {
            // Any token that is not an integer discards the whole value, so "1.2-beta" gives ZERO;
            // null input also ends here.
            return ZERO;
        }
    }

    private static int nextPart(StringTokenizer st) {
        if (st.hasMoreTokens())
            return Integer.parseInt(st.nextToken());
        return 0;
    }

    public static int compareVersions(String version1, String version2) {
        // Negative when version1 is older, 0 when both are equal, positive when version1 is newer.
        return parse(version1).compareTo(parse(version2));
    }
}
