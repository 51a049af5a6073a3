package solrivio.demo;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKSearch;

/**
 * The places a nearby search found, shown on the map. It keeps the search that found them.
 */
public class MyPoiOverlay extends PoiOverlay {
	MKSearch mSearch;

	public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
		super(activity, mapView);
		mSearch = search;
	}
}
