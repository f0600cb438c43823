/*
 * Draws a circular color picker and turns touch positions into an HSV color. onSizeChanged sizes
 * the wheel and builds its shaders; until it has run with a positive radius the centre and thumb
 * points stay null, so onDraw draws nothing and onTouchEvent declines touches. Each touch passes
 * through moveRect, which places the thumb and derives hue from the angle and saturation from the
 * distance to the centre. onTouchEvent then fills the thumb with that color and reports it.
 * setColor places the thumb from a given hue and saturation, and brightness stays at 1 throughout.
 */
package com.by.by_light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.by.by_light.util.PixelUtil;

/**
 * Angles are degrees counterclockwise from the right, with up at 90, and saturation is the
 * distance from the centre divided by radius. mRockPosition is replaced by a new Point whenever a
 * position is pushed onto the rim.
 */
public class ColorWheelPalette extends View {
    //手触摸的地方的点
    private Point mRockPosition;
    //圆心
    private Point mCenterPoint;
    //圆心x轴
    private float centerX;
    //圆心的y轴
    private float centerY;
    //色盘的半径
    private float radius;
    //手触摸的点距离圆心的距离
    private double length;
    //象限角
    private double mHue = 0;
    //HSV色彩模型--亮度
    private double mBrightness = 1;
    //HSV色彩模型--饱和度
    private double mSaturation = 1;
    /**
     * Every constructor ends in the three-argument one, which replaces the initial 14 with 14 dp
     * in pixels. This value also sets the margin around the wheel and how close to the rim the
     * thumb follows the finger.
     */
    private int mRudeRadius = 14;
    /**
     * The same array goes to the listener on every call and is overwritten by the next touch or
     * setColor, so a listener that keeps the values needs its own copy.
     */
    private float[] mHSV = new float[3];
    private Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn over the hue circle, its white-to-transparent fade gives white at the centre and pure
     * hue at the rim, matching saturation 0 at the centre and 1 at the rim.
     */
    private Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener mListener;

    public ColorWheelPalette(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRudeRadius = PixelUtil.dip2px(context, 14);
    }

    public ColorWheelPalette(Context context) {
        this(context, null);
    }

    public ColorWheelPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //留出两倍手指圆点半径的边距
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // Leaves twice the thumb radius of margin inside the padding. For example, 300 px of
        // content with mRudeRadius 42 gives 150 - 84 = 66. If the result is not positive, nothing
        // below runs, mCenterPoint stays null, and drawing and touches do nothing.
        radius = 0.5f * (Math.min(width, height)) - mRudeRadius * 2;
        if (radius <= 0) return;

        // The centre uses the full view size while radius uses the padded size, so unequal padding
        // does not move the wheel.
        centerX = 0.5f * w;
        centerY = 0.5f * h;

