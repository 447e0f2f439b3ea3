/*
 * Settings screen backed by the "donotdisturb" shared preferences, a Preferences helper and a
 * Databaseadapter store of blocked and allowed numbers, with an adaptive banner ad at the top.
 * onCreate restores two spinner positions and two checkboxes from saved strings, then attaches
 * listeners that write later changes through Preferences. A number reaches the store by one path:
 * a chooser dialog offers typing or a contact pick. A pick comes back through onActivityResult
 * into the static blockednumber or allowednumber. The chooser's Save button cuts that value to its
 * last ten characters and passes it to dbadapter.listing, with 0 for blocked or 1 for allowed. The
 * list dialogs show the stored numbers and delete one after a confirmation dialog.
 */
package com.Galrafen.MuteIt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class generalsettings extends Activity {

	private FrameLayout adContainerView;
	private AdView adView;
	/**
	 * Confirmation builders for deleting a blocked number (dialog2) or an allowed number
	 * (dialog3). Each is rebuilt whenever its list dialog is shown, and a tap on a list item shows
	 * it.
	 */
	AlertDialog.Builder dialog2,dialog3;
	/**
	 * Written through p.donotnotify when the disable checkbox is ticked. On reload any non-empty
	 * saved value ticks the box again, so the exact text does not matter for that check.
	 */
	public static final String suppress="Disable";
   
    public static final String receivehadith="Receivehadith";

    /**
     * Written through p.notifybefore when the notify-before checkbox is ticked; unticking writes
     * an empty string instead.
     */
    public static final String notifybefore="Notifybefore";

	     /**
	      * The chooser click handlers compare the picked item's text with these exact strings, so
	      * renaming one here means changing those equals checks too.
	      */
	     final CharSequence[] options = { "Enter number",             
	    		 "Choose from Contacts"  };      
  
	
	     DatabaseActivity db;
	     /**
	      * choosen holds the text of the last chooser item picked. selected and selecteda hold the
	      * blocked or allowed number tapped for deletion, which the "Yes" handler reads later.
	      */
	     public static String choosen="",selected="",selecteda="";
	     Databaseadapter dbadapter;
	     EditText defaults,defaultsm;
	     Preferences p;
	    /**
	     * Static so that the value set by showSelectedNumber after the contact picker returns is
	     * still there when the block chooser's Save button reads it. It is reset to empty each
	     * time the chooser opens.
	     */
	    public static String blockednumber="";
	    public static String allowednumber="";
	   /**
	    * Filled from preferences in onCreate and written to the log.
	    */
	   String dis="",hadith="",notibef="";
	   

	
  @Override
protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.generalsettings);
	  
	    adContainerView = findViewById(R.id.ad_view_container);
		// Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adContainerView.addView(adView);
		
		// loadBanner clears the container and adds its own AdView with an adaptive size, so the
		// view added just above is replaced before any ad request is made.
		loadBanner();

       
        // Created here because the list and chooser dialogs use it; open() is called again before
        // each write or delete.
        dbadapter=new Databaseadapter(getApplicationContext());
        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/plantc.ttf");
        TextView t=(TextView)findViewById(R.id.textView3);
        t.setTypeface(tf);
        TextView t5=(TextView)findViewById(R.id.textView5);
        t5.setTypeface(tf);
        TextView t1=(TextView)findViewById(R.id.textView1);
        t1.setTypeface(tf);
        TextView t2=(TextView)findViewById(R.id.textView2);
        t2.setTypeface(tf);
        Spinner s=(Spinner)findViewById(R.id.spinner12);
        Spinner sup=(Spinner)findViewById(R.id.spinner1);
       
        // Saved method names map to spinner positions by exact, case-sensitive match, e.g.
        // "Karachi" selects position 1 of spinner12 and "Hanafi" position 1 of spinner1. An empty
        // or unknown value leaves the spinner at its default. The positions assume the order of
        // the entries in each spinner.
        SharedPreferences pr1=getSharedPreferences("donotdisturb", MODE_PRIVATE);
    	String	cl=pr1.getString("calmethodd", "");
    	String	as=pr1.getString("asrmethod", "");
    	Log.w("","Cal method  on general "+cl);
    	if(as.equals("Shaafi")){
    		sup.setSelection(0);
    	}
    	if(as.equals("Hanafi")){
    		sup.setSelection(1);
    	}
    	if(cl.equals("ISNA")){
    		s.setSelection(0);
    	}
    	if(cl.equals("Karachi")){
    		s.setSelection(1);
    	}
    	if(cl.equals("MWL")){
    		s.setSelection(2);
    	}
    	if(cl.equals("Makkah")){
    		s.setSelection(3);
    	}
    	if(cl.equals("Egypt")){
    		s.setSelection(4);
    	}
    	if(cl.equals("Tehran")){
    		s.setSelection(5);
    	}
    	if(cl.equals("Jafari")){
    		s.setSelection(6);
    	}
        
       
        // p must exist before the checkbox and spinner listeners attached below can fire, since
        // each of them writes through it.
        p=new Preferences(getApplicationContext());
        
    	SharedPreferences pre=getSharedPreferences("donotdisturb", MODE_PRIVATE);
    	dis=pre.getString("dontnotify", "");
    	hadith=pre.getString("receiveehadiths", "");
    	Log.w("", "Disable settings value "+dis+" RECEIVEHADITHS  "+hadith);
    	// The spinner selections above are set before calmeth and asrmeth attach the listeners
    	// that save selections.
    	disablesettingscheckboxevent();
    	Notifybeforecheckboxevent();
       calmeth();
      asrmeth();
        
  }
  /**
   * Converts the screen width from pixels to density-independent units because the adaptive size
   * call takes a width in dp. For example, 1080 px at density 2.75 gives 392.7, which the cast
   * truncates to 392.
   */
  public AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
  
  public void loadBanner() {
		// Create a fresh ad view in the container.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Clearing the container first keeps a single banner in it even when a view was added to
		// it earlier.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);
		// The ad size has to be set on the view before loadAd is called.
		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}


  
 //////////////////// BLOCK DIALOG BOX EVENT///////////////////////////////////
 public void blockeddialogbox(){
      // A pick made for an earlier chooser does not carry over to this one.
      blockednumber="";
      // Chooser with two items and a Save button. Picking a single-choice item does not close it,
      // so after a contact pick the user returns to this dialog and presses Save.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setTitle("Select option"); 
       builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reads the number that onActivityResult stored after a contact pick made from this
			// chooser. With no pick, or a cancelled one, it is empty.
			String check=blockednumber;
			// Only spaces are removed, so dashes, brackets or a leading plus stay and count toward
			// the length. Example: "+1 555 123 4567" becomes "+15551234567" (12 characters), and
			// substring(2) keeps "5551234567".
			check=check.replace(" ","");
			if(check.length()>=10){
				if(check.length()>0){
			    	// keep only the last 10 digits
			    	int j=check.length();
			    	String chk=check.substring(j-10);
			    	dbadapter.open();
			    	// Type 0 sends the number to the blocked list. A result of zero or more is
			    	// reported as success; a negative one as failure.
			    	if(dbadapter.listing(chk, 0)>=0){
			    		 Toast.makeText(getBaseContext(), "Number Blocked Succesfully ", Toast.LENGTH_SHORT).show();
					        	}
					       else{
					        		Toast.makeText(getBaseContext(), "Can't Block this Number ",Toast.LENGTH_SHORT).show();
					        	}
				}}
					

	           else 
	           {
					       
					       Toast.makeText(getBaseContext(),"Selected number must be greater than 10 digits",Toast.LENGTH_SHORT).show();
					        }
			

			
			
		}
	});
       
       // -1 starts the chooser with no item checked.
       builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
    		       public void onClick(DialogInterface dialog,int which) {
      		    	   choosen=options[which].toString();
      		           if(choosen.equals("Enter number")){
      		        	   // The chooser is closed and a second dialog, with a text field and its
      		        	   // own Save button, takes over. That Save does not read blockednumber.
      		        	   dialog.cancel();
                		   AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
  		       			builder.setTitle("Enter Number below ");
  		       			LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
  		       			View vi=inflater.inflate(R.layout.blockno, null);
  		       		     builder.setView(vi);
  		       			 final EditText numberinput = (EditText)vi.findViewById(R.id.blno);
  		       			 builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
  		       		
  		       		
  		       		public void onClick(DialogInterface dialog, int which) {
  		       		       
  		       			    		
  		     			   // Typed text goes through the same space removal, ten-character minimum
  		     			   // and last-ten rule as a picked contact number.
  		     			   String typed=numberinput.getText().toString();
  		     			   typed=typed.replace(" ","");
  		     			   if(typed.length()>=10 ){
  		     				   if(typed.length()>0){
  		     			        	// keep only the last 10 digits
  		     			        	int j=typed.length();
  		     			        	String chk=typed.substring(j-10);
  		     			        	dbadapter.open();
  		     			        	if(dbadapter.listing(chk, 0)>=0){
  		     			        		 Toast.makeText(getBaseContext(), "Number Blocked Succesfully ", Toast.LENGTH_SHORT).show();
  		     					        	}
  		     					       else{
  		     					        		Toast.makeText(getBaseContext(), "Can't Block this Number ",Toast.LENGTH_SHORT).show();
  		     					        	}
  		     				   }}
  		     				    else{
  		     				        
  		     				        Toast.makeText(getBaseContext(),"Selected number must be greater than 10 digits",Toast.LENGTH_SHORT).show();
  		     				        }
  		     						
  		     					
  		     				
  		       		}
  		       	});
  		           builder.show();
      		   
                   }
               else if(choosen.equals("Choose from Contacts")){
     				Intent c1 = new Intent(Intent.ACTION_GET_CONTENT);
     				c1.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
     				// The result comes back to onActivityResult under START_DIALOG1, which routes
     				// it to showSelectedNumber.
     				startActivityForResult(c1, START_DIALOG1);
     		
     			
     						   
              	   
                   }
               
            } 
         }); 

       builder.show();
    	
}





