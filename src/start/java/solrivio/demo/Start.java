/*
 * Runs the app off-device and prints each screen as text. main serves station data on a local HTTP
 * port and routes the JVM's plain-HTTP traffic there through the proxy properties. It then runs
 * Run through JUnit so that Robolectric supplies the Android framework. Run shows the first screen
 * and follows the one intent it started; for a list screen it idles the main looper until the
 * adapter is filled. show prints a single screen through print, then the list entries, the latest
 * open alert and any toast newer than toastsShown, which is shared across calls.
 */
package solrivio.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;

import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stationservice.StationService;

/**
 * Starts the app on this machine: the station service stand-in (data: stubs/stations.txt, or the
 * file given as the first argument) with the JVM's http.proxyHost/http.proxyPort pointed at it;
 * then, under Robolectric as Android's launcher would, DemoApplication, LoadingPage and the activity
 * that LoadingPage starts. Prints each screen as a user sees it: its texts, the map's markers or the
 * list's entries, any dialog and the toasts.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the service choose a free port, which getPort then reports, so the proxy
        // port can only be set after construction.
        StationService service = new StationService(Paths.get(args.length > 0 ? args[0] : "stubs/stations.txt"), 0);
        // With both properties set, plain-HTTP requests that use the JVM's default proxy selection
        // reach this service, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        // Failures come back in the Result rather than as exceptions, so the service is stopped
        // before their traces are printed.
        Result result = JUnitCore.runClasses(Run.class);
        service.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric needs a JUnit runner to load the Android framework and the app classes, so the
     * app is driven from a test method.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the activity through create, start and resume until it is visible, as
            // a launcher start would.
            Activity screen = Robolectric.buildActivity(LoadingPage.class, launcher).setup().get();
            show(screen);
            // This is null when LoadingPage started nothing, and then only the loading screen is
            // printed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                // A list screen's adapter is set later, so this waits up to 100 rounds of 50 ms,
                // about 5 s, and idles the main looper so posted work can run. Other screens skip
                // the loop.
                for (int i = 0; i < 100 && screen instanceof ListActivity && ((ListActivity) screen).getListAdapter() == null; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                show(screen);
            }
        }
    }

    /**
     * Toasts already printed, kept across show calls so that a toast from the first screen is not
     * printed again under the second.
     */
    static int toastsShown = 0;

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "")
                + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        // Entries are read from the adapter because print skips AdapterViews. Each item must be a
        // Map with name and information keys, or the cast fails.
        if (screen instanceof ListActivity && ((ListActivity) screen).getListAdapter() != null) {
            Adapter entries = ((ListActivity) screen).getListAdapter();
            for (int i = 0; i < entries.getCount(); i++) {
                Map<?, ?> entry = (Map<?, ?>) entries.getItem(i);
                System.out.println("  - " + entry.get("name") + " | " + entry.get("information"));
            }
        }
        // Only the latest dialog is printed, and only if it is an AlertDialog that is still
        // showing. A negative button with empty text is left out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            AlertDialog alert = (AlertDialog) dialog;
            System.out.println("  dialog: " + shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage() + " ["
                    + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]"
                    + (alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().length() > 0
                            ? " [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]" : ""));
        }
        // If several toasts appeared since the last call, only the newest text is printed, but the
        // count moves past all of them.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Walks the tree depth first at one indent. The instanceof order matters: EditText and
     * CompoundButton are TextView subclasses, so they must be matched before the plain TextView
     * case.
     */
    static void print(View view, String indent) {
        // A view that is not visible returns early, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof MapView) {
            MapView map = (MapView) view;
            System.out.printf("%smap: centre %d,%d zoom %d%n", indent, map.getMapCenter().getLatitudeE6(),
                    map.getMapCenter().getLongitudeE6(), map.getZoomLevel());
            // Any MapView is taken to belong to a BikeMap, whose res_list_hz supplies the marker
            // colours.
            BikeMap screen = (BikeMap) map.getContext();
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof MyLocationOverlay) {
                    System.out.println(indent + "  my location");
                } else if (overlay instanceof BikeMap.OverlayTest) {
                    BikeMap.OverlayTest markers = (BikeMap.OverlayTest) overlay;
                    for (int i = 0; i < markers.size(); i++) {
                        OverlayItem item = markers.getItem(i);
                        // The colour is the position of the marker drawable in res_list_hz: 0
                        // green, 1 blue, 2 red, 3 gray. A drawable missing from the list gives -1,
                        // and the array lookup throws.
                        String[] colours = {"green", "blue", "red", "gray"};
                        System.out.printf("%s  marker %s at %d,%d (%s): %s%n", indent, item.getTitle(),
                                item.getPoint().getLatitudeE6(), item.getPoint().getLongitudeE6(),
                                colours[screen.res_list_hz.indexOf(item.getMarker())], item.getSnippet().replace('\n', ' '));
                    }
                }
            }
        } else if (view instanceof ImageButton) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // An empty field prints its hint in parentheses, so blank input still shows up.
            System.out.println(indent + "field: " + (field.length() > 0 ? field.getText() : "(" + field.getHint() + ")"));
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((TextView) view).getText());
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
