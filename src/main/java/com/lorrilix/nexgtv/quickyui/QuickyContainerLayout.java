/*
 * Paints the labels 0 to 55 in steps of five on a circle, with a red disc behind the label of the
 * five-minute block holding the current minute. A released touch's angle becomes a minute, which
 * is reported with forceUpdate true. The minute is set by initialize or a touch;
 * setOnValueSelectedListener only swaps the listener.
 */
package com.lorrilix.nexgtv.quickyui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The clock face behind the Quicky slider: the minutes 0..55 round a dial, the chosen one marked; a touch on the
 * dial picks the minute and tells the listener.
 */
public class QuickyContainerLayout extends FrameLayout {

    public interface OnValueSelectedListener {
        void onValueSelected(int id, int minute, boolean forceUpdate);
    }

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueSelectedListener listener;
    private int minute;

    public QuickyContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this the dial is not painted.
        setWillNotDraw(false);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mark.setColor(Color.RED);
    }

    /** hourOfDay and is24HourMode are kept for the dial's callers; the Quicky dial shows minutes only */
    public void initialize(Context context, OnValueSelectedListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        this.listener = listener;
        // Negative minutes become 0; a value above 59 is kept and marks no label.
        this.minute = Math.max(0, minute);
        invalidate();
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - text.getTextSize();
        for (int m = 0; m < 60; m += 5) {
            double a = Math.toRadians(m * 6);
            float x = cx + (float) (r * Math.sin(a)), y = cy - (float) (r * Math.cos(a));
            // Rounds down to the block: minute 23 marks the 20 label.
            if (m == minute - minute % 5) {
                canvas.drawCircle(x, y - text.getTextSize() / 3, text.getTextSize(), mark);
            }
            canvas.drawText(String.valueOf(m), x, y, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            // The angle over 6, rounded, is the minute; % 60 turns a touch just left of 12
            // o'clock, which rounds to 60, into 0.
            minute = (int) Math.round((angle + 360) % 360 / 6) % 60;
            invalidate();
            if (listener != null) listener.onValueSelected(getId(), minute, true);
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture, and so its
        // ACTION_UP, coming here.
        return true;
    }
}
