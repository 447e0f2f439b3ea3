/*
 * Decides how an incoming call is handled: the ringer may be muted, the call ended, a missed-call
 * notification posted and an SMS reply sent, all according to stored rules. Each broadcast
 * rebuilds its inputs: the weekday and date, the current time of day, five start/end periods with
 * their settings from the "donotdisturb" shared preferences, and the meeting, blocked and allowed
 * lists read through Databaseadapter. On a ringing state the caller is checked first against the
 * allowed list, then the blocked list, then the five periods in a fixed order. The meetings are
 * checked only when no period branch matches. On an idle state the ring stream is unmuted if this
 * receiver instance muted it earlier.
 */
package com.Galrafen.MuteIt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fields hold only the telephony binder, the mute flag and helper objects. All rule data is read
 * again on every onReceive call, so a change to the preferences or the database takes effect on
 * the next broadcast.
 */
public class IncomingCallReciever extends BroadcastReceiver {

    /**
     * Set by reflection on each ringing state and used only to end the call. It stays null until a
     * ringing broadcast reaches this instance.
     */
    private ITelephony telephonyService;
    /**
     * Replaced with a new instance on every broadcast. The rule settings below are read from
     * SharedPreferences directly, not through this object.
     */
    Preferences preferences;
    /**
     * Becomes true once this instance mutes the ring stream, and the idle branch unmutes only when
     * it is set. Nothing sets it back to false, so every later idle state on the same instance
     * unmutes again.
     */
    boolean ringer=false;
    /**
     * Source of the meeting, blocked and allowed lists. A new adapter is opened at the start of
     * each broadcast.
     */
    Databaseadapter dbadapter;

