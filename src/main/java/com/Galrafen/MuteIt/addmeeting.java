/*
 * Lets the user add a meeting with a date, a start and end time, optional repeat weekdays, a
 * title, an SMS text and one of four phone settings, then stores it through Databaseadapter.
 * onCreate styles the form and wires the pickers and the custom-SMS checkbox. The handler
 * savemeetingtime does the rest. It rejects overlaps with five prayer windows from the
 * "donotdisturb" preferences, then with stored meetings on the same date or a shared weekday. Only
 * if nothing clashes does it open a dialog for the setting and title. Saving records the ringer
 * mode, may switch it at once, inserts the row, starts two services and opens Settingtabs.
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
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class addmeeting extends Activity implements Timepicker.TimeWatcher {

	/**
	 * The picker's month, day and year joined as "<month> <day>, <year>", the text that the "MMM
	 * dd, yyyy" pattern parses.
	 */
	String setdate;
	Preferences preferences;
	/**
	 * Comma-joined names of the toggled weekdays in Monday-to-Sunday order. Every name after
	 * Monday carries a leading comma, so toggling only Tuesday and Friday gives ",tuesday,friday".
	 */
	String repeatdays;
	/**
	 * The chosen date as yyyy-MM-dd, the form compared against each stored meeting's date and also
	 * the one the no-conflict save path inserts.
	 */
	String finalDate;
	Databaseadapter dbadapter;
	/**
	 * Picker hour and minute joined with colons plus a fixed ":00" seconds part, e.g. 9 and 30
	 * give "9:30:00". They are fields so the save dialog's listener can still read them after
	 * savemeetingtime returns.
	 */
	String starttime, endtime;
	/**
	 * Title inserted with the row; reset to "Meeting" whenever the dialog's title field is left
	 * empty.
	 */
	String Title = "Meeting";
	/**
	 * Selected setting from the choice list. The initial "Change Profile" matches none of the four
	 * choices, so while it remains, Save is refused with a toast. Being a field, a pick survives
	 * if the dialog is opened again in the same activity.
	 */
	String choosen="Change Profile";
	String cusms; 
	
	 
	public static String sms = "Meeting ";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addmeeting);
		// Keeps the soft keyboard closed when the form opens, even though it contains EditText
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		preferences = new Preferences(getApplicationContext());
	
		// Calendar.MONTH is zero-based, so 0 maps to "Jan" and 11 to "Dec" in the chain below.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		EditText h = (EditText) findViewById(R.id.month_display);

		 if(month==0){
    		 h.setText("Jan");
    	 }else if(month==1){
    		 h.setText("Feb"); 
    	 }
    	 else if(month==2){
    		 h.setText("Mar"); 
    	 }
    	 else if(month==3){
    		 h.setText("Apr"); 
    	 }
    	 else if(month==4){
    		 h.setText("May"); 
    	 }
    	 else if(month==5){
    		 h.setText("Jun"); 
    	 }
    	 else if(month==6){
    		 h.setText("Jul");
    	 }
    	 else if(month==7){
    		 h.setText("Aug"); 
    	 }
    	 else if(month==8){
    		 h.setText("Sep"); 
    	 }
    	 else if(month==9){
    		 h.setText("Oct"); 
    	 }
    	 else if(month==10){
    		 h.setText("Nov"); 
    	 }
    	 else if(month==11){
    		 h.setText("Dec"); 
    	 }
		
		

		// Created here but opened only right before each read or insert in savemeetingtime.
		dbadapter = new Databaseadapter(getApplicationContext());
		
		Typeface tface= Typeface.createFromAsset(getAssets(),"fonts/meeting.TTF");

        TextView  frtxt= (TextView) findViewById(R.id.frro);
       
        TextView datenew=(TextView) findViewById(R.id.selectdatenew);
        datenew.setTypeface(tface);
        frtxt.setTypeface(tface);
       
        TextView  totxt= (TextView) findViewById(R.id.ttoo);
        totxt.setTypeface(tface);
      
        TextView  reptxt= (TextView) findViewById(R.id.rep);
        reptxt.setTypeface(tface);
       
         Timepicker startnewmeetingtime = (Timepicker) findViewById(R.id.startnewmeetingtime);
         Timepicker endnewmeetingtime = (Timepicker)findViewById(R.id.endnewmeetingtime);
       

  	    
  	    // Both pickers report to onTimeChanged, which does nothing; savemeetingtime reads the
  	    // current hour and minute straight from the pickers instead.
  	    startnewmeetingtime.setTimeChangedListener(this);
  	    startnewmeetingtime.setCurrentTimeFormate(24);
  	    
  	    endnewmeetingtime.setTimeChangedListener(this);
  	    endnewmeetingtime.setCurrentTimeFormate(24);
 

  	    customsmscheckboxevent();
	}
	
	

	
	/**
	 * Only checking the box opens the dialog. Unchecking it leaves the text already shown in
	 * cutext as it is, and whatever cutext shows is what gets saved as the meeting's SMS text.
	 */
	private void customsmscheckboxevent() {
		
		 CheckBox cb=(CheckBox)findViewById(R.id.customsms);
		 cb.setOnClickListener(new View.OnClickListener() {
			 
		
			@Override
			public void onClick(View v) {

				CheckBox cb=(CheckBox)v;
				if(cb.isChecked()){
					
					final EditText defaults;
					
					AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
					builder.setTitle("Set Your Default Sms ");
				
					LayoutInflater inflater=LayoutInflater.from(addmeeting.this);
					final View view =inflater.inflate(R.layout.defaults, null);
					builder.setView(view);
					
					// Looked up in the inflated dialog view, not the activity, because this
					// EditText belongs to the dialog layout.
					defaults= (EditText)view.findViewById(R.id.getsmstitle);

					builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int which) {
							
							try{
								String select=defaults.getText().toString();
								
								
								// The text is copied onto the main form; savemeetingtime reads the
								// SMS from cutext, not from this dialog.
								TextView tvselect=(TextView)findViewById(R.id.cutext);
								tvselect.setText(select);
							}catch(Exception ex){
								Toast.makeText(addmeeting.this, "Can't Save this Sms Message", Toast.LENGTH_LONG).show();
							}

						}
					});
					
					// No negative button is set; the dialog closes through Save, Back or a tap
					// outside it.
					builder.show();
					
				}
				
			}
		});
	}




	/**
	 * Checks run in this order: the date must parse, the range must miss every saved prayer
	 * window, then it must not clash with any stored meeting. A failure shows a toast or dialog
	 * and nothing is inserted. Saving itself happens later, in the listener of the dialog opened
	 * at the end.
	 */
	public void savemeetingtime(View v) {

		final SharedPreferences donotdisturb = getSharedPreferences(
				"donotdisturb", MODE_PRIVATE);
		// Each value must be in Time.valueOf's hh:mm:ss form. Any other non-empty text makes
		// Time.valueOf throw IllegalArgumentException, which nothing here catches.
		String fajrs = donotdisturb.getString("fstart", "");
		String fajre = donotdisturb.getString("fend", "");
		String duhrs = donotdisturb.getString("dstart", "");
		String duhre = donotdisturb.getString("dend", "");
		String asrs = donotdisturb.getString("astart", "");
		String asre = donotdisturb.getString("aend", "");
		String maghribs = donotdisturb.getString("mstart", "");
		String maghribe = donotdisturb.getString("mend", "");
		String ishaas = donotdisturb.getString("istart", "");
		String ishaae = donotdisturb.getString("iend", "");

		// A prayer window whose start or end preference is empty keeps both bounds at 0 instead of
		// being parsed, and the zero checks below skip it.
		long fs = 0;
		long fe = 0;
		long ds = 0;
		long de = 0;
		long as = 0;
		long ae = 0;
		long ms = 0;
		long me = 0;
		long is = 0;
		long ie = 0;
		long st;
		long en;
		String day;

		if (!fajrs.equals("") && !fajre.equals("")) {
			// Time.valueOf puts the time on the epoch day, so getTime gives milliseconds that
			// compare by time of day alone. The meeting times and stored meeting times below are
			// converted the same way.
			Time fst = Time.valueOf(fajrs);
			Time fen = Time.valueOf(fajre);
			fs = fst.getTime();
			fe = fen.getTime();

		}

		if (!duhrs.equals("") && !duhre.equals("")) {
			Time dst = Time.valueOf(duhrs);
			Time den = Time.valueOf(duhre);
			ds = dst.getTime();
			de = den.getTime();
		}

		if (!asrs.equals("") && !asre.equals("")) {
			Time ast = Time.valueOf(asrs);
			Time aen = Time.valueOf(asre);
			as = ast.getTime();
			ae = aen.getTime();
		}
		if (!maghribs.equals("") && !maghribe.equals("")) {
			Time mst = Time.valueOf(maghribs);
			Time men = Time.valueOf(maghribe);
			ms = mst.getTime();
			me = men.getTime();
		}
		if (!ishaas.equals("") && !ishaae.equals("")) {

			Time ist = Time.valueOf(ishaas);
			Time ien = Time.valueOf(ishaae);
			is = ist.getTime();
			ie = ien.getTime();

		}

		// Read once here; the save dialogs read cutext again when Save is pressed.
		TextView cc=(TextView)findViewById(R.id.cutext);
		cusms=cc.getText().toString();

		final ToggleButton monday = (ToggleButton) findViewById(R.id.new1);
		final ToggleButton tuesday = (ToggleButton) findViewById(R.id.new2);
		final ToggleButton wednesday = (ToggleButton) findViewById(R.id.new3);
		final ToggleButton thursday = (ToggleButton) findViewById(R.id.new4);
		final ToggleButton friday = (ToggleButton) findViewById(R.id.new5);
		final ToggleButton saturday = (ToggleButton) findViewById(R.id.new6);
		final ToggleButton sunday = (ToggleButton) findViewById(R.id.new7);
		String mtext = monday.getText().toString();

		StringBuffer buffer = new StringBuffer();
		if (monday.isChecked())
			buffer.append("monday");
		if (tuesday.isChecked())
			buffer.append(",tuesday");
		if (wednesday.isChecked())
			buffer.append(",wednesday");
		if (thursday.isChecked())
			buffer.append(",thursday");
		if (friday.isChecked())
			buffer.append(",friday");
		if (saturday.isChecked())
			buffer.append(",saturday");
		if (sunday.isChecked())
			buffer.append(",sunday");

		repeatdays = buffer.toString();

		Timepicker et = (Timepicker) findViewById(R.id.startnewmeetingtime);
		Timepicker e = (Timepicker) findViewById(R.id.endnewmeetingtime);
		String sth = et.getCurrentHour().toString();
		String stm = et.getCurrentMinute().toString();
		String eth = e.getCurrentHour().toString();
		String etm = e.getCurrentMinute().toString();

		starttime = sth + ":" + stm + ":" + "00";
		// Cuts the trailing ":00", e.g. "9:30:00" becomes "9:30". This seconds-free form is what
		// gets stored, which is why the loop below appends ":00" to stored times before parsing
		// them.
		final String modStr = starttime.substring(0, starttime.length() - 3);
		endtime = eth + ":" + etm + ":" + "00";
		final String modEtr = endtime.substring(0, endtime.length() - 3);

		Datepicker date = (Datepicker) findViewById(R.id.datenew);
		String ds2 = date.getCurrentdate();
		String mn = date.getCurrentmonth();
		String yr = date.getCurrentyear();

		setdate = mn + " " + ds2 + ", " + yr;

		// start time in easy format
		Time s = Time.valueOf(starttime);
		st = s.getTime();

		// end time in easy format
		Time en1 = Time.valueOf(endtime);
		en = en1.getTime();

		// proper date

		// The month names are English, whatever the device's language.
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
		 Date d1=null;
		
		// An unparsable date ends the handler here, before the database is opened or any conflict
		// is checked.
		try {
			 d1 = df.parse(setdate);
		} catch (Exception e2) {
			Toast.makeText(getBaseContext(), "Please Enter correct date", Toast.LENGTH_SHORT ).show();
			return;
		}
		
	
		

		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
		finalDate = outputFormat.format(d1);

		// The weekday of the new meeting's date. The name chosen here is matched by substring
		// against each stored meeting's day list.
		Calendar meetingday = Calendar.getInstance();
		meetingday.setTime(d1);
		// For a date falling on a Wednesday, d is Calendar.WEDNESDAY and day becomes "wednesday".
		int d = meetingday.get(Calendar.DAY_OF_WEEK);

		if (Calendar.MONDAY == d) {
			day = "monday";
		} else if (Calendar.TUESDAY == d) {
			day = "tuesday";
		} else if (Calendar.WEDNESDAY == d) {
			day = "wednesday";
		} else if (Calendar.THURSDAY == d) {
			day = "thursday";
		} else if (Calendar.FRIDAY == d) {
			day = "friday";
		} else if (Calendar.SATURDAY == d) {
			day = "saturday";
		} else if (Calendar.SUNDAY == d) {
			day = "sunday";
		} else {
			day = "";
		}

		// Reading all saved meetings
		dbadapter.open();
		dbadapter.getdata();

		// contacts is compared meeting by meeting in the loop below; count only chooses between
		// that loop and the direct save path when nothing is stored.
		List<getset> contacts = dbadapter.getAllContacts();
		int count = dbadapter.getContactsCount();

		
		// Overlap test with inclusive bounds: the meeting starts inside the window, ends inside
		// it, or covers it. With the window at 05:00–05:30, a meeting from 05:30 to 06:00
		// conflicts because st equals fe. Only the first matching prayer in this chain gets a
		// dialog, and none of the other branches run.
		if ((st >= fs && st <= fe || en <= fe && en >= fs || st <= fs
				&& en >= fe)&&!(fs==0)&&!(fe==0)) {
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
			builder.setTitle("Conflict with Fajar prayer time");
			builder.setIcon(R.drawable.fail);
			builder.setMessage("Meeting Cannot be Added because Fajar prayer time is in this time range");
			// The Ok button only dismisses the dialog; the form stays open so the user can change
			// the times.
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
    		builder.show(); 
		
    		
		}	
			else if ((st >= ds && st <= de || en <= de && en >= ds 
				|| st <= ds && en >= de)&&!(ds==0)&&!(de==0)) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
			builder.setTitle("Conflict with Duhr prayer time");
			builder.setIcon(R.drawable.fail);
			builder.setMessage("Meeting Cannot be Added because Duhr prayer time is in this time range");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
    		builder.show(); 
    		
			
		} else if ((st >= as && st <= ae || en <= ae && en >= as 
				|| st <= as && en >= ae)&&!(as==0)&&!(ae==0)) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
			builder.setTitle("Conflict with Asar prayer time");
			builder.setIcon(R.drawable.fail);
			builder.setMessage("Meeting Cannot be Added because Asar prayer time is in this time range");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
    		builder.show(); 
    		
			
		} else if ((st >= ms && st <= me || en <= me && en >= ms
				|| st <= ms && en >= me)&&!(ms==0)&&!(me==0)) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
			builder.setTitle("Conflict with Maghrib prayer time");
			builder.setIcon(R.drawable.fail);
			builder.setMessage("Meeting Cannot be Added because Maghrib prayer time is in this time range");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
    		builder.show(); 
			
			
			
		} 
			else if ((st >= is && st <= ie || en <= ie && en >= is
				|| st <= is && en >= ie)&&!(is==0)&&!(ie==0)) {

			AlertDialog.Builder builder1 = new AlertDialog.Builder(addmeeting.this);
			builder1.setTitle("Conflict with Ishaa prayer time");
			builder1.setIcon(R.drawable.fail);
			builder1.setMessage("Meeting Cannot be Added because Isha prayer time is in this time range");
			builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});

			builder1.show();
		}

		else {
			// Counts the meetings that passed every check; the last else-if compares it before
			// incrementing it.
			int i = 1;

			if (count != 0) {
				// Each stored meeting is checked in turn with no early exit, so several clashing
				// meetings each show their own dialog, stacked.
				for (getset cn : contacts) {

					String meetingtitle = cn.gettitle();
					String start = cn.getstarttime();
					String end = cn.getendtime();
					String date1 = cn.getdate();
					String rv = cn.getdays();
					// Stored times have no seconds, so ":00" is added to make them valid for
					// Time.valueOf.
					start=start+":"+"00";
					end=end+":"+"00";
					
					Time s1 = Time.valueOf(start);
					Time tim = Time.valueOf(end);
					long s2 = s1.getTime();
					long e1 = tim.getTime();
					
					
					// Splits on commas with optional spaces around them; a leading comma gives an
					// empty first element, e.g. ",tuesday" gives ["", "tuesday"].
					String[] fr = rv.split("\\s*,\\s*");
					List<String> al = Arrays.asList(fr);

					String[] fsd = repeatdays.split("\\s*,\\s*");
					List<String> stArr = Arrays.asList(fsd);

					List<String> common = new ArrayList<String>(al);
					// common keeps the stored meeting's days that are also among the new meeting's
					// days.
					common.retainAll(stArr);
					// Emptiness is tested through toString: an empty list and a list holding only
					// an empty string both print "[]". So with no day toggled, repeatdays is "",
					// splitting it gives [""], and ffs is "[]".
					String common5 = common.toString();
					String ffs = stArr.toString();
					
					if(common5.equals("[]")){
						Log.w("","Common "+common);
					}
					
					// Tested for every stored meeting, so a start at or after the end shows one
					// toast per meeting, and the save dialog is never reached.
					if (st >= en)  {
						Toast.makeText(getBaseContext(), "End time cannot be less than or equal to Start time", Toast.LENGTH_SHORT)
								.show();
					} 
					else if (st >= s2 && st <= e1 && date1.equals(finalDate) && ffs.equals("[]") &&  !common5.equals("[]")
							  || en <= e1 && en >= s2 && date1.equals(finalDate) && ffs.equals("[]") && !common5.equals("[]")
							  || st <= s2 && en >= e1 && date1.equals(finalDate) && ffs.equals("[]") && !common5.equals("[]")) {
						
					
					
						// Reached on a time overlap on the same date while no repeat day is chosen
						// and the two day lists still share an element. The range tests are
						// inclusive, as in the prayer checks.
						AlertDialog.Builder builder5 = new AlertDialog.Builder(addmeeting.this);
						builder5.setTitle("Conflict with "+meetingtitle);
						builder5.setIcon(R.drawable.fail);
						builder5.setMessage("Meeting Cannot be Added because you already have a meeting which lies in same time range");
						builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						
			    		builder5.show(); 
						
			    	
						
						
					} else if (st >= s2 && st <= e1 && !common5.equals("[]") || en <= e1 && en >= s2 && !common5.equals("[]")
							|| st <= s2 && en >= e1 && !common5.equals("[]")) {
						
						// Reached on a time overlap with any shared repeat day, whatever the
						// dates. For example, stored "monday,friday" and new ",friday" share
						// "friday", so 10:00–11:00 against 10:30–12:00 clashes.
						AlertDialog.Builder builder6 = new AlertDialog.Builder(addmeeting.this);
						builder6.setTitle("Conflict with "+meetingtitle);
						builder6.setIcon(R.drawable.fail);
						builder6.setMessage("Meeting Cannot be Added because you already have a meeting which lies in same Range");
						builder6.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						
			    		builder6.show(); 
			    	
						
						
					}

					
					
					else if (st >= s2 && st <= e1 && rv.contains(day) || en <= e1
							&& en >= s2 && rv.contains(day) || st <= s2 && en >= e1
							&& rv.contains(day)) {
						
						// Reached when the ranges overlap and this meeting's day list contains
						// the weekday name of the new meeting's date.
						AlertDialog.Builder builder2 = new AlertDialog.Builder(addmeeting.this);
						builder2.setTitle("Conflict with "+meetingtitle);
						builder2.setIcon(R.drawable.fail);
						builder2.setMessage("Meeting Cannot be Added because you already have a meeting which lies in same Range");
						builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						
			    		builder2.show(); 
						
						
					}
					else if(st >= s2 && st <= e1 && date1.equals(finalDate)|| en <= e1
							&& en >= s2 && date1.equals(finalDate) || st <= s2 && en >= e1
							&& date1.equals(finalDate)){
						// Same-date overlap without a shared weekday. For example, two one-off
						// meetings on the same date at 14:00–15:00 and 14:45–16:00 clash because
						// st lies inside the stored range.
						AlertDialog.Builder builder3 = new AlertDialog.Builder(addmeeting.this);
						builder3.setTitle("Conflict with "+meetingtitle);
						builder3.setIcon(R.drawable.fail);
						builder3.setMessage("Meeting Cannot be Added because you already have a meeting which lies in same Range");
						builder3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						
			    		builder3.show(); 
					}

					// only offer saving once every stored meeting has been checked
					else if (i++ == contacts.size()) {
						
						// With three stored meetings and no clash, i is 1, 2 and 3 at the three
						// checks, so only the third equals size 3 and opens this dialog. A clash
						// skips the increment for that meeting, so i can never reach the size.
						final CharSequence[] choice = { "Silent Profile", "Vibrate Only",
								"Reject only", "Reject and send sms" };
						AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
						builder.setTitle("Choose Setting Type");

						LayoutInflater inflater=LayoutInflater.from(addmeeting.this);
						final View view =inflater.inflate(R.layout.l, null);
						builder.setView(view);
						
						final EditText gettitle= (EditText)view.findViewById(R.id.gettitle);
						
						builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int which) {
								
								try{
									AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
									// The ringer mode in force now is saved as text through
									// Preferences before this handler may change it below.
									String ringer=Integer.toString(am.getRingerMode());
									Log.e("",""+ringer);
									preferences.saveprofile(ringer);
									
								// The current time of day is rebuilt as an hh:mm:ss string and
								// parsed, giving epoch-day milliseconds that compare directly with
								// stm and endm.
								Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
								SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
								sdf.setTimeZone(TimeZone.getDefault());
								String formattedDate = sdf.format(date);
								
								Time s11 = Time.valueOf(formattedDate);
								long ct= s11.getTime();
								
								long stm = Time.valueOf(starttime).getTime();
								long endm = Time.valueOf(endtime).getTime();
								
								
						if(choosen.equals("Change Profile") ){
							
							Toast.makeText(getBaseContext(),"Meeting Not Added! You have not Selected any Setting Type for your meeting", Toast.LENGTH_LONG).show();
						
						}
						else{ 
							String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
							
							 String title=gettitle.getText().toString();
								
								// The mode changes at once only when the meeting is today and now
								// lies in the half-open range from start to end. For example, a
								// 09:00–10:00 meeting saved at 09:15 today silences the phone
								// right away. "Reject only" and "Reject and send sms" change
								// nothing here.
								if(stm <= ct &&  endm > ct && choosen.equals("Silent Profile") && finalDate.equals(current))
								{
									
									am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
									
								}else if(stm <= ct && endm > ct && choosen.equals("Vibrate Only") && finalDate.equals(current)){
									
									am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
								}
								
								 
								
								
								if (!title.equals("")){
									
									Title=gettitle.getText().toString();
								}
								else{
									Title="Meeting";
								}
								
								
								
								//getting sms
						
								TextView cc=(TextView)findViewById(R.id.cutext);
								String smstext=cc.getText().toString();
								
								// inserting into database
								dbadapter.open();
								// Stores start and end without seconds, the date as yyyy-MM-dd,
								// the setting label, the repeat-day string and the SMS text.
								dbadapter.insert(new getset(Title,modStr, modEtr,finalDate, choosen, repeatdays,smstext));

								
								Toast.makeText(
										getBaseContext(),
										"Meeting Added " + " Start Time "
												+ starttime + " End Time "
												+ endtime, Toast.LENGTH_SHORT)
										.show();

								// Both services start only after the row has been inserted.
								Intent intent = new Intent(addmeeting.this,
										beforeservice.class);

								startService(intent);
								Intent intent1 = new Intent(addmeeting.this,
										MyAlarmService.class);
								startService(intent1);

								addmeeting.this.finish();

								Intent tab = new Intent(
										addmeeting.this, Settingtabs.class);
								// FLAG_ACTIVITY_CLEAR_TOP reuses a Settingtabs already in the task
								// and removes any activities above it.
								tab.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(tab);
								
						}
								}catch(Exception ex)
								
								{
									// Any exception thrown above, such as a bad time string, lands
									// here. Steps after the failing one do not run, and the dialog
									// closes without saving.
									Toast.makeText(getBaseContext(), "Some error occured while Adding meeting", Toast.LENGTH_SHORT).show();
								}
							}
						});
					// The listener receives the tapped index into choice. The initial -1 leaves
					// nothing checked, so choosen keeps its earlier value until an item is tapped.
					builder.setSingleChoiceItems(choice, -1, new DialogInterface.OnClickListener() {
								
								
								
								@Override
								public void onClick(DialogInterface arg0, int which) {
									
									choosen= choice[which].toString();
				        			    
									 Log.w("", "selected "+String.valueOf(choice[which]));
								}
							});
					builder.show(); 
					}

						}
					}
			else {

				// Path taken when nothing is stored: besides the prayer checks above, only the
				// start-before-end rule applies.
				if (st >= en) {
					Toast.makeText(getBaseContext(), "End time cannot be less than or equal to Start time", Toast.LENGTH_SHORT)
							.show();
				} else {

					final CharSequence[] choice = { "Silent Profile", "Vibrate Only",
							"Reject only", "Reject and send sms" };
					AlertDialog.Builder builder = new AlertDialog.Builder(addmeeting.this);
					builder.setTitle("Choose Setting Type");

					LayoutInflater inflater=LayoutInflater.from(addmeeting.this);
					final View view =inflater.inflate(R.layout.l, null);
					builder.setView(view);

					final EditText gettitle= (EditText)view.findViewById(R.id.gettitle);

					builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {

							try{
								AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
								String ringer=Integer.toString(am.getRingerMode());
								Log.e("",""+ringer);
								preferences.saveprofile(ringer);

								Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
								SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
								sdf.setTimeZone(TimeZone.getDefault());
								String formattedDate = sdf.format(date);

								Time s11 = Time.valueOf(formattedDate);
								long ct= s11.getTime();

								long stm = Time.valueOf(starttime).getTime();
								long endm = Time.valueOf(endtime).getTime();

								if(choosen.equals("Change Profile") ){

									Toast.makeText(getBaseContext(),"Meeting Not Added! You have not Selected any Setting Type for your meeting", Toast.LENGTH_LONG).show();

								}
								else{

									//Setting for date and profile change at same time
									SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
									Date dd11=null;

									try {
										// setdate already parsed before this dialog could open, so
										// this gives the same date, and fdate the same yyyy-MM-dd
										// text, as finalDate.
										dd11 = df.parse(setdate);
									} catch (ParseException ex2) {
										Toast.makeText(getBaseContext(), "Please Enter correct date", Toast.LENGTH_SHORT ).show();
									}

									String fdate=new SimpleDateFormat("yyyy-MM-dd").format(dd11);
									String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

									String title=gettitle.getText().toString();

									if(stm <= ct &&  endm > ct && choosen.equals("Silent Profile") && fdate.equals(current))
									{

										am.setRingerMode(AudioManager.RINGER_MODE_SILENT);

									}else if(stm <= ct && endm > ct && choosen.equals("Vibrate Only") && fdate.equals(current)){

										am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
									}

									if (!title.equals("")){

										Title=gettitle.getText().toString();
									}
									else{
										Title="Meeting";
									}

									//getting sms

									TextView cc=(TextView)findViewById(R.id.cutext);
									String smstext=cc.getText().toString();

									// inserting into database
									dbadapter.open();
									// Same row layout as the conflict-free insert above, with
									// fdate as the date.
									dbadapter.insert(new getset(Title,modStr, modEtr,fdate, choosen, repeatdays,smstext));

									Toast.makeText(
											getBaseContext(),
											"Meeting Added " + " Start Time "
													+ starttime + " End Time "
													+ endtime, Toast.LENGTH_SHORT)
											.show();

									Intent intent = new Intent(addmeeting.this,
											beforeservice.class);

									startService(intent);
									Intent intent1 = new Intent(addmeeting.this,
											MyAlarmService.class);
									startService(intent1);

									addmeeting.this.finish();

									Intent tab = new Intent(
											addmeeting.this, Settingtabs.class);
									tab.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(tab);

								}
							}catch(Exception ex)

							{
								Toast.makeText(getBaseContext(), "Some error occured while Adding meeting", Toast.LENGTH_SHORT).show();
							}
						}
					});
					builder.setSingleChoiceItems(choice, -1, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {

							choosen= choice[which].toString();

							Log.w("", "selected "+String.valueOf(choice[which]));
						}
					});
					builder.show();
				}
			}

			
		} 
		
	}

	
	


	/**
	 * Empty callback required by Timepicker.TimeWatcher; picker changes trigger no validation
	 * until Save is pressed.
	 */
	@Override
	public void onTimeChanged(int hour, int minute, int timeformate) {
		
	}
	
	
}
