/*
 * Drives the bike map screen through Fixture. Each test opens the map from the loading screen,
 * feeds GPS fixes, and clicks buttons, markers and popups. It then checks the overlays, centre,
 * zoom, dialogs and toasts. view and top give the map view and its topmost overlay, where most
 * tests look for what an action added. Marker i is the served station i+1.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.view.KeyEvent;
import android.widget.EditText;

import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BikeMapTest extends Fixture {
    /**
     * BikeMap keeps its MapView in a static field, so tests reach the view without an activity
     * instance.
     */
    static MapView view() {
        return BikeMap.mMapView;
    }

    /**
     * The last overlay in the list is drawn on top.
     */
    static Overlay top() {
        List<Overlay> overlays = view().getOverlays();
        return overlays.get(overlays.size() - 1);
    }

    @Test
    public void stationMarkersAndMyLocation() throws Exception {
        BikeMap map = openMap();
        // Right after opening, the station markers are first and my-location is last; the refresh
        // test expects the opposite order.
        assertEquals(Arrays.asList(map.ov), view().getOverlays().subList(0, 1));
        assertTrue(top() instanceof MyLocationOverlay);
        assertEquals(3, map.ov.size());
        OverlayItem south = map.ov.getItem(1);
        // Item 1 is station 2, about 290 m east of the fix, and its coordinates come back as
        // microdegrees: 30.0 and 120.003 become 30000000 and 120003000. The snippet ends with the
        // station line's last field, 0.
        assertEquals(30000000, south.getPoint().getLatitudeE6());
        assertEquals(120003000, south.getPoint().getLongitudeE6());
        assertEquals("2", south.getTitle());
        assertEquals("南门[2]\n锁止器数：0", south.getSnippet());
    }

    @Test
    public void markerColourRule() throws Exception {
        LoadingPage page = launch();
        // Counts are written into the application's cached station maps before the map opens, so
        // the markers are drawn from these values.
        List<HashMap<String, String>> pos = ((DemoApplication) page.getApplication()).get_pos();
        pos.get(0).putAll(counts("23", "5", "4"));  // locks above a fifth, bikes at it: blue
        pos.get(1).putAll(counts("23", "4", "23")); // locks at a fifth: red, whatever the bikes
        pos.get(2).putAll(counts("23", "5", "5"));  // both above: green
        BikeMap map = follow(page);
        // The expected res_list_hz index for items 0 to 2 is 1, 2 and 0. assertSame requires the
        // very drawable object from that list.
        for (int i = 0; i < 3; i++) {
            assertSame(map.res_list_hz.get(new int[] {1, 2, 0}[i]), map.ov.getItem(i).getMarker());
        }
    }

    /**
     * Builds the three count fields the colour rule reads, as strings, the form the cached station
     * maps hold.
     */
    static HashMap<String, String> counts(String pos, String usablePos, String usableBikes) {
        HashMap<String, String> counts = new HashMap<String, String>();
        counts.put("BikePosCount", pos);
        counts.put("CanUsePosCount", usablePos);
        counts.put("CanUseBikeCount", usableBikes);
        return counts;
    }

    @Test
    public void tappedMarkerPlansDrivingRoute() throws Exception {
        BikeMap map = openMap();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        // Moving the centre away first shows that the route step recentres the map.
        view().getController().setCenter(new GeoPoint(0, 0));
        assertTrue(map.ov.onTap(2));
        assertEquals(2, map.tapindex);
        assertTrue(map.ov.pop.showing);
        // Popup position 2 asks for the route; position 0 saves the station, as CollectlistTest
        // uses it.
        map.ov.pop.listener.onClickedPopup(2);
        // The route result is delivered through the main looper, so the looper is idled before the
        // top overlay is read.
        idle();
        RouteOverlay route = (RouteOverlay) top();
        // The span is the longitude gap from the fix to station 3: 120030000 minus 120000000 gives
        // 30000 microdegrees, about 2.9 km. The map centres on the fix's longitude.
        assertEquals(30000, route.getLonSpanE6());
        assertEquals(13, view().getZoomLevel());
        assertEquals(120000000, view().getMapCenter().getLongitudeE6());
    }

    @Test
    public void searchBox() throws Exception {
        BikeMap map = openMap();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        EditText key = map.findViewById(R.id.bikesearchkey);
        // With an empty key, nothing is started.
        map.findViewById(R.id.bikesearch).performClick();
        assertNull(shadowOf(map).getNextStartedActivity());

        // Surrounding spaces are trimmed before the key is passed to the list, as the extra shows.
        key.setText(" 门 ");
        map.findViewById(R.id.bikesearch).performClick();
        Intent list = shadowOf(map).getNextStartedActivity();
        assertEquals(Itemlist.class.getName(), list.getComponent().getClassName());
        assertEquals("门", list.getStringExtra("key"));
        // The list receives the current fix as integer microdegree strings.
        assertEquals("120000000", list.getStringExtra("clon"));
        assertEquals("30000000", list.getStringExtra("clat"));

        key.setText("西湖");
        // The geocoder returns one place 0.05 degree north, about 5.6 km from the fix, and one a
        // full degree away, about 111 km. Only the first is shown, and the map centres on it.
        shadowOf(map.mSearch.geocoder).setFromLocation(Arrays.asList(place(30.05, 120.0), place(31.0, 120.0)));
        map.findViewById(R.id.bikesearch).performClick();
        idle();
        MyPoiOverlay places = (MyPoiOverlay) top();
        assertEquals(1, places.size());
        assertEquals(30050000, view().getMapCenter().getLatitudeE6());

        // With only the far place returned, the result counts as empty and the toast is shown.
        shadowOf(map.mSearch.geocoder).setFromLocation(Arrays.asList(place(31.0, 120.0)));
        map.findViewById(R.id.bikesearch).performClick();
        idle();
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    static Address place(double lat, double lon) {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("西湖");
        place.setLatitude(lat);
        place.setLongitude(lon);
        return place;
    }

    @Test
    public void locateMeMovesToFix() throws Exception {
        BikeMap map = openMap();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        view().getController().setCenter(new GeoPoint(0, 0));
        map.findViewById(R.id.mypoint).performClick();
        idle();
        assertEquals(30000000, view().getMapCenter().getLatitudeE6());
    }

    @Test
    public void refreshRedrawsAndRefetches() throws Exception {
        BikeMap map = openMap();
        // The service now lists only station 1, yet the redraw still shows three markers: the
        // click redraws from data already held and fetches again. The new list lands once the
        // loading dialog closes.
        serve(DATA[0], DATA[1]);
        map.findViewById(R.id.mapresume).performClick();
        assertEquals(2, view().getOverlays().size());
        assertTrue(view().getOverlays().get(0) instanceof MyLocationOverlay);
        assertSame(map.ov, top());
        assertEquals(3, map.ov.size());
        idleUntil(() -> map.list.size() == 1 && !dialog().isShowing());
    }

    @Test
    public void cardPointsReplaceStations() throws Exception {
        BikeMap map = openMap();
        BikeMap.OverlayTest stations = map.ov;
        map.findViewById(R.id.dutying).performClick();
        // The station overlay is removed rather than hidden, and a card overlay with one item
        // replaces it on top.
        assertFalse(view().getOverlays().contains(stations));
        assertSame(map.ov, top());
        assertEquals(1, map.ov.size());
        OverlayItem card = map.ov.getItem(0);
        assertEquals("城北办卡点\n地址：文一路1号", card.getSnippet());
        assertEquals(30002000, card.getPoint().getLatitudeE6());
        // Card points use drawable index 3, which Start prints as gray.
        assertSame(map.res_list_hz.get(3), card.getMarker());
    }

    @Test
    public void fixesCentreOnceAndFollowIntentDestination() throws Exception {
        BikeMap map = openMap();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        assertEquals(30000000, view().getMapCenter().getLatitudeE6());
        // A second fix updates locData and the city fields but leaves the centre where the first
        // fix put it.
        fix(31.0, 121.0, "上海", "289");
        assertEquals(30000000, view().getMapCenter().getLatitudeE6());
        assertEquals(121.0, map.locData.longitude, 0);
        assertEquals("289", map.citycode);
        assertEquals("上海", map.cityname);

        // Coordinates arrive as Double.toString strings in scientific notation, 1.20003E8 for
        // 120003000, so the map must parse them as doubles.
        Intent go = new Intent(map, BikeMap.class).putExtra("clon", "1.20003E8").putExtra("clat", "3.0E7");
        Robolectric.buildActivity(BikeMap.class, go).setup();
        fix(FIX_LAT, FIX_LON, "杭州", "179");
        // With a destination in the intent, the next fix centres the map on the destination at
        // zoom 19 instead of on the fix.
        assertEquals(19, view().getZoomLevel());
        assertEquals(120003000, view().getMapCenter().getLongitudeE6());
    }

    @Test
    public void mapPoiToastAndBackAsksToQuit() throws Exception {
        BikeMap map = openMap();
        MapPoi poi = new MapPoi();
        poi.strText = "西湖";
        // Tapping a map label shows its text as a toast.
        map.mMapListener.onClickMapPoi(poi);
        assertEquals("西湖", ShadowToast.getTextOfLatestToast());
        // Back is consumed and only asks for confirmation; the activity finishes only after the
        // positive button.
        assertTrue(map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("确定退出？", message());
        assertFalse(map.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(map.isFinishing());
    }

    @Test
    public void mapKeyIsRefused() throws Exception {
        BikeMap map = openMap();
        // The key check fails here, so the warning toast shows and m_bKeyRight stays false, yet
        // the map still opens.
        assertTrue(ShadowToast.showedToast("请在 DemoApplication.java文件输入正确的授权Key！"));
        assertFalse(DemoApplication.getInstance().m_bKeyRight);
        // The activity's application and DemoApplication.getInstance() share one map manager.
        assertSame(DemoApplication.getInstance().mBMapManager, ((DemoApplication) map.getApplication()).mBMapManager);
    }
}
