/*
 * Converts between dates and week-of-year numbers with Sunday as the first day of the week, using
 * GregorianCalendar in the default time zone and locale.
 */
package com.normenix.comm.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 周工具类
 */
public class WeekUtil {

    public static void main(String[] args) {
        //得到日期的周
        int week = WeekUtil.getWeekByDate(new Date());
        System.out.println(week);
        week = 18;
        //获取指定周的第一天和最后一天
        System.out.println(DateUtil.format(WeekUtil.getDateByWeek(2019, week)[0], "yyyy-M-d"));
        System.out.println(DateUtil.format(WeekUtil.getDateByWeek(2019, week)[1], "yyyy-M-d"));
    }


    /**
     * 根据日期获取周
     * @param date
     * @return
     */
    public static int getWeekByDate(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // WEEK_OF_YEAR also depends on the locale's minimal days in the first week, so week 1 can
        // begin in the previous year.
        calendar.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 得到的当前周
     * @return
     */
    public static int getCurrentWeek() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 得到指定周的第一天和最后一天
     * @param year
     * @param week
     * @return
     */
    public static Date[] getDateByWeek(int year, int week) {
        // Starts at January 1 of the year and keeps the current time of day, because the calendar
        // is created at the present moment.
        Date[] dates = new Date[2];
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(GregorianCalendar.SUNDAY);
        //设置年
        calendar.set(Calendar.YEAR, year);
        //设置月
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        //设置日
        calendar.set(Calendar.DATE, 1);
        //第几周
        calendar.add(Calendar.DAY_OF_MONTH, week * 7);
        // Moves to the Sunday that opens the week holding the shifted date, e.g. January 1 on a
        // Tuesday plus 126 days lands on a Tuesday, and this steps back two days.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // That Sunday opens the following week, so the week asked for ends on the Saturday before
        // it and starts six days earlier, on a Sunday.
        calendar.add(Calendar.DATE, -1);
        dates[1] = calendar.getTime();
        calendar.add(Calendar.DATE, -6);
        dates[0] = calendar.getTime();
        return dates;
    }
}
