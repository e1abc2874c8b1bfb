/*
 * Wraps the text in a SpannableString and adds one foreground-colour span for each non-overlapping
 * match of the keyword. A null or empty keyword leaves the text uncoloured.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can colour every occurrence of a keyword (search results).
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecifiedTextsColor(String text, String keyword, int color) {
        SpannableString ss = new SpannableString(text);
        if (keyword != null && keyword.length() > 0) {
            int start = text.indexOf(keyword);
            while (start >= 0) {
                ss.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so "aaa" with keyword "aa" colours
                // only 0..2.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        setText(ss);
    }
}
