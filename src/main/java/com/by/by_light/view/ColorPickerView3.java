/*
 * Shows a colour plate image as a square view and reports the colour of the plate pixel under the
 * thumb. onSizeChanged sizes the plate and sets up the paints and centre; until it runs, drawing,
 * touches and setPoint do nothing. A move or a lift runs moveRect, which clamps the touch to the
 * plate's bounding square, samples the pixel, tints the thumb and stores the position in
 * AppConfig. onTouchEvent then passes the last sampled colour and the event kind to the listener.
 * A press only sets a flag, so its report carries the colour sampled earlier.
 */
package com.by.by_light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.by.by_light.R;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.PixelUtil;

public class ColorPickerView3 extends View {
    private OnColorPickView3Listener listener;
    private Bitmap mBitmapBack;
    private Bitmap mBitmapDot;
    private Paint mPaint;
    private Paint mCenterPaint;
    private Paint strokePaint;
    /**
     * Half the smaller padded side less two thumb radii, leaving a margin of 2 * mRudeRadius
     * around the plate.
     */
    private int mBigCircle;
    private Point mCenterPoint;
    private Point mRockPosition;
    private int mRudeRadius = 14;
    
    public ColorPickerView3(Context context) {
        super(context);
    }
    
    public ColorPickerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }
    
    public ColorPickerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }
    
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        mRudeRadius = array.getDimensionPixelSize(R.styleable.ColorPickerView_cpv_thumbRadius,
                PixelUtil.dip2px(context, 14));
        array.recycle();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measure = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(measure, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measure, MeasureSpec.EXACTLY));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        mBigCircle = (int) (Math.min(width, height) * 0.5f - mRudeRadius * 2);
        // Without room for the plate, nothing below runs, and drawing and touches do nothing.
        if (mBigCircle <= 0) return;
        // With a 300-pixel square, no padding and a 14-pixel thumb, mBigCircle is 122 and the
        // centre 150, the middle of the plate drawn from 28 to 272.
        mCenterPoint = new Point(mBigCircle + mRudeRadius * 2, mBigCircle + mRudeRadius * 2);
        mRockPosition = new Point(mCenterPoint);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        
        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setColor(Color.TRANSPARENT);
        mCenterPaint.setStyle(Paint.Style.FILL);
        
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        mBitmapBack = BitmapFactory.decodeResource(getResources(), R.mipmap.color_plate);
        // Scaled to 2 * mBigCircle square, so a plate pixel is the view pixel less 2 * mRudeRadius
        // on each axis.
        mBitmapBack = Bitmap.createScaledBitmap(mBitmapBack, mBigCircle * 2, mBigCircle * 2, true);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRockPosition == null) return;
        canvas.drawBitmap(mBitmapBack, mRudeRadius * 2, mRudeRadius * 2, mPaint);
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, mRudeRadius, strokePaint);
        // The 10-pixel stroke reaches 5 pixels inside mRudeRadius, so this fill meets the ring's
        // inner edge.
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, mRudeRadius - 5, mCenterPaint);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRockPosition == null) return false;
        boolean isDown = false, isMove = false, isUpEvent = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press neither moves the thumb nor samples a colour.
                isDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                moveRect(event);
                break;
            case MotionEvent.ACTION_UP:
                isUpEvent = true;
                moveRect(event);
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onPickColor(pixelColor, isUpEvent,isMove,isDown);
        }
        invalidate();
        return true;
    }
    
    /**
     * Last sampled ARGB colour, sent on every handled event; it starts as fully transparent.
     */
    private int pixelColor = 0x00000000;
    private void moveRect(MotionEvent event) {
        int xx = (int) event.getX();
        int yy = (int) event.getY();
        Log.d("swl","xx = "+xx+" y ="+yy+" mCenterPoint = "+mCenterPoint.x+"--"+mCenterPoint.y+"mBitmap = "+mBitmapBack.getWidth()+"--"+mBitmapBack.getHeight()+" mBigCircle="+mBigCircle + "  mRudeRadius = "+mRudeRadius);
        // Each axis is clamped on its own to centre plus or minus mBigCircle, so the thumb can
        // reach the corners of the plate's square, not only its circle.
        if(xx < mCenterPoint.x){
            if (xx < (mCenterPoint.x - mBigCircle)){
                xx = mCenterPoint.x - mBigCircle;
            }

        }else if(xx > mCenterPoint.x){
            if (xx > (mCenterPoint.x + mBigCircle)) {
                xx = mCenterPoint.x + mBigCircle;
            }
        }

        if(yy < mCenterPoint.y){
            if (yy < (mCenterPoint.y - mBigCircle)){
                yy = mCenterPoint.y - mBigCircle;
            }
        }else if(yy > mCenterPoint.y){
            if (yy > (mCenterPoint.y + mBigCircle)) {
                yy = mCenterPoint.y + mBigCircle;
            }
        }

        mRockPosition.set(xx, yy);
        
        // Shifts the view position into plate coordinates and clamps it into the bitmap: at the
        // right edge 272 - 28 = 244, which becomes 243, the last column.
        int color = mBitmapBack.getPixel(Math.max(0, Math.min(xx-mRudeRadius*2, mBitmapBack.getWidth() - 1)), Math.max(0, Math.min(mBitmapBack.getHeight() - 1, yy-mRudeRadius*2)));
        pixelColor = color;
        mCenterPaint.setColor(color);
        // Static fields, so the clamped position is shared beyond this view instance.
        AppConfig.ColorRgb_X = xx;
        AppConfig.ColorRgb_Y = yy;
    }
    
    /**
     * Takes view pixels, as moveRect stores them, but neither clamps, samples nor calls the
     * listener, so the thumb keeps its last sampled colour.
     */
    public void setPoint(int x, int y) {
        if (mRockPosition == null) return;
        mRockPosition.set(x, y);
        invalidate();
    }
    
    public interface OnColorPickView3Listener {
        void onPickColor(int color, boolean isUpEvent,boolean isMove,boolean isDown);
    }
    
    public void setOnColorPickView3Listener(OnColorPickView3Listener l) {
        this.listener = l;
    }
}
