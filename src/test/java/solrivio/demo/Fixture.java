package solrivio.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stationservice.StationService;

/**
 * The app as Android starts it, against the station service stand-in on a free port, serving the
 * data lines each test gives. Stations 1 to 3 stand 0 m, about 290 m and about 2.9 km east of
 * FIX_LAT, FIX_LON.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixture {
    static final double FIX_LAT = 30.0, FIX_LON = 120.0;
    static final String[] DATA = {"version|01", "station|1|北门|120.0|30.0|20", "station|2|南门|120.003|30.0|0",
            "station|3|东站|120.03|30.0|7", "card|城北办卡点|文一路1号|120.001|30.002"};

    Path data;
    StationService service;

    @Before
    public void startService() throws Exception {
        DatabaseHelper.mInstance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        data = Files.createTempFile("stations", ".txt");
        serve(DATA);
        service = new StationService(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** What the service answers from now on. */
    void serve(String... lines) throws Exception {
        Files.write(data, Arrays.asList(lines));
    }

    static LoadingPage launch() {
        return Robolectric.buildActivity(LoadingPage.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** The activity that from started last, started as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static BikeMap openMap() throws Exception {
        return follow(launch());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while the app's worker threads answer. */
    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until no worker thread of the activity is left. */
    static void workersEnd(Class<?> activity) throws Exception {
        String workers = activity.getName() + "$";
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(workers)));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** A GPS fix, a scan span after the last, with the city extras the location stand-in reads. */
    static void fix(double lat, double lon, String city, String cityCode) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putString("city", city);
        extras.putString("citycode", cityCode);
        location.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }
}
