package com.Galrafen.MuteIt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "donotdisturb" shared preferences file. Every setter writes its keys and commits right
 * away, so each call is one synchronous write.
 */
public class Preferences {
	
    /**
     * The activities also open this file by the literal "donotdisturb", so renaming it here splits
     * the stored settings in two.
     */
    public static final String PREF_NAME = "donotdisturb"; // Shared preferences file name
	  
	 public static final String pend = "pend"; //notification text for Awake
	  public static final String volu = "volu"; //for old volume before dnd starts 
	  public static final String PRO = "profile"; //profile for Silent Time/Vibrate Only
	  
	  public static final String DEF = "defaultsms"; // for Default sms to be send by default in global setting
	  public static final String DEFPR = "defaultsmspr"; // for Default prayer time to be send by default in global setting
	  public static final String CALMETHOD = "calmethodd"; // for calculation method
	  public static final String ASRMETHOD = "asrmethod"; // for Asar method
	  /**
	   * These one-letter keys hold the spinner label chosen for each period, such as "Silent
	   * Profile". An empty string counts as unset, and the setting screens hide their reset button
	   * when it is empty.
	   */
	  public static final String settingflag1 = "f"; // for selected prayer time fajr profile
	  public static final String settingflag2 = "d"; // for selected prayer time duhr profile
	  public static final String settingflag3 = "a"; // for selected prayer time asar profile
	  public static final String settingflag4 = "m"; // for selected prayer time maghrib profile
	  public static final String settingflag5 = "i"; // for selected prayer time ishaa profile
	  public static final String settingflag6 = "meeting"; // for selected meeting profile
	  public static final String DONTNOTIFY = "dontnotify"; // in globsetting for don't notify so there are no popup at start/end to notify use
		    
	  public static final String FSTART_TIME = "fstart"; // start time for fajr
	    public static final String FEND_TIME = "fend";   // end time for fajr
	      
	    public static final String MSTART_TIME = "mstart"; // start time for maghrib
	    public static final String MEND_TIME = "mend";   // end time for maghrib
	 
	    public static final String ISTART_TIME = "istart"; // start time for ishaa
	    public static final String IEND_TIME = "iend";   // end time for ishaa
	    
	    public static final String DSTART_TIME = "dstart"; // start time for duhr
	    public static final String DEND_TIME = "dend";   // end time for duhrz
	    
	    public static final String ASTART_TIME = "astart"; // start time for asar
	    public static final String AEND_TIME = "aend";   // end time for asar
	    
	    public static final String MEETINGSTART_TIME = "meetingstart"; // start time for meeting
	    public static final String MEETINGEND_TIME = "meetingend";   // end time for meeting
	    
	    public static final String RECEIVEHADITHS = "receiveehadiths";   // for receiving hadiths or not 
	    
	    public static final String BLOCK = "block";   // for blocked numbers separated by commas
	    public static final String ALLOW = "allow";   // for allow blocked numbers during fajr,duhr,maghribetc separated by commas
	    
	    public static final String NOTIBEFO = "notiibefo";   // for notify before setting
	    
	    //default fard prayer timings
	    
	    public static final String DEFFAJR = "deffajr";   // start time for fajr default prayer timings
	    public static final String DEFDUHR = "defduhr";   // start time for duhr default prayer timings
	    public static final String DEFASAR = "defasar";   // start time for asar default prayer timings
	    public static final String DEFMAGHRIB = "defmaghrib";   // start time for maghrib default prayer timings
	    public static final String DEFISHAA = "defishaa";   // start time for ishaa default prayer timings
	   
	    SharedPreferences pref;
	 
	    // Editor for Shared preferences
	    SharedPreferences.Editor editor;
	 
	    // Context
	    Context context;
	 
	    // Shared pref mode
	    int PRIVATE_MODE = Context.MODE_PRIVATE;
	 
	    
	    
	    /**
	     * Every period setter below writes this flag as true, and nothing shown here sets it back
	     * to false. After the first save, saved() stays true, even after a reset that stores empty
	     * strings.
	     */
	    private static final String SAVED = "saved";

	    SharedPreferences settings;
	     
	    
	    /**
	     * One editor is created here and reused by every setter. A commit in any setter writes all
	     * puts still pending on it.
	     */
	    public Preferences(Context context){
	        this.context = context;
	        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	        editor = pref.edit();
	    }

