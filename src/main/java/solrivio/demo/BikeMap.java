/*
 * Shows a map of bike stations, marking each one by how many docks and bikes are free, and follows
 * the device's position with a location overlay. onCreate reads station lists held by the
 * application object, wires the search, route, locate, reload and menu controls, starts location
 * updates and sets up offline maps. Location callbacks fill locData, cityname and citycode, which
 * the name search, nearby search, route planning, list screen and offline download read later.
 * Tapping a station marker opens a three-part popup whose side parts either save the station to a
 * local SQLite favourites table or ask for a driving route from the current position. Route and
 * nearby-search results come back through the MKSearchListener and are drawn as overlays.
 */
package solrivio.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Registered as its own offline-map listener through mOffline.init in onCreate, so download
 * progress arrives in onGetOfflineMapState.
 */
public class BikeMap extends Activity implements MKOfflineMapListener {
    
	private TextView mText;
	private ProgressDialog dialog = null;
	/**
	 * Created on the main thread when the activity is built, so runnables posted to it from worker
	 * threads run on the UI thread; the reload button uses it to dismiss the progress dialog.
	 */
	private Handler handler = new Handler(); 
	
    private MapController mMapController = null;
    
    /**
     * Static field shared by every BikeMap instance; each onCreate overwrites it and onDestroy
     * calls destroy on it.
     */
    static MapView mMapView = null;
    LinearLayout mMapViewContainer = null;
    /**
     * Destination handed in through intent extras; the first location callback zooms to it and
     * then sets it back to null, so the jump happens once.
     */
    MKPlanNode intent_enNode = null;   
    
    MKSearch mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
    /**
     * Index of the last tapped station marker, set in OverlayTest.onTap before the popup is shown
     * and read by the popup click handler to find that station.
     */
    int tapindex=0;
    int status=0;
    
    RouteOverlay routeOverlay = null;
    
    DatabaseHelper mDbHelper = null;
    SQLiteDatabase mDb = null;
    Context dbContext = null;
    
    ImageButton mBtnSearch = null;  // 搜索按钮
    ImageButton mBtnPoint = null;	//定位按钮
    ImageButton mapresume = null;
    ImageButton dutying = null;
    ImageButton low = null;
    ImageButton high = null;
    
    private MKOfflineMap mOffline = null;
    
    int loc = 0;
      
    /**
     * The station overlay added last by addMarkerOverlay; each call replaces this reference, so
     * the duty button removes only the most recent station overlay.
     */
    public OverlayTest ov = null;
    /**
     * Availability markers built from list and list_base at startup and rebuilt by the reload
     * button.
     */
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
    public List<Drawable> res_list_jx = new ArrayList<Drawable>();
    /**
     * Marker icons in fixed order: 0 green, 1 blue, 2 red, 3 gray, filled in onCreate; the colour
     * choice and the duty button index into it by these positions.
     */
    public List<Drawable> res_list_hz = new ArrayList<Drawable>();
    /**
     * Rows keyed by name, BikePosCount, CanUsePosCount and CanUseBikeCount; row i is paired with
     * row i of list_base, which supplies id, clat and clon, so both lists must be in the same
     * order and list_base must be at least as long.
     */
    public ArrayList<HashMap<String, String>> list = null;
    public ArrayList<HashMap<String, String>> list_base = null;
    /**
     * Rows keyed by clat, clon, id, name and information, drawn as gray markers by the duty
     * button.
     */
    public ArrayList<HashMap<String, String>> list_card = null;
    
    public MKMapViewListener mMapListener = null;
    LocationClient mLocClient;
    LocationClientOption option = null;
    MyLocationListenner myListener = new MyLocationListenner();
    public NotifyLister mNotifyer=null;
    
    
    EditText indexText=null;
    MyLocationOverlay myLocationOverlay = null;
    int index=0;
    /**
     * Latest position from the location listener, in degrees; the search, route and list actions
     * scale it to microdegrees. The reload button replaces it with a new empty object when it
     * rebuilds the location overlay.
     */
    LocationData locData = null;
    /**
     * Set from each location fix; until the first fix it stays "-1", and downloadmap parses that
     * as city id -1.
     */
    public String citycode = "-1";
    public String cityname = "";

    
	/**
	 * Receives the message passed to animateTo in Mylocationpoint; handleMessage ignores it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}

	};  
	
	/**
	 * downloadmap declares a local of the same name and does not touch this field.
	 */
	int cityid = -1;
	
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs disk reads, disk writes and network access done on the main thread without stopping
        // the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
    	// penaltyDeath ends the process when an SQLite object such as a Cursor is left unclosed,
    	// so every cursor opened here must be closed on each path.
    	StrictMode.setVmPolicy(new
    			StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());

