/*
 * Draws an HSV colour wheel as a square view and turns touches into a hue and saturation that it
 * reports to a listener. Once the view is sized, onSizeChanged builds the paints, the centre point
 * and the wheel bitmap; until then drawing and touches are skipped. Each handled touch goes
 * through moveRect, which moves the thumb and derives hue from the angle around the centre and
 * saturation from the distance. onTouchEvent then packs these values into mHSV for the listener
 * and redraws. setColor places the thumb from a hue and saturation but leaves the stored values
 * and the listener untouched.
 */
package com.by.by_light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.by.by_light.R;
import com.by.by_light.util.PixelUtil;

public class ColorPickerView extends View {
    
    private Paint mPaint;
    private Paint mCenterPaint;
    private Paint strokePaint;
    /**
     * Half of the smaller padded side in pixels; the thumb travels within mBigCircle - mRudeRadius
     * of the centre.
     */
    private int mBigCircle;
    private Point mCenterPoint;
    /**
     * Thumb centre in view pixels, replaced by a new Point whenever moveRect pins it to the rim.
     */
    private Point mRockPosition;
    
    private OnColorChangedListener mListener;
    /**
     * Thumb radius in pixels; the one-argument constructor skips initAttr, so there it stays 14
     * raw pixels rather than 14dp.
     */
    private int mRudeRadius = 14;
    /**
     * Degrees in [0, 360), counterclockwise from the right of the centre, with up on screen at 90.
     */
    private double mHue = 0;
    /**
     * Nothing in this class changes it, so listeners always receive 1 as the third HSV value.
     */
    private double mBrightness = 1;
    private double mSaturation = 1;
    /**
     * One array is reused for every callback, so a listener that keeps the reference sees it
     * overwritten by the next touch.
     */
    private float[] mHSV = new float[3];
    
    private Bitmap mBitmapBack;
    
    private double length;
    private static final float BASE_RADIO = 1;
    
