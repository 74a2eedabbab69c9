/*
 * Stand-in for com.innovattic.rangeseekbar.RangeSeekBar (com.innovattic:range-seek-bar, not served
 * here): a seek bar with a min and a max thumb on one track. Only the members the app calls:
 * setMax, setMinThumbValue, setMaxThumbValue, setSeekBarChangeListener and the listener
 * interface. Written in Java so that Kotlin callers can use the setters as written.
 */
package com.innovattic.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a gray track, the span between the thumbs and both thumbs, mapping 0 to max linearly
 * across the padding inset by the thumb radius. A touch down, when enabled, picks the nearer
 * thumb, or when both share a value the min thumb for a touch left of them and the max thumb
 * otherwise, and moves it there at once. Each move sets the dragged thumb, never past the other,
 * and reports both values; up or cancel reports that seeking stopped. setMax also moves the max
 * thumb to the new max.
 */
public class RangeSeekBar extends View {
    public interface SeekBarChangeListener {
        void onStartedSeeking();

        void onStoppedSeeking();

        void onValueChanged(int minThumbValue, int maxThumbValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int max = 100;
    private int minThumbValue = 0;
    private int maxThumbValue = 100;
    private int dragging = 0; // 0 none, 1 min thumb, 2 max thumb
    private SeekBarChangeListener seekBarChangeListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0, 121, 107));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.rgb(0, 121, 107));
    }

    public void setMax(int max) {
        this.max = max;
        minThumbValue = Math.min(minThumbValue, max);
        maxThumbValue = max;
        invalidate();
    }

    public void setMinThumbValue(int value) {
        minThumbValue = clamp(value);
        invalidate();
    }

    public void setMaxThumbValue(int value) {
        maxThumbValue = clamp(value);
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float width() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    private float xOf(int value) {
        return left() + width() * value / Math.max(1, max);
    }

    private int valueAt(float x) {
        return clamp(Math.round((x - left()) / width() * max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, left() + width(), y, trackPaint);
        canvas.drawLine(xOf(minThumbValue), y, xOf(maxThumbValue), y, rangePaint);
        canvas.drawCircle(xOf(minThumbValue), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(maxThumbValue), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                dragging = Math.abs(x - xOf(minThumbValue)) <= Math.abs(x - xOf(maxThumbValue)) ? 1 : 2;
                if (minThumbValue == maxThumbValue) dragging = x < xOf(minThumbValue) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (seekBarChangeListener != null) seekBarChangeListener.onStartedSeeking();
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0 && seekBarChangeListener != null) seekBarChangeListener.onStoppedSeeking();
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        int value = valueAt(x);
        if (dragging == 1) {
            minThumbValue = Math.min(value, maxThumbValue);
        } else {
            maxThumbValue = Math.max(value, minThumbValue);
        }
        invalidate();
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onValueChanged(minThumbValue, maxThumbValue);
        }
    }
}
