/*
 * Builds a WebView in code and makes it the whole content view, with no layout file, then loads
 * the service host's page into it on creation.
 */
package solrivio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The update's web page on the service host.
 */
public class AppWeb extends Activity {
	static final String URL = "http://webservice.station.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);
		webview.loadUrl(URL);
	}
}