////////////Allowed number list on button click////////////////
public void allownumber(View v){
	
	// Shows the allowed list, whose positive button leads on to alloweddialogbox.
	showallowlist();
	
		}	
////////SHOW DATA IN DIALOG BOX/////////////////
private void showallowlist(){
	// getdata is called on the adapter before the allowed numbers are read from it.
	dbadapter.getdata();
	List<String> labels =dbadapter.getAllowednumbers();
	Log.w("","Allowed numbers  "+labels);
	// setItems needs a CharSequence array, so the list is copied. An empty list gives a dialog
	// with only the "Allow New Number" button.
	final CharSequence  cs[]=new CharSequence[labels.size()];
	for (int k=0;k<labels.size();k++){
		cs[k]=labels.get(k);
		
	}
	
	AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
	builder.setTitle("Allowed Numbers List");
	
	builder.setItems(cs, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The 'which' argument contains the index position
			// of the selected item
	    	   selecteda=cs[which].toString();
	    	   // dialog3 is assigned a few lines below, after this list dialog is shown, and a tap
	    	   // can only come after that.
	    	   dialog3.show();
			
		}
	});
		builder.setPositiveButton("Allow New Number", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						   
				   
				    		
				alloweddialogbox();	
	
					
				}
			});
	builder.show();
	dialog3=new AlertDialog.Builder(generalsettings.this);
    // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must be
    // pressed.
    dialog3.setCancelable(false);
    dialog3.setMessage("Are you sure you want to delete this number");
    // The positive slot is labelled "No" and does nothing; deletion sits on the negative slot
    // labelled "Yes".
    dialog3.setPositiveButton("No", new DialogInterface.OnClickListener() {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
});
    dialog3.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dbadapter.open();
	    	 // Deletes by the number string tapped in the list. The same delete call serves the
	    	 // blocked list in showblocklist.
	    	 dbadapter.delete(selecteda);
	        Toast.makeText(generalsettings.this, "Deleted "+selecteda, Toast.LENGTH_LONG).show(); 
			
	}
	});

}




