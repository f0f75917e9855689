package com.sylavio.android.core.version;

public class VersionChecker {

    // True when version 2.2.2 is older than the given version
    public boolean isOlderThanMinimum(String versionString) {
        // "3.0" gives true; "2.2.2", "2.2" and any unparseable string give false.
        return Version.compareVersions("2.2.2", versionString) < 0;
    }
}
