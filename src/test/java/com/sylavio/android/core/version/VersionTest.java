/*
 * Pins how Version parses and orders strings. Missing parts count as zero, a suffix after the
 * patch number is ignored, and an unparsable part yields ZERO. Parts compare as numbers, so 0.10.0
 * ranks above 0.9.5, and underscores separate parts like dots.
 */
package com.sylavio.android.core.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {
    @Test
    public void parsesAndOrdersVersions() {
        assertEquals(Version.parse("1.2.0"), Version.parse("1.2"));
        assertEquals(Version.parse("1.2.3"), Version.parse("1.2.3-beta"));
        assertEquals(Version.ZERO, Version.parse("x.1"));
        assertEquals(1, Version.compareVersions("0.10.0", "0.9.5"));
        assertEquals(-1, Version.compareVersions("2.2.1", "2.2.2"));
        assertEquals(0, Version.compareVersions("2.2.2", "2_2_2"));
    }
}