/////////////block number list on button click////////////////
public void blocknumber(View v){
	
// Shows the blocked list, whose positive button leads on to blockeddialogbox.
showblocklist();
	
	}	
////////SHOW DATA IN DIALOG BOX/////////////////
private void showblocklist(){
	dbadapter.getdata();
	// Same flow as showallowlist, but it reads the blocked numbers and confirms deletion through
	// dialog2.
	List<String> labels =dbadapter.getBlockednumbers();
	Log.w(""," Blocked Numbers "+labels);
	final CharSequence  cs[]=new CharSequence[labels.size()];
	for (int k=0;k<labels.size();k++){
		cs[k]=labels.get(k);
		
	}
	
	AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
	builder.setTitle("Blocked Numbers");
	
	builder.setItems(cs, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The 'which' argument contains the index position
			// of the selected item
	    	   selected=cs[which].toString();
	            // dialog2 is assigned just after this list dialog is shown, before any tap can
	            // happen.
	            dialog2.show();
			
		}
	});
		builder.setPositiveButton("Block New Number", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						   
				   
				    		
			      blockeddialogbox();	
	
					
				}
			});
	builder.show();
	dialog2=new AlertDialog.Builder(generalsettings.this);
    dialog2.setCancelable(false);
    dialog2.setMessage("Are you sure you want to delete this number");
    dialog2.setPositiveButton("No", new DialogInterface.OnClickListener() {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
});
    dialog2.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dbadapter.open();
	    	 // Uses the number held in selected, set when the item was tapped.
	    	 dbadapter.delete(selected);
	        Toast.makeText(generalsettings.this, "Deleted "+selected, Toast.LENGTH_LONG).show(); 
			
	}
	});

}


      
/**
 * Saves the text of each item selected in spinner1 through p.asrmeth. The listener stays attached
 * for the life of the activity.
 */
