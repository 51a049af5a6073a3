/*
 * Holds the station position and base lists at application scope so that screens can share them.
 * Each setter stores the given list reference, and each getter returns it, or null before it is
 * set.
 */
package solrivio.demo;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

public class WebResource extends Application {
    private ArrayList<HashMap<String, String>> list_pos = null;
    private ArrayList<HashMap<String, String>> list_base = null;

    public void set_pos(ArrayList<HashMap<String, String>> list_pos) {
    	this.list_pos = list_pos;
    }
    
    public void set_base(ArrayList<HashMap<String, String>> list_base) {
    	this.list_base = list_base;
    }
    
    public ArrayList<HashMap<String, String>> get_pos() {
        return this.list_pos;
    }
    
    public ArrayList<HashMap<String, String>> get_base() {
        return this.list_base;
    }
}
