/*
 * Builds display strings for the current date and time, for the time in a named zone, and for
 * tomorrow, from java.util.Calendar fields. Numeric fields are zero-padded to two digits before
 * joining. Month and weekday numbers become localized names through getMonthName and
 * getWeekdayName, which read string resources via MyApplication.getAppString. getTomorrowLabel
 * relies on getWeekdayName accepting 8 as Sunday. Each method reads a fresh Calendar, so its
 * result reflects the clock at the moment of the call.
 */
package fenrelix.alarmclock.digital.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import fenrelix.alarmclock.digital.R;

public class TimeUtils {


    /**
     * dateType picks the output; separator goes between date parts and falls back to "-"
     * when null or empty. An unknown dateType gives "". A null dateType throws
     * NullPointerException, because a switch on a null String does.
     */
    public static String getDateField(String dateType,String separator) {


        // An empty or null separator becomes "-"; it only joins date parts, while time parts
        // always use ":".
        String sep = separator;
        if(TextUtils.isEmpty(separator)){
            sep = "-";
        }

        // All fields come from one Calendar snapshot, so a "dateTime" result cannot mix values
        // from two different seconds.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        String yearT = String.valueOf(year);
        String monthT ;
        String dayT;
        String hourT;
        String minutesT;
        String secondsT;
        String date;

        // Each field below 10 gets a leading "0"; for example month 3, day 5 and time 9:07:03
        // become "03", "05", "09", "07" and "03".
        if(month<10){
            monthT = "0"+String.valueOf(month);
        }else{
            monthT = String.valueOf(month);
        }

        if(day<10){
            dayT = "0"+String.valueOf(day);
        }else{
            dayT = String.valueOf(day);
        }

        if(hour<10){
            hourT = "0"+String.valueOf(hour);
        }else{
            hourT = String.valueOf(hour);
        }

        if(minutes<10){
            minutesT = "0"+String.valueOf(minutes);
        }else{
            minutesT = String.valueOf(minutes);
        }

        if(seconds<10){
            secondsT = "0"+String.valueOf(seconds);
        }else{
            secondsT = String.valueOf(seconds);
        }

        // With those values and separator "/", "date" gives the year followed by "/03/05",
        // "dateTime" appends " 09:07:03" to that, and "timeSimple" gives "09:07".
        switch (dateType) {
            case "date":
                date = yearT + sep + monthT+ sep + dayT;
                break;
            case "dateTime":
                date = yearT + sep + monthT + sep + dayT + " " + hourT + ":" + minutesT + ":" + secondsT;
                break;
            case "time":
                date = hourT + ":" + minutesT + ":" + secondsT;
                break;
            case "timeSimple":
                date = hourT + ":" + minutesT;
                break;
            case "year":
                date =  yearT;
                break;
            case "month":
                date =  monthT;
                break;
            case "day":
                date =  dayT;
                break;
            case "hour":
                date =  hourT;
                break;
            case "minute":
                date =  minutesT;
                break;
            case "second":
                date =  secondsT;
                break;
            case "week":
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is returned unpadded as
                // a single digit.
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                date = weekDay + "";
                break;
            case "beginDayOfMonth":
                // The first day is the literal "01", matching the padded style of the other day
                // values.
                date =  yearT + sep + monthT + sep + "01";
                break;
            case "dateNoDay":
                date = yearT + sep + monthT;
                break;
            // getActualMaximum gives this month's real length, so February yields 28 or 29 by leap
            // year and other months 30 or 31; the value never needs padding.
            case "endDayOfMonth":
                //获得月末
                date =  yearT + sep + monthT + sep + calendar.getActualMaximum(Calendar.DATE);
                break;
            default:
                date = "";
                break;
        }
        return date;
    }


    /**
     * 月份
     * 根据月份返回月份名称
     */
    public static String getMonthName(int month) {
        // The month is compared as text, so only 1 to 12 map to a name; any other value, such as 0
        // or 13, comes back as its own digits.
        String name = String.valueOf(month);
        if ("1".equals(name)) {
            name = MyApplication.getAppString(R.string.month_january);
        } else if ("2".equals(name)) {
            name = MyApplication.getAppString(R.string.month_february);
        } else if ("3".equals(name)) {
            name = MyApplication.getAppString(R.string.month_march);
        } else if ("4".equals(name)) {
            name = MyApplication.getAppString(R.string.month_april);
        } else if ("5".equals(name)) {
            name = MyApplication.getAppString(R.string.month_may);
        } else if ("6".equals(name)) {
            name = MyApplication.getAppString(R.string.month_june);
        } else if ("7".equals(name)) {
            name = MyApplication.getAppString(R.string.month_july);
        } else if ("8".equals(name)) {
            name = MyApplication.getAppString(R.string.month_august);
        } else if ("9".equals(name)) {
            name = MyApplication.getAppString(R.string.month_september);
        } else if ("10".equals(name)) {
            name = MyApplication.getAppString(R.string.month_october);
        } else if ("11".equals(name)) {
            name = MyApplication.getAppString(R.string.month_november);
        } else if ("12".equals(name)) {
            name = MyApplication.getAppString(R.string.month_december);
        }
        return name;
    }
    /*格式化月-日*/
    public static String formatMonthDay(int month,int day){
        // Only the day is padded: month 3, day 5 gives March's resource name followed by " 05".
        return getMonthName(month)+" "+(day<10?"0":"")+day;
    }

