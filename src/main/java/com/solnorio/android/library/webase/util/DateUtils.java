/*
 * Formats epoch-millisecond timestamps as minute-precision text and turns a yyyy-MM-dd birthday
 * into an age string of at least 1.
 */
package com.solnorio.android.library.webase.util;

import com.solnorio.android.common.DateFormatter;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatTimestamp(long timestamp) {
        return DateFormatter.format(new Date(timestamp), "yyyy-MM-dd HH:mm");
    }

    public static String calculateAge(String birthday) {
        Date date = DateFormatter.parse(birthday, "yyyy-MM-dd");
        int age = 1;
        if (date != null) {
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.setTime(date);

            Calendar current = Calendar.getInstance();
            age = current.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);
            // month*100+day orders dates within a year. With today at month index 2, day 10 (210)
            // and the birthday at month index 5, day 15 (515), 210 < 515 means the birthday is
            // still ahead, so one year is dropped.
            if (current.get(Calendar.MONTH) * 100 + current.get(Calendar.DAY_OF_MONTH)
                    < birthdayCal.get(Calendar.MONTH) * 100 + birthdayCal.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        }
        // A null parse result or a birthday in the future yields "1".
        return "" + Math.max(1, age);
    }
}
