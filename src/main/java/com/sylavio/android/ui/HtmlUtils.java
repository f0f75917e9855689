/*
 * Parses HTML into styled text, using legacy mode on API 24 and later and the deprecated
 * one-argument call before that.
 */
package com.sylavio.android.ui;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public final class HtmlUtils {
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(html);
        }
    }
}
