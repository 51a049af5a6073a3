/*
 * Tests the loading screen under Robolectric, using Fixture helpers to launch it, serve data, read
 * dialogs and follow the next activity. A matching version hands the station lists to the
 * application and opens the map. A different version first asks whether to update, and each answer
 * leads to a different screen. A stopped service, certain served rows or no active network each
 * end in a message dialog. The last test calls WcfService directly to check how served rows become
 * maps of named fields.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoadingPageTest extends Fixture {
    @Test
    public void sameVersionHandsListsOverAndOpensMap() throws Exception {
        LoadingPage page = launch();
        DemoApplication app = (DemoApplication) page.getApplication();
        // With the fixture's default data, all three lists are filled on the application by the
        // time launch returns.
        assertEquals(3, app.get_pos().size());
        assertEquals(3, app.get_base().size());
        assertEquals("城北办卡点", app.get_card().get(0).get("name"));
        // The map is the next activity, and the loading page finishes itself.
        assertEquals(BikeMap.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherVersionAsksToUpdate() throws Exception {
        // The default data reports version 01 (see serviceRowsParse), so serving 02 instead makes
        // the page ask before going on.
        serve(DATA[1], DATA[2], "version|02");
        LoadingPage later = launch();
        assertEquals("软件有更新，是否需要更新？", message());
        // No lists reach the application while the update dialog waits for an answer.
        assertNull(((DemoApplication) later.getApplication()).get_pos());
        // Declining still loads the data, two stations from these rows, and then opens the map.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, ((DemoApplication) later.getApplication()).get_pos().size());
        assertTrue(follow(later) instanceof BikeMap);

        // A second launch on the same data checks the accept button, which opens AppWeb at the
        // service's address.
        LoadingPage download = launch();
        press(AlertDialog.BUTTON_POSITIVE);
        AppWeb web = follow(download);
        assertEquals("http://webservice.station.example/", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0))
                .getLastLoadedUrl());
    }

    @Test
    public void unreachableServiceEndsLoading() throws Exception {
        // With the service down, the failure dialog's button ends the page without starting
        // another activity.
        service.stop();
        LoadingPage page = launch();
        assertEquals("数据获取失败!", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void noStationsOrNoNetworkSaySo() throws Exception {
        // These rows give the same failure message as an unreachable service.
        serve(DATA[0], DATA[4]);
        launch();
        assertEquals("数据获取失败!", message());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the message asks the user to connect instead.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        assertEquals("网络未连接,请先连接网络!", message());
    }

    @Test
    public void serviceRowsParse() throws Exception {
        // Called outside any activity, against the fixture's default data.
        ArrayList<HashMap<String, String>> base = new WcfService().GetAllStationBaseInfo();
        assertEquals("南门[2]", base.get(1).get("name"));
        assertEquals("2", base.get(1).get("id"));
        assertEquals("120.003  30.0", base.get(1).get("information"));
        HashMap<String, String> pos = new WcfService().GetAllStationBikePosInfo().get(2);
        // For positions, information is a labelled count whose number also appears bare in
        // BikePosCount.
        assertEquals("锁止器数：7", pos.get("information"));
        assertEquals("7", pos.get("BikePosCount"));
        assertEquals("0", pos.get("CanUseBikeCount"));
        assertEquals("文一路1号", new WcfService().GetStation_card().get(0).get("information"));
        assertEquals("01", new WcfService().GetVersion());

        // With no rows served, the lists come back empty and the version is an empty string rather
        // than null.
        serve();
        assertTrue(new WcfService().GetAllStationBaseInfo().isEmpty());
        assertEquals("", new WcfService().GetVersion());
    }
}
