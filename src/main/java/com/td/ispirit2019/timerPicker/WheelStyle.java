/*
 * Supplies the label lists for the time-picker wheels, chosen by a style constant. Hour, minute,
 * year, month and day styles give numeric ranges, and two styles give relative-time choices read
 * from the application context's string resources. Each call builds a new ArrayList that the
 * caller can keep or modify.
 */
package com.td.ispirit2019.timerPicker;

import android.content.Context;

import com.td.core.TDApplication;
import com.td.ispirit_hw.R;

import java.util.ArrayList;
import java.util.List;

public class WheelStyle {
    public static final int STYLE_HOUR = 1;
    public static final int STYLE_MINUTE = 2;
    public static final int STYLE_YEAR = 3;
    public static final int STYLE_MONTH = 4;
    public static final int STYLE_DAY = 5;
    public static final int STYLE_SIMPLE_DAY = 6;
    public static final int STYLE_SET_WARN = 7;
    public static final int STYLE_WORK_ANSWER = 8;


    /**
     * These are inclusive bounds for the year wheel, which therefore holds 41 entries.
     */
    public static final int minYear = 1980;
    public static final int maxYear = 2020;


    /**
     * Any style without a branch here, including STYLE_WORK_ANSWER, throws
     * IllegalArgumentException.
     */
    public List<String> getItemList(Context context, int Style){
        if(Style == STYLE_HOUR){
            return this.createHourString();
        }

        if(Style == STYLE_MINUTE){
            return this.createMinuteString();
        }

        if(Style == STYLE_YEAR){
            return this.createYearString();
        }

        if(Style == STYLE_MONTH){
            return this.createMonthString();
        }

        if(Style == STYLE_DAY){
            return this.createDayString();
        }

        if(Style == STYLE_SIMPLE_DAY){
            return this.createSimpleDayString();
        }

        if(Style == STYLE_SET_WARN){
            return this.createSetWarnTimeString();
        }

        throw new IllegalArgumentException("style is illegal");
    }

    private List<String> createHourString(){
        List<String> list = new ArrayList<>();
        // Hours run from 0 to 23, giving 24 entries.
        for(int i=0; i<24; i++){
            list.add(String.valueOf(i));
        }
        return list;
    }

    private List<String> createMinuteString(){
        List<String> list = new ArrayList<>();
        for(int i=0; i<60; i++){
            list.add(String.valueOf(i));
        }
        return list;
    }

    private List<String> createYearString(){
        List<String> list = new ArrayList<>();
        for(int i=minYear; i<=maxYear; i++){
            list.add(Integer.toString(i));
        }
        return list;
    }

    private List<String> createMonthString(){
        List<String> list = new ArrayList<>();
        for(int i=1; i<=12; i++){
            list.add(String.valueOf(i));
        }
        return list;
    }

    private List<String> createDayString(){
        List<String> list = new ArrayList<>();
        // Days start at 0 and run to 29, giving 30 entries whatever the month or year.
        for(int i=0; i<=29; i++){
            list.add(String.valueOf(i));
        }
        return list;
    }

    private List<String> createSimpleDayString(){
        List<String> list = new ArrayList<>();
        // Three entries in a fixed order, with each text resolved from string resources at call
        // time so it follows the current locale.
        list.add(TDApplication.TD_CONTEXT.getString(R.string.one_day_later));
        list.add(TDApplication.TD_CONTEXT.getString(R.string.two_day_later));
        list.add(TDApplication.TD_CONTEXT.getString(R.string.three_day_later));
        return list;
    }

    private List<String> createSetWarnTimeString(){
        List<String> list = new ArrayList<>();
        // Four entries in a fixed order, resolved from string resources at call time like the day
        // choices.
        list.add(TDApplication.TD_CONTEXT.getString(R.string._30_min_later));
        list.add(TDApplication.TD_CONTEXT.getString(R.string._60_min_later));
        list.add(TDApplication.TD_CONTEXT.getString(R.string._90_min_later));
        list.add(TDApplication.TD_CONTEXT.getString(R.string._120_min_later));
        return list;
    }

    //判断是否是闰年
    private boolean isLeapYear(int currentYear){
        // Because && binds tighter than ||, the test reads as divisible by 4 and not by 100, or
        // divisible by 400. So 2024 and 2000 are leap years, and 1900 is not.
        return currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0;
    }

    //判断是否是大月（31天）
    private boolean isLongMonth(int currentMonth){
        // Only months 1, 3, 5, 7, 8, 10 and 12 return true; months are 1-based, matching the month
        // wheel.
        return ((currentMonth == 1) || (currentMonth == 3) || (currentMonth == 5) || (currentMonth == 7) || (currentMonth == 8) || (currentMonth == 10) || (currentMonth == 12));
    }
}
