/*
 * Draws a vertical slider from a background bitmap stretched to the view height and a square thumb
 * bitmap, with progress 0 at the bottom and 100 at the top. onDraw turns the stored progress into
 * the thumb's y position. onTouchEvent turns the finger's y into progress, using the height from
 * the last draw, then passes the value to onSlideProgress, which redraws or notifies the listener
 * depending on the action. setEnable(false) makes touches do nothing, while setProgress still
 * works.
 */
package com.by.by_light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.by.by_light.R;

public class PureVerticalSeekBar extends View {
    protected OnSlideChangeListener onSlideChangeListener;
    //slide的高度
    private float sHeight;
    //slide线当前的位置
    private float y;
    //滑塊的宽度
    private int thumb_width = 14;
    //背景图片
    private int bg_image = R.mipmap.vertical_red;
    //滑塊
    private int thumb_image = R.mipmap.seek_bar_thumb;
    //画笔
    private Paint mPaintBg, mPaintThumb;
    //bitmap
    private Bitmap bitmapBg, bitmapThumb;
    //进度
    private float progress;
    //背景的宽度
    private int bg_width = 16;
    private boolean isEnable = true;

    public PureVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The width defaults are raw pixels, not dp; the bitmaps are decoded once here and
        // rescaled in onDraw.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyle, 0);
        thumb_width = a.getDimensionPixelSize(R.styleable.VerticalSeekBar_vsb_thumbWidth, 14);// 设置滑塊宽度，默認14

        //获取背景的宽度，虚拟触可能两边的宽度不一样所以可以单独设置背景的宽度
        bg_width = a.getDimensionPixelSize(R.styleable.VerticalSeekBar_vsb_bgWidth, 16);

        bg_image = a.getResourceId(R.styleable.VerticalSeekBar_vsb_bg, R.mipmap.vertical_red);
        thumb_image = a.getResourceId(R.styleable.VerticalSeekBar_vsb_thumb, R.mipmap.seek_bar_thumb);

        a.recycle();
        bitmapBg = BitmapFactory.decodeResource(getResources(), bg_image);
        bitmapThumb = BitmapFactory.decodeResource(getResources(), thumb_image);
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintThumb = new Paint();
        mPaintThumb.setAntiAlias(true);
    }

    public PureVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PureVerticalSeekBar(Context context) {
        this(context, null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size View computed from the specs; the bitmaps' own sizes play no part in
        // measuring.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取自定义view的宽和高
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // 缩放图片,重要，所以bitmap大小不同我们画布上面就显示各种比例大小的图片
        bitmapBg = Bitmap.createScaledBitmap(bitmapBg, bg_width, height, false);
        bitmapThumb = Bitmap.createScaledBitmap(bitmapThumb, thumb_width, thumb_width, false);

        // 绘制图片
        canvas.drawBitmap(bitmapBg, (width - bg_width) / 2, 0, mPaintBg);
        sHeight = height;

        // 1 - progress*0.01去计算所以得到的是bottom到top的进度条
        // 要得到top到bottom的效果，直接用progress即可
        y = (float) (1.0 - progress * 0.01) * sHeight;
        y = y < 0.0f ? 0.0f : y;
        y = y > height - thumb_width ? height - thumb_width : y;

        mPaintThumb.setColor(Color.WHITE);
        canvas.drawBitmap(bitmapThumb, (width - thumb_width) / 2, y, mPaintThumb);

        // reset returns the paint to its defaults, which drops the anti-alias flag set in the
        // constructor; the color is set again on each draw.
        mPaintThumb.reset();

    }

    /**
     * Both methods receive this view and a progress already limited to 0 to 100; only one listener
     * is held at a time.
     */
    public interface OnSlideChangeListener {
        /**
         * Activity or Fragment when its state changes
         *
         * @param slideView slide view.
         * @param progress  Dynamic getting progress value
         */
        void OnSlideChangeListener(View slideView, float progress);

        /**
         * Called when the user finishes moving the Slide.
         *
         * @param slideView slide view.
         * @param progress  Dynamic getting progress value
         */
        void onSlideStopTouch(View slideView, float progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider keeps its progress.
        if (!isEnable) {
            return true;
        }
        // The progress field itself is updated here for every action, so even down and up move the
        // thumb at the next redraw.
        y = event.getY();
        // Limited to 0 to 100 when the finger leaves the view. sHeight is the height from the last
        // onDraw.
        progress = (sHeight - y) / sHeight * 100f;
        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;

        // Down only redraws, move reports and stores the value, and up only reports.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onSlideProgress(0, progress);
                break;
            case MotionEvent.ACTION_MOVE:
                onSlideProgress(2, progress);
                break;
            case MotionEvent.ACTION_UP:
                onSlideProgress(1, progress);
                break;
        }
        return true;
    }

    public void setProgress(float progress) {
        //可以动态设置progress.
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        //返回progress
        return progress;
    }

    /**
     * 设置进度回调
     *
     * @param id
     * @param progress
     */
    public void onSlideProgress(int id, float progress) {
        // When disabled, there is no callback and no redraw request.
        if (!isEnable) {
            return;
        }

        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;
        // Ids other than 0, 1 and 2 do nothing.
        switch (id) {
            case 0:
                invalidate();
                break;
            case 1:
                if (onSlideChangeListener != null) {
                    onSlideChangeListener.onSlideStopTouch(this, progress);
                }
                break;
            case 2:
                if (onSlideChangeListener != null) {
                    onSlideChangeListener.OnSlideChangeListener(this, progress);
                }
                setProgress(progress);
                invalidate();
                break;

        }
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onStateChangeListener) {
        onSlideChangeListener = onStateChangeListener;
    }

    /**
     * Takes effect from the next touch; the current thumb position and progress stay as they are.
     */
    public void setEnable(boolean enable) {
        this.isEnable = enable;
    }
}
