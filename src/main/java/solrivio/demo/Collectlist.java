/*
 * Shows the user's saved stations as a list, joined with live station data, and lets each be
 * opened on the map or deleted. onCreate starts a worker thread that fetches station records from
 * WcfService, reads the saved rows from the collectlist2 table, and keeps each station whose "id"
 * equals a row's station id, with that row's coordinates added. The worker builds the adapter and
 * posts runnableUi to the main thread, which installs it and closes the progress dialog. Clicks
 * index the same list, and deletions go through the database handle the worker opened.
 */
package solrivio.demo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class Collectlist extends ListActivity {
	
	DatabaseHelper mDbHelper = null;
	/**
	 * Opened by the worker thread and left open, because the delete button in onListItemClick
	 * writes through it.
	 */
	SQLiteDatabase mDb = null;

	/**
	 * Saved stations in display order; the adapter wraps this list and clicks index it, so
	 * removals must be followed by notifyDataSetChanged.
	 */
	ArrayList<HashMap<String,String>> list = null;
	ArrayList<HashMap<String,String>> list_pos = null;
	
	SimpleAdapter listAdapter = null;
	
	private Handler handler=null;
	private  ProgressDialog dialog = null; 
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// Leaked SQLite objects are logged and then end the process, so the cursor read below must
		// be closed.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());

		setContentView(R.layout.activity_collectlist);
		
		// Created on the main thread, so runnables the worker posts run there, where views may be
		// touched.
		handler = new Handler();
		dialog = ProgressDialog.show(this, "数据加载中", "", true);
		final Context collectlist = this;
		new Thread()
    	{
    		public void run(){
    			//init
    			Looper.prepare(); 
    			WcfService wcf = new WcfService(); 
    			try {
					list_pos = wcf.GetAllStationBikePosInfo();
				} catch (JSONException e) {
					e.printStackTrace();
					// Unreadable station data matches no saved row, as a failed call does.
					list_pos = new ArrayList<HashMap<String,String>>();
				}

	    		//db read
				list = new ArrayList<HashMap<String,String>>();
				mDbHelper = DatabaseHelper.getInstance(collectlist);
				mDb = mDbHelper.getReadableDatabase();		 
				
				// Columns are read by position: id, clon, clat, then the station id.
				Cursor c = mDb.rawQuery("select * from collectlist2", null);
				
				while (c.moveToNext()) {
				
					String id = c.getString(0);
					String clon = c.getString(1);
					String clat = c.getString(2);
					String s_id = c.getString(3);
					
					Log.d("zzzzzzzzzzzzz"," id:"+id+"clon:"+clon+"clat:"+clat+"s_id:"+s_id);
					HashMap<String,String> temp = new HashMap<String,String>();
					// A linear scan for each saved row: 5 saved rows and 200 stations take up to
					// 1000 comparisons. A row whose station is not in list_pos is dropped.
					for(int i=0;i < list_pos.size();i++){
						// The map added is the fetched record itself, so clon and clat are written
						// into it, and a station saved twice appears twice as the same map.
						temp = list_pos.get(i);
						if(list_pos.get(i).get("id").equals(s_id) ){
							temp.put("clon", clon);
							temp.put("clat", clat);
							list.add(temp);
							break;
						}
					}
					
				}
				c.close();			
				// Building the adapter here keeps that work off the main thread; runnableUi only
				// installs it, so listAdapter must be assigned before the post.
				listAdapter =  getlist(list);
				handler.post(runnableUi); 
				// Nothing else is posted to this thread, so its loop ends at once.
				Looper.myLooper().quit();
				Looper.loop(); 
    		}
    	}.start();
	}
	/**
	 * Binds each map's "name" and "information" values to the two text views of activity_item; the
	 * adapter wraps the given list, not a copy.
	 */
	public SimpleAdapter getlist(ArrayList<HashMap<String,String>> list){
		SimpleAdapter listAdapter = new SimpleAdapter(
				this,
				list,
				R.layout.activity_item,
				new String[]{"name","information"},
				new int[]{R.id.name,R.id.information}
				);	
			
		return listAdapter;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, final int position, final long id) {
		
		super.onListItemClick(l, v, position, id);
		Log.d("Collectlist","--------------------"+"id: "+id+" len:"+list.size());
		
		// SimpleAdapter reports an item's position as its id, so id is the index into list.
		HashMap<String, String>map = list.get((int)id);
		// Parsed to int and bound as the station_id value in the delete below.
		final int mid = Integer.parseInt(map.get("id"));
		final String clon = map.get("clon");
		final String clat = map.get("clat");
		Log.d("Collectlist","--------------------"+"mid:"+mid);
		
		new AlertDialog.Builder(this)
		.setTitle("")
		.setMessage(map.get("name"))
		.setPositiveButton("前往", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
		        // 点击”确定”后的操作
				Intent intentdata = new Intent(Collectlist.this, BikeMap.class);
            	Bundle bunde = new Bundle();    
            	bunde.putString("clon",clon);
            	bunde.putString("clat",clat);
            	intentdata.putExtras(bunde);
				startActivity(intentdata); 
				Collectlist.this.finish();
			}}
		).setNegativeButton("删除", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {		        
				// Deletes every saved row for this station, then removes the entry by index (the
				// int overload of remove) and refreshes the view.
				mDb.execSQL("delete from collectlist2 where station_id=?",new Object[]{mid});
				list.remove((int)id);	
				listAdapter.notifyDataSetChanged();
			}
		}).show();
	}
	
	
	Runnable runnableUi=new  Runnable(){
		@Override
		public void run(){
	    	// Runs on the main thread; dialog is the one shown in onCreate.
	    	setListAdapter(listAdapter);   
	    	dialog.dismiss();	    			    
		}		
	};
}
