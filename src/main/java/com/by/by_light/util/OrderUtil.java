/*
 * Holds fixed byte sequences in pairs whose names end in 1 and 2; the class has no methods, so all
 * logic lives in the code that reads these fields.
 */
package com.by.by_light.util;

public class OrderUtil {
    /**
     * Each array is a shared non-final static, so changing an element or reassigning the field
     * affects every later reader.
     */
    public static byte[] findLight1 = new byte[]{-15, -35, 16, 0, 0, 0, 0, 16, 4, 0, 0, 0, 0, 0, 0, 1, 69, 1, 50};
    public static byte[] findLight2 = new byte[]{-15, -35, 8, 0, 0, 0, 0, 17, 107, -32, 11};
    /**
     * From here on, each first array of a pair begins -15, 1, 0, -1, -1, 16 and each second begins
     * -15, 1, 0, -1, -1, 17.
     */
    public static byte[] effects_cinema1 = new byte[]{-15, 1, 0, -1, -1, 16, 4, -1, -1, -1, -1, 0, 0, 1, 64, 6, 0};
    public static byte[] effects_cinema2 = new byte[]{-15, 1, 0, -1, -1, 17, 2, 0, 0, 0, 39, -111, 85, 11};
    /**
     * Same contents as effects_cinema1 but a separate array, so writing into one leaves the other
     * unchanged.
     */
    public static byte[] effects_ambulance1 = new byte[]{-15, 1, 0, -1, -1, 16, 4, -1, -1, -1, -1, 0, 0, 1, 64, 6, 0};
    public static byte[] effects_ambulance2 = new byte[]{-15, 1, 0, -1, -1, 17, 52, 4, 0, 0, 0, 39, -111, -35, 11};
    public static byte[] light_level1 = new byte[]{-15, 1, 0, -1, -1, 16, 4, 6, 47, -1, -1, 17, 34, 1, 5, 2, 0};
    public static byte[] light_level2 = new byte[]{-15, 1, 0, -1, -1, 17, 50, 92, 57, 11};
    public static byte[] reset1 = new byte[]{-15, 1, 0, -1, -1, 16, 4, -1, -1, -1, -1, 1, 0, 1, 2, -74, -127};
    public static byte[] reset2 = new byte[]{-15, 1, 0, -1, -1, 17, 11};
    public static byte[] se1 = new byte[]{-15, 1, 0, -1, -1, 16, 4, -1, -1, -1, -1, 0, 0, 1, 67, 6, 1};
    public static byte[] se2 = new byte[]{-15, 1, 0, -1, -1, 17, 87, 0, 100, 0, 100, 119, 24, 11};
}
