/*
 * An activity that edits one stored meeting. onCreate fills the form from intent extras, and keeps
 * the row id in mid and a Databaseadapter in dbadapter for later. updatechanges builds the edited
 * meeting from the form and checks it against five prayer windows read from the "donotdisturb"
 * preferences, then against each stored row. A clash shows a dialog and stops the check. If it
 * passes, the code saves the current ringer mode through Preferences and may switch the ringer at
 * once. It then updates the row, finishes, reopens Settingtabs and starts beforeservice and
 * MyAlarmService.
 */
package com.Galrafen.MuteIt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class update extends Activity{
    /**
     * Created in onCreate and opened again in updatechanges before any read or update.
     */
    Databaseadapter dbadapter;
	/**
	 * Row id of the meeting being edited, from the "id" extra; updatechanges compares it with each
	 * row's getID.
	 */
	String mid;
	
	/**
	 * Stores the ringer mode read just before a successful update.
	 */
	Preferences preferences;
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Android requires window features to be requested before setContentView, or it throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.updatelayout);
	     preferences=new Preferences(getApplicationContext());
	     this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        // One asset font is shared by all six labels below.
	        Typeface custom_font = Typeface.createFromAsset(getAssets(),"fonts/meeting.TTF");
	     
	        ToggleButton monday=(ToggleButton)findViewById(R.id.up1);
		    ToggleButton tuesday=(ToggleButton)findViewById(R.id.up2);
		    ToggleButton wednesday=(ToggleButton)findViewById(R.id.up3);
		    ToggleButton thursday=(ToggleButton)findViewById(R.id.up4);
		    ToggleButton friday=(ToggleButton)findViewById(R.id.up5);
		    ToggleButton saturday=(ToggleButton)findViewById(R.id.up6);
		    ToggleButton sunday=(ToggleButton)findViewById(R.id.up7);
	    
		    Spinner spinn = (Spinner)findViewById(R.id.spinner1);
		    
		    TextView sntt=(TextView)findViewById(R.id.sstt);
		    TextView entt=(TextView)findViewById(R.id.eett);
		    
		    TextView up=(TextView)findViewById(R.id.selectupdatenew);
		    
	        TextView pr=(TextView)findViewById(R.id.pr);
	         TextView lbl=(TextView)findViewById(R.id.mtitle);
	         TextView cus=(TextView)findViewById(R.id.prcu);
		    up.setTypeface(custom_font); 
		    sntt.setTypeface(custom_font);
		    entt.setTypeface(custom_font);
	                
	           pr.setTypeface(custom_font);
	       	   lbl.setTypeface(custom_font);
	       	   cus.setTypeface(custom_font);
	
	    Intent intent=getIntent();
		 dbadapter=new Databaseadapter(getApplicationContext());
		 // If "id" is absent, mid is null, and no row's id can then equal it in updatechanges.
		 mid=intent.getStringExtra("id");
		 String datee=intent.getStringExtra("date");
		 Datepicker tp=(Datepicker)findViewById(R.id.updatenew);
		 Calendar c = Calendar.getInstance(); 
	  	   SimpleDateFormat todaydate = new SimpleDateFormat("yyyy-MM-dd");
	     	 try{
	     		   // The "date" extra is read as yyyy-MM-dd; if it is missing or malformed, the
	     		   // catch below leaves the date picker untouched.
	     		   c.setTime(todaydate.parse(datee));
	                int day = c.get(Calendar.DAY_OF_MONTH);     
	                int month = c.get(Calendar.MONTH);
	                int year=c.get(Calendar.YEAR);
	                String mth=Integer.toString(year);
                    mth=mth.trim();
                    tp.setyear(mth);
	                // Calendar.MONTH is zero-based, so March gives 2; setMMonth receives the int
	                // itself, while mth is only used in the log line.
	                mth=Integer.toString(month);
                    mth=mth.trim();
                    tp.setMMonth(month);
                    tp.setday(Integer.toString(day));
                    Log.e("", "year "+year +" month "+mth+" day "+day);
	          }
	          catch(Exception e)
	          {
	                
	          }	
	     
		  // st and et are expected as HH:mm, sett as one of the spinner's profile names, and days
		  // as a comma-separated weekday list.
		  String st=intent.getStringExtra("st");
		  String et=intent.getStringExtra("et");
		  String selectedprofile=intent.getStringExtra("sett");
		  String cm=intent.getStringExtra("custom");
		  String header=intent.getStringExtra("name");
		  String daysnow=intent.getStringExtra("days");
	
	      // The "days" extra must be present. The split allows spaces around commas, so "monday ,
	      // friday" checks the monday and friday buttons and leaves the rest as the layout set them.
	      List<String> days = Arrays.asList(daysnow.split("\\s*,\\s*"));
          if(days.contains("monday")){monday.setChecked(true);}
          if(days.contains("tuesday")){tuesday.setChecked(true);}
          if(days.contains("wednesday")){wednesday.setChecked(true);}
          if(days.contains("thursday")){thursday.setChecked(true);}
          if(days.contains("friday")){friday.setChecked(true);}
          if(days.contains("saturday")){saturday.setChecked(true);}
          if(days.contains("sunday")){sunday.setChecked(true);}
          
          Log.w("Repeat days ",daysnow);
	
	// Maps a profile name to spinner positions 0 to 3. A null name throws inside equals, and the
	// catch selects position 0; any other unknown name leaves the spinner where the layout put it.
	try{
		if(selectedprofile.equals("Silent Profile"))
		{
			spinn.setSelection(0);
		}
		if(selectedprofile.equals("Vibrate Only"))
		{
			spinn.setSelection(1);
			
		} 
		if(selectedprofile.equals("Reject only"))
		{
			spinn.setSelection(2);
		}
		
		if(selectedprofile.equals("Reject and send sms"))
		{
			spinn.setSelection(3);
		}
	}
	
	catch(Exception a)
	{
		spinn.setSelection(0);
	}
	     
	   EditText et1=(EditText)findViewById(R.id.titlee);
	   EditText cm1=(EditText)findViewById(R.id.cus);
	   
	   et1.setText(header);
	   // The custom extra fills the second text box; updatechanges reads it back from there.
	   cm1.setText(cm);
	    
	     Log.w("",""+mid);
	    Timepicker s=(Timepicker)findViewById(R.id.editstarttime);	
	   
	    Timepicker s1=(Timepicker)findViewById(R.id.editendtime);
	    
	   // 24-hour mode is set before the hours are loaded, so an hour such as 14 is shown as given.
	   s.setCurrentTimeFormate(24);
	     
	   s1.setCurrentTimeFormate(24);
	   
	   SimpleDateFormat simpl = new SimpleDateFormat("HH:mm");
	   
	        // A failed parse, including a null st, is swallowed and the start picker keeps its
	        // default.
	        try {

	           // Get Date from String  
	           
	           Date dateObj = simpl.parse(st);
	           
	           // Date.getHours and getMinutes read in the default zone, which is the zone the
	           // parser used, so "14:05" gives hours "14" and minutes "5" (no leading zero).
	           int current_hours=dateObj.getHours();
	           int current_minutes=dateObj.getMinutes();
	           String hours = Integer.toString(current_hours);
	           
	           String minutes = Integer.toString(current_minutes);
	                 
	            s.setCurrentHour(hours);
	            s.setCurrentMinute(minutes);
	            
	            s.setCurrentTimeFormate(24); 
	           }
	        catch(Exception a)
	        {
	           
	        }                
	        
	        // The end time follows the same steps as the start time, and an unreadable et likewise
	        // leaves the end picker unchanged.
	        try {

		           // Get Date from String  
		           
		           Date dateObj1 = simpl.parse(et);
		         
		           int current_hours=dateObj1.getHours();
		           int current_minutes=dateObj1.getMinutes();
		           String hours = Integer.toString(current_hours);
		           
		           String minutes = Integer.toString(current_minutes);
		           
		           s1.setCurrentHour(hours);
		           
		           s1.setCurrentMinute(minutes);
		            
		           s1.setCurrentTimeFormate(24); 
		           }
		        catch(Exception a)
		        {
		           
		        }    
	  }
	
	/**
	 * Click handler for the update button. It reads prayer windows, the form and all stored rows.
	 * It makes at most one save, which is reached either on the edited row itself or when no clash
	 * is found on the last row.
	 */
	public void updatechanges(View view)
	{
		// Each prayer window is stored as a pair of hh:mm:ss strings. If either end is empty, both
		// bounds stay 0 for that prayer, and the zero checks below skip it.
		SharedPreferences sh=getSharedPreferences("donotdisturb", MODE_PRIVATE);
	     String fajrstart=sh.getString("fstart", "");
	     String fajrend=sh.getString("fend", "");
	     
	     long fajrstarttime=0;
	     long fajrendtime=0;
	     
	     String dhuhrstart=sh.getString("dstart", "");
	     String dhuhrend=sh.getString("dend", "");
	     
	     long dstart=0;
	     long dend=0;
	     
	     String asrstart=sh.getString("astart", "");
	     String asrend=sh.getString("aend", "");
	    
	     long astart=0;
	     long aend=0;
	     
	     String maghribstart=sh.getString("mstart", "");
	     String maghribend=sh.getString("mend", "");
	     
	     long mstart=0;
	     long mend=0;
	     
	     String ishastart=sh.getString("istart", "");
	     String ishaend=sh.getString("iend", "");
	     
	     long istart=0;
	     long iend=0;
	
	     // Time.valueOf needs hh:mm:ss and gives milliseconds for that clock time on the epoch day
	     // in the default zone; for example "05:00:00" with a UTC default gives 18,000,000.
	     if(fajrstart.equals("")||fajrend.equals(""))
			{
			
			}
		 else
		 {
			 Time st=Time.valueOf(fajrstart);
			 Time sst=Time.valueOf(fajrend);
				
				fajrstarttime=st.getTime();
				fajrendtime=sst.getTime();
		 }  
	     
	     // Dhuhr, Asr, Maghrib and Isha use the same pattern as Fajr, each filling its own start
	     // and end pair.
	     if(dhuhrstart.equals("")||dhuhrend.equals(""))
			{
	     
			}
		 else
		 {
			 Time st=Time.valueOf(dhuhrstart);
			 Time sst=Time.valueOf(dhuhrend);
				
			   dstart=st.getTime();
			   dend=sst.getTime();
		 }  
	     
	     if(asrstart.equals("")||asrend.equals("")){
	   		  
	   	    }
	   		else
	   		{
	   			Time st=Time.valueOf(asrstart);
		 		Time sst=Time.valueOf(asrend);
					
					 astart=st.getTime();
					 aend=sst.getTime();
	   		}
	     if(maghribstart.equals("")||maghribend.equals("")){
	   		  
	   	    }
	   		else
	   		{
	   		
	   			Time st=Time.valueOf(maghribstart);
		 		Time sst=Time.valueOf(maghribend);
					
					 mstart=st.getTime();
					 mend=sst.getTime();
	   		}
	     if(ishastart.equals("")||ishaend.equals("")){
	   		  
	   	    }
	   		else
	   		{
	   			Time st=Time.valueOf(ishastart);
		 		Time sst=Time.valueOf(ishaend);
					
					 istart=st.getTime();
					 iend=sst.getTime();
	   		}
		
		    // The toggles are looked up again because onCreate kept them only in locals.
		    ToggleButton monday=(ToggleButton)findViewById(R.id.up1);
		    ToggleButton tuesday=(ToggleButton)findViewById(R.id.up2);
		    ToggleButton wednesday=(ToggleButton)findViewById(R.id.up3);
		    ToggleButton thursday=(ToggleButton)findViewById(R.id.up4);
		    ToggleButton friday=(ToggleButton)findViewById(R.id.up5);
		    ToggleButton saturday=(ToggleButton)findViewById(R.id.up6);
		    ToggleButton sunday=(ToggleButton)findViewById(R.id.up7);
		    
		    	
		   // Only monday is added without a leading comma. Monday plus friday gives
		   // "monday,friday", but tuesday alone gives ",tuesday", and no days gives "".
		   String repeat="";
		   StringBuffer buffer = new StringBuffer(); 
			  
		         if(monday.isChecked()){
			     
		        	  buffer.append("monday"); 
			     }
		         if(tuesday.isChecked()){
		        	 
		        	 buffer.append(",tuesday");
			    	  
			     }
		         if(wednesday.isChecked()){
		        	 buffer.append(",wednesday");
			     }
		         if(thursday.isChecked()){
		        	 buffer.append(",thursday");
			    	  
			     }
		         if(friday.isChecked()){
		        	 buffer.append(",friday"); 
			    	  
			     }
		         
		         if(saturday.isChecked()){
		        	 buffer.append(",saturday"); 
			     }
		         if(sunday.isChecked()){
		        	 buffer.append(",sunday"); 
			     }
		         repeat=buffer.toString(); 
			     
			     EditText t=(EditText)findViewById(R.id.titlee);
			     String header=t.getText().toString();
			     
			     Timepicker s1=(Timepicker)findViewById(R.id.editstarttime);
			     Timepicker s2=(Timepicker)findViewById(R.id.editendtime);
			  
			     Datepicker dt=(Datepicker)findViewById(R.id.updatenew);
			    
			     String day=dt.getCurrentdate();
			    // The date is built as short month name, day and year so the "MMM dd, yyyy" parser
			    // below can read it back.
			    String meetingdate=dt.getCurrentmonth()+" "+day+", "+dt.getCurrentyear();
			     
			     String hour=s1.getCurrentHour().toString();
			     String min=s1.getCurrentMinute().toString();
			     
			     String hour1=s2.getCurrentHour().toString();
			     String min1=s2.getCurrentMinute().toString();
			   
			       // The form "h:m:00" feeds Time.valueOf. Cutting the last three characters gives
			       // the hh:mm form that is stored, so "14" and "30" give "14:30:00" and "14:30".
			       String time=hour+":"+min+":00";
			       String sstime=time.substring(0, time.length()- 3);
			     
			       String time1=hour1+":"+min1+":00";
			       String ettime=time1.substring(0, time1.length()- 3);
					
					Calendar c = Calendar.getInstance(TimeZone.getDefault());
		            DateFormat df = new SimpleDateFormat("HH:mm:ss");
		            df.setTimeZone(TimeZone.getDefault());
					
					// The current clock time is taken through HH:mm:ss into Time, so timede is on
					// the same epoch-day basis as stim and et and the values can be compared
					// directly.
					Time ctime=Time.valueOf(df.format(c.getTime()));
				   
				     long timede=ctime.getTime();   
				     
				     Time stime=Time.valueOf(time);    
				     Time ettimee=Time.valueOf(time1);    
				      
				     long stim=stime.getTime();     
				     long et=ettimee.getTime();     
				     
				     // The picker's month must be a short English month name for "MMM dd, yyyy"
				     // to parse.
				     SimpleDateFormat simpl = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
				     // A bad date shows a toast and returns before the database is touched.
				     Date dateObj=null;
				     try{
				     dateObj= simpl.parse(meetingdate);
				     }
				     catch(Exception a)
				     {
					  Toast.makeText(getBaseContext(), "Please Enter correct date", Toast.LENGTH_SHORT).show();
					  return;
				     }          
				     SimpleDateFormat todaydate = new SimpleDateFormat("yyyy-MM-dd");
				     // Rewritten as yyyy-MM-dd, the same form as the incoming "date" extra. That
				     // form is used to compare with each row's stored date and with today.
				     meetingdate=todaydate.format(dateObj);  
		 // The weekday of the edited meeting's date.
		 Calendar now1 = Calendar.getInstance();
		 now1.setTime(dateObj);
		  int day1=now1.get(Calendar.DAY_OF_WEEK);
		  // Lowercase weekday names match the words in repeat strings, so
		  // rowdays.contains(currentday) asks whether a stored row repeats on this meeting's
		  // weekday.
		  String currentday="";
		  if(Calendar.MONDAY==day1)
		  {
			  currentday="monday";
		  }
		  else if(Calendar.TUESDAY==day1)
		  {
			  currentday="tuesday";
		  }
		  else if(Calendar.WEDNESDAY==day1)
		  {
			  currentday="wednesday";
		  }
		  else if(Calendar.THURSDAY==day1)
		  {
			  currentday="thursday";
		  }
		  else if(Calendar.FRIDAY==day1)
		  {
			  currentday="friday";
		  }
		  else if(Calendar.SATURDAY==day1){
			  currentday="saturday";
		  }
		  else if(Calendar.SUNDAY==day1){
			  currentday="sunday";
		  }

				     SimpleDateFormat todaydate1 = new SimpleDateFormat("yyyy-MM-dd");
				     // Today's date in the same yyyy-MM-dd form as meetingdate. The ringer is switched
				     // at once only when the two are equal.
				     String finaldate = todaydate1.format(new Date());
			
				// getAllContacts returns the stored rows as getset objects; when getContactsCount
				// is zero, none of the branches below runs and nothing is saved.
				dbadapter.open();
				dbadapter.getdata();
			       List<getset> contacts = dbadapter.getAllContacts();
			       
			       int sizee=dbadapter.getContactsCount();
				
				         // A clash exists when the edited start lies in the window, the end lies
				         // in it, or the edit covers it. For example, a 13:00 to 13:30 window and
				         // a 12:45 to 13:10 meeting clash on the end. A window with a zero bound
				         // is skipped.
				         if(((stim>=fajrstarttime && stim<=fajrendtime) || (et<=fajrendtime && et>=fajrstarttime) ||(stim<=fajrstarttime && et>=fajrendtime))&&!(fajrstarttime==0)&&!(fajrendtime==0))
				         {
				        	 // The Ok handler is empty, so the dialog only dismisses, and the
				        	 // method ends without saving.
				        	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle("Conflict with Fajar prayer time");
								builder.setIcon(R.drawable.fail);
								builder.setMessage("Meeting Cannot be Updated because Fajar prayer time is in this time range")
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog,
												int id) {
											
										}
									});
								builder.show();

				         }
						 else if(((stim>=dstart && stim<=dend) || (et<=dend && et>=dstart) ||(stim<=dstart && et>=dend))&&!(dstart==0)&&!(dend==0))
			              {
			            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle("Conflict with Duhr prayer time");
								builder.setIcon(R.drawable.fail);
								builder.setMessage("Meeting Cannot be Updated because Duhr prayer time is in this time range")
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog,
												int id) {
											
										}
									});
								builder.show();
			              }
			              
					 else if(((stim>=astart && stim<=aend) || (et<=aend && et>=astart) ||(stim<=astart && et>=aend))&&!(astart==0)&&!(aend==0))
		              {
		            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Conflict with Asar prayer time");
							builder.setIcon(R.drawable.fail);
							builder.setMessage("Meeting Cannot be Updated because Asar prayer time is in this time range")
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,
											int id) {
										
									}
								});
							builder.show();
		              }
					 else if(((stim>=mstart && stim<=mend) || (et<=mend && et>=mstart) ||(stim<=mstart && et>=mend))&&!(mstart==0)&&!(mend==0))
		              {
		            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Conflict with Maghrib prayer time");
							builder.setIcon(R.drawable.fail);
							builder.setMessage("Meeting Cannot be Updated because Maghrib prayer time is in this time range")
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,
											int id) {
										
									}
								});
							builder.show();
		              }
					 else if(((stim>=istart && stim<=iend) || (et<=iend && et>=istart) ||(stim<=istart && et>=iend))&&!(istart==0)&&!(iend==0))
		              {
		            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Conflict with Ishaa prayer time");
							builder.setIcon(R.drawable.fail);
							builder.setMessage("Meeting Cannot be Updated because Isha prayer time is in this time range")
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,
											int id) {
										
									}
								});
							builder.show();
		              }
					 
				else if(sizee!=0)
			       {
			       // i counts rows visited, so i equal to contacts.size() means the current row is
			       // the last one.
			       int i=0;
			       for(getset cn : contacts)
			       {
			    	   Log.e("", "gfss");
			    	   String meetingtitle=cn.gettitle();
			    	  String id=cn.getID();
			    	   // Stored times are hh:mm, so ":00" is appended for Time.valueOf.
			    	   String startime=cn.getstarttime()+":00";
			    	   String finaltime=cn.getendtime()+":00";
			    	  String rowdate=cn.getdate(); 
			    	    String rowdays=cn.getdays(); 
					
						Time st=Time.valueOf(startime);
					Time st1=Time.valueOf(finaltime);
					i++;
					
					 long stimet=st.getTime();
					
					 long etimet=st1.getTime();
					 
					 // When a string is split, a leading comma gives an empty first item, so
					 // ",tuesday" becomes ["", "tuesday"], and "" becomes [""].
					 List<String> olddays = Arrays.asList(rowdays.split("\\s*,\\s*"));
					 List<String> newdays = Arrays.asList(repeat.split("\\s*,\\s*"));
					 List<String> common = new ArrayList<String>(olddays);
					 common.retainAll(newdays);
					 // A list holding only "" prints as "[]", just like an empty list. So "[]"
					 // here means no real weekday is shared, and newdaysstr "[]" means the edit
					 // has no repeat days.
					 String commondays = common.toString();
					 String newdaysstr = newdays.toString();
					 if(commondays.equals("[]"))
					 {
						 Log.w("", "Common "+common);
					 }
					 
					 // This test comes first for every row, so an end not after the start shows
					 // the toast once per row and never reaches a save.
					 if(stim>=et)
					 {
						 Toast.makeText(getBaseContext(), "End time cannot be less than or equal to Start time", Toast.LENGTH_SHORT).show();
					 }
					 else if(id.equals(mid))
					 {
						 // the edited meeting is the last stored row, so every other row has been checked
						 if(i==contacts.size())
						 {
							 // The ringer mode is saved before it may be changed below, so it can
							 // be restored afterwards.
							 String returnVal =   Integer.toString((((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode()));
							 Log.e("", ""+returnVal);
						      preferences.saveprofile(returnVal);
							   Spinner spinn = (Spinner)findViewById(R.id.spinner1);    
							   String str = spinn.getSelectedItem().toString();
							   EditText cu = (EditText)findViewById(R.id.cus);
							   String custom = cu.getText().toString();
							 try{
								 // The ringer changes only when now falls in [start, end), the
								 // meeting is today, and the profile is Silent or Vibrate; the two
								 // reject profiles change nothing here.
								 if(stim<=timede && et>timede && str.equals("Silent Profile") && meetingdate.equals(finaldate))
								 {
									 AudioManager audiomanage = (AudioManager)
								                getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
									 audiomanage.setRingerMode(AudioManager.RINGER_MODE_SILENT);
								 }
								 else if(stim<=timede && et>timede && str.equals("Vibrate Only") && meetingdate.equals(finaldate))
								 {
									 AudioManager audiomanage = (AudioManager)
								                getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
									 audiomanage.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
								 }
								dbadapter.open();
								// Times are stored as hh:mm without seconds, matching what the
								// loop reads back with ":00" appended.
								dbadapter.update(mid, header, sstime, ettime, meetingdate, str, repeat, custom);
								Toast.makeText(getBaseContext(),"Updated Successfully",Toast.LENGTH_SHORT).show();
								finish();
								  Intent j=new Intent(this,Settingtabs.class);
							      j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							      startActivity(j);
								
								// beforeservice gets the end time in hh:mm:00 form under
								// "endtime".
								Intent svc=new Intent(this,beforeservice.class);
								Bundle b1=new Bundle();
								
				    			b1.putString("endtime",time1);
								svc.putExtras(b1);
				    			startService(svc);
				    			 
							  	Intent it = new Intent(this, MyAlarmService.class);
				    			startService(it); 
							 }
							 catch(Exception a)
							 {
								 // Any failure in the save path, including one from the ringer
								 // switch, shows this toast instead.
								 Toast.makeText(getBaseContext(), "Cannot update at the moment", Toast.LENGTH_SHORT).show();
							 }
						 }
					 }
					 else if((stim<stimet || stim>etimet || !rowdate.equals(meetingdate) || !newdaysstr.equals("[]") || commondays.equals("[]"))
							 && (et>etimet || et<stimet || !rowdate.equals(meetingdate) || !newdaysstr.equals("[]") || commondays.equals("[]"))
							 && (stim>stimet || et<etimet || !rowdate.equals(meetingdate) || !newdaysstr.equals("[]") || commondays.equals("[]")))
					 {
						 // Overlap in any of the three ways counts only if the two meetings share
						 // a repeat weekday. For example, a stored "monday,wednesday" and an
						 // edited "monday" share [monday].
						 if((stim>=stimet && stim<=etimet && !commondays.equals("[]")) ||(et<=etimet && et>=stimet && !commondays.equals("[]")) ||(stim<=stimet && et>=etimet && !commondays.equals("[]")))
						 {
			            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle("Conflict with "+meetingtitle);
								builder.setIcon(R.drawable.fail);
								builder.setMessage("Meeting Cannot be Updated because you already have a meeting which lies in same Range")
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog,
												int id) {
											
										}
									});
								builder.show();
								// A conflict ends the check, so no later row can save the refused change.
								return;
						 }
						 // Enters unless the stored row repeats on the edited meeting's weekday and the
						 // times overlap.
						 // That case falls to the dialog after this block.
						 if((stim<stimet || stim>etimet || !rowdays.contains(currentday))
								 && (et>etimet || et<stimet || !rowdays.contains(currentday))
								 && (stim>stimet || et<etimet || !rowdays.contains(currentday)))
						 {
							 // For one-off meetings, an overlap counts only when the stored date
							 // equals the edited date.
							 if((stim>=stimet && stim<=etimet && rowdate.equals(meetingdate)) ||(et<=etimet && et>=stimet && rowdate.equals(meetingdate)) ||(stim<=stimet && et>=etimet && rowdate.equals(meetingdate)))
							 {
				            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setTitle("Conflict with "+meetingtitle);
									builder.setIcon(R.drawable.fail);
									builder.setMessage("Meeting Cannot be Updated because you already have a meeting which lies in same Range")
									.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
											
											public void onClick(DialogInterface dialog,
													int id) {
												
											}
										});
									builder.show();
									return;
							 }
							 // no conflict found once the last stored meeting is checked
							 else if(i==contacts.size())
							 {
								    // This save path is the same as the one for the edited row's
								    // own match, reached here after every row has passed.
								    String returnVal=Integer.toString((((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode()));
								    Log.e("", ""+returnVal);
								      preferences.saveprofile(returnVal);
									
								     Spinner spinn = (Spinner)findViewById(R.id.spinner1);
									  String str = spinn.getSelectedItem().toString();
									  EditText cu = (EditText)findViewById(R.id.cus);
									  String custom = cu.getText().toString(); 
									    
									  try{	  
									  if(stim<=timede && et>timede && str.equals("Silent Profile") && meetingdate.equals(finaldate)) 
									  {
										  AudioManager audiomanage = (AudioManager)
									                getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
										  audiomanage.setRingerMode(AudioManager.RINGER_MODE_SILENT);
									  }
									   else if(stim<=timede && et>timede && str.equals("Vibrate Only") && meetingdate.equals(finaldate)) 	
									   {
										   AudioManager audiomanage = (AudioManager)
									                getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
										    audiomanage.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
									   }
									    dbadapter.open();
										dbadapter.update(mid, header, sstime, ettime, meetingdate, str, repeat, custom);
										Toast.makeText(getBaseContext(),"Updated Successfully",Toast.LENGTH_SHORT).show();
										finish();
										  Intent jk=new Intent(this,Settingtabs.class);
									      jk.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									      startActivity(jk);
										
										Intent svc=new Intent(this,beforeservice.class);
										Bundle b1=new Bundle();
										
						    			b1.putString("endtime",time1);
										svc.putExtras(b1);
						    			startService(svc);
						    			 
									  	Intent it = new Intent(this, MyAlarmService.class);
						    			startService(it); 
									  }
									  catch (Exception a)
									  {
										  Toast.makeText(getBaseContext(), "Cannot update at the moment", Toast.LENGTH_SHORT).show();
									  }
							 }
							 // Moves on to the next row; without it, control would fall through to
							 // the clash dialog below.
							 continue;
						 }
		            	 // Reached when the stored row repeats on the edited meeting's weekday and its
		            	 // times overlap the edited ones.
		            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Conflict with "+meetingtitle);
							builder.setIcon(R.drawable.fail);
							builder.setMessage("Meeting Cannot be Updated because you already have a meeting which lies in same Range")
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,
											int id) {
										
									}
								});
							builder.show();
							return;
					 }
					 else
					 {
		            	 // Shows a refusal worded around "time range" and stops the check, like
		            	 // the other clash dialogs.
		            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Conflict with "+meetingtitle);
							builder.setIcon(R.drawable.fail);
							builder.setMessage("Meeting Cannot be Updated because you already have a meeting which lies in same time range")
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog,
											int id) {
										
									}
								});
							builder.show();
							return;
					 }
			       }
			       }
	}
}
