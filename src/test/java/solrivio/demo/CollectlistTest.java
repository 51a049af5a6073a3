/*
 * Checks favourites. Stations are saved from the map popup into the table, and the Collectlist
 * screen lists the saved stations with fresh service data. Each test opens the map through Fixture
 * and saves a station by tapping its marker and choosing popup position 0. It then reads the table
 * through the helper's singleton, which Fixture clears before each test.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollectlistTest extends Fixture {
    static void save(BikeMap map, int station) {
        // The index is the marker position, so index 1 is station 2 in DATA.
        map.ov.onTap(station);
        map.ov.pop.listener.onClickedPopup(0);
    }

    static SQLiteDatabase db() {
        // Valid only after the app has used the helper in this test, because Fixture clears the
        // singleton first.
        return DatabaseHelper.mInstance.getReadableDatabase();
    }

    /** Favourites, opened from the map menu, once its stations are listed. */
    static Collectlist favourites(BikeMap map) throws Exception {
        // Menu item 1 opens the favourites screen.
        map.onOptionsItemSelected(shadowOf(map).getOptionsMenu().getItem(1));
        Collectlist list = follow(map);
        // Entries appear only after a service fetch, so the main looper is idled until the adapter
        // is set.
        idleUntil(() -> list.getListAdapter() != null);
        return list;
    }

    static String name(ListAdapter adapter, int i) {
        return (String) ((Map<?, ?>) adapter.getItem(i)).get("name");
    }

    @Test
    public void popupSavesStationOnce() throws Exception {
        BikeMap map = openMap();
        save(map, 1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        save(map, 1);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // One row despite two saves, with coordinates stored as microdegree text and the id as a
        // number.
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "collectlist2", "station_id=2 and clon='120003000' and clat='30000000'"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "collectlist2"));
    }

    @Test
    public void listsSavedStationsTheServiceStillLists() throws Exception {
        BikeMap map = openMap();
        save(map, 2);
        save(map, 0);
        // A saved id that the service no longer lists is left out of the list.
        db().execSQL("insert into collectlist2(clon, clat, station_id) values('1', '1', '9')");
        ListAdapter saved = favourites(map).getListAdapter();
        assertEquals(2, saved.getCount());
        // Entries keep saving order: station 3, saved first, comes before station 1.
        assertEquals("东站[3]", name(saved, 0));
        assertEquals("锁止器数：7", ((Map<?, ?>) saved.getItem(0)).get("information"));
        assertEquals("北门[1]", name(saved, 1));
        // Waits for Collectlist's worker threads to finish before the service stops.
        workersEnd(Collectlist.class);
    }

    @Test
    public void unreadableStationDataListsNone() throws Exception {
        BikeMap map = openMap();
        save(map, 0);
        serve("station|1|北门|120.0|30.0|x");
        // A non-numeric last field for the saved station yields no entries.
        assertEquals(0, favourites(map).getListAdapter().getCount());
    }

    @Test
    public void entryGoesToMapOrIsDeleted() throws Exception {
        BikeMap map = openMap();
        save(map, 2);
        save(map, 1);
        Collectlist list = favourites(map);
        shadowOf(list.getListView()).performItemClick(0);
        assertEquals("东站[3]", message());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent go = shadowOf(list).getNextStartedActivity();
        assertEquals(BikeMap.class.getName(), go.getComponent().getClassName());
        // Positive opens the map at the entry's stored coordinates and finishes the list.
        assertEquals("120030000", go.getStringExtra("clon"));
        assertEquals("30000000", go.getStringExtra("clat"));
        assertTrue(list.isFinishing());

        list = favourites(map);
        shadowOf(list.getListView()).performItemClick(0);
        // Negative deletes the entry from both the list and the table.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("南门[2]", name(list.getListAdapter(), 0));
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "collectlist2", "station_id=3"));
    }
}
