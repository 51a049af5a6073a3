/*
 * Lists stations that can be narrowed by a name search and by distance from a location passed in
 * the starting intent, and opens a chosen one on the map. Station records come from WcfService as
 * two lists, base info with coordinates and position info with names, paired by index. Worker
 * threads fetch and filter, store the result in listAdapter and post runnableUi to install it and
 * dismiss the progress dialog, while radio-button filtering calls getlist directly on the main
 * thread. base_temp stays parallel to the displayed list so clicks can find each station's
 * coordinates.
 */
package solrivio.demo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class Itemlist extends ListActivity {
	
	DatabaseHelper mDbHelper = null;
	SQLiteDatabase mDb = null;
	
	/**
	 * Base info in server order; entry i is treated as the same station as entry i of list_pos.
	 */
	private ArrayList<HashMap<String,String>> list_base = null;
	private ArrayList<HashMap<String,String>> list_pos = null;
	/**
	 * Base entries for the rows now shown, in the same order; onListItemClick indexes it.
	 */
	private ArrayList<HashMap<String,String>> base_temp = new ArrayList<HashMap<String,String>>();
	/**
	 * Base entries for the current source before any radius filter: all of list_base after a full
	 * reload, the matches after a search. The "all" choice copies it back into base_temp.
	 */
	private ArrayList<HashMap<String,String>> base_temp2 = new ArrayList<HashMap<String,String>>();
	/**
	 * Position entries matched by the last search; the radius filter uses them while the search
	 * box has text.
	 */
	private ArrayList<HashMap<String,String>> pos_temp = new ArrayList<HashMap<String,String>>();
	private ArrayList<HashMap<String,String>> click_pos_temp = new ArrayList<HashMap<String,String>>();
	private SimpleAdapter listAdapter = null;
	private RadioGroup group = null;
	private RadioButton  button_500 = null;
	private RadioButton button_1000 = null;
	private RadioButton button_2000 = null;
	private RadioButton button_all = null;
	private ImageButton button_search = null;
	private ImageButton button_resume = null;
	
	/**
	 * Starting location in degrees times 1,000,000: "120500000" parses to 120500000 and later
	 * divides to 120.5.
	 */
	private int loc_clon = 0,loc_clat = 0;
	private Handler handler=null;
	private  ProgressDialog dialog = null;	
	private  Bundle bunde = null;
	    
	@SuppressLint("NewApi")
	@Override  
    public void onCreate(Bundle savedInstanceState) { 
    	
    	super.onCreate(savedInstanceState);    	
    	
    		setContentView(R.layout.activity_itemlist);
    	    
    	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
   	    
    	    handler = new Handler();
    	    // The extras must be present and carry "clon" and "clat" as integer strings, or the
    	    // parsing below throws; "key" is optional.
    	    bunde = this.getIntent().getExtras();  
    	    if(bunde.getString("key") != null){
    	    	EditText editSearchKey=(EditText)findViewById(R.id.searchkey);    	
    	    	editSearchKey.setText(bunde.getString("key").toString());
    	    }
    	    dialog = ProgressDialog.show(this, "数据加载中", "", true);	   
    	    loc_clon = Integer.parseInt(bunde.getString("clon").toString());
    	    loc_clat = Integer.parseInt(bunde.getString("clat").toString());
    		new Thread()
        	{
        		public void run(){
        			//init
        			Looper.prepare(); 
        			WcfService wcf = new WcfService();                      
        			try {
						// list_base is fetched only here, so later reloads and searches pair fresh
						// position data with this base list.
						list_base = wcf.GetAllStationBaseInfo();
					} catch (JSONException e) {
						e.printStackTrace();
						list_base = new ArrayList<HashMap<String,String>>();
					}
        			
        			// With no key, mode 1 fetches positions and shows every station; otherwise the
        			// key is searched, which also fetches them.
        			if(bunde.getString("key") == null){
        				listAdapter = getlist(list_pos,1);
        			}
        			else{
        				listAdapter = search(bunde.getString("key").toString());   				
        			}
        			handler.post(runnableUi); 
    				// Nothing else is posted to this thread, so its loop ends at once.
    				Looper.myLooper().quit();
    				Looper.loop(); 
        		}
        	}.start();
    		 
    		 
    		group = (RadioGroup)findViewById(R.id.distance);     	
        	button_500 = (RadioButton)findViewById(R.id.RadioButton_500);
        	button_1000 = (RadioButton)findViewById(R.id.RadioButton_1000);
        	button_2000 = (RadioButton)findViewById(R.id.RadioButton_2000);
        	button_all = (RadioButton)findViewById(R.id.RadioButton_all);
        	button_resume = (ImageButton)findViewById(R.id.resume);
        	button_search= (ImageButton)findViewById(R.id.search);
        	
        	button_resume.setOnClickListener(new View.OnClickListener() {
  			  @Override
  			  public void onClick(View v) {
  				dialog = ProgressDialog.show(Itemlist.this, "数据加载中", "", true);	   
  				EditText editSearchKey=(EditText)findViewById(R.id.searchkey);    	
  		    	editSearchKey.setText("");
  		    	// If "all" was not already checked, this fires the group listener at once, showing
  		    	// the current source on the main thread before the worker's full reload replaces
  		    	// it.
  		    	button_all.setChecked(true);
  		    	new Thread()
            	{
            		public void run(){
            			//init
            			Looper.prepare(); 
    					// Mode 1 refetches positions and resets base_temp and base_temp2 to the
    					// full base list.
    					listAdapter = getlist(list_pos,1);
    					handler.post(runnableUi);    			
    					// Nothing else is posted to this thread, so its loop ends at once.
    					Looper.myLooper().quit();
    					Looper.loop(); 
            		}
            	}.start();
  				
  			  }
  			});
        	button_search.setOnClickListener(new View.OnClickListener() {
    			  @Override
    			  public void onClick(View v) {
    		    	    EditText editSearchKey=(EditText)findViewById(R.id.searchkey);  
    		    	    String key = editSearchKey.getText().toString().trim();
    		    	    // A blank key starts nothing and leaves the list as it is.
    		    	    if(!key.equals("")){
    				 	dialog = ProgressDialog.show(Itemlist.this, "数据加载中", "", true);
    		    	    	// If the choice changes, the listener runs before the search, still
    		    	    	// using the previous matches in pos_temp.
    		    	    	button_all.setChecked(true);
 	    		    	    new Thread()
 	    		        	{
 	    		        		public void run(){
 	    		        			//init
 	    		        			Looper.prepare();           			
 	    		        			listAdapter = search(key);	    				
 	    		        			handler.post(runnableUi); 
 	    		    				// Nothing else is posted to this thread, so its loop ends at once.
 	    		    				Looper.myLooper().quit();
 	    		    				Looper.loop(); 
 	    		        		}
 	    		        	}.start();
    		    	    }	
    			  }
    		});
			  
       	group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radius choices pass meters; "all" passes 2, which getlist treats as no radius.
				// These run on the main thread, and getlist fetches over the network if list_pos
				// is still null.
				if(checkedId == button_500.getId()){
					listAdapter =  getlist(list_pos,500);
					setListAdapter(listAdapter);   
				}else if(checkedId == button_1000.getId()){
					listAdapter =  getlist(list_pos,1000);
					setListAdapter(listAdapter);
				}else if(checkedId == button_2000.getId()){
					listAdapter =  getlist(list_pos,2000);
					setListAdapter(listAdapter);
				}else if(checkedId == button_all.getId()){
					listAdapter =  getlist(list_pos,2);
					setListAdapter(listAdapter);
				} 
			}		
		});
		 
    }
	
	/**
	 * dis selects the mode: 1 refetches positions and shows everything, 2 shows the current source
	 * unfiltered, and any other value is a radius in meters. The source is the search matches when
	 * the search box has text, else the full position list. The returned adapter wraps the chosen
	 * rows, and base_temp is left parallel to them.
	 */
	public SimpleAdapter getlist(ArrayList<HashMap<String,String>> list_temp,int dis){
		ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		// A null list means positions were never loaded, so they are fetched before any mode runs.
		if(list_temp == null || dis == 1){
    		WcfService wcf = new WcfService();                      
			try {
				list_pos = wcf.GetAllStationBikePosInfo();

			} catch (JSONException e) {
				e.printStackTrace();
				list_pos = new ArrayList<HashMap<String,String>>();
			}
    	}

		EditText editSearchKey=(EditText)findViewById(R.id.searchkey);
		ArrayList<HashMap<String,String>> pos_cmp_temp;
		if( ! editSearchKey.getText().toString().trim().equals("")){
			pos_cmp_temp = pos_temp;
		}
		else{
			pos_cmp_temp = list_pos;	
		}
		
		

		if( dis == 1){
			base_temp.clear();
			base_temp2.clear();
			// Shallow copies: the lists are new, but their maps are shared with list_pos and
			// list_base.
			list = (ArrayList<HashMap<String, String>>) list_pos.clone();
			base_temp = (ArrayList<HashMap<String, String>>) list_base.clone();
			base_temp2 = (ArrayList<HashMap<String, String>>) list_base.clone();
		}
		else if(dis == 2 ){
			// No copy here: the adapter wraps the source list itself.
			list = pos_cmp_temp;
			base_temp = (ArrayList<HashMap<String, String>>) base_temp2.clone();
		}
		else if(editSearchKey.getText().toString().trim().equals("")){
			base_temp.clear();
			double real_dis = 0.0,lat1 = 0.0,lon1 = 0.0,lat2 = 0.0,lon2 = 0.0;
			// Stops at the shorter of the two lists, so a station without a partner on the other
			// side is left out.
			for(int i=0;i<pos_cmp_temp.size() && i<list_base.size();i++){
				lon1 = Double.parseDouble(list_base.get(i).get("clon"));
				lat1 = Double.parseDouble(list_base.get(i).get("clat"));
				// Converts the scaled start location to degrees; loc_clat 30250000 gives 30.25.
				lat2 = loc_clat/1000000.0;lon2 = loc_clon/1000000.0;
				Log.d("~~~~~~~~~~~","lat1:"+lat1+" lon1:"+lon1+" lat2:"+lat2+" lon2:"+lon2);
				real_dis = getDistance(lat1, lon1, lat2, lon2);
				Log.d(";;;;;;;;;;;;;;"," real:"+real_dis+" temp:"+dis);
				// The radius is inclusive: a station 499.6 m away passes at 500. Each kept row
				// also adds its base entry, keeping base_temp parallel to list.
				if( real_dis <= dis){
					list.add(pos_cmp_temp.get(i));
					base_temp.add(list_base.get(i));
				} 
			}
			Log.d("`````````````````", base_temp.size() + " --- "+list_base.size());
		}
		else{
			base_temp.clear();
			double real_dis = 0.0,lat1 = 0.0,lon1 = 0.0,lat2 = 0.0,lon2 = 0.0;
			// The search matches and base_temp2 were built together in search, so they have the
			// same length and order.
			for(int i=0;i<pos_cmp_temp.size();i++){
				lon1 = Double.parseDouble(base_temp2.get(i).get("clon"));
				lat1 = Double.parseDouble(base_temp2.get(i).get("clat"));
				lat2 = loc_clat/1000000.0;lon2 = loc_clon/1000000.0;
				real_dis = getDistance(lat1, lon1, lat2, lon2);
				if( real_dis <= dis){
					list.add(pos_cmp_temp.get(i));
					base_temp.add(base_temp2.get(i));
				} 
			}
		}
		 		
		click_pos_temp = list;	
		SimpleAdapter listAdapter = new SimpleAdapter(this,list,R.layout.activity_item,new String[]{"name","information"},new int[]{R.id.name,R.id.information});
		return listAdapter;
	}
	
	public  double getDistance(double lat1, double lon1, double lat2, double lon2)   
    {  
        float []results=new float[1];
        // Writes the distance in meters between the two points into results[0]; the float is
        // widened on return.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }  
	
	@Override
	protected void onListItemClick(ListView l, View v, final int position, final long id) {
		
		super.onListItemClick(l, v, position, id);
		
		// base_temp is kept parallel to the displayed list, so the adapter id indexes it. A
		// station whose base entry failed to load has none, and has nowhere to go.
		if(id >= base_temp.size())
			return;
		HashMap<String, String>map = base_temp.get((int)id);

		// Base coordinates are in degrees; they are scaled by 1,000,000 and printed by
		// String.valueOf, so 120.5 becomes "1.205E8" and 30.25 becomes "3.025E7".
		final String clon = String.valueOf(Double.parseDouble(map.get("clon"))*1000000.0);
		final String clat = String.valueOf(Double.parseDouble(map.get("clat"))*1000000.0);
		
		new AlertDialog.Builder(this)
		.setTitle("")
		.setMessage(map.get("name"))
		.setPositiveButton("前往", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
		        // 点击”确定”后的操作
				
            	Intent intentdata = new Intent(Itemlist.this, BikeMap.class);
            	Bundle bunde = new Bundle();    
            	bunde.putString("clon",clon);
            	bunde.putString("clat",clat);
            	intentdata.putExtras(bunde);
				startActivity(intentdata);
				
				Itemlist.this.finish(); 			
		        
			}
		}
		).setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {		        
		        // 点击"取消"后的操作
			}
		}).show();
	}
	
	/**
	 * Refetches positions, keeps those whose "name" contains key as a case-sensitive substring,
	 * together with the base entry at the same index, and stores them as the new search source in
	 * pos_temp and base_temp2. list_base must already be loaded, as onCreate's worker does before
	 * calling here.
	 */
	public SimpleAdapter search(String key){
		WcfService wcf = new WcfService(); 
		try {
			list_pos = wcf.GetAllStationBikePosInfo();
		} catch (JSONException e) {
			e.printStackTrace();
			list_pos = new ArrayList<HashMap<String,String>>();
		}
		//get list_temp which include key list 
		ArrayList<HashMap<String,String>> list_temp = new ArrayList<HashMap<String,String>>();
		base_temp.clear();
		base_temp2.clear();
		// Bounded by both lists so index i is valid in each.
		for(int i=0;i<list_pos.size() && i<list_base.size();i++){
			if(list_pos.get(i).get("name").indexOf(key) != -1){
				list_temp.add(list_pos.get(i));
				base_temp.add(list_base.get(i));
			}
		}
		// Copied before any radius filter clears base_temp, so the "all" choice can restore it.
		base_temp2 = (ArrayList<HashMap<String, String>>) base_temp.clone();
		pos_temp = list_temp;
		click_pos_temp = list_temp;

		handler.post(runnableUi);
		
		
		SimpleAdapter listAdapter = new SimpleAdapter(this,list_temp,R.layout.activity_item,new String[]{"name","information"},new int[]{R.id.name,R.id.information});
		return listAdapter;
	}
	
       
    /**
     * Shared by every loader: it installs whatever listAdapter holds when it runs and dismisses
     * the dialog the field currently refers to.
     */
    Runnable runnableUi=new  Runnable(){
    	@Override
    	public void run(){
	    	setListAdapter(listAdapter);   
	    	dialog.dismiss();	    			    
    	}		
    };
}
