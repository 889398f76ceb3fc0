/*
 * Runs the main dashboard screen: it shows five cached energy readings and a carousel menu that
 * opens the other screens. In onCreate, an UpdateCache task ticks once per second on the UI thread
 * and counts down m_nCurrentCount. When the count runs out, SetRealtimeValue either redisplays the
 * readings held in Connect's static fields or fetches fresh ones from the Dashboard web service,
 * and SetText writes them back. After each refresh an UpdateWidth task retries shrinking the
 * dashboard text until the layout has a measured width. Picking a carousel item cancels the
 * ticker, opens the matching screen and finishes this one.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.carouseldemo.controls.Carousel;
import com.carouseldemo.controls.CarouselAdapter;
import com.carouseldemo.controls.CarouselItem;
import com.cynorix.bems.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Option extends Activity {
	private String 			m_strURL;
	private LinearLayout 	m_oUpdatePanel;
	private Intent 			m_oIntent;
	/**
	 * Static, so it outlives this activity instance; it stays non-null after the alarm service is
	 * started, which stops onResume from starting it again until onBackPressed clears it.
	 */
	private static  Intent  m_AlarmIntent 	= null;
	private ProgressDialog 	m_oProgressDialog;
	/**
	 * Index of the carousel item last clicked or selected; onItemSelected uses it to clear the
	 * press state of the previous item.
	 */
	private int 			m_curPosition 	;
	/**
	 * Number of extra ticks between refreshes after the first one: the countdown is reset to this
	 * value and a refresh fires once it drops below zero, which takes m_nUpdateFreq + 2 ticks.
	 */
	private int 			m_nUpdateFreq= Connect.m_nAlarmFreq;
	private int 			m_nCurrentCount;
	/**
	 * Cache item names sent to the web service; their order fixes dashboard slots 0 to 4, and
	 * ParseRealtimeValue expects the returned rows in this same order.
	 */
	private String [] 		m_strCacheItem={"CLASS_1_DAY", "CLASS_1_MONTH", "CLASS_1_YEAR","CLASS_1_YEAR_COST","CLASS_1_YEAR_CO2"};
	
	private UpdateCache 	m_oUpdateCache;
	
	// Dashboard Value
	private static final String KEY_VALUE = "VALUE";
	private static final String KEY_UNIT = "UNIT";
	private static final String KEY_TIME = "TIME";
	
	// Set once the dashboard text widths have been corrected
	private boolean correct_width=false;
	
	private String[] AllTextViewNeedFont = new String[]{
		    "main_name",
		    "menu_text1",
		    "menu_unit1",
		    "menu_text2",
		    "menu_unit2",
		    "menu_text3",
		    "menu_unit3",
		    "menu_text4",
		    "menu_unit4",
		    "menu_text5",
		    "menu_unit5",
		    "menu_text1_today",
		    		    
		};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隱藏一開始的標題列
		requestWindowFeature(Window.FEATURE_NO_TITLE); // for removing top title bar on startup of app
	
		setContentView(R.layout.menu);
		
		Log.d("Ray","Opinion.java onCreate");
		
		// Set the font of the dashboard value views
		vSetDashboardTextFont();
	
		//把自己加入,ActivityStackControlUtil
		ActivityStackControlUtil.add(this);
		
		//lock orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Render the trailing "2" of the CO2 caption as a subscript
		TextView tv_co2 = (TextView) findViewById(R.id.menu_text5);
		if ((tv_co2.getText().toString()).contains("2")){
			// Drops the last character of the caption and appends an HTML subscript "2", so a
			// caption ending in "2" shows that digit lowered and smaller.
			String newcontent=tv_co2.getText().subSequence(0,tv_co2.getText().length()-1)+
					"<sub><small><small>2</small></small></sub>";
			tv_co2.setText(Html.fromHtml(newcontent));
		}
		
		// Base endpoint; SetRealtimeValue appends the method name and query to it.
		m_strURL =Connect.m_strURL + "/WebService/Dashboard.asmx";
		
		/* ***************************** * 
		 * Dashboard 					 *
         * ***************************** */        
		
		m_oUpdatePanel = (LinearLayout)this.findViewById(R.id.background);
		
		// Starting at 2, the countdown reaches -1 after three ticks, so the first refresh runs on
		// the fourth tick, about four seconds after start.
		m_nCurrentCount=2;
		
  
             if (m_oUpdateCache == null)
             {
            	 m_oUpdateCache = new UpdateCache();
             }
             // Check once every 1000 milliseconds
             m_oUpdateCache.execute();

        	// The click listener navigates at once, while the selection listener only moves the
        	// press highlight from the old item to the new one.
        	Carousel carousel = (Carousel) findViewById(R.id.carousel);
			carousel.setOnItemClickListener(new CarouselAdapter.OnItemClickListener(){
				@Override
				public void onItemClick(CarouselAdapter<?> parent, View view,int position, long id) {
					m_curPosition = position;
					GoToSelectPage(position);
					}
				});
			carousel.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {
				
				@Override
				public void onNothingSelected(CarouselAdapter<?> parent) 
				{
					Log.d("Ray","opinion.java onNothingSelected");   
				}
				
				@Override
				public void onItemSelected(CarouselAdapter<?> parent, View view,int position, long id) 
				{
					Log.d("Ray","opinion.java onItemSelected");    
					// Get pre item for setting invisible
					CarouselItem item_pre = (CarouselItem) parent.getAdapter().getView(m_curPosition, null, null); 
					
					// Image or Text/Picture
					if ( item_pre.getImageVisible() == View.INVISIBLE )
					{
						item_pre.vSetPressInVisible();
					}
					
					m_curPosition = position;
					CarouselItem item = (CarouselItem) parent.getAdapter().getView(m_curPosition, null, null);
					
					// Highlight the newly selected item
					if ( item.getImageVisible() == View.VISIBLE)
					{
						item.vSetPressVisible();
					}
				}
			});

    }//OnCreate
	
	@Override
	public void onStart(){
		super.onStart();
		Log.d("Ray","opinion.java onStart end");
		
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.d("Ray","opinion.java onResume start");
		
		
		//**********************************
		// If the energy table is empty, fetch it again
		//*********************************
		if (Connect.m_oEnergyTable==null||Connect.m_oEnergyTable.size()<=0)
		{
			// Reloads the energy table whenever it is missing or empty, so screens opened from
			// here have data.
			Connect.getEnergyTable();
		}
		
		
		// only creating 1 listening service
		if ( m_AlarmIntent == null && Connect.m_strBuildingIDs != null && Connect.m_strBuildingIDs.size()>0)
		{
			//new alarm pooling and insert into DB
			m_AlarmIntent = new Intent(this, AlarmListeningService.class);
			this.startService(m_AlarmIntent);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Leaving the dashboard by Back stops the alarm service, returns to Login with clear-top,
		// and stops the ticker before finishing.
		stopService(new Intent(this, AlarmListeningService.class));
		
		//back to main page
		Intent intent = new Intent();
		intent.setClass(this, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		if ( m_oUpdateCache != null )
		{
			m_oUpdateCache.cancel(true);
		}
		
		// Forget the stopped service
		m_AlarmIntent = null;
		
		finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling ends the ticker loop; without it the task would keep publishing ticks that
		// touch this activity's views.
		if ( m_oUpdateCache != null )
		{
			m_oUpdateCache.cancel(true);
		}
		Log.d("Ray","Option onDestroy");
		super.onDestroy();
		ActivityStackControlUtil.remove(this);
	}
	
	private void GoToSelectPage(final int nPosition)
	{
		// The dialog shows for a one-second pause on a worker thread, after which the carousel
		// position picks the next screen.
		m_oProgressDialog = ProgressDialog.show(this,getString(R.string.in_progress), getString(R.string.loading));
		new Thread() 
		{
			public void run() 
			{
				try
				{
					sleep(1000);
				}
				catch (Exception oException)
				{
					oException.printStackTrace();					
				}
				finally 
				{
					
					// Dismiss Dialog.
					m_oProgressDialog.dismiss();
					m_oIntent = new Intent();
					
					// Recorded before the position is checked, so even an unknown position updates
					// the shared selection.
					Connect.m_nOptionSelection = nPosition;
					
					boolean bFlag=true; 
					// Positions 0 to 5 map to the Build, Energy, History, Alarm, Message and
					// Config screens; any other position sets bFlag false and the dashboard stays
					// open.
					if(nPosition == 0)
					{
						m_oIntent.setClass(Option.this, Build.class);
					}		
					//To Energy page
					else if(nPosition == 1)
					{
						m_oIntent.setClass(Option.this, Energy.class);		
					} else if (nPosition == 2 )
					{
						m_oIntent.setClass(Option.this, History.class);
					}//end of nPosition == 2
					else if (nPosition == 3 )
					{
						m_oIntent.setClass(Option.this, Alarm.class);
					}//end of nPosition == 3
					else if (nPosition == 4 )
					{
						m_oIntent.setClass(Option.this, Message.class);
					}//end of nPosition == 4
					else if (nPosition == 5 )
					{
						m_oIntent.setClass(Option.this, Config.class);
					}//end of nPosition == 5
					else
					{
						// Unknown position, stay here
						bFlag=false;
					}
					
					
					if (bFlag){
						if ( m_oUpdateCache != null )
						{
							// The ticker is cancelled before leaving, so no refresh runs against a
							// finishing activity.
							m_oUpdateCache.cancel(true);
						}
						
						m_oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(m_oIntent);
						finish();
					}

				}
				
			}//end of run				
		}.start();	//end of new Thread()		
		
	}//end of GoToSelectPage(final int nPosition)
	
	private void SetRealtimeValue() {
		
			
		// A network fetch happens only when CheckTime reports a missing or stale cached time;
		// otherwise the cached values are redrawn.
		boolean bUpdate = CheckTime();
		
		if (bUpdate)
		{			
			String strCacheItem = "";
			for (int i=0;i<m_strCacheItem.length;i++)
				strCacheItem+=m_strCacheItem[i] + ",";
			
			// Removes the trailing comma, e.g. "CLASS_1_DAY,CLASS_1_MONTH,...,CLASS_1_YEAR_CO2";
			// the array is non-empty, so there is always a comma to strip.
			strCacheItem = strCacheItem.substring(0,strCacheItem.length()-1);

			String strXML = Connect.ConnectWebService(m_strURL + "/GetNodeValueCacheList?strNodeType=REGION&intNodeId=1&strItemList="+strCacheItem);
			// The string "false" is handled as a failed call, and the dashboard keeps whatever it
			// showed before.
			if (! strXML.equalsIgnoreCase("false"))
			{
				ParseRealtimeValue(strXML);
			}
			
		} else {
			// Passing Connect's own cached fields back through SetText redraws them and rewrites
			// the same values into the cache.
			SetText(0, Connect.m_strCache1, Connect.m_strUnit1, Connect.m_strTime1);
			SetText(1, Connect.m_strCache2, Connect.m_strUnit2, Connect.m_strTime2);
			SetText(2, Connect.m_strCache3, Connect.m_strUnit3, Connect.m_strTime3);
			SetText(3, Connect.m_strCache4, Connect.m_strUnit4, Connect.m_strTime4);
			SetText(4, Connect.m_strCache5, Connect.m_strUnit5, Connect.m_strTime5);
		}
	}
	
	private void SetText(int nIndex,String strValue,String strUnit,String strTime)
	{
		
		
		// Any value except the "--" placeholder is cached, including "N/A", so a stale reading is
		// remembered as stale.
		if (nIndex == 0 && (!strValue.equals("--")))
		{
			Connect.m_strCache1=strValue;
			Connect.m_strTime1=strTime ;
			Connect.m_strUnit1=strUnit;
		}		
		else if (nIndex == 1 && (!strValue.equals("--")))
		{
			Connect.m_strCache2=strValue;
			Connect.m_strTime2=strTime ;
			Connect.m_strUnit2=strUnit;

		}
		else if (nIndex == 2 && (!strValue.equals("--")))
		{
			Connect.m_strCache3=strValue;
			Connect.m_strTime3=strTime ;
			Connect.m_strUnit3=strUnit;

		}
		else if (nIndex == 3 && (!strValue.equals("--")))
		{
			Connect.m_strCache4=strValue;
			Connect.m_strTime4=strTime ;
			Connect.m_strUnit4=strUnit;

		}
		else if (nIndex == 4 && (!strValue.equals("--")))
		{
			Connect.m_strCache5=strValue;
			Connect.m_strTime5=strTime ;
			Connect.m_strUnit5=strUnit;

		}
		
		// Views are found by name, so slot index 0 maps to menu_value1 and menu_unit1, up to index
		// 4 mapping to menu_value5 and menu_unit5.
		int oValueID = getResources().getIdentifier("menu_value" + (nIndex + 1), "id", getPackageName());
		int oUnitID  = getResources().getIdentifier("menu_unit" + (nIndex + 1), "id", getPackageName());
		
		TextView oValueView = (TextView) findViewById(oValueID);
		
		oValueView.setText( strValue);
		TextView oUnitView = (TextView) findViewById(oUnitID);
		// Only the first slot wraps its unit in parentheses, e.g. "kWh" becomes "(kWh)".
		oUnitView.setText( (nIndex == 0) ? "(" + strUnit + ")" : strUnit);
		// Before layout the width is 0, and correctWidth returns without change; UpdateWidth later
		// retries once the views are measured.
		correctWidth(oUnitView, oUnitView.getWidth());
	}//SetText
 public void correctHeight(TextView textView) {
        correctHeight(textView, textView.getHeight());
    }

    /**
     * Shrinks the text size one pixel at a time until the first character's bounds fit
     * desiredHeight; the text must have at least one character, because only its first character
     * is measured.
     */
    public void correctHeight(TextView textView, int desiredHeight) {
        if ( desiredHeight <=0 ) {
            Log.d("Ray", "correctHeight, desiredHeight <= 0");
            return;
        }
        Paint p = new Paint();
        p.setTypeface(textView.getTypeface());
        float textSize = textView.getTextSize();
        p.setTextSize(textSize);
        String text = textView.getText().toString();


        // Measure the height of the first character
        Rect bounds = new Rect();
        // Bounds of the first character only, which stand in for the line's height.
        p.getTextBounds(text, 0, 1, bounds);

        Log.d("Ray","correctHeight, textSize: " + textSize + " and " + bounds.height() + " vs " + desiredHeight);

        while (bounds.height() > desiredHeight) {
            textSize = textSize - 1;
            p.setTextSize(textSize);
            p.getTextBounds(text, 0, 1, bounds);
            Log.d("Ray", "correctHeight, textSize: " + textSize + " and rect.height(): " + bounds.height());
        }

        // Pixel units are used because the size came from getTextSize, which is in pixels; any
        // other unit would rescale it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    public void correctWidth(TextView textView) {
        correctWidth(textView, textView.getWidth());
    }

    /**
     * Shrinks the text one pixel at a time until its measured width fits desiredWidth, stopping at
     * 10px even if it still overflows; a view already at 10px or less is left at its size.
     */
    public void correctWidth(TextView textView, int desiredWidth) {
        if ( desiredWidth <= 0 ) {
            Log.d("Ray","correctWidth, desiredWidth <= 0");
            return;
        }
        Paint p = new Paint();
        p.setTypeface(textView.getTypeface());
        float textSize = textView.getTextSize();
        p.setTextSize(textSize);
        String text = textView.getText().toString();


        // Shrink the text until it fits, but not below 10px
        while (p.measureText(text) > desiredWidth && textSize > 10) {
            textSize = textSize - 1;
            p.setTextSize(textSize);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
	/**
	 * Keeps the last length characters of _input and left-pads with zeros to that length, then
	 * trims, e.g. ("123", 5) gives "00123" and ("abcdef", 3) gives "def".
	 */
	private String processValue(String _input,int length){
  		String _output="";
  		  //process the final value 
  		    for (int i=0;i<length;i++){
  		    	    if (i<_input.length()){
  		    	    	_output=_input.charAt(_input.length()-i-1)+_output;
  		    	    } else {
  		    	    	_output="0"+_output;
  		    	    }
  		    	  
  		    }
  		    //trim the slacing
  		    _output =_output.trim();
		return _output;
  	}
	/**
	 * Returns true if any of the five cached times is null or older than six minutes; once true,
	 * every later else branch keeps it true.
	 */
	private boolean CheckTime()
	{
		boolean bUpdate=false;		
		//Check the time
		if (!bUpdate && Connect.m_strTime1!=null)
		{
			bUpdate=CompareTime(Connect.m_strTime1);
		} else {
			bUpdate=true;
		}
		
		if (!bUpdate && Connect.m_strTime2!=null)
		{
			bUpdate=CompareTime(Connect.m_strTime2);
		} else {
			bUpdate=true;
		}
		
		if (!bUpdate && Connect.m_strTime3!=null)
		{
			bUpdate=CompareTime(Connect.m_strTime3);
		} else {
			bUpdate=true;
		}
		if (!bUpdate && Connect.m_strTime4!=null)
		{
			bUpdate=CompareTime(Connect.m_strTime4);
		} else {
			bUpdate=true;
		}
		if (!bUpdate && Connect.m_strTime5!=null)
		{
			bUpdate=CompareTime(Connect.m_strTime5);
		} else {
			bUpdate=true;
		}
		return bUpdate;
	}
	
	/**
	 * Returns true only when strTime plus six minutes is not after now, e.g. for 10:00:00 it
	 * returns false at 10:05 and true at 10:07.
	 */
	private boolean CompareTime(String strTime)
	{
		boolean bUpdate=true;
		Calendar cal = Calendar.getInstance();
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
		"yyyy/M/d HH:mm:ss");
		try {
			cal.setTime(format.parse(strTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Cached values stay valid for 6 minutes
		cal.add(Calendar.MINUTE, 6);
		if (cal.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) 
		{
			bUpdate =false;
		}
		return bUpdate;
	}
	//**************************
	// Controller
	//**************************
    public class UpdateCache extends AsyncTask<Void, Void, Void>
    {   
        protected Void doInBackground(Void... arg0)
        {
                // cancel(true) interrupts the sleep; the exception is caught and the loop then
                // sees isCancelled and returns.
                while (!isCancelled())
                {
                    try
                    {
                        Thread.sleep(1000);  
                        // With no arguments this only schedules onProgressUpdate, so each tick's
                        // work runs on the UI thread.
                        publishProgress();
                    }
                    catch (InterruptedException oException)
                    {
                    	oException.printStackTrace();
                    }
                }
                
                return null;
        }

        protected void onProgressUpdate(Void... unused)
        {
			checkUpdateTime();
        }

    };
    // Retry checkWidth until the widths have been corrected
    public class UpdateWidth extends AsyncTask<Void, Void, Void> {
    	 protected Void doInBackground(Void... arg0)
         {
    		 // correct_width is never reset, so once checkWidth succeeds every later UpdateWidth
    		 // task exits at once and the widths are corrected only once per activity instance.
    		 while (!correct_width)
             {
                 try
                 {
                 	// Publishing before the sleep makes the first width check run immediately
                 	// instead of after two seconds.
                 	publishProgress();
                     Thread.sleep(2000);  
                     
                 }
                 catch (InterruptedException oException)
                 {
                 	oException.printStackTrace();
                 }
             }
             
             return null;
    	 }
    	 protected void onProgressUpdate(Void... unused)
         {
    		 checkWidth();
         }
    }
    
    private void checkWidth(){
  	  // A zero width for linearLayout4 means the layout has not been measured yet, so nothing is
  	  // resized and the task tries again in two seconds.
  	  if (!checkIfWidthIsZero()){
  		for (int i=1;i<=5;i++){
  			  int oUnitID  = getResources().getIdentifier("menu_unit" + (i), "id", getPackageName());
 			  TextView oUnitView = (TextView) findViewById(oUnitID);
 			  correctWidth(oUnitView,oUnitView.getWidth());
 		 }
 		// Shrink the dashboard captions to fit their width
		TextView targetView = (TextView) findViewById(R.id.menu_text2);
		// The caption text is set before measuring so the shrink works on the final string.
		targetView.setText(R.string.energy_month);
		correctWidth(targetView);
		targetView = (TextView) findViewById(R.id.menu_text3);
		correctWidth(targetView);
		targetView = (TextView) findViewById(R.id.menu_text4);
		correctWidth(targetView);
		targetView = (TextView) findViewById(R.id.menu_text5);
		correctWidth(targetView);
		// The CO2 caption is also fitted by height, after its width.
		correctHeight(targetView);
 		  
  	  correct_width=true;	  

  	  } else {
  		Log.d("Ray", "checkWidth is zero");
  	  }
    }
    
    private void checkUpdateTime() {	 
        // A refresh runs only once the countdown has gone below zero; the count is reset first, so
        // ticks keep counting from the reset value.
        if (m_nCurrentCount < 0)
        {
        	//Refresh all values here 
        	m_nCurrentCount = m_nUpdateFreq;

        	ProgressBar circleProgressBar = (ProgressBar) findViewById(R.id.circleProgressBar);
			circleProgressBar.setVisibility(View.VISIBLE);
			// if it needs to insert values, refresh
			SetRealtimeValue();
			circleProgressBar.setVisibility(View.GONE);
			Log.d("Ray","After SetRealtimeValue Out");
			// A new width task follows every refresh, because new values may be wider than the
			// views.
			UpdateWidth updatewidth = new UpdateWidth();
			updatewidth.execute();
        } else 
        {
        	--m_nCurrentCount;
        }
    }
    
    private boolean checkIfWidthIsZero(){
    	  LinearLayout linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout4);
    	  return linearLayout4.getWidth()==0;
    }
    
    private void ParseRealtimeValue(String strXML) 
	 {	  
	  if (! strXML.equalsIgnoreCase("false"))
	  {		
		  String [] strParse=new String[4];
		  strParse[0]="ITEM";
		  strParse[1]=KEY_UNIT;
		  strParse[2]=KEY_VALUE;
		  strParse[3]="DATE_TIME_STRING";
	      // Each row maps the four requested keys to their text from the TB_DATA elements.
	      ArrayList<HashMap<String, String>> oData = Connect.XMLParser(strXML, strParse, "TB_DATA");   
	      
	      //Check update time
	      String NodeTimeString =Connect.GetNodeTimeString("REGION", "1"); 
	      Calendar oCalendar = Calendar.getInstance();
          int nCount=0;
          for (int i=0;i<m_strCacheItem.length;i++)
          {
        	  String strValue;
        	  String strUnit="";
              String strTime="";
        	  // nCount walks the returned rows and moves on only when a row's ITEM matches the
        	  // expected cache item, so a missing or out-of-order item leaves that slot showing
        	  // "--".
        	  if (oData!=null && nCount < oData.size())
        	  {
        		  HashMap<String, String> oMap = oData.get(nCount);
        		  
        	   if  (oMap.get(strParse[0]).equalsIgnoreCase(m_strCacheItem[i]))
               {
        		  
        		  //**************************
        		  // Add Cache update time 
        		  //**************************
        		  
        		  strUnit = oMap.get(strParse[1]).replaceAll("\n", "").trim();
        		  strTime=(oMap.get(strParse[3])).trim();
        		
	         	   Calendar cal = Calendar.getInstance();
	       		   java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
	           	   "yyyy/M/d HH:mm:ss");
	           	   java.text.SimpleDateFormat format2 = new java.text.SimpleDateFormat(
	               "yyyy-M-d HH:mm:ss");
	           	   try {
		       			cal.setTime(format.parse(strTime));
		       			if ( NodeTimeString.length() >=19 ) oCalendar.setTime(format2.parse(NodeTimeString.substring(0, 19)));
		       			
			      		} catch (ParseException e) {
			      			e.printStackTrace();
			      		}
	           	   
	           	   // Values older than 75 minutes relative to the node time are stale
	           	   cal.add(Calendar.MINUTE, 75);
		      		// A reading more than 75 minutes older than the node time shows "N/A", e.g.
		      		// data at 08:00 against node time 09:20.
		      		if ((cal.getTimeInMillis() < oCalendar.getTimeInMillis())){
		      			  strValue = "N/A";       			  
		      		}else{
			      	    double fValue = Double.valueOf(oMap.get(strParse[2]));
			      	    // Small values keep up to three decimals (0.12345 gives "0.123"), mid
			      	    // values two (1234.567 gives "1,234.57"), and values of 10000 or more none
			      	    // (12345678.9 gives "12,345,679").
			      	    if (fValue < 1){
			        	   strValue =  new DecimalFormat("###,##0.###").format(fValue);
			           } else if (fValue < 10000){
			               strValue =  new DecimalFormat("###,###.##").format(fValue);
			           } else {
			        	   strValue =  new DecimalFormat("###,###,###").format(fValue);
			           }    	
		      		}
		      		// The row counts as used whether it was shown as a number or as "N/A".
		      		nCount++;
        	  }else{
                  strValue = "--";
              }
        } else {
            strValue = "--";
        }
        
        SetText(i, strValue, strUnit,strTime);
       
      } //End FOR
	 } //End IF
	 
}
    
	//*********************
	// create
	//*********************
	public static Intent createIntent(Context context) {
		// With clear-top, reaching this screen through the intent closes any activities stacked
		// above an existing dashboard instance.
		Intent i = new Intent(context, Option.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}
	
	private void vSetDashboardTextFont()
	{
		Log.d("Ray", "Option vSetDashboardTextFont");
		String targetTextView = null;
		// Only the five value views get the LCD-style font; the captions and units keep the
		// layout's font.
		for (int nIndex = 0; nIndex < 5; nIndex++)
		{
			targetTextView = "menu_value"+(nIndex+1);
			changeFont(new String[]{targetTextView},"LCDM2B__.TTF");

		}		
	}
	
	private void changeFont(String[]textViewNameArray,String inputFont) {
		
		for (int i = 0; i<textViewNameArray.length;i++)
		{
			   // Each name is resolved to a view id at run time, so a name must match an id in the
			   // layout's resources.
			   int oValueID = getResources().getIdentifier(textViewNameArray[i], "id", getPackageName());
			   TextView oValueView = (TextView) findViewById(oValueID);
	
			   // The typeface is loaded again from the fonts asset folder for every view in the
			   // array.
			   Typeface font = Typeface.createFromAsset(getAssets(),"fonts/"+inputFont );  
			   oValueView.setTypeface(font);
			   
		}
			
	}
}
