/*
 * Shows the meetings held by Databaseadapter in a ListView and lets the user pick one to update or
 * delete. Each stored meeting becomes a map of strings that SimpleAdapter binds to row views, with
 * its stored date reformatted for display. Tapping a row copies that row's shown values into
 * static fields, which the dialog's Update and Delete handlers then read. A banner ad is sized to
 * the screen width, an interstitial is kept loaded for addnewmeeting, and a background thread
 * animates a second hand once a second until onDestroy interrupts it.
 */
package com.Galrafen.MuteIt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class meetingtimings extends Activity {

    /**
     * Opened in onCreate and opened again in the Delete handler before deleting, so the same
     * adapter serves both the listing and the removal.
     */
    Databaseadapter dbadapter;
    Preferences preferences;

    private static final String idKey ="";
    private static final String Setting = "setting";
    private static final String Start ="starttime";
    private static final String End ="endtime";
    private static final String titleKey ="Meeting";
    private static final String repeatKey ="repe";
    private static final String customKey ="cu";
    /**
     * These static fields hold the row tapped most recently; onItemClick writes them and the
     * dialog button handlers read them later, so they must be set before any button runs.
     */
    private  static String selectedSetting="";
    private  static String startTime ="";
    private  static  String endTime= "";
    private  static String mname="";
    private  static  String date = "";

    private  static String repeatDays = "";

    private  static  String customSms = "";
    private static  String mid = "";
    private static final String dateKey = "dat";
    String Title = "Meeting";

    private FrameLayout adContainerView;
    private AdView adView;

    public static String choosen = "Change Profile";

    AlertDialog.Builder dialog2;


    InterstitialAd mInterstitialAd;

    /**
     * Turns the second hand until the screen is destroyed.
     */
    Thread t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting);

        Typeface typeMedium = Typeface.createFromAsset(getAssets(),
                "fonts/meeting.TTF");


        adContainerView =  findViewById(R.id.ad_view_container);

        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.addView(adView);
        // Needs adContainerView assigned first, because loadBanner clears that container and adds
        // its own new AdView.
        loadBanner();


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The interstitial starts loading here so it may be ready by the time addnewmeeting checks
        // isLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After an ad closes, a new one is requested so the next addnewmeeting can show
                // one; the guard skips the request while a load is running or an ad is already
                // waiting.
                if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });

        // The thread runs CountDownRunner until onDestroy interrupts it.
        CountDownRunner runner = new CountDownRunner();
        t = new Thread(runner);
        t.start();


        dbadapter = new Databaseadapter(getApplicationContext());

        dbadapter.open();
        // The count decides the layout: with zero meetings no adapter is attached and the
        // Nomeetings image keeps its layout visibility.
        int no = dbadapter.getContactsCount();

        preferences = new Preferences(getApplicationContext());


        ListView myList = (ListView) findViewById(R.id.meetings);

        if(no!=0)
        {
            myList.setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.Nomeetings)).setVisibility(View.GONE);

            // One map per meeting, keyed by the constants above, so each key can be bound to a row
            // view by SimpleAdapter.
            final ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

            for(getset meeting: dbadapter.getAllContacts()) {


                String id = meeting.getID();

                String title = meeting.gettitle();
                String start = meeting.getstarttime();
                String ende = meeting.getendtime();
                String storeddate = meeting.getdate();


                DateFormat formatter;
                // Stored dates use year-month-day numbers; they are shown as an abbreviated month
                // name, two-digit day and four-digit year, and the Update handler converts them
                // back.
                formatter= new SimpleDateFormat("yyyy-MM-dd");
                Date date= null;
                try {
                    date = formatter.parse(storeddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                String strDate = sdf.format(date);

                String customm = meeting.getsms();
                String repeat = meeting.getdays();

                String setting = meeting.getsetting();
                String l = "Name: "+meeting.gettitle()+" ,"+"Start Time : "+meeting.getstarttime()+" ,"+"End Time : "+meeting.getendtime()+" ,"+"Setting : "+meeting.getsetting();
                Log.w("","All Meetings "+l);


                HashMap<String, String> temp = new HashMap<String, String>();
                temp.put(titleKey, title);
                temp.put(Start, start);
                temp.put(End, ende);
                temp.put(Setting, setting);
                temp.put(idKey, id);
                temp.put(dateKey, strDate);
                temp.put(customKey, customm);
                temp.put(repeatKey, repeat);

                mylist.add(temp);
            }

            // The key array and the view id array are parallel: titleKey fills meetingname, Start
            // fills meetingstart, and so on up to repeatKey filling repeatdays. The row TextViews
            // therefore hold every value that onItemClick reads back.
            final SimpleAdapter adapter = new SimpleAdapter(this,mylist,R.layout.meetings,new String[] {titleKey,Start,End,Setting,idKey,dateKey,customKey,repeatKey},new int[]{R.id.meetingname,R.id.meetingstart,R.id.meetingend,R.id.setting,R.id.idd,R.id.date,R.id.custom,R.id.repeatdays});
            myList.setAdapter(adapter);
        }


        myList.setClickable(true);
        // On ACTION_DOWN the parent is asked not to intercept touches, so the list can scroll
        // inside a scrolling parent; ACTION_UP hands control back.
        myList.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);

                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }


                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long rowId) {

                // Values come from the row's TextViews, not the map list, so they are display
                // strings; the date, for instance, is in the abbreviated month form.
                mid = ( (TextView)v.findViewById(R.id.idd)).getText().toString();

                Log.w("",""+mid);
                mname = ((TextView)v.findViewById(R.id.meetingname)).getText().toString();
                startTime = ((TextView)v.findViewById(R.id.meetingstart)).getText().toString();
                endTime  = ((TextView)v.findViewById(R.id.meetingend)).getText().toString();
                selectedSetting = ((TextView)v.findViewById(R.id.setting)).getText().toString();
                customSms = ((TextView)v.findViewById(R.id.custom)).getText().toString();
                repeatDays = ((TextView)v.findViewById(R.id.repeatdays)).getText().toString();
                date = ((TextView)v.findViewById(R.id.date)).getText().toString();


                AlertDialog.Builder dialog2 = new AlertDialog.Builder( meetingtimings.this);

                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.choosetitlebar, null);
                dialog2.setCustomTitle(view);

                // Close has no action of its own; the dialog is dismissed by the button click.
                dialog2.setPositiveButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog2.setNegativeButton("Update", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        DateFormat formatter;
                        // Parses the display form back and formats it as year-month-day, so update
                        // gets the date in the stored form rather than the shown one.
                        formatter= new SimpleDateFormat("MMM dd, yyyy");
                        Date date = null;

                        try {
                            date = formatter.parse(meetingtimings.date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String strDate = sdf.format(date);

                        // The extras carry the tapped row's values under these short keys.
                        Intent up = new Intent(getApplicationContext(),update.class);
                        up.putExtra("id", mid);
                        up.putExtra("st", startTime);
                        up.putExtra("name", mname);
                        up.putExtra("et", endTime);
                        up.putExtra("sett",selectedSetting);
                        up.putExtra("custom",customSms);
                        up.putExtra("days", repeatDays);
                        up.putExtra("date", strDate);
                        startActivity(up);

                    }
                });
                dialog2.setNeutralButton("Delete", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        try{
                            // The meeting is removed by its id string; any exception during open
                            // or delete shows a short error toast instead.
                            dbadapter.open();
                            dbadapter.deletemeeting(mid);

                            Toast.makeText(getBaseContext(), "Meeting Deleted", Toast.LENGTH_LONG).show();

                        }
                        catch(Exception e)
                        {
                            Toast.makeText(getBaseContext(), "Some error occured while deleting", Toast.LENGTH_SHORT).show();

                        }
                        // Runs whether or not the delete succeeded. CLEAR_TOP finishes any
                        // activities above an existing Settingtabs in the task, so a list showing
                        // the deleted meeting is not left on the back stack.
                        Intent i = new Intent(meetingtimings.this,Settingtabs.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }

                });
                dialog2.show();

            }


        } );



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the clock loop: either sleep throws InterruptedException and the flag is restored,
        // or the while check sees the flag set.
        t.interrupt();
    }

    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to density-independent units, e.g. 1080 pixels at density 3.0 gives an
        // ad width of 360.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Discards whatever the container held, then creates a fresh AdView and gives it an adaptive
     * size before the request is made.
     */
    public void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            // Each pass rotates the hand once and then sleeps for one second, so the hand moves
            // about once per second.
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doRotate();
                    Thread.sleep(1000);
                } catch( InterruptedException e ){
                    // Catching InterruptedException clears the interrupt flag; setting it again
                    // lets the while condition stop the loop.
                    Thread.currentThread().interrupt();
                } catch(Exception e){
                    // Other exceptions are logged and the loop keeps running.
                    Log.e("log_tag", "Error is "+e.toString());
                }
            }
        }
    }

    public void doRotate(){
        // doRotate is called from the background thread, and views and animations must be touched
        // on the UI thread, so the work is posted there.
        this.runOnUiThread(new Runnable() {

            public void run() {
                try{
                    Date dt = new Date();
                    int hours = dt.getHours();
                    int minutes = dt.getMinutes();
                    int seconds = dt.getSeconds();
                    String curTime = hours+":"+minutes+"::"+seconds;
                    ImageView imgSecond = (ImageView)findViewById(R.id.imgsecond);
                    // Integer math gives a six-degree step ending at the current second: at 15
                    // seconds, sDeg is 14*360/60 = 84 and sDegNew is 90. At 0 seconds the step
                    // runs from -6 to 0.
                    int sDeg = ( (seconds-1) * 360/60);
                    int sDegNew  = ( (seconds) * 360/60);
                    // Both pivots are half the image's own size, so the hand turns about its
                    // center.
                    RotateAnimation ra = new RotateAnimation(
                            sDeg,
                            sDegNew, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setInterpolator(new LinearInterpolator());
                    // The one-second linear animation matches the thread's one-second sleep, so
                    // the hand moves smoothly from one tick to the next.
                    ra.setDuration(1000);
                    // Keeps the hand at its end angle after the animation, until the next tick
                    // starts a new one.
                    ra.setFillAfter(true);
                    imgSecond.startAnimation(ra);
                }catch(Exception e){
                }

            }
        });
    }


    public void addnewmeeting(View v) {

        // The addmeeting screen is started first; the interstitial is shown only if one has
        // finished loading, otherwise only the navigation happens.
        Intent h = new Intent(getApplicationContext(), addmeeting.class);
        startActivity(h);

        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }



    }

}
