/*
 * Runs a started background service that, once a second, checks the current time of day against
 * stored meeting start times and five prayer times, and posts a reminder notification when it
 * reaches the minute five minutes before one of them. onStartCommand opens the database adapter
 * and restarts a Timer. On each tick, the timer task reads the prayer times from shared
 * preferences and the meetings from the adapter. Both sides of each comparison are time-of-day
 * values built on the same fixed date, so a match needs the tick to land in second zero of the
 * reminder minute. The service stops itself when no meeting and no prayer time is stored, and
 * onDestroy cancels the timer.
 */
package com.Galrafen.MuteIt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started-only service: onBind returns null, so clients cannot bind to it. All of its work happens
 * in the timer task, which reads the dbadapter and dataSyncTimer2 fields set up by onStartCommand
 * and startTimer.
 */
public class beforeservice extends Service {
    /**
     * Assigned in onStartCommand before the timer starts, and then used from the timer thread on
     * every tick. A new adapter is created on each start command.
     */
    Databaseadapter dbadapter;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null tells the system this service cannot be bound, so it only runs through
        // startService and onStartCommand.
        return null;
    }
    /**
     * Tick period in milliseconds. One second is short enough that some tick falls inside the zero
     * second of each minute, which the exact equality checks in the task depend on.
     */
    int interval=1000;
    /**
     * Created with the service instance so that startTimer always has a timer to cancel, even on
     * the first start.
     */
    Timer dataSyncTimer2 = new Timer();
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the timer's background thread so no further ticks read the adapter after the
        // service is gone. When the task has already cancelled the timer before calling stopSelf,
        // this second cancel has no further effect.
        dataSyncTimer2.cancel();
        Log.w("Message:","DataSync Service Stoped");


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must come before startTimer, because the first tick runs immediately and calls
        // dbadapter.open().
        dbadapter=new Databaseadapter(this);

        Log.w("SERVICE :","Prayer Service Started ");
        // Every start command replaces the running timer instead of adding a second one, so
        // repeated starts do not produce duplicate reminders.
        startTimer();


        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent. The intent is not read here, so a
        // restart simply rebuilds the adapter and the timer.
        return START_STICKY;
    }
    private void startTimer() {
        //set a new Timer in place of the previous one
        dataSyncTimer2.cancel();
        // A cancelled Timer cannot take new tasks, so a fresh instance is required before
        // scheduling.
        dataSyncTimer2 = new Timer();
        //run immediately, then every interval milliseconds
        dataSyncTimer2.scheduleAtFixedRate(new dateSyncTimerTask2(), 0, interval);
    }

    //on every run, posts a notification when a meeting or a prayer starts in five minutes
    class dateSyncTimerTask2 extends TimerTask {
        /**
         * Runs on the Timer's own background thread, not the main thread. With fixed-rate
         * scheduling, a late tick is followed by catch-up runs, so every run repeats the full
         * check from scratch.
         */
        @Override
        public void run() {
            // DAY_OF_WEEK always returns one of the seven constants below, so Day is always set to
            // a lowercase English day name before it is compared.
            String Day = "";
            Calendar calendar = Calendar.getInstance();
            int startday = calendar.get(Calendar.DAY_OF_WEEK);

            if (Calendar.MONDAY == startday) {
                Day = "monday";
            } else if (Calendar.TUESDAY == startday) {
                Day = "tuesday";
            } else if (Calendar.WEDNESDAY == startday) {
                Day = "wednesday";
            } else if (Calendar.THURSDAY == startday) {
                Day = "thursday";
            } else if (Calendar.FRIDAY == startday) {
                Day = "friday";
            } else if (Calendar.SATURDAY == startday) {
                Day = "saturday";
            } else if (Calendar.SUNDAY == startday) {
                Day = "sunday";
            }
            // Today's date as text, for example "2020-03-14". It is compared as a string with each
            // meeting's stored date, so both must use the same yyyy-MM-dd form.
            SimpleDateFormat formate  = new SimpleDateFormat("yyyy-MM-dd");
            String Datenow=(formate.format(new Date()));

            // Private preferences file holding the reminder switch and the five prayer start
            // times. An empty string is the default and means "not set".
            SharedPreferences sf=getApplicationContext().getSharedPreferences("donotdisturb",Context.MODE_PRIVATE);
            String  notifibefore=sf.getString("notiibefo","");
            String fajr=sf.getString("fstart","");
            String duhr=sf.getString("dstart","");
            String asr=sf.getString("astart","");
            String maghrib=sf.getString("mstart","");
            String ishaa=sf.getString("istart","");
            Log.w("","in run "+fajr+" Recive "+notifibefore);
            dbadapter.open();

            dbadapter.getdata();
            int count = dbadapter.getContactsCount();
            // Stops the service only when there are no meetings and all five prayer times are
            // empty. The rest of this run still executes after the cancel and stopSelf calls.
            if (count == 0&&fajr.equals("")&&duhr.equals("")&&asr.equals("")&&maghrib.equals("")&&ishaa.equals("")) {
                dataSyncTimer2.cancel();
                stopSelf();
            }
            // Each getset entry supplies a start time, a single date and a comma-separated list of
            // weekday names.
            List<getset>  meetings=dbadapter.getAllContacts();
            if(!meetings.equals("")) {
                for (getset cn : meetings) {
                    // Appending ":00" turns an hour-and-minute start time into the HH:mm:ss form
                    // that the parser below expects. For example, "14:30" becomes "14:30:00".
                    String starttime=cn.getstarttime()+":00";
                    String meetingdate=cn.getdate();
                    String meetingdays = cn.getdays();
                    // The regex splits on commas and absorbs any spaces around them, so "monday ,
                    // friday" yields ["monday", "friday"]. The later contains check is
                    // case-sensitive against the lowercase Day.
                    List<String> items = Arrays.asList(meetingdays.split("\\s*,\\s*"));
                    // Since && binds tighter than ||, a meeting is checked when it is either dated
                    // today or repeats on today's weekday.
                    if (!starttime.equals("") && meetingdate.equals(Datenow)||!starttime.equals("") && items.contains(Day)) {

                        try {

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            // Current local time as HH:mm:ss text. Milliseconds are dropped here,
                            // so two ticks within the same second give the same value.
                            String timeWithTimezone = simpleDateFormat.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
                            simpleDateFormat.setTimeZone(TimeZone.getDefault());
                            String currentTime = simpleDateFormat.format(Time.valueOf(timeWithTimezone));
                            // Time.valueOf places the HH:mm:ss value on 1970-01-01 in the default
                            // zone, so only the time of day affects the millisecond value.
                            Time time1 = Time.valueOf(currentTime);
                            // Rebuilding the current time from its HH:mm:ss text drops the date,
                            // so currentMillis lines up with reminderMillis, which is built the same way below.
                            long currentMillis = time1.getTime();
                            // The pattern requires seconds, so a start time without them throws
                            // ParseException, and the catch below then skips this meeting for this
                            // tick.
                            Date date = simpleDateFormat.parse(starttime);
                            int hrs = date.getHours();
                            int min = date.getMinutes();
                            Calendar fiveleft = Calendar.getInstance();
                            fiveleft.set(Calendar.HOUR_OF_DAY, hrs);
                            // Calendar is lenient by default, so a negative minute borrows from
                            // the hour. For example, 10:02 becomes 09:57, and 00:03 becomes 23:58
                            // of the previous day. That date change disappears when the value is
                            // reformatted to HH:mm:ss below.
                            fiveleft.set(Calendar.MINUTE, min - 5);
                            // Setting the seconds to zero means a match happens only on a tick
                            // whose current time reads exactly hh:mm:00. With a one-second tick,
                            // that is usually one tick per minute.
                            fiveleft.set(Calendar.SECOND, 0);
                            String after = simpleDateFormat.format(fiveleft.getTime());
                            Time reminderTime = Time.valueOf(after);
                            long reminderMillis = reminderTime.getTime();

                            Log.w("", "five before Beforeservice " + reminderMillis);
                            Log.w("", "current " + currentMillis + " five left " + reminderMillis);
                            // Worked case: for a start time of "14:30", the reminder is 14:25:00.
                            // A tick at 14:25:00.4 formats to 14:25:00, the two millisecond values
                            // are equal, and the notification is posted. Ticks at 14:24:59 or
                            // 14:25:01 do not match.
                            if (currentMillis == reminderMillis) {
                                // Tapping the notification opens the app's own launcher activity.
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.Galrafen.MuteIt");
                                launchIntent.setAction(Intent.ACTION_VIEW);
                                PendingIntent pendingIntent =
                                        PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
                                Notification notification = new NotificationCompat.Builder(getApplicationContext())
                                        .setContentTitle("Meeting Notification ")
                                        .setContentText("Five minutes left for Meeting")
                                        .setSmallIcon(R.drawable.generalicon3)
                                        .setContentIntent(pendingIntent)
                                        .build();
                                NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                                // FLAG_AUTO_CANCEL removes the notification from the shade once
                                // the user taps it.
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                // Every reminder in this class uses id 0, so a new reminder
                                // replaces whichever one is currently shown instead of stacking.
                                nm.notify(0, notification);
                            }
                        } catch (Exception z) {
                            Log.w(" ", "exception ped");
                        }
                    }
                }
            }
            // Prayer reminders run only when the "notiibefo" preference is non-empty. Meeting
            // reminders above do not check that preference. The time arithmetic is the same as for
            // meetings, but the stored value is parsed as-is, so it must already include seconds.
            if (!fajr.equals("") && !notifibefore.equals("")) {
                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String timeWithTimezone = simpleDateFormat.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String currentTime = simpleDateFormat.format(Time.valueOf(timeWithTimezone));
                    Time time1 = Time.valueOf(currentTime);
                    long currentMillis = time1.getTime();
                    // No ":00" is appended here, unlike for meetings, so a stored value such as
                    // "05:10" fails to parse and is skipped by the catch.
                    Date date = simpleDateFormat.parse(fajr);
                    int hrs = date.getHours();
                    int min = date.getMinutes();
                    Calendar fiveleft = Calendar.getInstance();
                    fiveleft.set(Calendar.HOUR_OF_DAY, hrs);
                    fiveleft.set(Calendar.MINUTE, min - 5);
                    fiveleft.set(Calendar.SECOND, 0);
                    String after = simpleDateFormat.format(fiveleft.getTime());
                    Time reminderTime = Time.valueOf(after);
                    long reminderMillis = reminderTime.getTime();

                    Log.w("", "five before before service " + reminderMillis);
                    Log.w("", "current " + currentMillis + " five left " + reminderMillis);
                    if (currentMillis == reminderMillis) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.Galrafen.MuteIt");
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
                        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                                .setContentTitle("Notification ")
                                .setContentText("Five minutes left for Fajar prayer")
                                .setSmallIcon(R.drawable.generalicon3)
                                .setContentIntent(pendingIntent)
                                .build();
                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        // Shares id 0 with the meeting reminder, so a prayer reminder in the same
                        // second replaces a meeting reminder posted earlier in this run.
                        nm.notify(0, notification);
                        Log.w("", "MATCHEDDDDDDDDDDDDDDDDDDDDDD");
                    }
                } catch (Exception z) {
                    Log.w(" ", "exception ped");
                }
            }


            // Same check as for the first prayer, against the "dstart" preference. It runs
            // independently, so several reminders can be evaluated on the same tick.
            if (!duhr.equals("") && !notifibefore.equals("")) {
                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String timeWithTimezone = simpleDateFormat.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String currentTime = simpleDateFormat.format(Time.valueOf(timeWithTimezone));
                    Time time1 = Time.valueOf(currentTime);
                    long currentMillis = time1.getTime();
                    Date date = simpleDateFormat.parse(duhr);
                    int hrs = date.getHours();
                    int min = date.getMinutes();
                    Calendar fiveleft = Calendar.getInstance();
                    fiveleft.set(Calendar.HOUR_OF_DAY, hrs);
                    fiveleft.set(Calendar.MINUTE, min - 5);
                    fiveleft.set(Calendar.SECOND, 0);
                    String after = simpleDateFormat.format(fiveleft.getTime());
                    Time reminderTime = Time.valueOf(after);
                    long reminderMillis = reminderTime.getTime();

                    Log.w("", "five before before service " + reminderMillis);
                    Log.w("", "current " + currentMillis + " five left " + reminderMillis);

                    if (currentMillis == reminderMillis) {
                        Log.w("", "MATCHEDDDDDDDDDDDDDDDDDDDDDD");
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.Galrafen.MuteIt");
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
                        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                                .setContentTitle("Notification ")
                                .setContentText("Five minutes left for Duhr prayer")
                                .setSmallIcon(R.drawable.generalicon3)
                                .setContentIntent(pendingIntent)
                                .build();

                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        nm.notify(0, notification);

                    }
                } catch (Exception z) {

                    Log.w(" ", "exception ped");
                }
            }
            // Same five-minute check against the "astart" preference value. Parse or other
            // failures are confined to this block by its own catch.
            if (!asr.equals("") && !notifibefore.equals("")) {
                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String timeWithTimezone = simpleDateFormat.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String currentTime = simpleDateFormat.format(Time.valueOf(timeWithTimezone));
                    Time time1 = Time.valueOf(currentTime);
                    long currentMillis = time1.getTime();
                    Date date = simpleDateFormat.parse(asr);
                    int hrs = date.getHours();
                    int min = date.getMinutes();
                    Calendar fiveleft = Calendar.getInstance();
                    fiveleft.set(Calendar.HOUR_OF_DAY, hrs);
                    fiveleft.set(Calendar.MINUTE, min - 5);
                    fiveleft.set(Calendar.SECOND, 0);
                    String after = simpleDateFormat.format(fiveleft.getTime());
                    Time reminderTime = Time.valueOf(after);
                    long reminderMillis = reminderTime.getTime();

                    Log.w("", "five before before service" + reminderMillis);
                    Log.w("", "current " + currentMillis + " five left " + reminderMillis);

                    if (currentMillis == reminderMillis) {
                        Log.w("", "MATCHEDDDDDDDDDDDDDDDDDDDDDD");
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.Galrafen.MuteIt");
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
                        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                                .setContentTitle("Notification ")
                                .setContentText("Five minutes left for Asar prayer")
                                .setSmallIcon(R.drawable.generalicon3)
                                .setContentIntent(pendingIntent)
                                .build();

                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        nm.notify(0, notification);

                    }
                } catch (Exception z) {

                    Log.w(" ", "exception ped");
                }
            }

            // Same five-minute check against the "mstart" preference value. For a start of 18:04,
            // the reminder time borrows an hour and becomes 17:59:00.
            if (!maghrib.equals("") && !notifibefore.equals("")) {
                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String timeWithTimezone = simpleDateFormat.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String currentTime = simpleDateFormat.format(Time.valueOf(timeWithTimezone));
                    Time time1 = Time.valueOf(currentTime);
                    long currentMillis = time1.getTime();
                    Date date = simpleDateFormat.parse(maghrib);
                    int hrs = date.getHours();
                    int min = date.getMinutes();
                    Calendar fiveleft = Calendar.getInstance();
                    fiveleft.set(Calendar.HOUR_OF_DAY, hrs);
                    fiveleft.set(Calendar.MINUTE, min - 5);
                    fiveleft.set(Calendar.SECOND, 0);
                    String after = simpleDateFormat.format(fiveleft.getTime());
                    Time reminderTime = Time.valueOf(after);
                    long reminderMillis = reminderTime.getTime();

                    Log.w("", "five before before service" + reminderMillis);
                    Log.w("", "current " + currentMillis + " five left " + reminderMillis);

                    if (currentMillis == reminderMillis) {
                        Log.w("", "MATCHEDDDDDDDDDDDDDDDDDDDDDD");
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.Galrafen.MuteIt");
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
                        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                                .setContentTitle("Notification ")
                                .setContentText("Five minutes left for Maghrib prayer")
                                .setSmallIcon(R.drawable.generalicon3)
                                .setContentIntent(pendingIntent)
                                .build();
                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        nm.notify(0, notification);

                    }
                } catch (Exception z) {

                    Log.w(" ", "exception ped");
                }
            }
            // Last of the five prayer checks, against the "istart" preference value. For a start
            // of 00:02, the reminder is 23:57:00 on the clock, because the date part is discarded.
            if (!ishaa.equals("") && !notifibefore.equals("")) {
                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    String timeWithTimezone = simpleDateFormat.format(Calendar.getInstance(TimeZone.getDefault()).getTime());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String currentTime = simpleDateFormat.format(Time.valueOf(timeWithTimezone));
                    Time time1 = Time.valueOf(currentTime);
                    long currentMillis = time1.getTime();
                    Date date = simpleDateFormat.parse(ishaa);
                    int hrs = date.getHours();
                    int min = date.getMinutes();
                    Calendar fiveleft = Calendar.getInstance();
                    fiveleft.set(Calendar.HOUR_OF_DAY, hrs);
                    fiveleft.set(Calendar.MINUTE, min - 5);
                    fiveleft.set(Calendar.SECOND, 0);
                    String after = simpleDateFormat.format(fiveleft.getTime());
                    Time reminderTime = Time.valueOf(after);
                    long reminderMillis = reminderTime.getTime();

                    Log.w("", "five before before service" + reminderMillis);
                    Log.w("", "current " + currentMillis + " five left " + reminderMillis);
                    if (currentMillis == reminderMillis) {
                        Log.w("", "MATCHEDDDDDDDDDDDDDDDDDDDDDD");
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.Galrafen.MuteIt");
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
                        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                                .setContentTitle("Notification ")
                                .setContentText("Five minutes left for Ishaa prayer")
                                .setSmallIcon(R.drawable.generalicon3)
                                .setContentIntent(pendingIntent)
                                .build();
                        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        nm.notify(0, notification);

                    }
                } catch (Exception z) {

                    Log.w(" ", "exception ped");
                }
            }


            // Runs at the end of every tick, including the tick on which the service stopped
            // itself.
            Log.v("Sync After service: ", interval + "seconds");
        }
    }


}