private void asrmeth(){

	  final Spinner sp2=(Spinner)this.findViewById(R.id.spinner1);
	  sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                String sele;
	@Override
              public void onItemSelected(AdapterView<?> parent, View view,
                      int position, long id) {
              	sele=   sp2.getItemAtPosition(position).toString();

          	  // The item's display text, not its position, is what gets saved.
          	  p.asrmeth(sele);
                 
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {

              }

          });


	}
/**
 * Same pattern as asrmeth for spinner12, saving the chosen method's text through p.calmeth.
 */
private void calmeth(){
	  final Spinner sp=(Spinner)this.findViewById(R.id.spinner12);
	  sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String sele;
	@Override
          public void onItemSelected(AdapterView<?> parent, View view,
                  int position, long id) {
          	sele=   sp.getItemAtPosition(position).toString();

      	  p.calmeth(sele);
            
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }

      });
	}
/**
 * Ticks the notify-before box when the saved "notiibefo" string is non-empty. Each later click is
 * saved through p.notifybefore, with the notifybefore constant meaning on and an empty string
 * meaning off.
 */
private void Notifybeforecheckboxevent(){
	SharedPreferences pre=getSharedPreferences("donotdisturb", MODE_PRIVATE);
	String saved=pre.getString("notiibefo", "");
	CheckBox checkBox = (CheckBox) findViewById(R.id.alarmbefore);
	if(!"".equals(saved)){
		checkBox.setChecked(true);
	}
checkBox.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		// Is the view now checked?
		boolean checked = ((CheckBox) v).isChecked();
		if (checked) {
			Toast.makeText(generalsettings.this, "You will receive notifications before time", Toast.LENGTH_LONG).show();
	
	p.notifybefore(notifybefore);
		} 

		else {
			
		
			p.notifybefore("");	
			Toast.makeText(generalsettings.this, "You will not receive notifications before time", Toast.LENGTH_LONG).show();
				
		}
		
	}
});
}
/**
 * Same pattern for the disable box: a non-empty "dontnotify" value ticks it, and clicks store
 * suppress or an empty string through p.donotnotify.
 */
