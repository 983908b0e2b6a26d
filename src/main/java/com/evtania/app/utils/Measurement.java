package com.evtania.app.utils;

/**
 * 绝对尺寸之间的单位换算
 *
 * 本类提供 Point(PT)、Millimeter(MM)、Pixels(PX) 三种单位之间的比例，
 * 可用于对各尺寸进行绝对尺寸之间的换算
 *
 */
public class Measurement {

    /*
     * 每一个物理点所包含的物理毫米值
     * Each physical point contains physical millimeter values
     */
    public static final float MM_PER_POINT  = 2.834646f;

    /*
     * 每一个逻辑像素所包含的物理毫米值
     * Physical millimeter value contained in each logical pixel
     */
    public static final float MM_PER_PIXEL  = 3.7795277f;

    /*
     * 每一个逻辑像素包含的物理点数量
     * Number of physical points contained in each logical pixel
     */
    public static final float PT_PER_PIXEL  = 1.3333334f;

    /*
     * 每个物理点包含的逻辑像素数量
     * Number of pixels contained in each physical point
     */
    public static final float PX_PER_POINT  = 0.75f;
}