    /*格式化小时:分钟*/
    public static String formatHourMinute(int hour,int minite){
        // Both parts are padded below 10, so (9, 5) gives "09:05" and (14, 30) gives "14:30".
        return (hour<10?"0":"")+hour+":"+(minite<10?"0":"")+minite;
    }
    /*拼接为 月.日，日小于10时前面补0*/
    public static String formatMonthDotDay(int month,int day){
        // formatMonthDotDay(1, 5) gives "1.05", while formatMonthDotDay(1, 123) gives "1.123".
        return month+"."+(day<10?"0":"")+day;
    }
    /*获得时区对应的时间*/
    public static String getTimeInZone(String timeZone,int type){
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize, so a bad ID
        // yields GMT time rather than an error.
        Calendar calendarFrom = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        int month = calendarFrom.get(Calendar.MONTH)+1;
        int day = calendarFrom.get(Calendar.DAY_OF_MONTH);
        int hour = calendarFrom.get(Calendar.HOUR_OF_DAY);
        int minute = calendarFrom.get(Calendar.MINUTE);

        String result = "";
        // Type 1 gives "HH:mm", for example "09:05"; type 2 gives "MM-dd HH:mm", for example
        // "03-05 09:05"; any other type leaves the empty string.
        if(type == 1){//小时:分钟
            result = (hour<10?"0":"")+""+hour+":"+(minute<10?"0":"")+""+minute;
        }
        if(type == 2){//月-日 小时:分钟
            result = (month<10?"0":"")+""+month+"-"+(day<10?"0":"")+""+day+" "+(hour<10?"0":"")+""+hour+":"+(minute<10?"0":"")+""+minute;
        }
        return result;
    }
    /*明天日期字符串拼接*/
    public static String getTomorrowLabel(){
        // These lists decide, by the month's text, whether day 30 is the month's last day;
        // February is handled by its own branch below.
        String[] bigM ={"1","3","5","7","8","10","12"};
        String[] smallM ={"4","6","9","11"};
        List<String> bigMList = Arrays.asList(bigM);
        List<String> smallMList = Arrays.asList(smallM);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);//当前年
        int month = calendar.get(Calendar.MONTH) + 1;//当前月
        int day = calendar.get(Calendar.DAY_OF_MONTH);//当前日
        // Adding one gives tomorrow's weekday number, in 2 to 8, where 8 stands for Sunday after a
        // Saturday.
        int week = calendar.get(Calendar.DAY_OF_WEEK) + 1;//当前周几+1

        // Day 30 moves to 31 in a 31-day month and to the first of the next month in a 30-day
        // month.
        if (day == 30) {//当前日等于30（要区分31的月份或二月份）
            if(bigMList.contains(String.valueOf(month))){//这是一个31天的月份
                day = 31;
            }
            if(smallMList.contains(String.valueOf(month))){//这是一个30天的月份
                if(month==12){
                    month = 1;
                }else{
                    month = month+1;
                }
                day = 1;
            }
        } else if (day == 31) {
            // Day 31 is always a month's last day, so tomorrow is the 1st, with December rolling
            // over to January; the year is not part of the label.
            day = 1;
            if(month==12){
                month = 1;
            }else{
                month = month+1;
            }
        } else if (month == 2 && day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // Reached on the last day of February, 28 or 29 as getActualMaximum reports, so
            // tomorrow is March 1.
            month = 3;
            day = 1;
        }else {//当前日不等于30
            // Any other day is not a month's end, so the day simply advances by one.
            day += 1;
        }

        String weekStr = getWeekdayName(week);
        // Only the day is padded: month 3, day 5 with tomorrow a Thursday gives the tomorrow
        // label, then ", 3-05, " and Thursday's name.
        if(day<10){
            return MyApplication.getAppString(R.string.label_tomorrow) + ", "+ month + "-0"+ day + ", " + weekStr ;
        }else{
            return MyApplication.getAppString(R.string.label_tomorrow) + ", "+ month + "-"+ day + ", " + weekStr ;
        }
    }
    /**
     * 周
     * 根据周几返回周几名称
     */
    public static String getWeekdayName(int weekInt) {
        // Numbers outside 1 to 8 come back as their own digits; 1 and 8 both give Sunday, so
        // callers may pass DAY_OF_WEEK plus one.
        String weekday = String.valueOf(weekInt);
        if ("1".equals(weekday) || "8".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_sunday);
        } else if ("2".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_monday);
        } else if ("3".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_tuesday);
        } else if ("4".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_wednesday);
        } else if ("5".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_thursday);
        } else if ("6".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_friday);
        } else if ("7".equals(weekday)) {
            weekday = MyApplication.getAppString(R.string.week_saturday);
        }
        return weekday;
    }
}