public void disablesettingscheckboxevent(){
	SharedPreferences pre=getSharedPreferences("donotdisturb", MODE_PRIVATE);
	String saved=pre.getString("dontnotify", "");
	CheckBox checkBox = (CheckBox) findViewById(R.id.suppresscheckbox);
	if(!"".equals(saved)){
		checkBox.setChecked(true);
	}
checkBox.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		// Is the view now checked?
		boolean checked = ((CheckBox) v).isChecked();
		if (checked) {
			Toast.makeText(generalsettings.this, "All of your settings are disabled now", Toast.LENGTH_LONG).show();
	
	p.donotnotify(suppress);
		} 

		else {
			
		
			p.donotnotify("");	
			Toast.makeText(generalsettings.this, "All of your settings are Enabled now", Toast.LENGTH_LONG).show();
				
		}
		
	}
});
}
////////////////////// ALLOW DIALOG BOX EVENT///////////////////////////////////
private	final int START_DIALOG=2;
/**
 * Mirror of blockeddialogbox for the allowed list. It uses the same chooser and length rule, calls
 * listing with 1, and takes a contact pick back under START_DIALOG into allowednumber.
 */
public void alloweddialogbox(){
	 // A pick made for an earlier chooser does not carry over to this one.
	 allowednumber="";
 	

	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Select option"); 
	    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
	 	
	 	@Override
	 	public void onClick(DialogInterface dialog, int which) {
	 			// Empty unless a contact pick from this chooser has set it through
	 			// showallowedNumber.
	 			String check=allowednumber;
	 			check=check.replace(" ","");
	 			if(check.length()>=10){
	 				if(check.length()>0){
	 			    	// keep only the last 10 digits
	 			    	int j=check.length();
	 			    	String chk=check.substring(j-10);
	 			    	dbadapter.open();
	 			    	// Type 1 sends the number to the allowed list; a non-negative result is
	 			    	// reported as success.
	 			    	if(dbadapter.listing(chk, 1)>=0){
	 			    		 Toast.makeText(getBaseContext(), "Number Allowed Succesfully ", Toast.LENGTH_SHORT).show();
	 					        	}
	 					       else{
	 					        		Toast.makeText(getBaseContext(), "Can't Allow this Number ",Toast.LENGTH_SHORT).show();
	 					        	}
	 				}}
	 					

	 	           else 
	 	           {
	 					       
	 					       Toast.makeText(getBaseContext(),"Selected number must be greater than 10 digits",Toast.LENGTH_SHORT).show();
	 					        }
	 			

	 			
	 			
	 		}
	 	});
	    
	    builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
	 		       public void onClick(DialogInterface dialog,int which) {
	   		    	   choosen=options[which].toString();
	   		           if(choosen.equals("Enter number")){
	   		        	   dialog.cancel();
	             		   AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
			       			builder.setTitle("Enter Number below ");
			       			LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
			       			View vi=inflater.inflate(R.layout.allowno, null);
			       		     builder.setView(vi);
			       			 final EditText numberinput = (EditText)vi.findViewById(R.id.alno);
			       			 builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			       		
			       		
			       		public void onClick(DialogInterface dialog, int which) {
			       		       
			       			    		
			     			   // Same rule as the block flow: spaces dropped, at least ten
			     			   // characters, last ten kept.
			     			   String typed=numberinput.getText().toString();
			     			   typed=typed.replace(" ","");
			     			   if(typed.length()>=10 ){
			     				   if(typed.length()>0){
			     			        	// keep only the last 10 digits
			     			        	int j=typed.length();
			     			        	String chk=typed.substring(j-10);
			     			        	dbadapter.open();
			     			        	if(dbadapter.listing(chk, 1)>=0){
			     			        		 Toast.makeText(getBaseContext(), "Number Allowed Succesfully ", Toast.LENGTH_SHORT).show();
			     					        	}
			     					       else{
			     					        		Toast.makeText(getBaseContext(), "Can't Allow this Number ",Toast.LENGTH_SHORT).show();
			     					        	}
			     				   }}
			     				    else{
			     				        
			     				        Toast.makeText(getBaseContext(),"Selected number must be greater than 10 digits",Toast.LENGTH_SHORT).show();
			     				        }
			     						
			     					
			     				
			       		}
			       	});
			           builder.show();
	   		   
	                  }
	              else if(choosen.equals("Choose from Contacts")){
	     				Intent c1 = new Intent(Intent.ACTION_GET_CONTENT);
	     				c1.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
	     				// Launches the phone-number picker; its result arrives in onActivityResult
	     				// with START_DIALOG.
	     				startActivityForResult(c1, START_DIALOG);
	     		
	     			
	     						   
	              	   
	                  }
	              
	           } 
	        }); 

	      builder.show();
	   	
	}

  /**
   * Request codes 1 and 2 tell onActivityResult whether the contact pick came from the block
   * chooser or the allow chooser, so the two values must stay different.
   */
  private static final int START_DIALOG1 =1;
  

  
 
  /**
   * Handles the phone-number picker result for both choosers and picks the handler by request
   * code. resultCode is not checked; a null Intent or Uri leaves the stored number as it was.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{			
		Cursor cursor = null;
		if(data!=null&&requestCode==START_DIALOG1)
		{
			Uri uri=data.getData();
			if(uri!=null){
			try
			{ String number="";
				// The projection puts the number at column 0 and its type at column 1, matching
				// the getString(0) and getInt(1) reads below.
				cursor = this.getContentResolver().query(uri,
						new String[]{Phone.NUMBER,Phone.TYPE}, null, null, null); 

				// Only the first row is read; an empty cursor leaves the number unchanged.
				if (cursor != null && cursor.moveToFirst()) 
				{ 
					
					 number = cursor.getString(0);  
					int type = cursor.getInt(1);

					showSelectedNumber(type, number);
				}
			}
			finally
			{
				// The finally block closes the cursor even if the query or a read throws.
				if (cursor != null)
				{
					cursor.close();
				}
			}
			}
		}
		else  if(data!=null&&requestCode==START_DIALOG)
		{
			// Same query as above, but the number goes to showallowedNumber for the allow chooser.
			Uri uri=data.getData();
			if(uri!=null){
			try
			{ String number="";
				cursor = this.getContentResolver().query(uri,
						new String[]{Phone.NUMBER,Phone.TYPE}, null, null, null); 

				if (cursor != null && cursor.moveToFirst()) 
				{ 
					
					 number = cursor.getString(0);  
					int type = cursor.getInt(1);

					showallowedNumber(type, number);
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
			}
		}
		
	}
	/**
	 * Stores the picked number in allowednumber for the allow chooser's Save button to read.
	 */
	public void showallowedNumber(int type, String number){
	    
			
			try {
				allowednumber=number;
				
			} catch (Exception e) {
				Toast.makeText(	this, "Selected number does not recognized as Phone number",Toast.LENGTH_LONG).show();
			}
		
		}
		
		
	
  
  
