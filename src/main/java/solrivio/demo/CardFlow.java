/*
 * Loads the bundled card guide HTML from the assets folder into the WebView of the activity's
 * layout when the activity is created.
 */
package solrivio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * How to get a card, shipped in assets.
 */
public class CardFlow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardflow);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/cardflow.html");
	}
}