        // SweepGradient starts at 3 o'clock and runs clockwise on screen, so these stops read
        // counterclockwise as red, yellow, green, cyan, blue, magenta. That is the HSV hue order,
        // which matches the angle getHue measures.
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, new int[]{
                0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000
        }, null);
        huePaint.setShader(sweepGradient);
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, radius, 0xffffffff
                , 0x00ffffff, Shader.TileMode.CLAMP);
        saturationPaint.setShader(radialGradient);
        mCenterPaint.setColor(Color.TRANSPARENT);
        mCenterPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Set last, so mCenterPoint is non-null only once both shaders exist; the thumb starts at
        // the centre, which is saturation 0.
        mCenterPoint = new Point((int) centerX, (int) centerY);
        mRockPosition = new Point(mCenterPoint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRockPosition == null) return;
        //绘制象限
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        //绘制饱和度
        canvas.drawCircle(centerX, centerY, radius, saturationPaint);
        //绘制手指的位置
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, mRudeRadius, strokePaint);
        // The 10 px stroke straddles the thumb circle by 5 px on each side, so a fill 5 px smaller
        // meets its inner edge.
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, mRudeRadius - 5, mCenterPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event means the rest of that gesture is not delivered to
        // this view.
        if (mCenterPoint == null) return false;
        boolean isUp = false;
        boolean isMove = false;

        // Any other action, such as cancel, keeps the last color but still reaches the listener,
        // with both flags false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveRect(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveRect(event);
                isMove = true;
                break;
            case MotionEvent.ACTION_UP:
                moveRect(event);
                isUp = true;
                break;
            default:
                break;
        }

        mHSV[0] = (float) mHue;
        mHSV[1] = (float) mSaturation;
        mHSV[2] = (float) mBrightness;
        mCenterPaint.setColor(Color.HSVToColor(mHSV));

        mListener.onColorChange(mHSV, isUp, isMove);
        invalidate();

        return true;
    }

    public interface OnColorChangedListener {
        void onColorChange(float[] hsv, boolean isUp, boolean isMove);
    }

    /**
     * Hue is in degrees and saturation is a percent from 0 to 100. A percent above 100 puts the
     * point past the rim, and the distance check below pulls it back onto the rim.
     */
    public void setColor(int hue, int saturation) {
        if (mRockPosition == null || mCenterPoint == null) return;

        //根据饱和度得到手触摸的点距离圆心的距离
        float len = saturation / 100.0f * radius;
        //角度为0，90，180，270四种状态下手触摸的点的位置
        if (hue == 0 || hue == 180 || hue == 360) {
            mRockPosition.y = mCenterPoint.y;
            if (hue == 180) {
                mRockPosition.x = Math.abs((int) (mCenterPoint.x - len));
            } else {
                mRockPosition.x = (int) (mCenterPoint.x + len);
            }
        }
        if (hue == 90 || hue == 270) {
            mRockPosition.x = mCenterPoint.x;
            if (hue == 90) {
                mRockPosition.y = Math.abs((int) (mCenterPoint.y - len));
            } else {
                mRockPosition.y = (int) (mCenterPoint.y + len);
            }
        }
        //根据角度得到x轴方向的大小和y轴方向的大小
        double radian = Math.PI * hue / 180;
        double cosX = Math.cos(radian);
        double sinY = Math.sin(radian);
        //计算第一象限触摸点的位置
        if (hue < 90) {
            mRockPosition.x = (int) Math.abs(mCenterPoint.x + cosX * len);
            mRockPosition.y = (int) Math.abs(mCenterPoint.y - sinY * len);
        } else if (hue > 90 && hue < 180) {
            mRockPosition.x = (int) Math.abs(mCenterPoint.x + cosX * len);
            mRockPosition.y = (int) Math.abs(mCenterPoint.y - sinY * len);
        } else if (hue > 180 && hue < 270) {
            mRockPosition.x = (int) Math.abs(mCenterPoint.x + cosX * len);
            mRockPosition.y = (int) Math.abs(mCenterPoint.y - sinY * len);
        } else {
            mRockPosition.x = (int) Math.abs(mCenterPoint.x + cosX * len);
            mRockPosition.y = (int) Math.abs(mCenterPoint.y - sinY * len);
        }

        // Points farther than radius - mRudeRadius from the centre are placed on the rim at the
        // full radius in the same direction, as in moveRect.
        length = getLength(mRockPosition.x, mRockPosition.y, mCenterPoint.x, mCenterPoint.y);
        if (length <= radius - mRudeRadius) {
            mRockPosition.set(mRockPosition.x, mRockPosition.y);
        } else {
            //处理边界问题
            Point cutPosition = new Point(mRockPosition.x, mRockPosition.y);
            mRockPosition = getBorderPoint(mCenterPoint, cutPosition, (int) radius);
        }
        // The color is kept for the next touch event, but the listener is not called.
        mHue = hue;
        mSaturation = saturation / 100.0f;
        mHSV[0] = hue;
        mHSV[1] = saturation / 100.0f;
        mHSV[2] = (float) mBrightness;
        mCenterPaint.setColor(Color.HSVToColor(mHSV));
        invalidate();
    }

    private void moveRect(MotionEvent event) {
        length = getLength(event.getX(), event.getY(), mCenterPoint.x, mCenterPoint.y);
        if (length <= radius - mRudeRadius) {
            mRockPosition.set((int) event.getX(), (int) event.getY());
        } else {
            //处理边界问题
            Point cutPosition = new Point((int) event.getX(), (int) event.getY());
            mRockPosition = getBorderPoint(mCenterPoint, cutPosition, (int) radius);
        }
        //求出角度
        mHue = getHue(mCenterPoint.x, mCenterPoint.y, event.getX(), event.getY());
        if (mHue < 0) {
            mHue += 360;
        }

        //求出饱和度
        mSaturation = Math.pow((Math.pow(Math.abs(mCenterPoint.x - event.getX()), 2) +
                Math.pow((mCenterPoint.y - event.getY()), 2)), 0.5) / radius;
        // Between radius - mRudeRadius and radius, the thumb already sits on the rim while
        // saturation is still below 1.
        if (mSaturation <= 0) {
            mSaturation = 0;
        }
        if (mSaturation >= 1) {
            mSaturation = 1;
        }
    }

    /**
     * 触摸点到中心点的距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private double getLength(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((x1 - x2), 2.0) + Math.pow((y1 - y2), 2.0));
    }

    /**
     * 根据拖动点得到绘制圆的点
     */
    private Point getBorderPoint(Point cpt, Point pt, int radius) {
        // 得到两个点连线的弧度
        float radian = getRadian(cpt, pt);
        // 得到y点的偏移量
        return new Point(cpt.x + (int) (radius * Math.cos(radian)), cpt.y + (int) (radius * Math.sin(radian)));
    }

    /**
     * 得到弧度
     */
    private float getRadian(Point cpt, Point pt) {
        // acos of the horizontal offset gives 0 to pi, and the sign flip for points above the
        // centre turns it into a screen angle from -pi to pi. A point straight above gives -pi/2,
        // so getBorderPoint moves up by the full radius.
        float lenA = pt.x - cpt.x;
        float lenB = pt.y - cpt.y;
        float lenC = (float) Math.sqrt(lenA * lenA + lenB * lenB);
        float ang = (float) Math.acos(lenA / lenC);
        ang *= (pt.y < cpt.y ? -1 : 1);
        return ang;
    }

    /**
     * 计算点到圆心之间的夹角
     *
     * @param centerX
     * @param centerY
     * @param rockX
     * @param rockY
     * @return
     */
    private double getHue(float centerX, float centerY, float rockX, float rockY) {
        // Returns degrees in [0, 360), counterclockwise from the right, with up at 90. For
        // example, a touch 100 px left and 100 px up gives width/distance = 0.707, so asin is 45
        // and the hue is 135.
        double hue;
        //三角形三个顶点的坐标
        //边长
        double width = Math.abs(rockX - centerX);
        // Quadrants 1 and 3 measure from the horizontal axis using height, and quadrants 2 and 4
        // from the vertical axis using width; each is then offset by 0, 90, 180 or 270.
        double height = Math.abs(rockY - centerY);
        double distance = getLength(centerX, centerY, rockX, rockY);
        //根据正弦函数求出第一象限角的角度
        if (centerX == rockX && centerY == rockY) {
            // A touch exactly on the centre has no direction and gets hue 0.
            hue = 0;
        } else if (centerX == rockX) {
            //在y轴上，角度为90和270
            if (centerY > rockY) {
                hue = 90;
            } else {
                hue = 270;
            }
        } else if (centerY == rockY) {
            //在x轴上，角度为0和180
            if (centerX > rockX) {
                hue = 180;
            } else {
                hue = 0;
            }
        } else if (rockX > centerX && centerY > rockY) {
            //第一象限
            hue = 180 * Math.asin(height / distance) / Math.PI;
        } else if (rockX < centerX && rockY < centerY) {
            //第二象限
            hue = 90 + 180 * Math.asin(width / distance) / Math.PI;
        } else if (rockX < centerX && rockY > centerY) {
            //第三象限
            hue = 180 + 180 * Math.asin(height / distance) / Math.PI;
        } else if (rockX > centerX && rockY > centerY) {
            //第四象限
            hue = 270 + 180 * Math.asin(width / distance) / Math.PI;
        } else {
            hue = 0;
        }
        return hue;
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        mListener = l;
    }

}