    /**
     * Runs for every broadcast delivered to this receiver. All setup, preference parsing and
     * database reads happen before the call state is examined, so idle and ringing broadcasts cost
     * the same. A parse error in that setup is thrown before the try block and leaves onReceive.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        // New helper objects are created on each broadcast, replacing any left from an earlier
        // call on this instance.
        dbadapter=new Databaseadapter(context);
        preferences=new Preferences(context);
        // Uses the default time zone and locale. The weekday is mapped below to a lowercase
        // English name because meeting repeat days are matched against that exact form.
        Calendar calendar = Calendar.getInstance();
        int myday = calendar.get(Calendar.DAY_OF_WEEK);
        // Always replaced below, since DAY_OF_WEEK is one of the seven constants tested.
        String currentday="";

        // Example: on a Wednesday myday equals Calendar.WEDNESDAY and currentday becomes
        // "wednesday". A meeting whose days read "monday, wednesday" then contains it.
        if (Calendar.MONDAY == myday)
            currentday="monday";
        else if (Calendar.TUESDAY == myday)
            currentday="tuesday";
        else if (Calendar.WEDNESDAY == myday)
            currentday="wednesday";
        else if (Calendar.THURSDAY == myday)
            currentday="thursday";
        else if (Calendar.FRIDAY == myday)
            currentday="friday";
        else if (Calendar.SATURDAY == myday)
            currentday="saturday";
        else if (Calendar.SUNDAY == myday)
            currentday="sunday";


        // Today's date as yyyy-MM-dd. One-off meetings act only when their stored date is exactly
        // this string, so stored dates must use the same zero-padded pattern.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        String today = mdformat.format(new Date());
        // Default SMS manager, used for every automatic reply below.
        SmsManager smsMgrVar = SmsManager.getDefault();
        final Date now = Calendar.getInstance(TimeZone.getDefault()).getTime();
        // The current time is formatted as hours, minutes and seconds only, in the default zone,
        // so the date is dropped before parsing.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());
        // Time.valueOf puts the parsed time on the same base day, in the same default zone, as
        // every Time.valueOf call below. Comparing these millisecond values therefore compares
        // times of day. Example: at 13:05:30, time equals Time.valueOf("13:05:30").getTime(),
        // which lies between the values for "13:00:00" and "14:00:00".
        java.sql.Time timeValueNow = java.sql.Time.valueOf(df.format(now));
        // Compared with every period and meeting bound using inclusive limits. A range whose start
        // is later than its end, such as one spanning midnight, can never contain it.
        final long time = timeValueNow.getTime();

        // A missing key reads as the empty string, which the period parsing below treats as unset.
        SharedPreferences prefs = context.getSharedPreferences("donotdisturb", Context.MODE_PRIVATE);
        // Holding "Disable" turns off all handling of ringing calls. The idle unmute still runs.
        String dontnotify=prefs.getString("dontnotify","");
        // Each period has a start key, an end key and a setting key, here f. The setting must
        // equal one of the action strings matched below; any other value makes the period match
        // nothing.
        String fstart = prefs.getString("fstart", "");
        String fend = prefs.getString("fend", "");
        String fsetting = prefs.getString("f", "");
        String dstart = prefs.getString("dstart", "");
        String dend = prefs.getString("dend", "");
        String dsetting = prefs.getString("d", "");

        // The a, m and i periods follow the same key pattern as f and d.
        String astart = prefs.getString("astart", "");
        String aend = prefs.getString("aend", "");
        String asetting = prefs.getString("a", "");
        String mstart = prefs.getString("mstart", "");
        String mend = prefs.getString("mend", "");
        String msetting = prefs.getString("m", "");
        String istart = prefs.getString("istart", "");
        String iend = prefs.getString("iend", "");
        String isetting = prefs.getString("i", "");

        // The adapter is opened before the three list reads that follow.
        dbadapter.open();
        dbadapter.getdata();
        final List<getset> meetings;
        final List<String> blocked;
        final List<String> allowed;
        // Each entry carries a title, start and end times, a setting, a date, repeat days and an
        // optional SMS text, read in the meeting loop.
        meetings=dbadapter.getAllContacts();
        // Both lists are searched with contains against the 10-character form built in the ringing
        // branch. Stored entries must match that form exactly, with no spaces or extra prefix.
        blocked=dbadapter.getBlockednumbers();
        allowed=dbadapter.getAllowednumbers();
        // Reply text for all five periods. Meetings use their own text, falling back to the
        // separate "defaultsms" key.
        final String dSMS = prefs.getString("defaultsmspr", "");

        // Zero marks a period as unset. The bounds stay 0 unless both strings are present, and the
        // reject and silent branches below also require both bounds to be nonzero.
        long fst = 0;
        long fend1 = 0;
        // Time.valueOf needs the HH:mm:ss form. A stored value such as "05:30" throws
        // IllegalArgumentException here, outside the try block, so the whole broadcast goes
        // unhandled.
        if(!(fstart.equals(""))&&!(fend.equals(""))) {
            java.sql.Time Fajrstarttime = java.sql.Time.valueOf(fstart);
            java.sql.Time Fajrendtime = java.sql.Time.valueOf(fend);
             fst = Fajrstarttime.getTime();
             fend1 = Fajrendtime.getTime();
        }
        // Same rule for the d keys: if only one of the two strings is stored, both bounds stay 0.
        long dst=0;
        long dend1=0;
        if(!(dstart.equals(""))&&!(dend.equals(""))) {
            java.sql.Time Duhrstarttime = java.sql.Time.valueOf(dstart);
            java.sql.Time Duhrendtime = java.sql.Time.valueOf(dend);
             dst = Duhrstarttime.getTime();
             dend1 = Duhrendtime.getTime();
        }

        // Same parsing for the a keys.
        long ast=0;
        long aend1=0;
        if(!(astart.equals(""))&&!(aend.equals(""))) {
            java.sql.Time Asarstarttime = java.sql.Time.valueOf(astart);
            java.sql.Time Asarendtime = java.sql.Time.valueOf(aend);
             ast = Asarstarttime.getTime();
             aend1 = Asarendtime.getTime();
        }

        // Same parsing for the m keys.
        long mst=0;
        long mend1=0;
        if(!(mstart.equals(""))&&!(mend.equals(""))) {
            java.sql.Time Maghribstarttime = java.sql.Time.valueOf(mstart);
            java.sql.Time Maghribendtime = java.sql.Time.valueOf(mend);
             mst = Maghribstarttime.getTime();
             mend1 = Maghribendtime.getTime();
        }

        // Same parsing for the i keys, the last period in the checking order.
        long ist=0;
        long iend1=0;
        if(!(istart.equals(""))&&!(iend.equals(""))) {
            java.sql.Time Ishaastarttime = java.sql.Time.valueOf(istart);
            java.sql.Time Ishaaendtime = java.sql.Time.valueOf(iend);
             ist = Ishaastarttime.getTime();
             iend1 = Ishaaendtime.getTime();
        }

        // Looked up before the try block. It is needed only to reach the hidden telephony
        // interface when a call rings.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // One try covers the whole state loop, so a failure in any rule skips every rule after it
        // for this broadcast.
        try {
            // getExtras returns null for a broadcast with no extras. keySet then throws, and the
            // catch below handles it.
            Bundle bundle = intent.getExtras();
            // Every extra in the broadcast is tested as a call state, not just the state extra. An
            // extra that is not a string gives null, which matches no state.
            for (String key : bundle.keySet()){
                // Logs the value of every extra at error level, whatever its key.
                Log.e("","" + bundle.getString(key));
                // Idle means no call is ringing or active. At this point a mute applied during
                // ringing is lifted.
                if(TelephonyManager.EXTRA_STATE_IDLE.equals(bundle.getString(key))){
                    // Only this instance's own flag is consulted. If this instance never muted the
                    // ringer, the ring stream is left as it is.
                    if(ringer){
                        AudioManager aManager = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                        // Unmutes the ring stream that a block, period or meeting branch muted.
                        aManager.setStreamMute(AudioManager.STREAM_RING, false);
                    }
                }

                else if (TelephonyManager.EXTRA_STATE_RINGING.equals(bundle.getString(key))){
                    // Uses the runtime class of the TelephonyManager. getDeclaredMethod finds only
                    // methods declared on that exact class, not inherited ones, and throws
                    // NoSuchMethodException otherwise.
                    Class c = Class.forName(telephony.getClass().getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    // The method is not public, so it must be made accessible before invoke;
                    // without this, invoke throws IllegalAccessException.
                    m.setAccessible(true);
                    // Fetched before the caller is checked, so a reflection failure here aborts
                    // handling even for allowed numbers.
                    telephonyService = (ITelephony) m.invoke(telephony);
                    final  String phoneNumber;


                    // Read from the intent's extras directly, not from the key currently being
                    // looped over.
                    phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // The replies and notifications below still use phoneNumber with its spaces,
                    // not this trimmed form.
                    String trimmedNumber = phoneNumber.replace(" ", "");
                    // Lists are compared on the last 10 characters after spaces are removed, so
                    // stored allowed and blocked numbers must use that same 10-character form.
                    // Example: "+1 555 123 4567" becomes "+15551234567", then "5551234567". A
                    // number shorter than 10 characters is kept whole, so it is on neither list
                    // and the periods and meetings below still apply. A missing one throws, and
                    // the catch below drops the call unhandled.
                    String lastDigits = trimmedNumber.substring(Math.max(0, trimmedNumber.length() - 10));
                    // Checked first, so a number that is on both lists rings normally. "Disable"
                    // bypasses even the blocked list.
                    if((dontnotify.equals("Disable"))||allowed.contains(lastDigits)){
                        Log.w("","No Action");
                    }


                    else if(blocked.contains(lastDigits)){

                        // Blocked callers are muted and hung up, with no notification and no SMS.
                        // Setting ringer lets a later idle state on this instance restore the ring
                        // stream.
                        ringer=true;
                        AudioManager aManager = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                        // Muting comes before endCall, so the ring stops even if ending the call
                        // fails.
                        aManager.setStreamMute(AudioManager.STREAM_RING, true);
                        // Ends the ringing call through the hidden interface. A failure throws
                        // into the catch with the ringer already muted.
                        telephonyService.endCall();
                    }

                    else {
                        // Each period is checked in turn; a matching period stops the checks that follow
                        if (time >= fst && time <= fend1 && fsetting.equals("Reject and send sms")&&!(fst==0)&&!(fend1==0)) {

                            // The f period's "Reject and send sms" action: mute, hang up, notify,
                            // then text dSMS to the caller. The period branches form one else-if
                            // chain, so any match here stops the checks on later periods and on
                            // meetings. This includes the Silent Profile and Vibrate Only
                            // branches, which do nothing.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();

                            // The notification opens the call log, using an ACTION_VIEW intent
                            // with the call-log content type.
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            // Every branch uses request code 0, flags 0 and an equal intent, so
                            // they all end up with the same pending intent.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            // The text shows the number as received, spaces included.
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Auto-cancel removes the notification when the user taps it.
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            // Every branch uses id 0, so each new rejected call replaces the
                            // previous notification instead of adding another.
                            notificationManager.notify(0, notification);

                            // Runs after the hang-up and the notification. If sendTextMessage
                            // throws, for example on empty text, the call is still rejected and
                            // only the reply is lost.
                            smsMgrVar.sendTextMessage(phoneNumber, null, dSMS, null, null);

                        }
                        else if (time >= fst && time <= fend1 && (fsetting.equals("Reject only"))&&!(fst==0)&&!(fend1==0)) {

                            // Same steps as the branch above, without the SMS reply.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            // As in every reject branch, the notification is posted even though no
                            // reply is sent.
                            notificationManager.notify(0, notification);
                        }
                        else if (time >= fst && time <= fend1 && (fsetting.equals("Silent Profile"))&&!(fst==0)&&!(fend1==0)) {
                            // no action
                        }
                        else if (time >= fst && time <= fend1 && (fsetting.equals("Vibrate Only"))) {
                            // no action
                        }
                        else if (time >= dst && time <= dend1 && dsetting.equals("Reject and send sms")&&!(dst==0)&&!(dend1==0)) {

                            // Reached only when the f period matched none of its four branches.
                            // Example: with f set to 05:00:00–06:00:00 as Silent Profile and d set
                            // to 05:30:00–07:00:00 as Reject only, a call at 05:45:00 rings
                            // normally, while one at 06:30:00 is rejected.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);

                            // Sends the shared period reply dSMS; the d period has no text of its
                            // own.
                            smsMgrVar.sendTextMessage(phoneNumber, null, dSMS, null, null);

                        }
                        else if (time >= dst && time <= dend1 && dsetting.equals("Reject only")&&!(dst==0)&&!(dend1==0)) {

                            // The d period's reject-without-reply action.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();

                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);
                        }
                        else if (time >= dst && time <= dend1 && (dsetting.equals("Silent Profile"))&&!(dst==0)&&!(dend1==0)) {
                            // no action
                        }
                        else if (time >= dst && time <= dend1 && (dsetting.equals("Vibrate Only"))) {
                            // no action
                        }
                        else if (time >= ast && time <= aend1 && asetting.equals("Reject and send sms")&&!(ast==0)&&!(aend1==0)) {

                            // Third period in the order. Where it overlaps f or d, those earlier
                            // periods decide.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);

                            // Same shared reply text as the other periods.
                            smsMgrVar.sendTextMessage(phoneNumber, null, dSMS, null, null);

                        }
                        else if (time >= ast && time <= aend1 && asetting.equals("Reject only")&&!(ast==0)&&!(aend1==0)) {

                            // The a period's reject-without-reply action.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();


                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);
                        }
                        else if (time >= ast && time <= aend1 && (asetting.equals("Silent Profile"))&&!(ast==0)&&!(aend1==0)) {
                            // no action
                        }
                        else if (time >= ast && time <= aend1 && (asetting.equals("Vibrate Only"))) {
                            // no action
                        }
                        else if (time >= mst && time <= mend1 && msetting.equals("Reject and send sms")&&!(mst==0)&&!(mend1==0)) {

                            // Fourth period, checked only after f, d and a have all missed.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);

                            smsMgrVar.sendTextMessage(phoneNumber, null, dSMS, null, null);

                        }
                        else if (time >= mst && time <= mend1 && msetting.equals("Reject only")&&!(mst==0)&&!(mend1==0)) {

                            // The m period's reject-without-reply action.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);
                        }
                        else if (time >= mst && time <= mend1 && (msetting.equals("Silent Profile"))&&!(mst==0)&&!(mend1==0)) {
                            // no action
                        }
                        else if (time >= mst && time <= mend1 && (msetting.equals("Vibrate Only"))) {
                            // no action
                        }
                        else if (time >= ist && time <= iend1 && isetting.equals("Reject and send sms")&&!(ist==0)&&!(iend1==0)) {

                            // Last period. If it misses too, the meetings are examined.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();
                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);

                            smsMgrVar.sendTextMessage(phoneNumber, null, dSMS, null, null);

                        }
                        else if (time >= ist && time <= iend1 && isetting.equals("Reject only")&&!(ist==0)&&!(iend1==0)) {

                            // The i period's reject-without-reply action.
                            ringer=true;
                            AudioManager aManager = (AudioManager) context
                                    .getSystemService(Context.AUDIO_SERVICE);
                            aManager.setStreamMute(AudioManager.STREAM_RING, true);
                            telephonyService.endCall();

                            Intent callLogIntent = new Intent();
                            callLogIntent.setAction(Intent.ACTION_VIEW);
                            callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setContentTitle("Missed Call Notification ")
                                    .setContentText("Missed call from " + phoneNumber)
                                    .setSmallIcon(R.drawable.generalicon5)
                                    .setContentIntent(pendingIntent).build();
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);
                        }
                        else if (time >= ist && time <= iend1 && (isetting.equals("Silent Profile"))&&!(ist==0)&&!(iend1==0)) {
                            // no action
                        }
                        else if (time >= ist && time <= iend1 && (isetting.equals("Vibrate Only"))) {
                            // no action
                        }
                        else if(!meetings.equals("")){
                            // There is no break. Each meeting whose window contains the current
                            // time and whose date or day matches acts in turn. Two overlapping
                            // reject meetings therefore each end the call and each send their SMS,
                            // and the second notification replaces the first.
                            for(getset cn:meetings){
                                String meetingstarttime=cn.getstarttime();
                                String meetingendtime=cn.getendtime();
                                // Must equal one of the four action strings; any other value makes
                                // the meeting do nothing.
                                String meetingsetting=cn.getsetting();
                                // Compared with today in yyyy-MM-dd form.
                                String meetingdate=cn.getdate();
                                // A comma-separated list of lowercase weekday names, parsed into
                                // myList below.
                                String meetingdays=cn.getdays();
                                String SMS=cn.getsms();

                                // An empty meeting text falls back to the "defaultsms" preference,
                                // which is a different key from the period reply "defaultsmspr".
                                if(SMS.equals("")){

                                    SMS=prefs.getString("defaultsms","");
                                }

                                // Splits on commas along with any surrounding whitespace, so
                                // "monday , friday" gives ["monday", "friday"]. Matching against
                                // currentday is exact and case-sensitive, so "Monday" never
                                // matches.
                                List<String> myList = Arrays.asList(meetingdays.split("\\s*,\\s*"));

                                // Meeting times are stored as HH:mm and get ":00" appended, so
                                // "09:30" becomes "09:30:00". A value that already holds seconds
                                // becomes invalid and throws, and the catch then ends the loop.
                                Time meetingStart = java.sql.Time.valueOf(meetingstarttime+":00");
                                Time meetingEnd = java.sql.Time.valueOf(meetingendtime+":00");
                                final long st = meetingStart.getTime();
                                final long ed = meetingEnd.getTime();

                                // Outside its window a meeting only reaches the log line below.
                                if (time >= st && time <= ed) {
                                    // Date matches are tested before repeat-day matches. A meeting
                                    // dated today uses its setting whatever its days hold; only
                                    // otherwise is currentday looked up in myList.
                                    if (meetingsetting.equals("Reject and send sms")&&!(st==0)&&!(ed==0)&&meetingdate.equals(today)) {

                                        // A dated meeting with a reply takes the same steps as a
                                        // period, but the reply is this meeting's own text.
                                        ringer=true;
                                        AudioManager aManager = (AudioManager) context
                                                .getSystemService(Context.AUDIO_SERVICE);
                                        aManager.setStreamMute(AudioManager.STREAM_RING, true);
                                        telephonyService.endCall();


                                        Intent callLogIntent = new Intent();
                                        callLogIntent.setAction(Intent.ACTION_VIEW);
                                        callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                                        Notification notification = new NotificationCompat.Builder(context)
                                                .setContentTitle("Missed Call Notification ")
                                                .setContentText("Missed call from " + phoneNumber)
                                                .setSmallIcon(R.drawable.generalicon5)
                                                .setContentIntent(pendingIntent).build();
                                        NotificationManager notificationManager =
                                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        notificationManager.notify(0, notification);

                                        // Sends SMS, the meeting's text or its fallback, rather
                                        // than dSMS.
                                        smsMgrVar.sendTextMessage(phoneNumber, null, SMS, null, null);

                                    }

                                    else if (meetingsetting.equals("Reject only")&&!(st==0)&&!(ed==0)&&meetingdate.equals(today)) {

                                        // A dated meeting that rejects without a reply.
                                        ringer=true;
                                        AudioManager aManager = (AudioManager) context
                                                .getSystemService(Context.AUDIO_SERVICE);
                                        aManager.setStreamMute(AudioManager.STREAM_RING, true);
                                        telephonyService.endCall();

                                        Intent callLogIntent = new Intent();
                                        callLogIntent.setAction(Intent.ACTION_VIEW);
                                        callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                                        Notification notification = new NotificationCompat.Builder(context)
                                                .setContentTitle("Missed Call Notification ")
                                                .setContentText("Missed call from " + phoneNumber)
                                                .setSmallIcon(R.drawable.generalicon5)
                                                .setContentIntent(pendingIntent).build();
                                        NotificationManager notificationManager =
                                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        notificationManager.notify(0, notification);
                                    }

                                    else if ((meetingsetting.equals("Silent Profile"))&&!(st==0)&&!(ed==0)&&meetingdate.equals(today)) {
                                        // no action
                                    }

                                    else if ((meetingsetting.equals("Vibrate Only"))&&!(st==0)&&!(ed==0)&&meetingdate.equals(today)) {
                                        // no action
                                    }

                                    else if ((meetingsetting.equals("Reject and send sms"))&&!(st==0)&&!(ed==0)&&(myList.contains(currentday))) {

                                        // A repeating meeting, reached when the date is not today
                                        // but the day list contains today's weekday name.
                                        ringer=true;
                                        AudioManager aManager = (AudioManager) context
                                                .getSystemService(Context.AUDIO_SERVICE);
                                        aManager.setStreamMute(AudioManager.STREAM_RING, true);
                                        telephonyService.endCall();

                                        Intent callLogIntent = new Intent();
                                        callLogIntent.setAction(Intent.ACTION_VIEW);
                                        callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                                        Notification notification = new NotificationCompat.Builder(context)
                                                .setContentTitle("Missed Call Notification ")
                                                .setContentText("Missed call from " + phoneNumber)
                                                .setSmallIcon(R.drawable.generalicon5)
                                                .setContentIntent(pendingIntent).build();
                                        NotificationManager notificationManager =
                                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        notificationManager.notify(0, notification);


                                        // The same per-meeting text as the dated branch.
                                        smsMgrVar.sendTextMessage(phoneNumber, null, SMS, null, null);

                                    }
                                    else if ((meetingsetting.equals("Reject only"))&&!(st==0)&&!(ed==0)&&(myList.contains(currentday))) {

                                        // A repeating meeting that rejects without a reply.
                                        ringer=true;
                                        AudioManager aManager = (AudioManager) context
                                                .getSystemService(Context.AUDIO_SERVICE);
                                        aManager.setStreamMute(AudioManager.STREAM_RING, true);
                                        telephonyService.endCall();

                                        Intent callLogIntent = new Intent();
                                        callLogIntent.setAction(Intent.ACTION_VIEW);
                                        callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, callLogIntent, 0);
                                        Notification notification = new NotificationCompat.Builder(context)
                                                .setContentTitle("Missed Call Notification ")
                                                .setContentText("Missed call from " + phoneNumber)
                                                .setSmallIcon(R.drawable.generalicon5)
                                                .setContentIntent(pendingIntent).build();
                                        NotificationManager notificationManager =
                                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                        notificationManager.notify(0, notification);
                                    }

                                    else if ((meetingsetting.equals("Silent Profile"))&&!(st==0)&&!(ed==0)&&(myList.contains(currentday))) {
                                        // no action
                                    }

                                    else if ((meetingsetting.equals("Vibrate Only"))&&(myList.contains(currentday))) {
                                        // no action
                                    }

                                }

                                // Built for every meeting, inside its window or not. It records
                                // the title, date, times, setting and the parsed day list.
                                String log = "Name: "+cn.gettitle()+"Meeting date "+cn.getdate()+" ,Start Time : "+
                                        cn.getstarttime()+" ,End Time : "+cn.getendtime()+" ,Setting : "+
                                        cn.getsetting()+" Repeat Days"+myList;

                                // Logged at warning level once per meeting, after that meeting's
                                // rule has run.
                                Log.w("","All Meetings " +log);
                            }
                        }
                    }

                }
            }
        } catch (Exception e){
            // Every failure ends up here, including parse errors, reflection failures and missing
            // numbers. Only a fixed message is logged, so the cause is not recorded.
            Log.e("ERROR","errorrrr");
        }
    }

}
