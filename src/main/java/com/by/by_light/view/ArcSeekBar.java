/*
 * Holds an integer value in minValue..maxValue and turns it into a 0..1 ratio through getRatio.
 * From that ratio it draws the thumb's place on the upper half circle and takes its colour from
 * ColorPickGradient. The centre, radius, arc bounds and sweep shader are computed in
 * onSizeChanged, so drawing and touch handling need a laid-out view. Touches on the arc band are
 * mapped back to a value in updateByTouch, which reports fromUser true; setProgress reports false.
 * The listener receives start and stop calls around each drag.
 */
package com.by.by_light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.by.by_light.util.ColorPickGradient;

/**
 * 色温半圆滑块: a half-circle arc from the minimum Kelvin on the left, over the top, to the
 * maximum on the right. The arc runs warm orange → white → cool blue, and the thumb is filled
 * with the colour at its position. Dragging the thumb moves in 100 K steps.
 */
public class ArcSeekBar extends View {

    /**
     * Drag values are rounded to multiples of STEP itself, not to offsets counted from minValue.
     */
    private static final int STEP = 100;

    private int minValue = 2500;
    private int maxValue = 8500;
    private int progress = 2500;

    private final ColorPickGradient colorPickGradient = new ColorPickGradient();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * Pixel sizes derived from dp in the constructor: a 10 dp band and a 13 dp thumb, for example
     * 30 px and 39 px at density 3.
     */
    private final float arcWidth;
    private final float thumbRadius;
    private float centerX;
    private float centerY;
    private float radius;

    /**
     * True only between a DOWN on the arc and the next UP or CANCEL. Moves outside a drag change
     * nothing.
     */
    private boolean isTracking;
    private OnProgressChangeListener listener;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcWidth = 10 * density;
        thumbRadius = 13 * density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint.setStyle(Paint.Style.FILL);

        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(3 * density);
        thumbStrokePaint.setColor(Color.WHITE);
    }

    /**
     * Changing the range does not move progress. The thumb is redrawn where the same value falls
     * in the new range.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Stores the value as given; the thumb is drawn at the nearer end when it lies outside the
     * range. Every call reports to the listener with fromUser false, even when the value is
     * unchanged, so labels bound to the listener always follow.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * ARGB colour at the current position; -1 (opaque white) in the middle of the range.
     */
    public int getColor() {
        return colorPickGradient.getColor(getRatio());
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Position of the progress in the range as 0..1, clamped.
     */
    private float getRatio() {
        // An empty or reversed range would divide by zero or flip the direction. Returning 0 puts
        // the thumb at the left end instead.
        if (maxValue <= minValue) {
            return 0f;
        }
        // Example: progress 5500 in 2500..8500 gives 3000 / 6000 = 0.5, the top of the arc.
        float ratio = (progress - minValue) / (float) (maxValue - minValue);
        return Math.max(0f, Math.min(1f, ratio));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 3 with no padding: width 1000 gives a desired height of 500 + 78 =
        // 578 px. resolveSize lets an exact spec, or a smaller AT_MOST limit, win.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Without an exact height the view is as tall as a half circle across its width.
        int desiredHeight = (int) ((width - getPaddingLeft() - getPaddingRight()) / 2f
                + thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One thumb radius is kept free on every side so the thumb is never clipped at either end
        // or at the top. Example: 1000 × 578 px at density 3 gives contentWidth 922, contentHeight
        // 500, radius 461 and centerY 39 + 19.5 + 461 = 519.5, which centres the half circle
        // vertically.
        float contentWidth = w - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
        float contentHeight = h - getPaddingTop() - getPaddingBottom() - thumbRadius * 2;
        radius = Math.max(0f, Math.min(contentWidth / 2f, contentHeight));
        centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = getPaddingTop() + thumbRadius + (contentHeight - radius) / 2f + radius;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // SweepGradient angles start at 3 o'clock and run clockwise, so the drawn arc (180° to
        // 360°) covers positions 0.5 to 1: warm at the left end, white at the top, cool at the
        // right end.
        int[] colors = ColorPickGradient.PICK_COLORS;
        // Indexes 0 to 2 are hard-coded, so PICK_COLORS must have exactly three entries for the
        // drawn arc to match the colours from getColor.
        arcPaint.setShader(new SweepGradient(centerX, centerY,
                new int[]{colors[2], colors[0], colors[1], colors[2]},
                new float[]{0f, 0.5f, 0.75f, 1f}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start of 180° with a sweep of 180° draws the upper half, because canvas angles grow
        // clockwise with y pointing down.
        canvas.drawArc(arcRect, 180, 180, false, arcPaint);

        // Ratio 0 gives 180° (the left end); 0.5 gives 270° (the top, where sin is -1 and y points
        // down); 1 gives 360° (the right end).
        double angle = Math.toRadians(180 + 180 * getRatio());
        float thumbX = (float) (centerX + radius * Math.cos(angle));
        float thumbY = (float) (centerY + radius * Math.sin(angle));
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        // The ring is inset by half its stroke width so its outer edge lines up with the filled
        // circle instead of spilling past it.
        canvas.drawCircle(thumbX, thumbY, thumbRadius - thumbStrokePaint.getStrokeWidth() / 2, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view does not consume the event, so the touch is passed on.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the arc band starts a drag; elsewhere the touch is passed on.
                if (!isOnArc(x, y)) {
                    return false;
                }
                isTracking = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture during a drag. The
                    // hold is released on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateByTouch(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isTracking) {
                    updateByTouch(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTracking) {
                    isTracking = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                return true;
        }
        // Other actions, such as extra pointers, fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    private boolean isOnArc(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        // The band reaches half the stroke plus one thumb radius on either side of the circle, for
        // example 15 + 39 = 54 px at density 3. Touches more than a thumb radius below the centre,
        // where there is no arc, are refused.
        float tolerance = arcWidth / 2 + thumbRadius;
        return Math.abs(distance - radius) <= tolerance && y <= centerY + thumbRadius;
    }

    /**
     * Maps the touch angle to a value. Below the arc's ends the nearer end is taken, so dragging
     * past either end stops there.
     */
    private void updateByTouch(float x, float y) {
        // With y pointing down, atan2 gives -180..0 over the upper half. A positive angle means
        // the touch is below the centre, and it is snapped to the left or right end.
        double degrees = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        if (degrees > 0) {
            degrees = x < centerX ? -180 : 0;
        }
        // Example in 2500..8500: a touch straight above the centre gives -90°, ratio 0.5 and 5500;
        // at -45°, ratio 0.75 gives 7000. Because rounding uses multiples of 100, a max of 8550
        // would make the right end round to 8600, and the clamp brings it back to 8550.
        float ratio = (float) ((degrees + 180) / 180);
        int value = Math.round((minValue + ratio * (maxValue - minValue)) / STEP) * STEP;
        value = Math.max(minValue, Math.min(maxValue, value));
        // Only a changed value redraws and reports, so small moves within one step send nothing.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }

    public interface OnProgressChangeListener {
        /**
         * fromUser is true only for changes made by dragging through updateByTouch.
         */
        void onProgressChanged(ArcSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(ArcSeekBar seekBar);

        void onStopTrackingTouch(ArcSeekBar seekBar);
    }
}
