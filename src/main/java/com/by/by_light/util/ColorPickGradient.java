/*
 * Maps a position from 0 to 1 to a colour by blending the two neighbouring entries of a fixed
 * three-colour table. ArcSeekBar feeds the same table to its sweep shader, so the arc and the
 * thumb colour match only while the entries stay evenly spread.
 */
package com.by.by_light.util;

import android.graphics.Color;

/**
 * 色温渐变色：warm orange at the low end, white in the middle, cool blue at the high end.
 * ArcSeekBar paints its arc with these colours and reads the thumb colour from getColor.
 */
public class ColorPickGradient {

    /**
     * 暖 → 白 → 冷, spread evenly over the ratio 0..1. The middle entry is pure white, so ratio
     * 0.5 gives -1 (opaque white as an ARGB int).
     */
    public static final int[] PICK_COLORS = new int[]{0xFFFF9A3C, 0xFFFFFFFF, 0xFFA8C8FF};

    /**
     * Colour at a ratio; values outside 0..1 are clamped to the ends.
     */
    public int getColor(float ratio) {
        if (ratio <= 0f) {
            return PICK_COLORS[0];
        }
        // The upper clamp also protects the lookup. At ratio 1, scaled would be 2, and index + 1
        // would run past the array.
        if (ratio >= 1f) {
            return PICK_COLORS[PICK_COLORS.length - 1];
        }
        // Example with three colours: ratio 0.75 gives scaled 1.5, index 1 and fraction 0.5, which
        // is halfway from white to the last colour. Ratio 0.25 lands halfway between the first
        // colour and white.
        float scaled = ratio * (PICK_COLORS.length - 1);
        int index = (int) scaled;
        float fraction = scaled - index;
        return blend(PICK_COLORS[index], PICK_COLORS[index + 1], fraction);
    }

    /**
     * Each ARGB channel is interpolated on its own and rounded, so fraction 0 returns from and
     * fraction 1 returns to.
     */
    private int blend(int from, int to, float fraction) {
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