        DemoApplication app = (DemoApplication)this.getApplication();
        // The three station lists come from the application object and must already be loaded; the
        // size logs below dereference all three, so a null list fails here.
        this.list = app.get_pos();
        this.list_base = app.get_base();
        this.list_card = app.get_card();
        Log.d("--------------2", " "+list_card.size());
        Log.d("--------------3", " "+list.size());
        Log.d("--------------4", " "+list_base.size());
        
        // The map manager lives on the application and is created only when absent; onDestroy
        // destroys it and sets it to null so the next onCreate makes a new one.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",new DemoApplication.MyGeneralListener());
        }
        setContentView(R.layout.activity_bikemap);
         
        mMapView = (MapView)findViewById(R.id.bmapView);
        
        mMapController = mMapView.getController();  
        // The zoom controls enabled here are turned off again further down, so the later call
        // decides the final state.
        initMapView();
        
        dbContext = this;
        
//离线数据------------------------------
        
        mDbHelper = DatabaseHelper.getInstance(dbContext); 
        // The popup click handler reads and writes favourites through this handle.
        mDb = mDbHelper.getReadableDatabase();
        
//Mysearch-----------------------------
        
        // 初始化搜索模块，注册搜索事件监听   
        mSearch = new MKSearch();
        // Search results arrive asynchronously on this listener; only driving-route and POI
        // results are handled, and the other callbacks ignore theirs.
        mSearch.init(app.mBMapManager, new MKSearchListener(){

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		            // A non-zero error code or a null result ends with a toast and leaves the map
		            // unchanged.
		            if (error != 0 || res == null) {
		                Toast.makeText(BikeMap.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		                return;
		            }        
		            routeOverlay = new RouteOverlay(BikeMap.this, mMapView);
		            // Only the first route of the first plan is drawn; each successful search adds
		            // another RouteOverlay, and the reload button's clear is what removes them.
		            routeOverlay.setData(res.getPlan(0).getRoute(0));
		            mMapView.getOverlays().add(routeOverlay);
		            mMapView.refresh();
		            // Zooms so the route's latitude and longitude span fits, then centres on the
		            // start point.
		            mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		            mMapView.getController().animateTo(res.getStart().pt);	
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// Same failure rule as the route search: an error or a null result gives a toast
				// and nothing is drawn.
				if (error != 0 || res == null ) 
                {
                    Toast.makeText(BikeMap.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                    return;
                }
                // 找到地点 并显示在地图上
                if (res.getCurrentNumPois() > 0) {
                	
                    // All returned POIs go into one overlay, which also receives mSearch.
                    MyPoiOverlay poiOverlay = new MyPoiOverlay(BikeMap.this, mMapView, mSearch);
                    poiOverlay.setData(res.getAllPoi());
                    mMapView.getOverlays().add(poiOverlay);
                    mMapView.refresh();
                    // 当ePoiType为2(公交线路)或4(地铁线路)时， poi坐标为空
                    for(MKPoiInfo info :  res.getAllPoi()  )
                    {
                        // Centres on the first POI that has coordinates; if none has any, the view
                        // does not move.
                        if ( info.pt != null ){
                            mMapView.getController().animateTo(info.pt);
                            break;
                        }
                    }
                } 
                else if (res.getCityListNum() > 0) 
                {
                    // When no POI matched here but other cities have results, the toast names
                    // them; for example, two cities A and B give "在A,B,找到结果", trailing comma
                    // included.
                    String strInfo = "在";
                    for (int i = 0; i < res.getCityListNum(); i++) 
                    {
                        strInfo += res.getCityListInfo(i).city;
                        strInfo += ",";
                    }
                    strInfo += "找到结果";
                    Toast.makeText(BikeMap.this, strInfo, Toast.LENGTH_LONG).show();
                }
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
			}
        });
            
//searchbutton
        mBtnSearch = (ImageButton)findViewById(R.id.bikesearch);
//demo
        dutying = (ImageButton)findViewById(R.id.dutying);
        low = (ImageButton)findViewById(R.id.low);
        high = (ImageButton)findViewById(R.id.high);
        // Duty button: shows the list_card points as gray markers in place of the current station
        // overlay.
        OnClickListener clickListener_d = new OnClickListener(){
        	boolean flag = true;

 			@Override
 			public void onClick(View v) {
 				// The previous station overlay is removed first, because addMarkerOverlay always adds
 				// a new OverlayTest.
 				mMapView.getOverlays().remove(ov);
 				// Coordinates arrive as decimal-degree strings and are scaled to microdegrees and
 				// truncated, e.g. "31.2304" becomes 31230400; a missing or non-numeric value
 				// throws.
 				List<OverlayItem> mGeoList_d = new ArrayList<OverlayItem>();
 				for(int i=0; i<list_card.size(); i++)
 		    	{
 				    	OverlayItem item = new OverlayItem(new GeoPoint((int)(Double.parseDouble(list_card.get(i).get("clat"))*1e6), (int)(Double.parseDouble(list_card.get(i).get("clon"))*1e6)),
 				    			list_card.get(i).get("id"), list_card.get(i).get("name")+"\n"+"地址："+list_card.get(i).get("information"));
 				    	// Index 3 is the gray icon, so every card point looks the same regardless
 				    	// of availability.
 				    	item.setMarker(res_list_hz.get(3));
 				    	mGeoList_d.add(item);
 		    	}
 				// The list is local, so mGeoList keeps the availability markers for the reload
 				// button.
 				addMarkerOverlay(mGeoList_d);
 			}
 		};
 		dutying.setOnClickListener(clickListener_d);
        OnClickListener clickListener_l = new OnClickListener(){

		@Override
		public void onClick(View v) {
		}
 				
 		};
        low.setOnClickListener(clickListener_l);
        OnClickListener clickListener_h = new OnClickListener(){

 			@Override
 			public void onClick(View v) {
 			}
 		};
         high.setOnClickListener(clickListener_h);
        OnClickListener clickListener = new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Search button: if any station name in list contains the trimmed key, the station
				// list screen opens with that key; if none does, a nearby POI search runs instead.
				EditText editSearchKey = (EditText)findViewById(R.id.bikesearchkey);
				Intent intent = new Intent(BikeMap.this, Itemlist.class);   
				Bundle bundle = new Bundle();
		        	for(int i=0; i<list.size(); i++)
		        	{
		        			// An empty key ends the loop at once, so nothing happens; an empty
		        			// list skips the loop and also does nothing.
		        			if(editSearchKey.getText().toString().trim().equals(""))
		        			{
		        				break;
		        			}
		        			else
		        			{
		        				// Plain case-sensitive substring match; the first hit opens the
		        				// list screen and stops the loop, so later rows are not checked.
		        				if(list.get(i).get("name").indexOf(editSearchKey.getText().toString().trim()) != -1)
		        				{
		        					bundle.putString("key",editSearchKey.getText().toString().trim());
		        					// The current position is passed as microdegree integers in
		        					// strings, e.g. latitude 31.2304 as "31230400".
		        					bundle.putString("clon",String.valueOf((int)(locData.longitude*1e6)));   bundle.putString("clat",String.valueOf((int)(locData.latitude*1e6)));  
		        					intent.putExtras(bundle);
                                    BikeMap.this.startActivity(intent);
		        					break;
		        				}
		        				else if(i == list.size()-1)
		        				{
		        					// Reached only on the last row with no match, so the POI
		        					// search runs at most once per click.
		        					SearchButtonProcess(v);
		        				}
		        			}
		        	} 
			}
		};
		mBtnSearch.setOnClickListener(clickListener);
        
      //我的位置 	
        mBtnPoint = (ImageButton)findViewById(R.id.mypoint);
        OnClickListener clickListener1 = new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Mylocationpoint moves the map only when v is mBtnPoint.
				Mylocationpoint(v);
			}

		};
		mBtnPoint.setOnClickListener(clickListener1);
		
      //恢复
    mapresume = (ImageButton)findViewById(R.id.mapresume);
    // Reload button: clears every overlay (stations, routes, POIs and the location overlay),
    // builds a fresh location overlay, refetches station data on a worker thread and redraws the
    // markers.
    OnClickListener clickListener2 = new OnClickListener(){
		@Override
		public void onClick(View v) {
			
			mMapView.getOverlays().clear();
			myLocationOverlay = new MyLocationOverlay(mMapView);
			// The listener writes into locData, so a new object here resets the shown position
			// until the next fix.
			locData=new LocationData();
			myLocationOverlay.setData(locData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			
			// Indeterminate progress dialog; the worker thread dismisses it through handler, which
			// runs on the UI thread.
			dialog = ProgressDialog.show(BikeMap.this, "数据加载中", "", true);
			new Thread() {
				public void run() {
					// Prepares a looper on this worker thread so the failure Toast below can be
					// created here; after a failure, Looper.loop keeps the thread running to show
					// it.
					Looper.prepare();

					WcfService wcf3 = new WcfService();
					try {
						// Replaces list with the fetched rows; on JSONException, list keeps its
						// previous rows.
						list = wcf3.GetAllStationBikePosInfo();
						// No Toast to show, so the loop below ends at once.
						Looper.myLooper().quit();
					} catch (JSONException e) {
						Toast.makeText(BikeMap.this, "获取数据失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}				
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
					// Blocks in the message loop only when quit was not called, which is the
					// failure path.
					Looper.loop();
				}
			}.start();
			
	        if (list.size() == 0) {
	        	Toast.makeText(BikeMap.this, "获取数据失败！", Toast.LENGTH_LONG).show();
	        } else 
	        {	        	
	    		// Cleared first so repeated reloads do not stack duplicate markers.
	    		mGeoList.clear();
	    		for(int i=0; i<list.size(); i++)
	     		{   			
	    			// The title is the station id from list_base, later used as the favourites
	    			// key; the snippet is the name plus dock count shown in the popup.
	    			OverlayItem item = new OverlayItem(new GeoPoint((int)(Double.parseDouble(list_base.get(i).get("clat"))*1e6), (int)(Double.parseDouble(list_base.get(i).get("clon"))*1e6)),
			    			list_base.get(i).get("id"), list.get(i).get("name") +"\n"+"锁止器数："+list.get(i).get("BikePosCount"));

	     			// The threshold is one fifth of BikePosCount with integer division. With 20
	     			// docks it is 4: 3 usable docks is red; 10 usable docks with 4 usable bikes is
	     			// blue; 10 and 5 is green. Docks are tested before bikes, and with fewer than
	     			// 5 docks the threshold is 0.
	     			if(Integer.parseInt(list.get(i).get("CanUsePosCount")) <= Integer.parseInt(list.get(i).get("BikePosCount"))/5)
	     			{		//锁止器不可用,红色标记
	     				item.setMarker(res_list_hz.get(2));
	     				mGeoList.add(item);
	     			}else if(Integer.parseInt(list.get(i).get("CanUseBikeCount")) <= Integer.parseInt(list.get(i).get("BikePosCount"))/5)
	     			{		//自行车不可用，蓝色标记
 						item.setMarker(res_list_hz.get(1));
 						mGeoList.add(item);
	     			}else
	     			{		//有可用自行车，绿色标记
 						item.setMarker(res_list_hz.get(0));
 						mGeoList.add(item);
	     			}	      			
		     	}
	    		mMapView.refresh();
		        // Draws mGeoList as a new OverlayTest; the old station overlay was already removed
		        // by the clear above.
		        addMarkerOverlay(mGeoList);
	        }
		}
	};
       mapresume.setOnClickListener(clickListener2);
    // 定位初始化
		  //   定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
	        mLocClient = new LocationClient(this);
	        // Each fix goes to myListener, which updates locData, the city fields and the location
	        // overlay.
	        mLocClient.registerLocationListener(myListener);


	        //  设置定位参数
	        option = new LocationClientOption();
	        // The "all" address type set below is what supplies the city name and code used by
	        // route search and offline download.
	        option.setOpenGps(true);
	        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
	        option.setPoiExtraInfo(true);
	        option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
	        option.setScanSpan(3000);//设置定时定位的时间间隔。单位ms
	        mLocClient.setLocOption(option);
	        // Periodic fixes begin here; the popup and map-tap handlers call start again.
	        mLocClient.start();        
	        mMapView.getController().setZoom(14);
	        
	        mMapView.getController().enableClick(true);
	        // Overrides the built-in zoom controls enabled in initMapView.
	        mMapView.setBuiltInZoomControls(false);
	    
	        //---------------------------------------MapListener--------------------------------------
	        
	        mMapListener = new MKMapViewListener(){
	        	
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				if (mapPoiInfo != null){
		            Toast.makeText(BikeMap.this,mapPoiInfo.strText,Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetCurrentMap(Bitmap b) {
			}

			@Override
			public void onMapAnimationFinish() {
			}

			@Override
			public void onMapMoveFinish() {
			}
        };
		    // Registered with the application's map manager; only POI taps act, showing the POI's
		    // text in a toast.
		    mMapView.regMapViewListener(DemoApplication.getInstance().mBMapManager, mMapListener);
		    
		    // Clears overlays before the first station layer and the location overlay are added.
		    mMapView.getOverlays().clear();
		    // Order matters: indices 0 to 3 are read as green, blue, red and gray by the colour
		    // choice and the duty button.
		    res_list_hz.add(getResources().getDrawable(R.drawable.icon_green));
		    res_list_hz.add(getResources().getDrawable(R.drawable.icon_blue));
		    res_list_hz.add(getResources().getDrawable(R.drawable.icon_red));
		    res_list_hz.add(getResources().getDrawable(R.drawable.icon_gray));
        // Same colour rule as the reload button, applied to the lists loaded at startup; mGeoList
        // is not cleared here because it starts empty.
        for(int i=0; i<list.size(); i++)
     		{   			
		    	OverlayItem item = new OverlayItem(new GeoPoint((int)(Double.parseDouble(list_base.get(i).get("clat"))*1e6), (int)(Double.parseDouble(list_base.get(i).get("clon"))*1e6)),
	 			    			list_base.get(i).get("id"), list.get(i).get("name") +"\n"+"锁止器数："+list.get(i).get("BikePosCount"));
     			
     			// For example, 12 docks gives a threshold of 2, so 2 or fewer usable docks is red.
     			if(Integer.parseInt(list.get(i).get("CanUsePosCount")) <= Integer.parseInt(list.get(i).get("BikePosCount"))/5)
     			{		//锁止器不可用,红色标记
     				item.setMarker(res_list_hz.get(2));
     				mGeoList.add(item);
     			}else if(Integer.parseInt(list.get(i).get("CanUseBikeCount")) <= Integer.parseInt(list.get(i).get("BikePosCount"))/5)
     			{		//自行车不可用，蓝色标记
						item.setMarker(res_list_hz.get(1));
						mGeoList.add(item);
     			}else
     			{		//有可用自行车，绿色标记
						item.setMarker(res_list_hz.get(0));
						mGeoList.add(item);
     			}	      			
	     	}
		    addMarkerOverlay(mGeoList);
		    // This overlay shares the locData object that the listener writes into, so updates
		    // show after a refresh.
		    myLocationOverlay = new MyLocationOverlay(mMapView);
			locData=new LocationData();
			myLocationOverlay.setData(locData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();
			
    //离线地图
            
            mOffline = new MKOfflineMap();
            // Ties offline maps to the map controller, with this activity as the listener for
            // download state.
            mOffline.init(mMapController, this);
            // 获取已下过的离线地图信息
            ArrayList<MKOLUpdateElement> info = mOffline.getAllUpdateInfo();
            if ( info !=null )
            {  
                Log.d("OfflineDemo",String.format("has %d city info",info.size()));
                for(MKOLUpdateElement e: info) 
                {
                    Log.d("OfflineDemo",String.format("updateinfo: %s %d %d",e.cityName,e.cityID,e.status));
                }
            }
            //获取所有支持离线地图的城市信息
            int num = mOffline.scan();                               
            Log.d("OfflineDemo!!!!!!!!!!!!!!!!!!______",String.format("scan offlinemap num:%d", num));
            
            mOffline.getOfflineCityList();
            
            // When the activity is launched with extras, both clon and clat must be present; they
            // are parsed as numbers and used directly as microdegree coordinates without scaling,
            // matching the integer strings this class sends to Itemlist.
            Bundle bunde = getIntent().getExtras();
            if(bunde !=null){
             	double lon=Double.parseDouble(bunde.getString("clon").toString());
             	double lat=Double.parseDouble(bunde.getString("clat").toString());
     			intent_enNode = new MKPlanNode();
     			// GeoPoint takes latitude first, then longitude.
     			intent_enNode.pt = new GeoPoint((int)(lat), (int)(lon));
            }
    }
    

    /**
     * Called once from onCreate after mMapController is set; turns on long clicks and zoom
     * controls and sets zoom level 14.
     */
    private void initMapView()
    {
        mMapView.setLongClickable(true);
        //设置启用内置的缩放控件
        mMapView.setBuiltInZoomControls(true);
        mMapView.getController().setZoom(14);
    }

    /**
     * Keeps the map view in step with the activity's pause and resume.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// The map view's state goes into the same bundle after the activity's own state.
    	mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	mMapView.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key asks for confirmation; returning true consumes the event, so the activity
        // closes only if the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	new AlertDialog.Builder(this).setTitle("").setMessage("确定退出？")
        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        	finish();
	        	}
	        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	           return;
	           }
        	}).show();
        	result = true;
        }
        else { 
        	result = super.onKeyDown(keyCode, event);
        } 
        return result;
        }

    @Override
    protected void onDestroy() {
        // Releases the map view first, then the shared map manager, which is set to null so a
        // later onCreate recreates it.
        mMapView.destroy();
        DemoApplication app = (DemoApplication)this.getApplication();
        if (app.mBMapManager != null) {
            app.mBMapManager.destroy();
            app.mBMapManager = null;
        }
        super.onDestroy();
        
        // Ends the whole process after the activity is destroyed.
        System.exit(0);
    }
   
    /**
     * Every call builds and adds a new OverlayTest; icon_marka is the overlay's default marker,
     * and the items carry their own from setMarker.
     */
    public void addMarkerOverlay(List<OverlayItem> mGeoList)
    {
        Drawable marker = getResources().getDrawable(R.drawable.icon_marka);  //得到需要标在地图上的资源
        ov = new OverlayTest(marker,BikeMap.this, mMapView);   //创建OverlayTest
        Log.d("-----------------------num:", " "+mGeoList.size());
        //把marker添加至OverlayTest
        for(OverlayItem item: mGeoList) {
        	ov.addItem(item);
        }
        // Only added here; callers remove the old ov or clear all overlays first.
        mMapView.getOverlays().add(ov);
        mMapView.refresh();
    }
    
    /**
     * Nearby POI search around the current fix with radius 10000; it runs only when v is the
     * search button, and results arrive in onGetPoiResult.
     */
    void SearchButtonProcess(View v)
    {
    	EditText editSearchKey = (EditText)findViewById(R.id.bikesearchkey);
        if (mBtnSearch.equals(v))
        {
            // locData is in degrees and is scaled to microdegrees, e.g. longitude 121.4737 becomes
            // 121473700.
            mSearch.poiSearchNearBy(editSearchKey.getText().toString(), new GeoPoint((int)(locData.latitude  * 1e6),(int)(locData.longitude * 1e6)), 10000);//获取当前位置周围的其他位置
        }           
    }
    
    /**
     * Animates to the current fix, passing message 1 of mHandler; it does nothing unless v is
     * mBtnPoint.
     */
    void Mylocationpoint(View v)
    {
        if (mBtnPoint.equals(v))
        	mMapController.animateTo(new GeoPoint((int)(locData.latitude*1e6), (int)(locData.longitude*1e6)), mHandler.obtainMessage(1));
    }
    
  //添加菜单项  
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        // Group id and item id both equal the position 0 to 6; onOptionsItemSelected switches on
        // the group id.
        menu.add(0, 0, 1, this.getResources().getString(R.string.menu_cardflow));  
        menu.add(1, 1, 2, this.getResources().getString(R.string.menu_collect));
        menu.add(2, 2, 3, this.getResources().getString(R.string.menu_terminal)); 
        menu.add(3, 3, 4, this.getResources().getString(R.string.menu_aboutus)); 
        menu.add(4, 4, 5, this.getResources().getString(R.string.menu_bikeflow)); 
        menu.add(5, 5, 6, this.getResources().getString(R.string.menu_offline));
        menu.add(6, 6, 7, this.getResources().getString(R.string.menu_list));
        
        return super.onCreateOptionsMenu(menu);  
    }  
    
  //点击菜单项  
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        // Groups 0 to 4 and 6 open other screens; group 5 runs the offline download flow.
        switch (item.getGroupId()) {  
        case 0:  
        	Intent intent5 = new Intent();
	      	intent5.setClass(BikeMap.this, CardFlow.class);                
	    	startActivity(intent5);
            break;  
        case 1:  
        	Intent intent = new Intent();
	      	intent.setClass(BikeMap.this, Collectlist.class);                
	    	startActivity(intent);
            break;  
        case 2:  
        	Intent intent6 = new Intent();
	      	intent6.setClass(BikeMap.this, Terminal.class);                
	    	startActivity(intent6);
            break;  
        case 3:  
        	Intent intent3 = new Intent();
	      	intent3.setClass(BikeMap.this, AboutUs.class);                
	    	startActivity(intent3);
            break; 
        case 4:  	
        	Intent intent4 = new Intent();
	      	intent4.setClass(BikeMap.this, BikeFlow.class);                
	    	startActivity(intent4);
            break; 
        case 5:  
        	downloadmap();
            break;  
        case 6:  
        	Intent intent2 = new Intent();   
			intent2.setClass(BikeMap.this, Itemlist.class);     
			Bundle bundle = new Bundle();
			// Same microdegree string extras as the search button, but without a search key.
			bundle.putString("clon",String.valueOf((int)(locData.longitude*1e6)));   bundle.putString("clat",String.valueOf((int)(locData.latitude*1e6)));  
			intent2.putExtras(bundle);
            BikeMap.this.startActivity(intent2);
            break; 
        }  
        return super.onOptionsItemSelected(item);  
    }  
    
    /**
     * Only download-update notices give feedback, through the toast below.
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
        case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
            // For a download update, state is passed to getUpdateInfo as a city id. A ratio of 100
            // means that city's package has finished.
            MKOLUpdateElement update = mOffline.getUpdateInfo(state);
            // For example, a city at ratio 60 shows nothing; when the same city reports 100 the
            // finished toast appears, and again on any later update at 100.
            if(update != null &&  update.ratio == 100){
                    Toast.makeText(BikeMap.this,String.format("下载完成"), Toast.LENGTH_SHORT).show();
            }
            break;
            
        }
        case 4:
            mOffline.getUpdateInfo(state);
            break;
        }
	}
   /**
    * Offline map for the city of the latest fix: checks connectivity, looks up the city's package
    * state and shows a dialog to pause, resume, acknowledge or start the download.
    */
   public void downloadmap(){
	   ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo net_info = cwjManager.getActiveNetworkInfo();
       // No active network ends in a dialog whose OK button closes this activity.
       if (net_info != null && net_info.isAvailable() )
	    {
       // citycode comes from the location listener; before any fix it is "-1", giving city id -1.
       final int cityid = Integer.parseInt(citycode);
       final String name = cityname;
       Log.d("OfflineDemo", String.valueOf(cityid)+"---"+name);
       // A null result means no package state is known for this city, which leads to the install
       // offer below.
       MKOLUpdateElement element= mOffline.getUpdateInfo(cityid);
       if (element != null)
       {
               // 状态4为已下载完成，状态1为下载中
               if (element.status != MKOLUpdateElement.FINISHED) {
                       // While downloading, the dialog offers pause; any other unfinished status
                       // offers resume through start.
                       if (element.status == MKOLUpdateElement.DOWNLOADING) {
                       	AlertDialog.Builder popDialog = new AlertDialog.Builder(BikeMap.this);      	                   	                        
                       	// Size is divided by 1000000 for display, e.g. 25300000 shows as 25.30MB;
                       	// ratio is the percent done.
                       	popDialog.setTitle(element.cityName).setMessage(String.format("离线包大小: %.2fMB 已下载  %d%%", (double)element.size/1000000, element.ratio))
                       	.setPositiveButton("暂停下载", new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int whichButton)
	                    	{
		                    	// pause returns whether it took effect, and the toast reports
		                    	// either outcome.
		                    	if (mOffline.pause(cityid)) {
		                    		Toast.makeText(BikeMap.this, "下载已暂停", Toast.LENGTH_SHORT).show();
			                    } else {
			                         Toast.makeText(BikeMap.this, "暂停失败", Toast.LENGTH_SHORT).show();
		                        }
	                    	}
                       	}).show();
                       } else {
                    					AlertDialog.Builder popDialog = new AlertDialog.Builder(BikeMap.this);      	                   	                        
                                    	popDialog.setTitle(element.cityName).setMessage(String.format("离线包大小: %.2fMB 已下载  %d%%", (double)element.size/1000000, element.ratio))
                                    	.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                        	                    	public void onClick(DialogInterface dialog, int whichButton)
                        	                    	{
                        	                    		// Only success shows a toast; a false return is
                        	                    		// silent.
                        	                    		if (mOffline.start(cityid)) 
                        	                    		{
                        	                    			Toast.makeText(BikeMap.this, "开始下载", Toast.LENGTH_SHORT).show();
                        	                    		}
                        	                    	}
                                    	}).show();
                       }
               }else if (element.status == MKOLUpdateElement.FINISHED) 
               {
               	// Already finished: an information dialog only, and OK does nothing.
               	AlertDialog.Builder popDialog = new AlertDialog.Builder(BikeMap.this);      	                   	                        
               	popDialog.setTitle(element.cityName).setMessage(element.cityName+"离线地图包已下载")
               	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
              	                    	public void onClick(DialogInterface dialog, int whichButton)
              	                    	{
       	
              	                    	}
               }).show();
               }
   }else
   {
       		// No package state: asks whether to install; OK starts the download and cancel does
       		// nothing.
       		AlertDialog.Builder popDialog = new AlertDialog.Builder(BikeMap.this);      	                   	                        
       		popDialog.setTitle(name).setMessage(name+"离线地图未安装,是否现在安装？")
       		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   	public void onClick(DialogInterface dialog, int whichButton)
                   	{   
	                   		if (mOffline.start(cityid)) 
	                   		{
	                   			Toast.makeText(BikeMap.this, "开始下载", Toast.LENGTH_SHORT).show();
	                   		}
	                   	                   
                   	}
       		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                   	public void onClick(DialogInterface dialog, int whichButton)
	                   	{   
	                   			

	                   	}
       		}).show();
   }
   }
    else
    {
    	AlertDialog.Builder popDialog = new AlertDialog.Builder(BikeMap.this);      	                   	                        
    	popDialog.setTitle("").setMessage("网络未连接,请先连接网络!")
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{   
            		// Closes this activity, not just the dialog.
            		finish();
        	}
    	
    }).show();
}
   }
   

    /**
     * Station marker overlay with a three-image popup; the popup's left image saves the tapped
     * station as a favourite, and the right image plans a driving route to it.
     */
    public class OverlayTest extends ItemizedOverlay<OverlayItem> {
        //用MapView构造ItemizedOverlay
    	public List<OverlayItem> mGeoList_ov = new ArrayList<OverlayItem>();
    	private Context mContext = null;
        PopupOverlay   pop  = null;//弹出泡泡图层
        private Button mBtn = null;
        Toast mToast=null;
        /**
         * marker is the default drawable for items without their own; the popup is created once
         * per overlay and reused for every tap.
         */
        public OverlayTest(Drawable marker, Context context, MapView mapView) {
                super(marker, mapView);
                mContext = context;
                
                pop = new PopupOverlay(mMapView, new PopupClickListener() {
					@Override
					public void onClickedPopup(int index) {
						// index is the popup part: 0 is the left image, 1 the middle text and 2
						// the right image, matching the bmps order in onTap; the middle does
						// nothing.
						if(index==2)
						{
							  // Restarts location updates, then plans from the current locData.
							  mLocClient.start();
							  MKPlanNode enNode = new MKPlanNode();
							  // getItem uses tapindex from the last marker tap, so the route goes
							  // to that station.
							  enNode.pt = getItem(tapindex).getPoint();
							  searchline(enNode);
						}
						else if(index == 0)
						{
							mLocClient.start();
					        // Stored as microdegree integer strings; the title is the id that the
					        // building list gave the item.
					        String clat = String.valueOf(getItem(tapindex).getPoint().getLatitudeE6());
					    	String clon = String.valueOf(getItem(tapindex).getPoint().getLongitudeE6());
					    	String station_id = getItem(tapindex).getTitle();

					    	mDb.rawQuery("select * from collectlist2", null).close();
					    	// Looks up the station first; a row found means it is already saved,
					    	// and only a toast shows.
					    	Cursor cursor1 = mDb.rawQuery("select * from collectlist2 where station_id=?", new String[]{station_id});
					    	Log.d("zzzzzzzzzzzzz", " "+cursor1.getCount());
					    	if(cursor1 == null || !cursor1.moveToNext()){
               				   // Parameterised insert of longitude, latitude and station id; both
               				   // branches close the cursor, which the StrictMode policy in
               				   // onCreate requires.
               				   mDb.execSQL("insert into collectlist2(clon, clat, station_id) values(?, ?, ?)", new Object[]{clon, clat, station_id});			    
               				   Toast.makeText(BikeMap.this, String.format("收藏成功"), Toast.LENGTH_SHORT).show();
               				   cursor1.close();
               				   }else {
               					   Toast.makeText(BikeMap.this, String.format("已收藏"), Toast.LENGTH_SHORT).show();
               					   cursor1.close();
               				   }
						}
					}
				});
                mMapView.refresh();
        }
        
        /**
         * Marker tap: renders three views to bitmaps, remembers the index and shows the popup at
         * the item's point.
         */
        @Override
            protected boolean onTap(int index) {
        		Bitmap[] bmps = new Bitmap[3];
        		
        		View icon_l = LayoutInflater.from(mContext).inflate(R.layout.pop_left, null);
        		// The views are inflated without a parent, so convertViewToBitmap measures and
        		// draws them off-screen.
        		bmps[0] = convertViewToBitmap(icon_l);

        		
                View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view, null);                       
                TextView popText  = (TextView) view.findViewById(R.id.pop_text);                      
                // The snippet holds the name plus dock count or address from the list that built
                // the item.
                popText.setText(getItem(index).getSnippet());
                bmps[1] = convertViewToBitmap(view);
                
                View icon_r = LayoutInflater.from(mContext).inflate(R.layout.pop_right, null);
        		bmps[2] = convertViewToBitmap(icon_r);
                // Set before showPopup so a later popup click sees this index.
                tapindex=index;
                pop.showPopup(bmps,getItem(index).getPoint(),37); 
                return true;
            }
        /**
         * Tap elsewhere on the map: restarts location updates, hides the popup and returns false,
         * reporting the tap as not handled.
         */
        @Override
    	public boolean onTap(GeoPoint pt, MapView mapView){
        		mLocClient.start();
    	if (pop != null){
    		pop.hidePop();
    		if(mBtn != null)
    		{
    			mMapView.removeView(mBtn);
    			mBtn = null;
    		}
    	}
    	super.onTap(pt, mapView);
    		return false;
    	}
    }
    
    /**
     * Driving route from the current fix to enNode, with cityname as the city for both ends; the
     * result is drawn in onGetDrivingRouteResult.
     */
    public void searchline(MKPlanNode enNode){
		MKPlanNode stNode = new MKPlanNode();
		// locData is in degrees, so the start point is scaled to microdegrees.
		stNode.pt = new GeoPoint((int)(locData.latitude*1e6), (int)(locData.longitude*1e6));
		Log.d("--------------9999------>", locData.latitude+"  "+locData.longitude);
		mSearch.drivingSearch(cityname, stNode, cityname, enNode);
	}
    
    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at that
     * size, builds the drawing cache and returns the cache bitmap.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        		     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Without this layout the view keeps zero width and height, and the cache would have
        // nothing to draw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    
    /**
     * Runs for each location fix; copies position, accuracy and direction into locData and keeps
     * the city fields current.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	// A null fix changes nothing, not even the city fields.
        	if (location == null)
       		 return;
        	locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();			
			// 如果不显示定位精度圈
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            // cityname and citycode feed searchline and downloadmap.
            citycode = location.getCityCode();
            cityname = location.getCity();
            myLocationOverlay.setData(locData);
            // A destination passed in the intent is shown once, at zoom 19, on the first fix.
            if(intent_enNode != null)
        	{
            	mMapView.getController().setZoom(19);
            	mMapController.animateTo(intent_enNode.pt);
            	intent_enNode = null;
            }
         
            // loc doubles as a centred-once flag: the first fix centres the map and stores its
            // latitude in microdegrees, e.g. 31.2304 gives 31230400, so later fixes skip this; a
            // latitude that truncates to 0 leaves it 0.
            if(loc==0)
            {
            	GeoPoint point =new GeoPoint((int)(locData.latitude*1e6),(int)(locData.longitude*1e6));
            	mMapController.setCenter(point);
            	loc = (int)(locData.latitude*1e6);
            }
            // Redraws so the location overlay shows the new data.
            mMapView.refresh();
        } 	
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    
	//位置提醒相关代码
    public class NotifyLister extends BDNotifyListener{
        public void onNotify(BDLocation mlocation, float distance){
        }
    }

	
}
