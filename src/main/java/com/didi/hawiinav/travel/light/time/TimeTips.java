/*
 * Captures the current wall-clock hour, minute and second when an instance is created, and exposes
 * them as minutes or seconds since midnight. When isNtpAvailable holds, the first construction
 * stores one NTP reading and SystemClock.elapsedRealtime() in the static NTP_TIME and
 * NTP_BOOST_TIME. Every later instance adds the time elapsed since then; for example, a reading
 * taken at elapsed 10,000 ms and used at 70,000 ms yields the NTP time plus 60,000 ms. Otherwise
 * the device clock is read.
 */
package com.didi.hawiinav.travel.light.time;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Keep
public class TimeTips {
    int hour;
    int minute;
    int seconds;

    public TimeTips() {

        if(isNtpAvailable()){
            /*
             * 开启NTP 校时后一次性获取时间：NTP时间 + 开机时间
             */
            if(NTP_TIME<=0){
                NTP_TIME = TimeServiceManager.getInstance().
                        getNTPCurrenTimeMillis();
                HWLog.i("RouteTrafficLight", "ntp time ==="+
                        TimeServiceManager.getInstance().isNTPEnabled()
                        +"==="+ TimeServiceManager.getInstance()
                        .isNTPAvailable()
                        +"==="+NTP_TIME +"==="+
                        TimeServiceManager.getInstance().getNTPTimeDiffMillis());
                NTP_BOOST_TIME = SystemClock.elapsedRealtime();
            }
        }

        if(isNtpAvailable()){
            Calendar calendar = Calendar.getInstance();
            // Calendar fields come out in the device's default time zone.
            long curTime = NTP_TIME +
                    SystemClock.elapsedRealtime() - NTP_BOOST_TIME;
            calendar.setTimeInMillis(curTime);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        }else{
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            seconds = now.get(Calendar.SECOND);
        }
    }

    public static boolean isNtpAvailable(){
        return ApolloHawaii.getTrafficLightBaseTime() != null &&
                TimeServiceManager.getInstance().isNTPAvailable();
    }


    public static long NTP_TIME;
    public static long NTP_BOOST_TIME;

    /**
     * Uses a new formatter on each call; text that does not match formatType throws
     * ParseException.
     */
    public static Date stringToDate(String strTime,String formatType)
            throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date =formatter.parse(strTime);
        return date;
    }

    public int getMinutesOfDay() {
        return hour * 60 + minute;
    }

    /**
     * For example, 13:05:30 gives 785 minutes, then 785*60+30 = 47130.
     */
    public int getSecondsOfDay(){
        return getMinutesOfDay() * 60 + seconds;
    }
}
