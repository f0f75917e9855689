package com.sylavio.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public final class SpanUtils {

    /**
     * Search for style spans of the given style and wrap them in a new typeface.
     *
     * @param context context
     * @param txt     html text to style
     * @param oldTag  Typeface style (e.g. Typeface.BOLD or Typeface.ITALIC) to replace
     * @param newFont string resource id of the font asset path
     * @return changed spannable with new font
     */
    public static SpannableString applyTypefaceToStyle(Context context, String txt, int oldTag, int newFont) {

        SpannableString spanString = new SpannableString(HtmlUtils.fromHtml(txt));

        // The spans are collected before the loop, so adding and removing spans inside it does not
        // change what gets visited.
        StyleSpan[] spans = spanString.getSpans(0, spanString.length(), StyleSpan.class);

        final Typeface typeface = TypefaceUtils.load(context.getAssets(), context.getString(newFont));

        for (StyleSpan span : spans) {
            // Only an exact style match is replaced, so a BOLD_ITALIC span stays when oldTag is
            // BOLD.
            if (span.getStyle() == oldTag) {
                final CalligraphyTypefaceSpan newTypeface = new CalligraphyTypefaceSpan(typeface);
                spanString.setSpan(newTypeface, spanString.getSpanStart(span), spanString.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Removing the StyleSpan leaves the font as the only styling on that range.
                spanString.removeSpan(span);
            }
        }
        return spanString;
    }

    /**
     * Replaces the links of an html text with clickable spans in the given font.
     *
     * @param context           context
     * @param linkedText        text with html tags
     * @param textView          target TextView
     * @param linkClickListener click listener that will return our link (in String)
     * @param newFont           string resource id of the font asset path for the links
     */
    public static void setLinkedText(final Context context, String linkedText, final TextView textView, final LinkClickListener linkClickListener, final int newFont) {

        SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(linkedText));
        final URLSpan[] spans = spannable.getSpans(0, linkedText.length(), URLSpan.class);
        final Typeface typeface = TypefaceUtils.load(context.getAssets(), context.getString(newFont));
        for (int i = 0; i < spans.length; i++) {
            final URLSpan urlSpan = spans[i];
            int spanStart = spannable.getSpanStart(urlSpan);
            int spanEnd = spannable.getSpanEnd(urlSpan);
            int spanFlags = spannable.getSpanFlags(urlSpan);
            // Taps hand the original href to the listener. With a null listener the link does
            // nothing.
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClick(urlSpan.getURL());
                    }
                }

                // Left empty so links keep the surrounding text colour and get no underline.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            };
            // The URLSpan is removed so its own click handling no longer applies. Both new spans
            // reuse its range and flags.
            spannable.removeSpan(urlSpan);
            spannable.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
            spannable.setSpan(new CalligraphyTypefaceSpan(typeface), spanStart, spanEnd, spanFlags);
        }
        textView.setLinksClickable(true);
        // ClickableSpan only receives taps when a movement method is set.
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setText(spannable);
    }

    public interface LinkClickListener {
        void onLinkClick(String url);
    }

}
