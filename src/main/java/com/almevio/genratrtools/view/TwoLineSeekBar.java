/*
 * A View that keeps its state in floats set by its owner and redraws after every setter.
 * value_to_x maps values to x positions for drawing, and the touch handler inverts the same
 * mapping. Touches move the thumb in snapped steps and report each real change, then report the
 * final value when the finger lifts. The lines and thumb need a colour setter call, since each
 * Paint starts black.
 */
package com.almevio.genratrtools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Left/right balance slider. setSeekLength gives the range (start to end), the value the thumb
 * rests at until setValue is called (middle) and the step a dragged value snaps to. It draws a
 * base line over the whole range, a coloured line from the default value to the thumb, and the
 * thumb. Listeners get the value and the other side's share, start + end - value, so with a
 * 0..100 range the left and right values add up to 100. The height is the minimum height.
 */
public class TwoLineSeekBar extends View {
    float start_value, end_value, step_value, default_value, current_value;
    Paint base_line_paint, line_paint, thumb_paint;
    OnSeekChangeListener seekChangeListener;

    public TwoLineSeekBar(Context context) {
        super(context);
        setUp();
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        base_line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumb_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The middle moves the thumb but not default_value, which stays 0 until setDefaultValue runs,
     * so until then the coloured line starts at 0.
     */
    public void setSeekLength(int start, int end, int middle, float step) {
        start_value = start;
        end_value = end;
        current_value = middle;
        step_value = step;
        invalidate();
    }

    public void setDefaultValue(float value) {
        default_value = value;
        invalidate();
    }

    public void setValue(float value) {
        current_value = value;
        invalidate();
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException on text
     * it cannot read.
     */
    public void setThumbColor(String color) {
        thumb_paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setLineColor(String color) {
        line_paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setBaseLineColor(String color) {
        base_line_paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the layout's spec, and with wrap_content the height resolves to the
        // minimum height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    // The thumb radius is a quarter of the height; the range runs between the two thumb-wide margins.
    private float value_to_x(float value) {
        float radius = getHeight() / 4f;
        // Example: a height of 40 and a width of 220 give a radius of 10, so a 0..100 range runs
        // from x 10 to x 210, and 50 lands at 10 + 0.5 × 200 = 110.
        return radius + (value - start_value) / (end_value - start_value) * (getWidth() - 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        base_line_paint.setStrokeWidth(radius / 2);
        line_paint.setStrokeWidth(radius / 2);
        canvas.drawLine(value_to_x(start_value), y, value_to_x(end_value), y, base_line_paint);
        // The line runs from the default to the thumb, and drawLine accepts either direction, so
        // the coloured line can grow to the left or the right of the default.
        canvas.drawLine(value_to_x(default_value), y, value_to_x(current_value), y, line_paint);
        canvas.drawCircle(value_to_x(current_value), y, radius, thumb_paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float radius = getHeight() / 4f;
                // This inverts value_to_x but leaves out start_value, which the next step adds;
                // with the numbers above, x 110 gives 50.
                float value = (event.getX() - radius) / (getWidth() - 2 * radius) * (end_value - start_value);
                // Snaps to the step counted from the start, then keeps the value inside the range.
                value = start_value + Math.round(value / step_value) * step_value;
                // A touch left of the bar gives a negative value, which is clamped up to the
                // start, and one past the right end is clamped down to the end.
                value = Math.max(start_value, Math.min(end_value, value));
                // Repeated moves within one step give the same value and fire nothing.
                if (value != current_value) {
                    current_value = value;
                    invalidate();
                    if (seekChangeListener != null)
                        seekChangeListener.onSeekChanged(current_value, start_value + end_value - current_value);
                }
                // Returning true for ACTION_DOWN is what lets the view receive the moves and the
                // lift that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fires on every lift or cancel, even after a tap that left the value unchanged.
                if (seekChangeListener != null)
                    seekChangeListener.onSeekStopped(current_value, start_value + end_value - current_value);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSeekChangeListener {
        void onSeekChanged(float value, float otherValue);

        void onSeekStopped(float value, float otherValue);
    }
}
