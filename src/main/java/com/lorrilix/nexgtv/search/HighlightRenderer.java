/*
 * Turns text containing <em>…</em> markers into styled text: the tags are dropped and each
 * enclosed run gets a background span in the accent color resource, which the stored Context is
 * used to look up.
 */
package com.lorrilix.nexgtv.search;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import com.lorrilix.nexgtv.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightRenderer {
    /**
     * Group 1 excludes '<', so tags nested inside an em pair stop the match and remain as literal
     * text.
     */
    static final Pattern HIGHLIGHT_PATTERN = Pattern.compile("<em>([^<]*)</em>");
    private Context context;

    public HighlightRenderer(Context context) {
        this.context = context;
    }

    public Spannable renderHighlights(String template) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher matcher = HIGHLIGHT_PATTERN.matcher(template);
        int lastEnd = 0;
        int spannableStart = 0;
        // spannableStart tracks the output offset of the next run. For "a<em>bc</em>d" the match
        // spans 1 to 12, so "a" is appended and "bc" gets a span over output offsets 1 to 3.
        while (matcher.find()) {
            sb.append(template.substring(lastEnd, matcher.start()));
            spannableStart += matcher.start() - lastEnd;
            lastEnd = matcher.end();
            String emphasized = matcher.group(1);
            sb.append(emphasized);
            sb.setSpan(
                new BackgroundColorSpan(context.getResources().getColor(R.color.colorAccent)),
                spannableStart, spannableStart + emphasized.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStart += emphasized.length();
        }
        // Appends the tail after the last match, or the whole template when nothing matched.
        sb.append(template.substring(lastEnd));
        return sb;
    }
}
