/*
 * Checks that applyTypefaceToStyle takes markup with two bold passages and gives each passage a
 * typeface span for the medium font. It also checks that no StyleSpan is left, so the bold style
 * is replaced rather than kept alongside the font.
 */
package com.sylavio.android.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    @Test
    public void everyBoldPassageGetsTheFont() {
        SpannableString text = SpanUtils.applyTypefaceToStyle(RuntimeEnvironment.getApplication(),
                "<b>Suzy</b> restarts, then <b>Suzy</b> is ready", Typeface.BOLD, R.string.typeface_medium);

        // Both passages have the same text, so each one must be matched separately to reach 2.
        assertEquals(2, text.getSpans(0, text.length(), CalligraphyTypefaceSpan.class).length);
        assertEquals(0, text.getSpans(0, text.length(), StyleSpan.class).length);
    }
}
