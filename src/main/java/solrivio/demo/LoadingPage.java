/*
 * Runs at launch to check connectivity, fetch the server version and three station lists, and then
 * decide where to go next. It can show a failure dialog or an update prompt, or it stores the
 * lists on the application object and opens BikeMap. The SOAP calls run synchronously inside
 * onCreate. Every path ends this activity with finish, either directly or from a dialog button.
 */
package solrivio.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class LoadingPage extends Activity {
    /**
     * Compared with exact string equality against the server's value, so any other string,
     * including the result of a failed version lookup, shows the update prompt.
     */
    private static final String version = "01";
    private String web_version="";
    ArrayList<HashMap<String, String>> list_base = null;
    ArrayList<HashMap<String, String>> list_pos = null;
    ArrayList<HashMap<String, String>> list_card = null;
    String is_update="";

    private DemoApplication da;
    
    @Override
    @SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread policy only logs disk and network access, so the synchronous SOAP calls below
		// are reported in the log rather than stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// Unlike the thread policy, this one kills the process when a leaked SQLite object is
		// detected.
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build();
		StrictMode.setVmPolicy(vmpolicy);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);  
		setContentView(R.layout.loadingpage);
		
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
        NetworkInfo net_info=cwjManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; both that case and an unavailable
        // network go to the not-connected dialog.
        if(net_info!=null&&net_info.isAvailable())
        {  
        	// Each request gets its own WcfService because every call appends its method name to
        	// the instance's SOAP action, so reusing one instance would send a joined action name.
        	WcfService wcf1=new WcfService();
        	WcfService wcf2=new WcfService();
    		WcfService wcf3=new WcfService();
    		WcfService wcf4=new WcfService();
    		
    		try {
    			// The version is fetched first. A JSONException from any of these calls skips the
    			// remaining ones and shows the failure dialog.
    			web_version=wcf4.GetVersion();
    			list_pos=wcf1.GetAllStationBikePosInfo();
				list_base=wcf2.GetAllStationBaseInfo();
				list_card=wcf3.GetStation_card();
			} catch (JSONException e) {
				e.printStackTrace();
				new AlertDialog.Builder(LoadingPage.this).setTitle("") 
				.setMessage("数据获取失败!") 
				.setPositiveButton("确定", 
						new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int whichButton) { 
								finish(); 
							} 
						} 
			    ).show();
				// Returning here keeps the checks below from running on lists left null by the
				// failed fetch.
				return;
			}
    		
    		// Only the position and base lists are required; an empty card list still passes. For
    		// example, a server reply whose "ds" array is empty yields size 0 here and shows the
    		// failure dialog.
    		if(list_pos==null||list_base==null||list_pos.size()==0||list_base.size()==0)
    		{
    			new AlertDialog.Builder(LoadingPage.this).setTitle("") 
				.setMessage("数据获取失败!") 
				.setPositiveButton("确定", 
					new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int whichButton) { 
					    	finish();
					    } 
					} 
			    ).show();
    		}
    		else
    		{
    			// For example, a server version of "02" against "01" shows the prompt. Download
    			// opens AppWeb, while deferring stores the lists and continues exactly as the
    			// matching-version branch does.
    			if(!web_version.equals(version))
    			{
    				new AlertDialog.Builder(LoadingPage.this).setTitle("") 
					.setMessage("软件有更新，是否需要更新？") 
					.setPositiveButton("前往下载", 
						new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int whichButton) { 
						    	Intent intent = new Intent();
								intent.setClass(LoadingPage.this, AppWeb.class);
								startActivity(intent);
								finish();
						    } 
						} 
					).setNegativeButton("以后再说", 
							new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, int whichButton) {
									// The cast needs the application object to be a
									// DemoApplication, or it throws ClassCastException. The stored
									// lists stay reachable after this activity finishes.
									da=(DemoApplication)getApplication();
									da.set_card(list_card);
									da.set_base(list_base);
									da.set_pos(list_pos);
									
						    		Intent mainIntent = new Intent(LoadingPage.this, BikeMap.class);
						    		LoadingPage.this.startActivity(mainIntent);
						    		finish();
							    } 
							} 
					).show();
    			}
    			else
    			{
    				da=(DemoApplication)getApplication();
        			da.set_card(list_card);
        			da.set_base(list_base);
        			da.set_pos(list_pos);
        			
    	    		Intent mainIntent = new Intent(this, BikeMap.class);
    	    		startActivity(mainIntent);
    	    		// Finishing removes the loading screen from the back stack, so Back from
    	    		// BikeMap does not return here.
    	    		finish();
    			}
    		}
        }
        else
        {  
        	new AlertDialog.Builder(LoadingPage.this).setTitle("") 
			.setMessage("网络未连接,请先连接网络!") 
			.setPositiveButton("确定", 
					new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int whichButton) { 
							finish(); 
						}	
					} 
			).show();
        }  
	}
}
