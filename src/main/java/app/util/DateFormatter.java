/*
 * Turns epoch-millisecond timestamps into short localized labels, choosing a format by how far the
 * time lies from now. Both methods move one Calendar backwards through fixed cut-offs, the
 * present, the start of today, the start of yesterday and the start of this year, and return at
 * the first cut-off the time falls after. Labels use the app's year, month, day and yesterday
 * strings; formatFullTime keeps the clock time on yesterday labels, while formatListTime shows
 * only the word.
 */
package app.util;

import android.core.compat.app.App;

import com.socialnetworksdm.sdmdating.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {
    public static String formatFullTime(long time) {
        // Zero is treated as no timestamp and yields an empty string rather than a label for the
        // epoch.
        if (time == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        //当前系统时间
        Calendar now = Calendar.getInstance();

        // Any time after the current instant, even later today, gets the year-month-day form
        // without a clock time.
        if (now.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + App.getInstance().getResources().getString(R.string.time_year) + "MM" + App.getInstance().getResources().getString(R.string.time_month) + "dd");
            return simpleDateFormat.format(date);
        }

        // From here now marks 00:00:00.000 today, so the next check accepts any earlier time
        // today; at 10:00, a time of 08:30 returns 08:30.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        //同一天
        if (now.before(calendar)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        // Stepping back one day gives yesterday's midnight, so a time of 22:15 yesterday becomes
        // the yesterday label followed by 22:15.
        now.add(Calendar.DAY_OF_MONTH, -1);
        //昨天
        if (now.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            return App.getInstance().getResources().getString(R.string.time_yesterday) + " " + simpleDateFormat.format(date);
        }
        // Yesterday may lie in the year before, so the year is taken from today again.
        now.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        // Hour, minute, second and millisecond are still zero, so these two sets leave now at
        // midnight on January 1, the start of the current year.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        //同一年
        if (now.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M" + App.getInstance().getResources().getString(R.string.time_month) + "d HH:mm");
            return simpleDateFormat.format(date);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + App.getInstance().getResources().getString(R.string.time_year) + "MM" + App.getInstance().getResources().getString(R.string.time_month) + "dd" + App.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String formatListTime(long time) {
        if (time == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        //当前系统时间
        Calendar now = Calendar.getInstance();
        // Only hour and minute move to 23:59; the seconds and milliseconds of the present moment
        // remain, so only times after that point today or on later days count as future.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        if (now.before(calendar)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + App.getInstance().getResources().getString(R.string.time_year) + "MM" + App.getInstance().getResources().getString(R.string.time_month) + "dd");
            return simpleDateFormat.format(date);
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(calendar)) {
            //同一天
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            return simpleDateFormat.format(date);
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (now.before(calendar)) {
            //昨天
            return App.getInstance().getResources().getString(R.string.time_yesterday);
        }
        // Yesterday may lie in the year before, so the year is taken from today again.
        now.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        if (now.before(calendar)) {
            //同一年
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M" + App.getInstance().getResources().getString(R.string.time_month) + "d HH:mm");
            return simpleDateFormat.format(date);
        }
        // Unlike formatFullTime, this oldest form has no day string before the clock time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + App.getInstance().getResources().getString(R.string.time_year) + "MM" + App.getInstance().getResources().getString(R.string.time_month) + "dd HH:mm");
        return simpleDateFormat.format(date);
    }
}
