/*
 * Drives BikeMap's options menu under Robolectric, picking each item by its position. Each item is
 * checked for the screen it opens, the bundled HTML page that screen loads and the extras it
 * receives. The offline map item is walked through its download dialogs while the main looper is
 * advanced in simulated time. A missing network is shown to close the map. Opening the map and
 * setting the location fix come from Fixture.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends Fixture {
    /**
     * Checks that the menu still has seven items before picking one by position, so a changed menu
     * fails here instead of opening the wrong screen.
     */
    static void choose(BikeMap map, int group) {
        Menu menu = shadowOf(map).getOptionsMenu();
        assertEquals(7, menu.size());
        map.onOptionsItemSelected(menu.getItem(group));
    }

    /**
     * Reads the URL last loaded by the WebView that is the first child of the screen's content
     * view, so the layout must put its WebView there.
     */
    static String page(Activity screen) {
        return shadowOf((WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        BikeMap map = openMap();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        // Items 0 to 4 in menu order; null marks Collectlist, which loads no page.
        String[] pages = {"cardflow", null, "terminal", "aboutus", "bikeflow"};
        Class<?>[] screens = {CardFlow.class, Collectlist.class, Terminal.class, AboutUs.class, BikeFlow.class};
        for (int group = 0; group < pages.length; group++) {
            choose(map, group);
            Activity screen = follow(map);
            assertEquals(screens[group], screen.getClass());
            if (pages[group] != null) {
                assertEquals("file:///android_asset/" + pages[group] + ".html", page(screen));
                // Opening the asset proves the HTML file is packaged, not only that its URL was
                // requested; a missing file throws.
                screen.getAssets().open(pages[group] + ".html").close();
            }
        }
        // Item 6 gives Itemlist the position from the fix above as whole-number string extras.
        choose(map, 6);
        Itemlist list = follow(map);
        assertEquals("120000000", list.getIntent().getStringExtra("clon"));
        assertEquals("30000000", list.getIntent().getStringExtra("clat"));
    }

    @Test
    public void offlineMapFollowsDownload() throws Exception {
        BikeMap map = openMap();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        // Item 5 is the offline map; before any download it offers to install the fixed city.
        choose(map, 5);
        assertEquals("杭州离线地图未安装,是否现在安装？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        // Three simulated seconds at the stub's 10% per second give 30%, and its 20,000,000-byte
        // package is shown as 20.00MB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        choose(map, 5);
        assertEquals("离线包大小: 20.00MB 已下载  30%", message());
        // While a download runs, the positive button pauses it.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("下载已暂停", ShadowToast.getTextOfLatestToast());

        // Time passes while paused without changing the ratio, so the dialog now offers to resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        choose(map, 5);
        assertEquals("继续下载", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        press(AlertDialog.BUTTON_POSITIVE);
        // Seven more seconds take the ratio from 30% to 100%, which marks the city finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        choose(map, 5);
        // Once finished, the city is named by its code, 179, the name the stub gives every
        // package.
        assertEquals("179离线地图包已下载", message());
    }

    @Test
    public void offlineMapWithoutNetworkEndsMap() throws Exception {
        BikeMap map = openMap();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        choose(map, 5);
        assertEquals("网络未连接,请先连接网络!", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(map.isFinishing());
    }

    @Test
    public void startScansOfflinePackages() throws Exception {
        openMap();
        // Opening the map scans for offline packages and logs the count, which the stub always
        // reports as 0.
        assertEquals("scan offlinemap num:0", ShadowLog.getLogsForTag("OfflineDemo!!!!!!!!!!!!!!!!!!______").get(0).msg);
    }
}