/**
 * Stores the picked number in blockednumber for the block chooser's Save button to read.
 */
public void showSelectedNumber(int type, String number){
    

		
		try {
			blockednumber=number;
			
		} catch (Exception e) {
			Toast.makeText(	this, "Selected number does not recognized as Phone number",Toast.LENGTH_LONG).show();
		}
	
	}

/**
 * Opens an editor for the default prayer SMS, pre-filled with the saved "defaultsmspr" text when
 * it is non-empty. "Set message" passes the field's text to p.defaultsmspr and shows a failure
 * toast if that throws.
 */
public void defpr(View v){
	
	SharedPreferences pr1=getSharedPreferences("donotdisturb", MODE_PRIVATE);
	String	savedsms=pr1.getString("defaultsmspr", "");  
		
	 AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
		builder.setTitle("Set Your Default Prayer Sms ");
		LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
		View vi=inflater.inflate(R.layout.defaults, null);
	     builder.setView(vi);
		    // Kept in a field so the button handler below can read the text when the button is
		    // pressed.
		    defaults = (EditText)vi.findViewById(R.id.getsmstitle);
		    if(!savedsms.equals("")){
				
				defaults.setText(savedsms);
			}
		    builder.setPositiveButton("Set message", new DialogInterface.OnClickListener() {
			
			
		
			
			
			public void onClick(DialogInterface dialog, int which) {
			       
				try{
				    String	typed=defaults.getText().toString();
				    p.defaultsmspr(typed);
		                  Toast.makeText(generalsettings.this, "Saved", Toast.LENGTH_LONG).show();
				}
			
				catch (Exception e) {
					Toast.makeText(generalsettings.this, "Can't Save this Sms Message", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	
		builder.show();
		
}

/**
 * Same editor for the default meeting SMS; it reads "defaultsms" and saves through p.defaultsms.
 */
public void defaultsms(View v){
	SharedPreferences pr1=getSharedPreferences("donotdisturb", MODE_PRIVATE);
	String	savedsms=pr1.getString("defaultsms", "");  
	 AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
		builder.setTitle("Set Your Default Meeting Sms ");
		LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
		View vi=inflater.inflate(R.layout.defaultsm, null);
	     builder.setView(vi);
		    defaultsm = (EditText)vi.findViewById(R.id.getsmsmtitle);
		    if(!savedsms.equals("")){
				
				defaultsm.setText(savedsms);
			}
		    builder.setPositiveButton("Set message", new DialogInterface.OnClickListener() {
			
			
		
			
			
			public void onClick(DialogInterface dialog, int which) {
			       
				try{
				    String	typed=defaultsm.getText().toString();
				    p.defaultsms(typed);
		                  Toast.makeText(generalsettings.this, "Saved", Toast.LENGTH_LONG).show();
				}
			
				catch (Exception e) {
					Toast.makeText(generalsettings.this, "Can't Save this Sms Message", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	
		builder.show();
	
}

/**
 * Shows a fixed information layout with an Ok button whose handler does nothing beyond the dialog
 * closing; asrmeth(View) and notibefpopup follow the same pattern.
 */
public void prayermeth(View v){
	AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
    builder.setTitle("Prayer Method Information ");
    builder.setIcon(R.drawable.question);
    LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
    View vi=inflater.inflate(R.layout.prdiag, null);
   builder.setView(vi);
     builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	
	
	
	
	public void onClick(DialogInterface dialog, int which) {
		
		
	}
});

builder.show();
}

/**
 * Overload of asrmeth() that takes a View, the shape of a click handler. It only shows information
 * and does not touch the spinner listener.
 */
public void asrmeth(View v){
	AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
    builder.setTitle("Asar Method Information ");
    builder.setIcon(R.drawable.question);
    LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
    View vi=inflater.inflate(R.layout.asrdiag, null);
   builder.setView(vi);
     builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	
	
	
	
	public void onClick(DialogInterface dialog, int which) {
		
		
	}
});

builder.show();
}

public void notibefpopup(View v){
	AlertDialog.Builder builder = new AlertDialog.Builder(generalsettings.this);
    builder.setTitle("Notifications Information ");
    builder.setIcon(R.drawable.question);
    LayoutInflater inflater = LayoutInflater.from(generalsettings.this);
    View vi=inflater.inflate(R.layout.notdiag, null);
   builder.setView(vi);
     builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	
	
	
	
	public void onClick(DialogInterface dialog, int which) {
		
		
	}
});

builder.show();
}
}