	    public void awain(String text){
	        editor.putString(pend, text);
	        // The boolean that commit() returns is ignored, so a failed write goes unnoticed by
	        // the caller.
	        editor.commit();
	    }

	    public void volume(String volume){
	        editor.putString(volu, volume);
	        editor.commit();
	    }

	    public void saveprofile(String profile){
	        editor.putString(PRO, profile);
	        editor.commit();
	    }

	    public void defaultsms(String sms){
	        editor.putString(DEF, sms);
	        editor.commit();
	    }

	    public void calmeth(String method){
	        editor.putString(CALMETHOD, method);
	        editor.commit();
	    }

	    public void asrmeth(String method){
	        editor.putString(ASRMETHOD, method);
	        editor.commit();
	    }

	    public void defaultsmspr(String sms){
	        editor.putString(DEFPR, sms);
	        editor.commit();
	    }

	    /**
	     * The start and end times and the profile are written in one commit, so the three keys
	     * change together. The screens pass times built as hour + ":" + minute + ":00".
	     */
	    public void savedfajrtimings(String start, String end, String profile){
	        editor.putBoolean(SAVED, true);
	        editor.putString(FSTART_TIME, start);
	        editor.putString(FEND_TIME, end);
	        editor.putString(settingflag1, profile);
	        editor.commit();
	    }

	    public void savedduhrtimings(String start, String end, String profile){
	        editor.putBoolean(SAVED, true);
	        editor.putString(DSTART_TIME, start);
	        editor.putString(DEND_TIME, end);
	        editor.putString(settingflag2, profile);
	        editor.commit();
	    }

	    public void savedasartimings(String start, String end, String profile){
	        editor.putBoolean(SAVED, true);
	        editor.putString(ASTART_TIME, start);
	        editor.putString(AEND_TIME, end);
	        editor.putString(settingflag3, profile);
	        editor.commit();
	    }

	    public void savedmaghribtimings(String start, String end, String profile){
	        editor.putBoolean(SAVED, true);
	        editor.putString(MSTART_TIME, start);
	        editor.putString(MEND_TIME, end);
	        editor.putString(settingflag4, profile);
	        editor.commit();
	    }

	    public void savedishaatimings(String start, String end, String profile){
	        editor.putBoolean(SAVED, true);
	        editor.putString(ISTART_TIME, start);
	        editor.putString(IEND_TIME, end);
	        editor.putString(settingflag5, profile);
	        editor.commit();
	    }

	    public void savedmeetingtimings(String start, String end, String profile){
	        editor.putBoolean(SAVED, true);
	        editor.putString(MEETINGSTART_TIME, start);
	        editor.putString(MEETINGEND_TIME, end);
	        editor.putString(settingflag6, profile);
	        editor.commit();
	    }

	    public void donotnotify(String value){
	        editor.putBoolean(SAVED, true);
	        editor.putString(DONTNOTIFY, value);
	        editor.commit();
	    }

	    public void receivehadith(String value){
	        editor.putBoolean(SAVED, true);
	        editor.putString(RECEIVEHADITHS, value);
	        editor.commit();
	    }

	    public void savedblockednumber(String numbers){
	        editor.putBoolean(SAVED, true);
	        editor.putString(BLOCK, numbers);
	        editor.commit();
	    }

	    public void savedallownumber(String numbers){
	        editor.putBoolean(SAVED, true);
	        editor.putString(ALLOW, numbers);
	        editor.commit();
	    }

	    public void notifybefore(String value){
	        editor.putBoolean(SAVED, true);
	        editor.putString(NOTIBEFO, value);
	        editor.commit();
	    }

	    /**
	     * All five default prayer times are stored in a single commit.
	     */
	    public void Defaultprayer(String fajr, String duhr, String asar, String maghrib, String ishaa){
	        editor.putBoolean(SAVED, true);
	        editor.putString(DEFFAJR, fajr);
	        editor.putString(DEFDUHR, duhr);
	        editor.putString(DEFASAR, asar);
	        editor.putString(DEFMAGHRIB, maghrib);
	        editor.putString(DEFISHAA, ishaa);
	        editor.commit();
	    }

	    /**
	     * Returns false only until the first setter that writes SAVED has committed.
	     */
	    public boolean saved(){
	        return pref.getBoolean(SAVED, false);
	    }
}