    public ColorPickerView(Context context) {
        super(context);
    }
    
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }
    
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }
    
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        // Reads the thumb radius as a pixel size, defaulting to 14dp; the TypedArray is recycled
        // right after, as it must not be used once returned.
        mRudeRadius = array.getDimensionPixelSize(R.styleable.ColorPickerView_cpv_thumbRadius,
                PixelUtil.dip2px(context, 14));
        array.recycle();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square of the smaller offered size, so 400 by 300 becomes 300 by 300 and the
        // wheel's circle fits.
        int measure = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(measure, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measure, MeasureSpec.EXACTLY));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // With a 300-pixel square, no padding and a 14-pixel thumb, mBigCircle is 150.
        mBigCircle = (int) (Math.min(width, height) * 0.5f);
        
        // Up to mRudeRadius the inset wheel bitmap below would have no size. The paints and bitmap
        // stay unset in that case, and drawing and touches do nothing.
        if (mBigCircle <= mRudeRadius) {
            return;
        }
        // This is the wheel's centre because the bitmap, 2 * (150 - 14) = 272 wide, is drawn 14
        // pixels in: 14 + 272 / 2 = 150.
        mCenterPoint = new Point(mBigCircle, mBigCircle);
        mRockPosition = new Point(mCenterPoint);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);
        // Transparent, and nothing in this class recolours it, so the thumb shows only the black
        // ring.
        mCenterPaint.setColor(Color.TRANSPARENT);
        mCenterPaint.setStyle(Paint.Style.FILL);
        
        // Must follow the creation of mPaint, since the wheel is painted with it and its shader is
        // set there.
        mBitmapBack = createColorWheelBitmap(mBigCircle * 2 - mRudeRadius * 2, mBigCircle * 2 - mRudeRadius * 2);
        
    }
    
    private Bitmap createColorWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int count = 12;
        int[] colors = new int[count + 1];
        float[] hsv = new float[]{0, 1, 1};
        for (int i = 0; i < colors.length; i++) {
            // The % binds before the subtraction, giving hues 360, 330, ... 30, then 360 again at
            // i = 12; the sweep runs clockwise on screen, so hue rises counterclockwise, as getHue
            // measures it.
            hsv[0] = 360 - i * (360 / count) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }
        // Repeats the first stop as the last so the sweep meets itself at 0 degrees without a
        // seam.
        colors[count] = colors[0];
        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        // White at the centre fades to transparent at radius mBigCircle, but the drawn circle is
        // only 136 of 150 wide, so about 14 / 150 of the white remains at its rim.
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, mBigCircle, Color.WHITE,
                0x00ffffff, Shader.TileMode.CLAMP);
        // SRC_OVER lays the white fade over the hues, so colours grow paler toward the centre.
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);
        mPaint.setShader(composeShader);
        
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, width / 2, mPaint);
        return bitmap;
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stays null until onSizeChanged builds the wheel, which it skips for too small a view.
        if (mBitmapBack == null) return;
        
        canvas.drawBitmap(mBitmapBack, mRudeRadius, mRudeRadius, mPaint);
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, mRudeRadius - BASE_RADIO * 2, strokePaint);
        
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, mRudeRadius, mCenterPaint);
    }
    
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }
    
    public interface OnColorChangedListener {
        void onColorChange(float[] color, boolean isUpEvent);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a centre, returning false declines the gesture, so none of its later events
        // arrive.
        if (mCenterPoint == null) return false;
        boolean isUpEvent = false;
        // Other actions, such as ACTION_CANCEL, leave the thumb and values as they were, but still
        // report them and consume the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveRect(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveRect(event);
                break;
            case MotionEvent.ACTION_UP:
                isUpEvent = true;
                moveRect(event);
                break;
            default:
                break;
        }
        
        mHSV[0] = (float) mHue;
        mHSV[1] = (float) mSaturation;
        mHSV[2] = (float) mBrightness;
        // Called for every handled event, with isUpEvent true only on ACTION_UP, so a listener can
        // tell the final colour of a gesture.
        if (mListener != null) {
            mListener.onColorChange(mHSV, isUpEvent);
        }
        
        invalidate();
        
        return true;
    }
    
    /**
     * Hue is in degrees and saturation in percent of the travel radius; a sized view is required
     * for mCenterPoint and mRockPosition.
     */
    public void setColor(int hue, int saturation) {
        
        float size = saturation / 100f * (mBigCircle-mRudeRadius);
        
        if(hue == 0 || hue == 180 || hue == 360){
            mRockPosition.y=mCenterPoint.y;
            if(hue == 180){
                mRockPosition.x=Math.abs((int) (mCenterPoint.x-size));
            }else{
                mRockPosition.x=(int) (mCenterPoint.x+size);
            }
        }
        if(hue==90||hue==270){
            mRockPosition.x=mCenterPoint.x;
            if(hue==90){
                mRockPosition.y=Math.abs((int) (mCenterPoint.y-size));
            }else{
                mRockPosition.y=(int) (mCenterPoint.y+size);
            }
        }
        // Screen y grows downward, hence the minus: with centre 150, travel 136, hue 90 and
        // saturation 50, size is 68 and the thumb lands at (150, 82).
        double rad = Math.PI * hue / 180;
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        mRockPosition.x = (int) (mCenterPoint.x+size*cos);
        mRockPosition.y = (int) (mCenterPoint.y-size*sin);
        
        invalidate();
    }
    
    private void moveRect(MotionEvent event){
        length = getLength(event.getX(), event.getY(), mCenterPoint.x, mCenterPoint.y);
        // Inside the travel radius the thumb follows the finger; beyond it, the thumb is projected
        // onto the rim along the same ray.
        if (length <= mBigCircle-mRudeRadius) {
            mRockPosition.set((int) event.getX(), (int) event.getY());
        } else {
            mRockPosition = getBorderPoint(mCenterPoint, new Point((int)event.getX(), (int)event.getY()), mBigCircle-mRudeRadius);
        }
        
        float centerX = mCenterPoint.x;
        float centerY = mCenterPoint.y;
        // Hue and saturation use the raw touch point, not the clamped thumb position.
        float rockX = event.getX();
        float rockY = event.getY();
        
        mHue = getHue(centerX, centerY, rockX, rockY);
        if (mHue < 0) {
            mHue = 360 + mHue;
        }
        
        double width = Math.abs(centerX - rockX);
        double height = centerY - rockY;
        double distance = Math.pow(width * width + height * height, 0.5);
        // A touch 100 pixels from the centre of a wheel with mBigCircle 150 gives about 0.67.
        mSaturation = distance / mBigCircle * BASE_RADIO;
        if (mSaturation <= 0) mSaturation = 0d;
        if (mSaturation >= 1) mSaturation = 1d;
    }
    
    private double getLength(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
    
    /**
     * The point on the circle of the given radius, along the ray toward the target. Each
     * coordinate is capped at the far edge of the bitmap as drawn, mRudeRadius inside the view.
     */
    private Point getBorderPoint(Point circlePoint, Point targetPoint, int radius) {
        float radian = getRadian(circlePoint, targetPoint);
        return new Point(
                Math.min(circlePoint.x + (int) (radius * Math.cos(radian)), mRudeRadius + mBitmapBack.getWidth()),
                Math.min(circlePoint.y + (int) (radius * Math.sin(radian)), mRudeRadius + mBitmapBack.getWidth()));
    }
    
    /**
     * acos gives 0 to pi, and the sign flips for targets above the centre, so the result is a
     * screen-oriented angle whose cos and sin map straight back to pixel offsets.
     */
    private float getRadian(Point circlePoint, Point targetPoint) {
        float lenA = targetPoint.x - circlePoint.x;
        float lenB = targetPoint.y - circlePoint.y;
        float targetLen = (float) Math.sqrt(lenA * lenA + lenB * lenB);
        float radian = (float) Math.acos(lenA / targetLen);
        return radian * (targetPoint.y < circlePoint.y ? -1 : 1);
    }
    
    /**
     * Each quadrant takes asin of the offset from its starting axis: 50 right and 50 above gives
     * asin(50 / 70.7) = 45, and 50 left and 50 above gives 45 + 90 = 135.
     */
    private double getHue(float x1, float y1, float x2, float y2) {
        double widthX = Math.abs(x2 - x1);
        double heightY = Math.abs(y2 - y1);
        double distance = getLength(x1, y1, x2, y2);
        
        // Points on an axis are settled first, which also keeps a zero distance out of the
        // divisions below.
        if (x1 == x2 && y1 == y2) return 0;
        if (x1 == x2) return y1 > y2 ? 90 : 270;
        if (y1 == y2) return x1 > x2 ? 180 : 0;
        if (x2 > x1 && y1 > y2) return (Math.asin(heightY / distance) * 180 / Math.PI);
        if (x2 < x1 && y2 < y1) return (Math.asin(widthX / distance) * 180 / Math.PI + 90);
        if (x2 < x1 && y2 > y1) return (Math.asin(heightY / distance) * 180 / Math.PI + 180);
        if (x2 > x1 && y2 > y1) return (Math.asin(widthX / distance) * 180 / Math.PI + 270);
        
        return 0;
    }
}
