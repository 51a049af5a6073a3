/*
 * Builds a WebView in code as the whole content view, with no layout file, and loads the bundled
 * terminals HTML from assets into it.
 */
package solrivio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The service terminals page, shipped in assets.
 */
public class Terminal extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);
		webview.loadUrl("file:///android_asset/terminal.html");
	}
}
