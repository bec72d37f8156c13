/*
 * Converts a millisecond epoch timestamp string into formatted date text.
 */
package com.pridatra.npc.monyethem.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    /**
     * Null, empty or "null" input returns "", and an empty format falls back to "yyyy-MM-dd
     * HH:mm:ss". Non-numeric input is returned unchanged, so "abc" gives "abc". Formatting uses
     * the default locale and time zone.
     */
    public static String formatTimestamp(String timeString, String formatString){
        if (timeString == null || timeString.isEmpty() || timeString.equals("null")) {
            return "";
        }
        if (TextUtils.isEmpty(formatString)) {
            formatString = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat(formatString);
        try{
            long timestamp = Long.valueOf(timeString);
            timeString = sDateFormat.format(new Date(timestamp));
        }catch (Exception e){

        }
        return timeString;
    }

}
