/*
 * Static helpers that convert between date strings and Date values and render dates with Chinese
 * numerals or markers. Most string inputs are expected as "yyyy-MM-dd..." and are split on "-".
 * getMsgDate chains getYear and getSysDate to compare years, then getMyDate, which parses with
 * converToDate and re-renders with converToString. Each call builds its own SimpleDateFormat with
 * the default locale and time zone, except parse, which takes an explicit locale.
 */
package com.syvenor.laborshare.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtile {
    private static final String TAG = DateUtile.class.getSimpleName();
    /**
     * Returns {year, month, day of month}. Calendar months are zero-based, so January gives 0 in
     * the middle slot.
     */
    public static int[] getIntDate() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        Log.i("wxy", "year" + y);
        return new int[]{y, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)};
    }
    //日期的截取
    public static String getDay(String datetime) {
        // Takes the third "-" field, which must have at least two characters or charAt throws. For
        // example, a day field "17" gives "十七", "20" gives "二十" and "05" gives "五".
        String[] date = null;
        String day=null;
        String unit=null;
        date = datetime.split("-");

        //日
        Log.d(TAG,date[2].charAt(0)+"");
        Log.d(TAG,date[2].charAt(1)+"");
        // The tens digit maps 0 to nothing, 1 to 十, 2 to 二十 and 3 to 三十. Any other character
        // leaves day null.
        switch(date[2].charAt(0)) {
            case '0':
                day="";break;
            case '1':
                day="十";break;
            case '2':
                day="二十";break;
            case '3':
                day="三十";break;
        }

        switch(date[2].charAt(1)) {
            case '0':
                unit="";break;
            case '1':
                unit="一";break;
            case '2':
                unit="二";break;
            case '3':
                unit="三";break;
            case '4':
                unit="四";break;
            case '5':
                unit="五";break;
            case '6':
                unit="六";break;
            case '7':
                unit="七";break;
            case '8':
                unit="八";break;
            case '9':
                unit="九";break;
        }
        // Joins the tens part and the ones part. A ones digit of 0 adds nothing, which is why 10,
        // 20 and 30 end in 十.
        day=day+unit;
        Log.d(TAG,day);
        return day;
    }
    public static String getMonth(String datetime) {
        String[] date = null;
        String month=null;
        String unit=null;
        date = datetime.split("-");

        //月
        Log.d(TAG,date[1].charAt(0)+"");
        Log.d(TAG,date[1].charAt(1)+"");
        // Only 0 and 1 are handled as tens digits of a month. For example, "12" becomes 十 plus 二,
        // and "03" becomes 三.
        switch(date[1].charAt(0)) {
            case '0':
                month="";break;
            case '1':
                month="十";break;
        }

        switch(date[1].charAt(1)) {
            case '0':
                unit="";break;
            case '1':
                unit="一";break;
            case '2':
                unit="二";break;
            case '3':
                unit="三";break;
            case '4':
                unit="四";break;
            case '5':
                unit="五";break;
            case '6':
                unit="六";break;
            case '7':
                unit="七";break;
            case '8':
                unit="八";break;
            case '9':
                unit="九";break;
        }
        return month+unit;
    }
    /**
     * Returns the text before the first "-", or the whole string if there is no "-".
     */
    public static String getYear(String datetime) {
        String[] date = null;
        date=datetime.split("-");
        return date[0];
    }

    /**
     * The "yyyy-MM-dd" output is the shape that getYear, getMonth and getDay split apart.
     */
    public static String getSysDate() {
        Date date = new Date();     //获取以Date类型表示当前系统时间
        String d = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        d = f.format(date);   //以当前日期类型返回
        return d;
    }

    public static String formatDatetime(Date datetime) {
        SimpleDateFormat f = null;
        String formatTime = null;
        // HH is the 24-hour clock, so 3 pm renders as 15.
        f = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        formatTime = f.format(datetime);
        return formatTime;
    }

    /**
     * Parses the Chinese year/month/day pattern and returns Date.toString(), which does not use
     * the input format. Text that does not match throws ParseException.
     */
    public static String formatDatetime(String datetime) throws ParseException {
        SimpleDateFormat f = null;
        String formatTime = null;
        f = new SimpleDateFormat("yyyy年MM月dd日");

        Date date = f.parse(datetime);
        formatTime = date.toString();
        return formatTime;
    }

    /**
     * Expects text like "Y-M-D h:m:s.f" containing both a "." and a space. Type 0 drops ".f", type
     * 1 keeps "Y-M-D", type 2 gives "Y年M月D日 h:m:s", type 3 drops the seconds, and type 4 gives
     * "Y年M月D日 " with a trailing space. Any other type returns the type 0 result. Null or blank
     * input returns "".
     */
    public static String formatDatetime(String value, int type) {
        if (value != null && !"".equals(value.trim())) {
            String   formatDate = value.substring(0, value.indexOf("."));
            String dates[] = formatDate.split(" ");
            String date[] = dates[0].split("-");
            switch (type) {
                case 0:
                    formatDate = value.substring(0, value.indexOf("."));
                    break;
                case 1:
                    formatDate = value.substring(0, value.indexOf("."));
                    formatDate = formatDate.substring(0, formatDate.indexOf(" "));
                    break;
                case 2:
                    formatDate = date[0]+"年"+date[1]+"月"+date[2]+"日 "+dates[1];
                    break;
                case 3:
                    formatDate = date[0]+"年"+date[1]+"月"+date[2]+"日 "+dates[1].substring(0, dates[1].lastIndexOf(":"));
                    break;
                case 4:
                    formatDate = date[0]+"年"+date[1]+"月"+date[2]+"日 ";
                    break;
            }
            return formatDate;
        } else {
            return "";
        }
    }

    /**
     * An instance method, unlike the others here; it returns the epoch milliseconds as a decimal
     * string.
     */
    public String getSysTimeMillise()   {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getWeek(){
        Calendar cal = Calendar.getInstance();
        // Calendar numbers Sunday as 1 through Saturday as 7, and each is mapped to its Chinese
        // short name.
        int i = cal.get(Calendar.DAY_OF_WEEK);

        switch(i){
            case Calendar.SUNDAY: return "周日";
            case Calendar.MONDAY: return "周一";
            case Calendar.TUESDAY: return "周二";
            case Calendar.WEDNESDAY: return "周三";
            case Calendar.THURSDAY: return "周四";
            case Calendar.FRIDAY: return "周五";
            case Calendar.SATURDAY: return "周六";
        }
        return "";
    }

    static Calendar today = Calendar.getInstance();
    public static String formatCommentTime(String date) {
        Date d = null;
        // Reads the Date.toString() shape, for example "Mon Jan 05 08:30:00 GMT 2001", in
        // Locale.US so English day and month names parse. If parse returns null, format below
        // cannot produce a result.
        d = parse(date, "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return f.format(d);
    }

    /**
     * A null string or pattern returns null. A ParseException is printed and also returns null, so
     * callers must handle null.
     */
    public static Date parse(String strDate, String pattern, Locale locale) {
        if (strDate == null ||pattern == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);

        try {
            return formatter.parse(strDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    public static String converToString(Date d, String pattern){
        // A null date returns "".
        if(d==null||"".equals(d)){
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(d);
    }

    /**
     * Parses only the "yyyy-MM-dd HH:mm:ss" shape. Null or "" returns null, and other text that
     * does not match throws.
     */
    public static Date converToDate(String strDate)  throws Exception{
        if(strDate==null||"".equals(strDate)){
            return null;
        }
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(strDate);
    }
    public static String getMyDate(String date , String formate){

        // Null or "" returns "". A parse failure is printed and leaves myDate as "".
        if(!"".equals(date)&&date!=null){
            Date d;
            String myDate = "";
            try {
                d = converToDate(date);
                myDate = converToString(d, formate);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return myDate;
        }
        return "";
    }
    /**
     * Compares the text before the first "-" with the current year. A match renders "MM.dd HH.mm",
     * with a dot between hour and minute; otherwise it renders "yyyy-MM-dd". The input must match
     * converToDate's pattern, or getMyDate returns "".
     */
    public static String getMsgDate(String date){
        String DateTime;
        String year = getYear(date);
        String now = getSysDate();
        String now_year = getYear(now);
        if(year.equals(now_year)){
            DateTime = getMyDate(date, "MM.dd HH.mm");
        }else{
            DateTime = getMyDate(date, "yyyy-MM-dd");
        }
        return DateTime;
    }
}
