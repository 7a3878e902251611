/*
 * Draws a grey ring with a red arc over it and turns touches into a value out of 60 by their angle
 * round the centre. A touch calls the listener's start, then progress on the down and on each
 * move, then stop on up or cancel. Progress changes only by touch, and getProgress reads it.
 */
package com.lorrilix.nexgtv.quickyui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round slider of the Quicky screen: a ring whose arc from the top shows the chosen minutes (0..60); dragging
 * round the ring changes them and tells the listener.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private static final int MAX = 60;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp, so the ring has the same physical thickness on every density.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(Color.DKGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(Color.RED);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
        listener = l;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by one stroke width so the stroke, drawn centred on the oval's edge, stays inside
        // the view.
        float inset = ring.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(bounds, ring);
        // -90 degrees starts at 12 o'clock and the sweep runs clockwise: progress 15 sweeps 90
        // degrees.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, arc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through: the touch point sets the value
            case MotionEvent.ACTION_MOVE:
                // atan2(dx, -dy) measures clockwise from 12 o'clock, in -180..180: a touch
                // straight right of the centre gives 90.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                // Adding 360 and taking % 360 gives 0..360, which is scaled to 60 and rounded: 90
                // degrees gives 15, and a touch just left of 12 o'clock rounds to 60, the full
                // ring.
                progress = (int) Math.round(((angle + 360) % 360) * MAX / 360);
                invalidate();
                if (listener != null) listener.onProgressChanged(this, progress, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
