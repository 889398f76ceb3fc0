/*
 * Shows an energy-history chart for the "REGION" node with ID "1". It is either a bar chart
 * comparing last week with this week day by day, or a line chart of the last six months. Switching
 * mode with the toggle, or picking an energy class from the action-bar menu, resets the shared
 * renderer and dataset. GetHistoryData then works out the date range and fetches XML on a
 * background thread. mHandler receives that XML on the UI thread, parses it into the dataset,
 * scales the axes, and adds or repaints the chart view for the current mode while removing the
 * other one. IsChanging and the toggle's clickability hold off new requests until the handler has
 * finished.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cynorix.bems.R;
import com.cynorix.bems.tool.ActionBar;
import com.cynorix.bems.tool.ActionBar.AbstractAction;
import com.cynorix.bems.tool.ActionBar.IntentAction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

// ----------------------------------------------------------------------

public class History extends Activity {

	/**
	 * Parallel arrays copied from Connect: the same index selects an energy class's ID, display
	 * name and unit.
	 */
	private String[] m_strEnergyIDs;
	private String[] m_strEnergyNames;
	private String[] m_strEnergyUnits;
	private String m_strUnit;
	/**
	 * Maps an energy ID, as a string, to the text shown as the chart title.
	 */
	private HashMap<String, String> m_oEnergyTable;
	private Dialog custom;
	private String m_strURL;
	/**
	 * -1 means no energy class was loaded; GetHistoryData and both selection handlers do nothing
	 * while it stays -1.
	 */
	private int m_nEnergyID = -1; 
	private double m_fMaxY; //圖表中的單組chart最大值
	private int m_MaxX; //圖表中的chart的x顯示的數量
	private int YAxisRangeCount = 6; //圖表中分割Y軸的格數

	/* 設定X軸於圖表上要顯示的數據lable*/
	private String[] m_strXAxis = new String[7];
	/**
	 * Series titles indexed by series index, read by the long-press toast.
	 */
	private String[] m_strTitle = new String[2];
	/**
	 * Dates of the two-week points as [week][day], week 0 being last week; an entry is only
	 * written for a day that matched a data row.
	 */
	private String[][] m_strXAxisDate = new String[2][7];

	/**
	 * One renderer and one dataset back both the bar view and the line view, so each reload clears
	 * and refills them in place and an existing view just repaints.
	 */
	private XYMultipleSeriesRenderer m_oBarRenderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset m_oDataset = new XYMultipleSeriesDataset();
	private GraphicalView m_oChartView; //本周&上周圖表顯示
	private GraphicalView m_LineChartView; //近半年圖表顯示
	private int m_nSelect =0; //能源選取的索引值
	
	/**
	 * GetHistoryData sets this to the start of the requested range, and the parse methods then
	 * advance it one day or month per point, so after parsing it points past the range.
	 */
	private Calendar oCalendar;
	
	private boolean m_Six =false; // false: 近兩週, true: 近半年
	private boolean IsChanging = false; //開始執行GetHistoryData()趁正在控制動畫時將所有按鈕都暫時暫停住使用者的介面操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		ActivityStackControlUtil.add(this); //將此class的名子放入進程式列管理
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 設定功能表不旋轉
		m_strURL = Connect.m_strURL + "/WebService/Dashboard.asmx";

		final ActionBar oActionBar = (ActionBar) findViewById(R.id.actionbar);
		oActionBar.setTitle(getResources().getString(R.string.menu_history));
		oActionBar
				.setHomeAction(new IntentAction(this, Option.createIntent(this),
						R.drawable.logo_wh));
		oActionBar.setDisplayHomeAsUpEnabled(true);
		oActionBar.addAction(new ShowEnergyMenu()); // EnergyMenu option
		// The toggle starts checked, which means the two-week mode; it is checked before the
		// listener is attached, so creating the activity does not trigger a reload from here.
		SixBtn = (ToggleButton) this.findViewById(R.id.btn_six_months);
		SixBtn.setChecked(true);
		SixBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Checked shows the two legends for the weekly bars and hides the six-month
				// legend; unchecked does the reverse, and either way the renderer is rebuilt for
				// the new series count before data is fetched.
				if (isChecked) {
					ImageView iv1 = (ImageView) findViewById(R.id.image1);
					iv1.setVisibility(View.VISIBLE);
					TextView tv1 = (TextView) findViewById(R.id.legend1);
					tv1.setVisibility(View.VISIBLE);
					ImageView iv2 = (ImageView) findViewById(R.id.image2);
					iv2.setVisibility(View.VISIBLE);
					TextView tv2 = (TextView) findViewById(R.id.legend2);
					tv2.setVisibility(View.VISIBLE);

					ImageView iv3 = (ImageView) findViewById(R.id.image3);
					iv3.setVisibility(View.GONE);
					TextView tv3 = (TextView) findViewById(R.id.legend3);
					tv3.setVisibility(View.GONE);

					m_Six = false;
					// This only hides the old view; the draw step later removes it from the
					// layout.
					if (m_LineChartView != null)
						m_LineChartView.setVisibility(View.INVISIBLE);
					if (m_oChartView != null)
						m_oChartView.setVisibility(View.VISIBLE);
					InitialRenderer();
					GetHistoryData();

				} else {
					ImageView iv1 = (ImageView) findViewById(R.id.image1);
					iv1.setVisibility(View.GONE);
					TextView tv1 = (TextView) findViewById(R.id.legend1);
					tv1.setVisibility(View.GONE);
					ImageView iv2 = (ImageView) findViewById(R.id.image2);
					iv2.setVisibility(View.GONE);
					TextView tv2 = (TextView) findViewById(R.id.legend2);
					tv2.setVisibility(View.GONE);
					ImageView iv3 = (ImageView) findViewById(R.id.image3);
					iv3.setVisibility(View.VISIBLE);
					TextView tv3 = (TextView) findViewById(R.id.legend3);
					tv3.setVisibility(View.VISIBLE);
					m_Six = true;
					if (m_LineChartView != null)
						m_LineChartView.setVisibility(View.VISIBLE);
					if (m_oChartView != null)
						m_oChartView.setVisibility(View.INVISIBLE);
					InitialRenderer();
					GetHistoryData();

				}
			}

		});
				
		// The renderer is prepared before the first fetch so its series renderers exist when the
		// handler draws.
		InitialRenderer();		
		// Calls Connect.getEnergyTable when the shared table is empty, then takes the first energy
		// class and its unit as the initial selection; with no IDs nothing is fetched.
		if(Connect.m_oEnergyTable.size() <= 0)
			Connect.getEnergyTable();
		
		if(Connect.m_strEnergyIDs != null)
		{
			if(Connect.m_strEnergyIDs.length > 0)
			{
				m_strEnergyIDs = Connect.m_strEnergyIDs;
				m_strEnergyNames = Connect.m_strEnergyNames;
				m_strEnergyUnits = Connect.m_strEnergyUnits;				
				m_oEnergyTable = Connect.m_oEnergyTable;
				
				m_nEnergyID = Integer.parseInt(m_strEnergyIDs[0]);
				m_strUnit = m_strEnergyUnits[0];
				GetHistoryData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the Option screen with the home category instead of returning to the previous
		// activity, and finishes this one.
		Intent setIntent = Option.createIntent(this);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(setIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackControlUtil.remove(this); //將此class移出程式列管理
	}

	/**
	 * Sizes the left margin so the widest Y label fits: one digit width per character of the
	 * integer part plus one, and one comma width per three of those. For maxY 4800 that is 5 digit
	 * widths and 1 comma width; the top margin is the 16sp text size in pixels.
	 */
	private void setRenderMargins(double maxY) {
		
		String intputString = ((int)maxY) + "";
		int intputLength = intputString.length() + 1;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, metrics);
		
		
		Paint paint = new Paint();
		paint.setTextSize(textSize);
	
		
		//Text length
		int nCommas = intputLength / 3;		
		int totalLength =  (int)(intputLength*paint.measureText("0")) + (int)(nCommas*paint.measureText(","));

		// Margins are top, left, bottom, right in pixels.
		m_oBarRenderer.setMargins(new int[] { (int)textSize, totalLength, 30, 0 });
	}

	// 圖表初始化
	private void InitialRenderer() {
		//自動換頁後清除舊有X Y 軸資料
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Restores the default styling of the shared renderer and clears the dataset. It must run
		// before each fetch because it also rebuilds the series renderers: two coloured bars in
		// weekly mode, or one thick line with filled circles for six months, matching how many
		// series the parse step will add.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, metrics);

		
		// Without this, text labels from the previous energy class or mode would stay on the axes.
		m_oBarRenderer.clearXTextLabels();
		m_oBarRenderer.clearYTextLabels();

		m_oBarRenderer.setAxisTitleTextSize(textSize);
		m_oBarRenderer.setChartTitleTextSize(textSize);
		m_oBarRenderer.setLabelsTextSize(textSize);
		
		//Hide legend of energy name. 
		m_oBarRenderer.setShowLegend(false);
		
		m_oBarRenderer.setBarSpacing(0.75);
		m_oBarRenderer.setShowGrid(true); // 圖表中的棋盤
		m_oBarRenderer.setGridColor(Color.GRAY);
		
		m_oBarRenderer.setXLabelsAlign(Align.CENTER);
		m_oBarRenderer.setYLabelsAlign(Align.RIGHT, 0);
		m_oBarRenderer.setYLabelsVerticalPadding(-5.0f);
		
		m_oBarRenderer.setLabelFormat(new DecimalFormat("#,###,###"));
		// Numeric X labels are turned off; SetChartAxis adds weekday or month text labels instead.
		m_oBarRenderer.setXLabels(0);
		m_oBarRenderer.setYLabels(9);
		m_oBarRenderer.setZoomButtonsVisible(false); // Hide zoom button in graph.
		
		m_oBarRenderer.setZoomEnabled(false, false);
		m_oBarRenderer.setYAxisAlign(Align.LEFT, 0);
		m_oBarRenderer.setApplyBackgroundColor(true);
		
		// Placeholder margins; setRenderMargins replaces them once the data maximum is known.
		m_oBarRenderer.setMargins(new int[] {30, 80, 30, 0 }); // 設定柱狀圖边邊的空間
		m_oBarRenderer.setLabelsColor(Color.BLACK); // 設定比例尺颜色
		m_oBarRenderer.setXLabelsColor(Color.BLACK);// X軸顯示文字的颜色
		m_oBarRenderer.setYLabelsColor(0, Color.BLACK);// Y軸顯示數字的颜色
		
		m_oBarRenderer.setShowLabels(true);
		m_oBarRenderer.setPanEnabled(false);
		// Alpha is zero, so the margin area is transparent.
		m_oBarRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0, 0)); // 設定柱狀圖以外，圖表裏圍背景的颜色
		
		m_oBarRenderer.setSelectableBuffer(100);
		m_oBarRenderer.setClickEnabled(true);
		// This second call overrides the first, leaving a touch buffer of 20.
		m_oBarRenderer.setSelectableBuffer(20);
		m_oBarRenderer.removeAllRenderers();
		
		//Set chart who turn two weeks need two bars and color
		if (!m_Six) {
			for (int i = 0; i < 2; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(Connect.m_nBarColors[i]);
				m_oBarRenderer.addSeriesRenderer(r);
			}
		} else {
			m_oBarRenderer.setPointSize(10f);
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(Connect.m_nBarColors[0]);
			r.setPointStyle(PointStyle.CIRCLE);
			r.setLineWidth(7);
			r.setPointStrokeWidth(3f);
			r.setFillPoints(true);
			m_oBarRenderer.addSeriesRenderer(r);
		}
		
		// Clearing here as well as in GetHistoryData means a rebuilt renderer never meets series
		// left over from the other mode.
		m_oDataset.clear(); //清除缓存數值
	}

	/**
	 * Sets the axis ranges, chart title, X text labels and a rounded Y scale; it must run after
	 * parsing because it reads m_fMaxY, m_MaxX and m_strXAxis set there.
	 */
	private void SetChartAxis() {
		
		//Set XY Axis range
		m_oBarRenderer.setXAxisMin(0, 0);
		// m_MaxX is 8 for weeks and 7 for months, leaving one unit of room on each side of points
		// at x 1 to 7 or 1 to 6.
		m_oBarRenderer.setXAxisMax(m_MaxX, 0);
		m_oBarRenderer.setYAxisMin(0, 0);
		m_oBarRenderer.setYAxisMax(m_fMaxY, 0);

		//Set chart title
		String strEnergy = "";
		// The title is empty when no table is loaded; an ID missing from the map gives null.
		if (m_oEnergyTable != null)
			strEnergy = m_oEnergyTable.get(String.valueOf(m_nEnergyID));
		TextView chartTitle = (TextView) findViewById(R.id.textView1);
		chartTitle.setText(strEnergy);
		
		//Add X Axis text.
		for (int i = 0; i < m_strXAxis.length; i++) {
			// Label i+1 lines up with the x values 1 to N used by the parse methods.
			m_oBarRenderer.addXTextLabel(i + 1, m_strXAxis[i]);
		}

		// 把m_oBarRenderer預設的Label給清空
		TextView chart_Y_Title = (TextView) findViewById(R.id.chart_y_title);
		// Automatic Y labels are turned off so only the rounded text labels added below appear.
		m_oBarRenderer.setYLabels(0);
		m_oBarRenderer.setShowCustomTextGridY(true);

		//紀錄桌面上Y Label顯示的單位格式
		long y_range = (long) (m_fMaxY / YAxisRangeCount);

		// y_range is the raw size of one of the six Y steps; its magnitude picks the unit prefix
		// and how many trailing zeros to drop from the label text.
		int zeroCount =0;
		
		if(y_range>1000000000)
		{
			chart_Y_Title.setText("(B "+ m_strUnit + ")");
			zeroCount = 9;
		}
		else if(y_range>1000000)
		{
			chart_Y_Title.setText("(M "+ m_strUnit + ")");
			zeroCount = 6;
		}		
		else if(y_range>1000)
		{
			chart_Y_Title.setText("(K "+ m_strUnit + ")");
			zeroCount = 3;
		}	
		else{
			chart_Y_Title.setText("("+ m_strUnit + ")");
			zeroCount = 0;
		}
		
		
		// Rounds the step up to the next leading digit. For m_fMaxY 4500 the step 750 becomes 800
		// and the axis top 4800. For 30,000,000 the step 5,000,000 becomes 6,000,000, while
		// first_y_range keeps only the digits left of the M prefix, giving label texts 0, 6, 12 up
		// to 36. A maximum below 6 gives step 0, which rounds up to 1.
		String y_string = y_range + "";	
		int first_y_range = Integer.parseInt(y_string.substring(0, 1));
		y_range = first_y_range + 1;
		first_y_range = (int) y_range;
		
		for (int i = 0; i < y_string.length()-1; i++) {
			y_range *= 10;
		}
		
		for (int i = 0; i < (y_string.length() -zeroCount) - 1; i++) {
			first_y_range *= 10;
		}
		// This replaces the top set from m_fMaxY above, so the highest label sits on the top
		// gridline.
		m_oBarRenderer.setYAxisMax(YAxisRangeCount*y_range, 0);
		
		//Set Y axis text
		for (int i = 0; i < YAxisRangeCount+1; i++) {
			// Labels sit at multiples of the rounded step, and their text gets thousands
			// separators only above 1000.
			m_oBarRenderer.addYTextLabel(y_range * i , (first_y_range * i > 1000) 
					? (new DecimalFormat("###,###")).format(first_y_range * i) 
							: (first_y_range * i)+"");

		}
		
		// Margins are sized from the scaled label value rather than the raw maximum, since that is
		// the text actually drawn.
		setRenderMargins(YAxisRangeCount*first_y_range);

	}

	//User select month buttons and load it.
	ToggleButton SixBtn;

	/**
	 * Works out the date range from the node time, or the device clock when that is null, and
	 * requests the records on a new thread whose reply goes to mHandler. The toggle stays
	 * unclickable until mHandler has handled that reply.
	 */
	private void GetHistoryData() {
		//Clear datasets every time.
		m_oDataset.clear();
		
		SixBtn.setClickable(false);
		if (m_nEnergyID != -1) {
			IsChanging = true;
			final ProgressBar circleProgressBar = (ProgressBar) findViewById(R.id.circleProgressBar);
			circleProgressBar.setVisibility(View.VISIBLE);

			SimpleDateFormat oFormatter = new SimpleDateFormat( "yyyy-MM-dd" );
			Date oDate = new Date();
			oCalendar = Connect.GetNodeTime("REGION", "1");
			if(oCalendar == null){
				Log.d("Tracer", "History.java oCalendar null");
				oCalendar = Calendar.getInstance();
			}
				
			
			// Adding zero leaves the calendar as it is, so the end date is the node's current
			// date.
			oCalendar.add(m_Six ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 0);
			oDate = oCalendar.getTime();
			final String strEndTime = oFormatter.format(oDate);

			// Two weeks go back 13 days, a range of 14 days including today. Six months go back 5
			// months and snap to the 1st, covering this month and the five before it. The calendar
			// is left at the start date, where the parse methods begin counting.
			oCalendar.add(!m_Six ? Calendar.DAY_OF_MONTH : Calendar.MONTH,
					m_Six ? -5 : -13);								
			if (m_Six)
				oCalendar.set(Calendar.DAY_OF_MONTH, 1);// 月份例外
			
			
			oDate = oCalendar.getTime();
			final String strBeginTime = oFormatter.format(oDate);

			// The web request runs off the UI thread and only hands the reply string to mHandler,
			// which is the part that touches views.
			Thread thread = new Thread()
			{
				@Override
			    public void run() {
					String strXML = Connect.ConnectWebService(m_strURL+"/GetNodeEnergyClassRecord?strNodeType="+ 
							"REGION" + "&intNodeId=" + "1" + "&strDataSource=" + (m_Six?"Month":"DAY") + "&intEnergyClassId=" + m_nEnergyID + "&dtmBegin=" + strBeginTime + "&dtmEnd="+strEndTime + "&bolConvertStandard=false&strStandardCode=COAL" );

					android.os.Message m = mHandler.obtainMessage(1, strXML);
					mHandler.sendMessage(m);
				}
			};
			thread.start();
		}
	}

	/**
	 * Created together with the activity on the UI thread, so parsing and drawing run there. It
	 * uses m_Six as it stands when the reply arrives, together with the shared oCalendar left at
	 * the range start.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			
			String MsgString = (String)msg.obj;
			// ParseXML
			if (!m_Six)
			{
				ParseTwoWeeks( MsgString , oCalendar);
				SetChartAxis();
				DrawTwoWeeks();				
			}
			else
			{
				ParseSixMonths( MsgString , oCalendar);
				SetChartAxis();
				DrawSixMonths();
			}

			((ProgressBar) findViewById(R.id.circleProgressBar))
					.setVisibility(View.GONE);
			
			// Clearing IsChanging lets the energy menu open again.
			IsChanging = false;
			SixBtn.setClickable(true);
		}
	};

	/**
	 * Walks 14 days from the range start, filling last week and then this week, matching each day
	 * against the next unconsumed row. Rows must come in ascending date order: a row is consumed
	 * only when its first 10 characters equal the current day. So rows for the second and fourth
	 * day of the range give 0, v, 0, v, then zeros for the rest.
	 */
	private void ParseTwoWeeks( String strXML , Calendar oCalendar)
	{
		m_strTitle[0] = getString(R.string.last_week);
		m_strTitle[1] = getString(R.string.this_week);

		SimpleDateFormat oFormatter = new SimpleDateFormat( "yyyy-MM-dd" );
	
		List<double[]> oValues = new ArrayList<double[]>();
		List<double[]> xValues = new ArrayList<double[]>();
		
		// A reply of "false" skips parsing, which leaves the dataset empty.
		if( strXML.equals("false") == false )
		{
			ArrayList<HashMap<String, String>> oDataTable = new ArrayList<HashMap<String, String>>();
		
			String strParser[] = new String[2];
			strParser[0] = "DATE"; strParser[1] = "VALUE";
			
			oDataTable = Connect.XMLParser( strXML , strParser , "TB_DATA" );
			try {
				int nCountItem = 0;
				m_fMaxY = 0;
				m_MaxX = 8;
				
				for( int i = 0 ; i < 2 ; i++ )
				{
					double xValue[] = new double[7];
					double fValue[] = new double[7];
					for( int j = 0 ; j < 7 ; j++ )
					{
						Date oCountDate = oCalendar.getTime();
						String strCountTime = oFormatter.format(oCountDate);
							
						if( nCountItem < oDataTable.size() )
						{
							HashMap<String, String> oSingleData = oDataTable.get(nCountItem);
							String strTime = String.valueOf(oSingleData.get("DATE").subSequence(0, 10));

							if( strTime.equals(strCountTime) )
							{
								fValue[j] = Double.valueOf( oSingleData.get(strParser[1]) );
								if( fValue[j] > m_fMaxY )
								{
									m_fMaxY = fValue[j];
								}
								nCountItem++;
								
								m_strXAxisDate[i][j] = strTime;
							}
							else
								fValue[j] = 0;
						}
						else
							fValue[j] = 0;
						
						// Weekday labels come from the first week only; the second week falls on
						// the same weekdays seven days later.
						if( i == 0 )
						{
							m_strXAxis[j] = ChangeDayOfWeek(oCalendar.get(Calendar.DAY_OF_WEEK));
						}		
						
						xValue[j] = (double)j+1;
						oCalendar.add(Calendar.DAY_OF_MONTH, 1);
						
					}
					oValues.add(fValue);
					xValues.add(xValue);
				}
			} catch (Exception e) {
				// Any failure while parsing, such as a non-numeric value, is handled as no data.
				m_fMaxY = 0;
				Log.e("ERROR", e.toString());
			}
			
			//UPDATE m_oRenderer
			setRenderMargins(m_fMaxY);
			TextView oNoDataMsg = (TextView)findViewById(R.id.nodatamsg);
			// With no positive value the no-data message shows and the bar view is removed; the
			// handler still calls SetChartAxis and DrawTwoWeeks, which adds no view when there are
			// no series.
			if( m_fMaxY <= 0 )
			{
				oNoDataMsg.setVisibility(View.VISIBLE);
				m_oDataset.clear();
				
				if (m_oChartView != null) {
					LinearLayout layout = (LinearLayout) findViewById(R.id.chartLayout);
					layout.removeView(m_oChartView);
					m_oChartView = null;
				}
				
				return;
			}
			else
			{
				oNoDataMsg.setVisibility(View.INVISIBLE);
			}
			
			String [] strTitle = new String [2];
			strTitle[0] = getString(R.string.last_week);
			strTitle[1] = getString(R.string.this_week);
			// Index 0 is last week and index 1 this week, matching the two bar colours and the
			// rows of m_strXAxisDate.
			buildCharDataset(strTitle, xValues , oValues );
		}
		
	}
		
	/**
	 * Uses the same ordered matching as the two-week parse, but by year and month over six months
	 * starting on the 1st of the start month, and produces a single series.
	 */
	private void ParseSixMonths( String strXML , Calendar oCalendar)
	{
		//Set line chart name title.
		m_strTitle[0] = getString(R.string.history_legend_six_month);
		
		SimpleDateFormat oFormatter = new SimpleDateFormat( "yyyy-MM" );
		
		List<double[]> oValues = new ArrayList<double[]>();		
		List<double[]> xValues = new ArrayList<double[]>();	
		if( strXML.equals("false") == false )
		{
			
			ArrayList<HashMap<String, String>> oDataTable = new ArrayList<HashMap<String, String>>();
		
			String strParser[] = new String[2];
			strParser[0] = "DATE"; strParser[1] = "VALUE";
			
			oDataTable = Connect.XMLParser( strXML , strParser , "TB_DATA" );
			try {
				int nCountItem = 0;
				m_fMaxY = 0;
				m_MaxX = 7;
				
				// A fresh array drops the weekday labels; only its first six entries are filled
				// below.
				m_strXAxis = new String[m_strXAxis.length];
		
				double xValue[] = new double[6]; // X軸從1到6
				double fValue[] = new double[6];
				DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
				for( int j = 0 ; j < 6 ; j++ ) //6month
				{
					Date oCountDate = oCalendar.getTime();
					String strCountTime = oFormatter.format(oCountDate);
						
					if( nCountItem < oDataTable.size() )  // 確認目前的index有沒有超過資料庫資料
					{
						HashMap<String, String> oSingleData = oDataTable.get(nCountItem); // 目前第nCountItem 的年月資料
						String strTime = String.valueOf(oSingleData.get("DATE").subSequence(0, 7)); // 像 2013-07
		
						if( strTime.equals(strCountTime) ) // 確認目前年月是否跟資料庫內的年月對上了
						{
							// Rounds to two decimals; the US symbols keep a dot separator so
							// Double.valueOf can parse the formatted text under any default
							// locale.
							fValue[j] = Double.valueOf(df.format(Double.valueOf(oSingleData.get(strParser[1]))));
							
							if( fValue[j] > m_fMaxY )
							{
								m_fMaxY = fValue[j]; // 本app用來表示圖形的Y軸最大值 如果fValue超過 就更新
							}
							nCountItem++;
						}
						else  // 沒有對上就 表示這行年月資料庫沒有沒有消耗的能耗資料 fValue[j]為零
							fValue[j] = 0;
					}
					else  // 超出資料庫年月數量 fValue[j]為零
						fValue[j] = 0;
					
					// Date.getMonth counts from zero, hence the plus one.
					m_strXAxis[j] = ChangeMonthOfYear(oCountDate.getMonth()+1) ;
					
					xValue[j] = (double)j+1;
					oCalendar.add(Calendar.MONTH, 1); // 準備換下個年月
				}
				oValues.add(fValue);
				xValues.add(xValue);
				
			} catch (Exception e) {
				m_fMaxY = 0;
				Log.e("ERROR", e.toString());
			}
			
			//UPDATE m_oRenderer
			setRenderMargins(m_fMaxY);
			TextView oNoDataMsg = (TextView)findViewById(R.id.nodatamsg);
			if( m_fMaxY <= 0 )
			{
				oNoDataMsg.setVisibility(View.VISIBLE);
				m_oDataset.clear();
				
				if (m_LineChartView != null) {
					LinearLayout layout = (LinearLayout) findViewById(R.id.chartLayout);
					layout.removeView(m_LineChartView);
					m_LineChartView = null;
				}
				
				return;
			}
			else
			{
				oNoDataMsg.setVisibility(View.INVISIBLE);
			}
			
			String [] strTitle = new String [1];			
			strTitle[0] = getString(R.string.history_six_month);
			
			buildCharDataset(strTitle, xValues, oValues);
		}		
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a short English name; any
	 * other number gives an empty string.
	 */
	private String ChangeDayOfWeek(int nDay)
	{
		String strResult = "";
		
		switch (nDay)
		{
		case 1:
			strResult = "Sun";
			break;
		case 2:
			strResult = "Mon";
			break;
		case 3:
			strResult = "Tue";
			break;
		case 4:
			strResult = "Wed";
			break;
		case 5:
			strResult = "Thu";
			break;
		case 6:
			strResult = "Fri";
			break;
		case 7:
			strResult = "Sat";
			break;
		default:
				break;
		}
		
		return strResult;
	}
	
	/**
	 * Maps a month from 1 to 12 to a short English name; any other number gives an empty string.
	 */
	private String ChangeMonthOfYear(int nMonth)
	{
		String strResult = "";
		
		switch (nMonth)
		{
		case 1:
			strResult = "Jan";
			break;
		case 2:
			strResult = "Feb";
			break;
		case 3:
			strResult = "Mar";
			break;
		case 4:
			strResult = "Apr";
			break;
		case 5:
			strResult = "May";
			break;
		case 6:
			strResult = "Jun";
			break;
		case 7:
			strResult = "Jul";
			break;
		case 8:
			strResult = "Aug";
			break;
		case 9:
			strResult = "Sep";
			break;
		case 10:
			strResult = "Oct";
			break;
		case 11:
			strResult = "Nov";
			break;
		case 12:
			strResult = "Dec";
			break;	
		default:
			break;
		}
		
		return strResult;
	}
	
	/**
	 * Adds one series per title, pairing the xValues and yValues arrays at the same index, so both
	 * lists need at least as many arrays as there are titles, and each y array at least as many
	 * entries as its x array.
	 */
	private void buildCharDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			m_oDataset.addSeries(series);
		}
	}
	
	/**
	 * Creates the bar view the first time there is data, and afterwards just repaints it, since it
	 * shares the renderer and dataset that were refilled; it then removes any line view so the
	 * layout holds one chart.
	 */
	private void DrawTwoWeeks()
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.chartLayout);
		if (m_oChartView == null && m_oDataset.getSeriesCount() > 0) {
			
			m_oChartView = ChartFactory.getBarChartView(this, m_oDataset,
					m_oBarRenderer, Type.DEFAULT);
			layout.addView(m_oChartView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			m_oChartView.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					// This is the point touched before the long press; it is null when the press
					// did not land on a point.
					SeriesSelection seriesSelection = m_oChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.toast_layout,
								(ViewGroup) findViewById(R.id.custom_toast));
						LinearLayout lLayout = (LinearLayout) layout
								.findViewById(R.id.outer_linearLayout); // 要改顏色的linear
						// Toast colour, title and date all come from the series index, so index 0
						// uses last week's colour and date row.
						lLayout.setBackgroundColor(Connect.m_nBarColors[seriesSelection
								.getSeriesIndex()]);

						final TextView tv_title = (TextView) layout
								.findViewById(R.id.title);
						final TextView tv_value = (TextView) layout
								.findViewById(R.id.value);
						tv_title.setText(m_strTitle[seriesSelection.getSeriesIndex()]
								+ " ("
								+ m_strXAxisDate[seriesSelection
										.getSeriesIndex()][seriesSelection
										.getPointIndex()] + ")");
						tv_value.setText(Connect.convertDouble(seriesSelection.getValue()) + " " + m_strUnit);
						Toast toast = new Toast(getBaseContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setView(layout);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.show();

					}
					return true;
				}
			});
		} else {
			if (m_oDataset.getSeriesCount() > 0)
				m_oChartView.repaint();
		}

		if (m_LineChartView != null) {
			layout.removeView(m_LineChartView);
			m_LineChartView = null;
		}
	}
	
	/**
	 * Line-chart counterpart of DrawTwoWeeks; it removes the bar view instead.
	 */
	private void DrawSixMonths()
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.chartLayout);
		if (m_LineChartView == null && m_oDataset.getSeriesCount() > 0) {
			m_LineChartView = ChartFactory.getLineChartView(this, m_oDataset,
					m_oBarRenderer);
			layout.addView(m_LineChartView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			m_LineChartView.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					SeriesSelection seriesSelection = m_LineChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.toast_layout,
								(ViewGroup) findViewById(R.id.custom_toast));
						LinearLayout lLayout = (LinearLayout) layout
								.findViewById(R.id.outer_linearLayout); // 要改顏色的linear
						
						lLayout.setBackgroundColor(Connect.m_nBarColors[seriesSelection
						               								.getSeriesIndex()]);
						
						final TextView tv_title = (TextView) layout
								.findViewById(R.id.title);
						
						final TextView tv_value = (TextView) layout
								.findViewById(R.id.value);
						
						// The toast title shows the month label of the touched point.
						tv_title.setText(m_strTitle[seriesSelection.getSeriesIndex()]
								+ " ("
								+ m_strXAxis[seriesSelection.getPointIndex()]
								+ ")");
						
						tv_value.setText(Connect.convertDouble(seriesSelection.getValue()) + " " + m_strUnit);
						
						Toast toast = new Toast(getBaseContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setView(layout);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.show();	
					}
					return true;
				}
			});
		} else {
			if (m_oDataset.getSeriesCount() > 0)
				m_LineChartView.repaint();
		}

		if (m_oChartView != null) {
			layout.removeView(m_oChartView);
			m_oChartView = null;
		}
	}

	/**
	 * If the view for the current mode is missing, builds it from the current dataset even when
	 * that is still empty, ignoring any failure, so a later draw call just repaints it. Otherwise
	 * it redraws through the draw method, which also removes the other mode's view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if( m_oChartView == null && m_Six == false)
		{
			try
			{
				LinearLayout layout = (LinearLayout) findViewById(R.id.chartLayout);			
				m_oChartView = ChartFactory.getBarChartView(this, m_oDataset,
						m_oBarRenderer, Type.DEFAULT);
				layout.addView(m_oChartView, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}
			catch(Exception ex)
			{
				
			}
		}
		else if ( m_LineChartView == null && m_Six == true)
		{
			try
			{
				LinearLayout layout = (LinearLayout) findViewById(R.id.chartLayout);
				m_LineChartView = ChartFactory.getLineChartView(this, m_oDataset,
						m_oBarRenderer);
				layout.addView(m_LineChartView, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
			}
			catch(Exception ex)
			{
				
			}
		}
		else
		{
			if(m_Six)
				DrawSixMonths();
			else
				DrawTwoWeeks();	
		}

	}

	/**************************************** Selection ********************************************/
	private class EnergySelect implements DialogInterface.OnClickListener {

		/**
		 * Stores the chosen index. When an energy class is loaded and the index is in range, it
		 * shows a progress dialog and, after one second, switches ID and unit, rebuilds the
		 * renderer and starts a fetch. The chooser dialog is cancelled at once, and m_nSelect is
		 * read only when the delayed task runs.
		 */
		public void onClick(DialogInterface dialog, int which) {
			m_nSelect = which;

			if (m_nEnergyID != -1) {
				if (m_nSelect < m_strEnergyIDs.length) {
					final ProgressDialog oProgress = ProgressDialog.show(
							History.this, "",
							getString(R.string.loading_wait), true);
					if (!m_Six) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								m_nEnergyID = Integer.parseInt(m_strEnergyIDs[m_nSelect]);
								m_strUnit = m_strEnergyUnits[m_nSelect];
								InitialRenderer();
								GetHistoryData();

								oProgress.dismiss();
							}
						}, 1000);
					} else {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								m_nEnergyID = Integer.parseInt(m_strEnergyIDs[m_nSelect]);
								m_strUnit = m_strEnergyUnits[m_nSelect];
								
								InitialRenderer();
								GetHistoryData();

								oProgress.dismiss();
							}
						}, 1000);
					}
					dialog.cancel();

				}
			}
		}
	}

	//Show the energy type option
	private class ShowEnergyMenu extends AbstractAction {

		public ShowEnergyMenu() {
			super(R.drawable.more);
		}

		/**
		 * Opens the energy list only when names are loaded and no fetch is running, so a choice
		 * cannot start a second request while one is loading. The dialog is created once and
		 * reused, with a new adapter and click listener each time.
		 */
		public void performAction(View view) {
			if (m_strEnergyNames != null) {
				if (IsChanging == false) {
					if (custom != null) {
					}
					if (custom == null) {
						custom = new Dialog(History.this);
						custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
						custom.setContentView(R.layout.popup);
					}

					((TextView) custom.findViewById(R.id.title))
							.setText(R.string.option_energy);
					ListView listView = (ListView) custom
							.findViewById(R.id.listView1);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							History.this, R.layout.popup_item, m_strEnergyNames);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView parent, View view,
								int position, long id) {

							// Follows the same path as EnergySelect: a delayed switch of ID and
							// unit, a renderer rebuild and a fetch, with the list dialog closed
							// right away.
							m_nSelect = position;

							if (m_nEnergyID != -1) {
								if (m_nSelect < m_strEnergyIDs.length) {
									final ProgressDialog oProgress = ProgressDialog.show(
											History.this, "",
											getString(R.string.loading_wait), true);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										public void run() {

											m_nEnergyID = Integer.parseInt(m_strEnergyIDs[m_nSelect]);
											m_strUnit = m_strEnergyUnits[m_nSelect];

											InitialRenderer();
											GetHistoryData();
											oProgress.dismiss();
										}
									}, 1000);

									custom.cancel();

								}
							}
						}

					});

					custom.show();
				}

			}
		}
	}

}
