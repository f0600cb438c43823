package com.by.by_light.util;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import java.util.Arrays;

/**
 * 像素工具类
 */
public class PixelUtil {
    // DP 转 PX
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10dp at
        // density 2.75 gives 27.5, then 28.
        return (int) (dpValue * scale + 0.5f);
    }

    // PX 转 DP
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * rgb值转HSL值
     */
    public static float[] rgb2HSL(int rgbRed, int rgbGreen, int rgbBlue) {
        //然后将其按照从小到大的顺序排序，取最大的值来计算，同时也取最小的值来计算。
        int max;
        int min;
        int[] newRgb = {rgbRed, rgbGreen, rgbBlue};
        Arrays.sort(newRgb);
        min = newRgb[0];
        max = newRgb[2];
        //明度的计算
        float L;
        // L is (max+min)/2/255; S is (max-min)/max, the saturation the camera page sends to the
        // light. Both are in 0..1; max 0 gives S 0 instead of dividing by zero.
        L = (float) (max + min) / 2 / 255;
        //饱和度的计算
        float S;
        S = max == 0 ? 0 : (max - min) / (float) max;
        //色相的计算
        float H = 0;
        // H falls in 0..360, e.g. rgb(255,128,0): max 255, min 0, H = 128*60/255 ≈ 30.1, S 1, L 0.5.
        // A grey (max == min) gives H 0.
        if (max == rgbRed && rgbGreen >= rgbBlue)
            H = max == min ? 0 : (rgbGreen - rgbBlue) * 60.0f / (max - min) + 0;
        else if (max == rgbRed && rgbGreen < rgbBlue)
            H = (rgbGreen - rgbBlue) * 60.0f / (max - min) + 360;
        else if (max == rgbGreen)
            H = (rgbBlue - rgbRed) * 60.0f / (max - min) + 120;
        else if (max == rgbBlue)
            H = (rgbRed - rgbGreen) * 60.0f / (max - min) + 240;
        return new float[] {H,S,L};
    }

    /**
     * 获取HSL值colorInt
     */
    public static int computeHSL(int source, float... targetHSL){

        float H = 0,S,L;
        float[] hsl = new float[]{0,0,0};

        ColorUtils.colorToHSL(source, hsl);
        // Source hue is discarded; targetHSL needs at least three entries, the second and third
        // scaling the source S and L.
        H = targetHSL[0];
        S = hsl[1] * targetHSL[1];
        L = hsl[2] * targetHSL[2];
        return ColorUtils.HSLToColor(new float[]{H,S,L});
    }
}
