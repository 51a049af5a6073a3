/*
 * Inflates the app's layouts with Robolectric's resources and checks that each holds the view
 * looked up by id, with the expected type where it matters. It also checks that a string and a
 * drawable resource resolve.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void layoutsHoldTheirViewsAndStringsResolve() {
        Context app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);
        // Each pair is a layout and a view id it must contain; findViewById searches the inflated
        // root and its children, so a removed or renamed id fails here.
        int[][] views = {{R.layout.activity_bikemap, R.id.bmapView}, {R.layout.activity_itemlist, R.id.RadioButton_2000},
                {R.layout.activity_collectlist, android.R.id.list}, {R.layout.activity_item, R.id.information},
                {R.layout.popup_view, R.id.pop_text}, {R.layout.activity_aboutus, R.id.webview},
                {R.layout.activity_bikeflow, R.id.webview}, {R.layout.activity_cardflow, R.id.webview}};
        for (int[] layout : views) {
            assertTrue(inflater.inflate(layout[0], null).findViewById(layout[1]) != null);
        }
        // The layout must declare the MapView class itself, not just carry the id.
        assertTrue(inflater.inflate(R.layout.activity_bikemap, null).findViewById(R.id.bmapView) instanceof MapView);
        assertTrue(inflater.inflate(R.layout.activity_itemlist, null).findViewById(R.id.RadioButton_all) instanceof RadioButton);
        // The collect list layout's root is itself the ListView, which is why android.R.id.list
        // was found above.
        assertTrue(inflater.inflate(R.layout.activity_collectlist, null) instanceof ListView);
        // pop_left's root is a TextView that shows this string.
        assertEquals("收藏", ((TextView) inflater.inflate(R.layout.pop_left, null)).getText());
        assertTrue(inflater.inflate(R.layout.loadingpage, null) != null);
        assertTrue(inflater.inflate(R.layout.pop_right, null) != null);
        assertEquals("站点列表", app.getString(R.string.menu_list));
        assertTrue(app.getDrawable(R.drawable.icon_gray) != null);
    }
}
