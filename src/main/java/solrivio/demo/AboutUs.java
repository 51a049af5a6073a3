/*
 * Loads the bundled about-us HTML from the assets folder into the WebView of the activity's layout
 * when the activity is created.
 */
package solrivio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The about-us page, shipped in assets.
 */
public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/aboutus.html");
	}
}
