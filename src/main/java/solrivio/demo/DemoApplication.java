/*
 * Holds process-wide state: a static instance set in onCreate, the map engine manager, and three
 * station lists that activities store and read back through the setter and getter pairs. onCreate
 * starts the map engine with strKey, and MyGeneralListener reports network and permission results
 * as toasts, clearing m_bKeyRight on a key error. onTerminate destroys the manager.
 */
package solrivio.demo;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoApplication extends Application{
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static DemoApplication mInstance = null;
	/**
	 * Starts true and is cleared only by onGetPermissionState.
	 */
	public boolean m_bKeyRight = true;
	BMapManager mBMapManager = null;
	private ArrayList<HashMap<String, String>> list_pos = null;
	private ArrayList<HashMap<String, String>> list_base = null;
	private ArrayList<HashMap<String, String>> list_card = null;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mInstance = this;
		initEngineManager(this);
		 

	}
	
	@Override
	public void onTerminate(){
		// The null check and reset let a later call skip destroy.
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onTerminate();
	}
  
	/**
	 * Stores the caller's list reference, not a copy, so later changes to it show through get_pos;
	 * set_base and set_card work the same way.
	 */
	public void set_pos(ArrayList<HashMap<String, String>> list){
		this.list_pos = list;
	}
	public void set_base(ArrayList<HashMap<String, String>> list){
		this.list_base = list;
	}
	public void set_card(ArrayList<HashMap<String, String>> list){
		this.list_card = list;
	}
 
	public ArrayList<HashMap<String, String>> get_pos(){return this.list_pos;}
	public ArrayList<HashMap<String, String>> get_card(){return this.list_card;}
	public ArrayList<HashMap<String, String>> get_base(){return this.list_base;}
	
	//key初始化
	public void  initEngineManager(Context context) {
        // An existing manager is reused, but init runs again on each call.
        if (mBMapManager == null) {
        	mBMapManager = new BMapManager(context);
        }
        // A false result only raises a toast; the manager is kept.
        if (!mBMapManager.init(strKey,new MyGeneralListener())) {
			// Goes through the static instance, which onCreate sets before calling here, so it is
			// not null on that path.
			Toast.makeText(DemoApplication.getInstance().getApplicationContext(), 
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}
	//获取application instance
	public static DemoApplication getInstance(){
		return mInstance;
	}
	
	//检测网络状态，授权key
	static class MyGeneralListener implements MKGeneralListener {
		
        @Override
        public void onGetNetworkState(int iError) {
            // 2: network connect error, 3: network data error
            if (iError == 2) {
                Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
        	// Any other code is ignored.
        	if (iError == 300) {
        		//授权Key错误：
        		Toast.makeText(DemoApplication.getInstance().getApplicationContext(), 
        				"请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
        		DemoApplication.getInstance().m_bKeyRight = false;
            }
        }
	}
	
}
