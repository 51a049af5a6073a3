package solrivio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * How to rent and return a bike, shipped in assets.
 */
public class BikeFlow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bikeflow);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/bikeflow.html");
	}
}
