/*
 * Checks the station list screen against the six-station NEAR data or lines that a test supplies.
 * open starts Itemlist directly with the fix and an optional search key. It then waits until the
 * first list is shown and the loading dialog has closed. pick and search press a button and wait
 * for a new adapter, and names reduces entries to bare station names.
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
import android.widget.EditText;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ItemlistTest extends Fixture {
    /** Distances from FIX: 0 m, 289 m, 2.9 km, 1.5 km, 498.8 m and 501 m. */
    static final String[] NEAR = {"station|1|北站|120.0|30.0|20", "station|2|南门|120.003|30.0|0",
            "station|3|东站|120.03|30.0|7", "station|4|西门|120.0|30.0135|5", "station|5|内门|120.0|30.0045|1",
            "station|6|外门|120.0|30.00452|1"};

    Itemlist open(String key, String... data) throws Exception {
        // No data lines means the NEAR set.
        serve(data.length == 0 ? NEAR : data);
        // The fix as integer microdegree strings, the form BikeMap passes.
        Intent intent = new Intent().putExtra("clon", "120000000").putExtra("clat", "30000000");
        if (key != null) {
            intent.putExtra("key", key);
        }
        Itemlist list = Robolectric.buildActivity(Itemlist.class, intent).setup().get();
        // Waiting for both keeps the next step from running while the loading dialog still shows.
        idleUntil(() -> list.getListAdapter() != null && !dialog().isShowing());
        return list;
    }

    static List<String> names(Itemlist list) {
        ListAdapter adapter = list.getListAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = (String) ((Map<?, ?>) adapter.getItem(i)).get("name");
            // Strips the bracketed id, so a name ending in [2] loses that suffix. A name without
            // '[' makes substring throw.
            names.add(name.substring(0, name.indexOf('[')));
        }
        return names;
    }

    /** The list after clicking button, once a new one is shown. */
    static List<String> pick(Itemlist list, int button) throws Exception {
        ListAdapter before = list.getListAdapter();
        list.findViewById(button).performClick();
        // Compares adapter identity, so each click must install a fresh adapter, or idleUntil
        // fails after about 10 s.
        idleUntil(() -> list.getListAdapter() != before && !dialog().isShowing());
        return names(list);
    }

    static List<String> search(Itemlist list, String key) throws Exception {
        ((EditText) list.findViewById(R.id.searchkey)).setText(key);
        return pick(list, R.id.search);
    }

    @Test
    public void listsEveryStation() throws Exception {
        // Without a key, every station is listed in served order, not by distance.
        assertEquals(Arrays.asList("北站", "南门", "东站", "西门", "内门", "外门"), names(open(null)));
    }

    @Test
    public void distanceButtonsKeepStationsWithinRadius() throws Exception {
        Itemlist list = open(null);
        // 内门 just inside 500 m, 外门 just outside.
        assertEquals(Arrays.asList("北站", "南门", "内门"), pick(list, R.id.RadioButton_500));
        assertEquals(Arrays.asList("北站", "南门", "内门", "外门"), pick(list, R.id.RadioButton_1000));
        // Wider radii add stations but keep the served order, so station 4 at 1.5 km comes before
        // station 5 at 498.8 m.
        assertEquals(Arrays.asList("北站", "南门", "西门", "内门", "外门"), pick(list, R.id.RadioButton_2000));
        assertEquals(6, pick(list, R.id.RadioButton_all).size());

        // The search key stays in force for later radius buttons. At 500 m only station 1 both
        // matches and is near, and the all button adds station 3 at 2.9 km.
        search(list, "站");
        assertEquals(Arrays.asList("北站"), pick(list, R.id.RadioButton_500));
        assertEquals(Arrays.asList("北站", "东站"), pick(list, R.id.RadioButton_all));
    }

    @Test
    public void searchKeepsMatchingNames() throws Exception {
        Itemlist list = open("门");
        // The key passed in the intent filters the first list.
        assertEquals(Arrays.asList("南门", "西门", "内门", "外门"), names(list));
        assertEquals(Arrays.asList("北站", "东站"), search(list, "站"));
        ListAdapter found = list.getListAdapter();
        ((EditText) list.findViewById(R.id.searchkey)).setText("  ");
        // A key of spaces starts no search: the same adapter object remains and no loading dialog
        // appears.
        list.findViewById(R.id.search).performClick();
        idle();
        assertSame(found, list.getListAdapter());
        assertFalse(dialog().isShowing());
        // Waits for the list's worker threads to end so none is still running when the service
        // stops.
        workersEnd(Itemlist.class);
    }

    @Test
    public void resumeClearsKeyAndListsAll() throws Exception {
        Itemlist list = open("站");
        // Resume lists all six stations even though the intent carried a key, and it empties the
        // search field.
        assertEquals(6, pick(list, R.id.resume).size());
        assertEquals("", ((EditText) list.findViewById(R.id.searchkey)).getText().toString());
        workersEnd(Itemlist.class);
    }

    @Test
    public void unreadableStationDataListsNoneToGoTo() throws Exception {
        // A non-numeric last field in one station leaves the list empty, including the valid
        // station 1.
        assertEquals(0, open(null, NEAR[0], "station|2|南门|120.003|30.0|x").getListAdapter().getCount());
        // Station 2 here has an unreadable longitude.
        String[] noPlace = {NEAR[0], "station|2|南门|x|30.0|0"};
        // Its name contains the key, yet no station is listed.
        assertEquals(Arrays.asList(), names(open("门", noPlace)));
        Itemlist list = open(null, noPlace);
        assertEquals(Arrays.asList(), pick(list, R.id.RadioButton_500));
        pick(list, R.id.RadioButton_all);
        // The unfiltered list offers nothing to go to either: a click on the first row opens no
        // dialog.
        shadowOf(list.getListView()).performItemClick(0);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void entryGoesToStationOrCancels() throws Exception {
        Itemlist list = open(null);
        shadowOf(list.getListView()).performItemClick(1);
        // The dialog's message is the entry's name with its id.
        assertEquals("南门[2]", message());
        // Negative only closes the dialog; nothing is started and the list stays open.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());

        shadowOf(list.getListView()).performItemClick(1);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent go = shadowOf(list).getNextStartedActivity();
        assertEquals(BikeMap.class.getName(), go.getComponent().getClassName());
        // Extras are parsed as doubles, so either integer or scientific notation passes. Both must
        // equal station 2's microdegree coordinates.
        assertEquals(120003000, (int) Double.parseDouble(go.getStringExtra("clon")));
        assertEquals(30000000, (int) Double.parseDouble(go.getStringExtra("clat")));
        // Going to a station also finishes the list.
        assertTrue(list.isFinishing());
    }
}
