// A small stand-in for ReadMoreOption (com.github.devendroid:ReadMoreOption), which is not served here;
// written from the app's calls, not the library's code.
package com.devs.readmoreoption;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a long text cut to a number of characters (or lines) followed by a clickable "more" label; the label
 * expands the full text, which ends with a clickable "less" label that cuts it again.
 */
public class ReadMoreOption {
    public static final int TYPE_LINE = 1;
    public static final int TYPE_CHARACTER = 2;

    private final Builder b;

    private ReadMoreOption(Builder builder) {
        this.b = builder;
    }

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        final CharSequence full = text == null ? "" : text;
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        if (b.textLengthType == TYPE_LINE) {
            textView.setText(full);
            textView.post(() -> {
                Layout layout = textView.getLayout();
                if (layout == null || layout.getLineCount() <= b.textLength || b.textLength <= 0) return;
                int end = layout.getLineEnd(b.textLength - 1) - b.moreLabel.length() - 4;
                showCollapsed(textView, full, Math.max(0, end));
            });
        } else if (full.length() > b.textLength) {
            showCollapsed(textView, full, b.textLength);
        } else {
            textView.setText(full);
        }
    }

    private void showCollapsed(TextView textView, CharSequence full, int cut) {
        SpannableStringBuilder s = new SpannableStringBuilder(full, 0, cut).append("... ");
        appendLabel(s, b.moreLabel, b.moreLabelColor, () -> showExpanded(textView, full, cut));
        show(textView, s);
    }

    private void showExpanded(TextView textView, CharSequence full, int cut) {
        SpannableStringBuilder s = new SpannableStringBuilder(full).append(" ");
        appendLabel(s, b.lessLabel, b.lessLabelColor, () -> showCollapsed(textView, full, cut));
        show(textView, s);
    }

    private void show(TextView textView, CharSequence s) {
        if (b.expandAnimation && textView.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) textView.getParent());
        }
        textView.setText(s, TextView.BufferType.SPANNABLE);
    }

    private void appendLabel(SpannableStringBuilder s, String label, int color, Runnable onClick) {
        int start = s.length();
        s.append(label);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(b.labelUnderLine);
                ds.setColor(color);
            }
        }, start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        private int textLength = 100;
        private int textLengthType = TYPE_CHARACTER;
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreLabelColor = Color.BLUE;
        private int lessLabelColor = Color.BLUE;
        private boolean labelUnderLine;
        private boolean expandAnimation;

        public Builder(Context context) {
        }

        /** @param type {@link #TYPE_CHARACTER} or {@link #TYPE_LINE} */
        public Builder textLength(int length, int type) {
            this.textLength = length;
            this.textLengthType = type;
            return this;
        }

        public Builder moreLabel(String label) {
            this.moreLabel = label;
            return this;
        }

        public Builder lessLabel(String label) {
            this.lessLabel = label;
            return this;
        }

        public Builder moreLabelColor(int color) {
            this.moreLabelColor = color;
            return this;
        }

        public Builder lessLabelColor(int color) {
            this.lessLabelColor = color;
            return this;
        }

        public Builder labelUnderLine(boolean underline) {
            this.labelUnderLine = underline;
            return this;
        }

        public Builder expandAnimation(boolean animate) {
            this.expandAnimation = animate;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
