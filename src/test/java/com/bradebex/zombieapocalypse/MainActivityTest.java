/*
 * Robolectric tests that drive MainActivity through a simulated GPS provider and check its
 * readouts, permission handling, the zombie game, the drawer settings and the menu actions. Most
 * tests call start(), which grants both permissions before building the activity; tests that build
 * the activity themselves reach the permission-request path. fix() feeds one location through the
 * shadow LocationManager and then drains the main looper, so the activity's listener has run
 * before any view, marker or field is read. Many assertions read package-visible activity members
 * such as mMap, drawer and the game fields, so those must stay reachable from this package.
 */
package com.bradebex.zombieapocalypse;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The player's position for most fixes; metres() measures every zombie from this point, so
     * distance checks only hold while fixes stay here.
     */
    private static final double LAT = 37.9838, LON = 23.7275;
    private ShadowLocationManager gps;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The shadow lets tests switch the GPS provider, read the registered requests and push
        // locations. GPS is enabled before any activity exists, so every activity sees it on
        // unless a test turns it off first.
        gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        gps.setProviderEnabled(GPS_PROVIDER, true);
    }

    /**
     * Granting before the build means the activity never has to ask. setup() runs the lifecycle up
     * to resume, and the idle then runs work posted to the main thread, such as the map-ready
     * callback.
     */
    private void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        activity = controller.get();
    }

    private void fix(double lat, double lon, float speed, float bearing) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // With accuracy 4.6, speed 2.5 m/s and altitude 120.4, the readouts become "5 m", "9 km/h"
        // (2.5 × 3.6) and "120 m".
        location.setAccuracy(4.6f);
        location.setSpeed(speed);
        location.setAltitude(120.4);
        location.setBearing(bearing);
        // GPS updates are asked at most once a second, and a fix must be newer than the last.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // Runs the activity's location listener now, so the caller's assertions see this fix.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private View startButton() {
        return activity.findViewById(R.id.start_button);
    }

    private List<Marker> markers() {
        return activity.mMap.getMarkers();
    }

    /**
     * Uses the activity's own distance method, so these numbers match what the distance readout is
     * computed from.
     */
    private double metres(Marker marker) {
        return activity.apostasi_dyo_simeiwn(LAT, LON, marker.getPosition().latitude, marker.getPosition().longitude);
    }

    private NavigationView drawerMenu() {
        return activity.findViewById(R.id.nav_view);
    }

    private View actionView(int item) {
        return drawerMenu().getMenu().findItem(item).getActionView();
    }

    private void choose(int item, int position) {
        ((Spinner) actionView(item)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    private void menu(int item) {
        drawerMenu().getMenu().performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The drawer slides by animation. Advancing the clock one second and forcing computeScroll
     * lets the slide finish, so isDrawerOpen reports the settled state and not a midway one.
     */
    private boolean drawerOpen() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        return activity.drawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Expects the next started intent to be a chooser and returns the intent it offers. If nothing
     * was started, the null fails the test with NullPointerException.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startShowsScreenSetsUpMapAndListensToGps() {
        start();
        for (int id : new int[]{R.id.accuracy_text, R.id.speed_text, R.id.altitude_text, R.id.znumber_text, R.id.zdistance_text, R.id.banner})
            assertNotNull(activity.findViewById(id));
        assertEquals(View.VISIBLE, startButton().getVisibility());
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START));
        // No request was made, because start() granted both permissions beforehand.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.mMap.isMyLocationEnabled());
        // Exactly one GPS listener is registered, not zero and not a duplicate.
        assertEquals(1, gps.getLocationRequests(GPS_PROVIDER).size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void startWithoutPermissionOrGpsAsksAndWarns() {
        gps.setProviderEnabled(GPS_PROVIDER, false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The request lists WRITE_EXTERNAL_STORAGE first, so index 1 holds the location
        // permission.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals(string(R.string.open_gps), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mMap.isMyLocationEnabled());
        // The map became ready while the permission dialog was open; the grant sets it up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Calling the callback directly replaces the system dialog's answer. Code 999 and this
        // order are what the activity's own request uses.
        activity.onRequestPermissionsResult(999, new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, new int[]{granted, granted});
        assertTrue(activity.mMap.isMyLocationEnabled());
    }

    @Test
    public void permissionAnswerToastsGrantedOrDenied() {
        start();
        String[] asked = {WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION};
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(999, asked, new int[]{granted, granted});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        // One denial among the two answers is enough for the denied toast.
        activity.onRequestPermissionsResult(999, asked, new int[]{granted, denied});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fixShowsAccuracySpeedAndAltitude() {
        start();
        fix(LAT, LON, 2.5f, 0);
        assertEquals("5 m", text(R.id.accuracy_text));
        assertEquals("9 km/h", text(R.id.speed_text));
        assertEquals("120 m", text(R.id.altitude_text));
    }

    @Test
    public void startButtonNeedsAFix() {
        start();
        startButton().performClick();
        assertEquals(string(R.string.gps_not_fixed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, startButton().getVisibility());
        // deiktis_dimiourgias_zombie stays false, so no game began without a fix.
        assertFalse(activity.deiktis_dimiourgias_zombie);
        fix(LAT, LON, 0, 0);
        startButton().performClick();
        assertEquals(View.GONE, startButton().getVisibility());
        // Default settings start a game with 20 zombies.
        assertEquals("20", text(R.id.znumber_text));
    }

    @Test
    public void zombiesAppearChaseAndCatchThePlayer() {
        start();
        fix(LAT, LON, 0, 0);
        startButton().performClick();
        // One more fix runs the location handler with the game started, and the marker checks
        // below follow it.
        fix(LAT, LON, 0, 0);
        assertEquals(20, markers().size());
        double[] before = new double[20];
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < 20; i++) {
            before[i] = metres(markers().get(i));
            // Each zombie begins more than 200 m and less than 100 km from the player.
            assertTrue(before[i] > 200 && before[i] < 100000);
            nearest = Math.min(nearest, before[i]);
        }
        // The readout, stripped of its " m" unit, must equal the nearest zombie's distance within
        // half a metre.
        assertEquals(nearest, Double.parseDouble(text(R.id.zdistance_text).replace(" m", "")), 0.5);
        // The player stays put, so every zombie must now be strictly closer than before; each one
        // moves toward the player on each update.
        fix(LAT, LON, 0, 0);
        for (int i = 0; i < 20; i++)
            assertTrue(metres(markers().get(i)) < before[i]);
        // 1.5 m from a zombie is within the 2 m catch radius of the slowest zombies.
        fix(activity.latitude_zombie[3] + 0.0000135, activity.longitude_zombie[3], 0, 0);
        assertEquals(string(R.string.se_fagane), ShadowToast.getTextOfLatestToast());
        // Being caught empties the map and brings the start button back. A fresh start then places
        // 20 new zombies.
        assertTrue(markers().isEmpty());
        assertEquals(View.VISIBLE, startButton().getVisibility());
        startButton().performClick();
        fix(LAT, LON, 0, 0);
        assertEquals(20, markers().size());
    }

    @Test
    public void distanceOfOneHundredthOfADegreeOfLatitude() {
        // 0.01° of latitude is about 1112 m, checked to within 1 m. An activity that has been
        // constructed but never run through its lifecycle is enough, because the method depends
        // only on its arguments.
        assertEquals(1112, new MainActivity().apostasi_dyo_simeiwn(LAT, LON, LAT + 0.01, LON), 1);
    }

    @Test
    public void mapTypeSettingReachesTheMap() {
        // The spinner's first selection, after layout, may come before the map is ready.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Spinner mapType = (Spinner) actionView(R.id.nav_map_type);
        assertNull(activity.mMap);
        mapType.getOnItemSelectedListener().onItemSelected(mapType, mapType.getSelectedView(), 0, 0);
        start();
        // Indexed by spinner position: normal, satellite, hybrid, terrain. The loop ends on 0, so
        // returning to the first entry is also applied.
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_TERRAIN};
        for (int position : new int[]{1, 2, 3, 0}) {
            choose(R.id.nav_map_type, position);
            assertEquals(types[position], activity.mMap.getMapType());
        }
    }

    @Test
    public void densitySpreadAndSpeedSetTheNextGame() {
        start();
        // Density position 1 doubles the zombie count to 40 at the next start. Together the three
        // choices must leave kritirio_apostasis at exactly 5 and bima_kinisis at exactly 0.0001.
        choose(R.id.nav_zombie_density, 1);
        choose(R.id.nav_zombie_spread, 2);
        choose(R.id.nav_zombie_speed, 2);
        assertEquals(5, activity.kritirio_apostasis);
        assertEquals(0.0001, activity.bima_kinisis, 0);
        fix(LAT, LON, 0, 0);
        startButton().performClick();
        fix(LAT, LON, 0, 0);
        assertEquals(40, markers().size());
        assertEquals("40", text(R.id.znumber_text));
    }

    @Test
    public void followCameraTurnsTheMapToThePlayer() {
        start();
        // Clicking the action view turns following on. The next fix must then become the camera
        // target, and its bearing of 90 the camera bearing, exactly.
        actionView(R.id.nav_follow_camera).performClick();
        fix(LAT, LON, 0, 90);
        assertEquals(LAT, activity.mMap.getCameraPosition().target.latitude, 0);
        assertEquals(LON, activity.mMap.getCameraPosition().target.longitude, 0);
        assertEquals(90, activity.mMap.getCameraPosition().bearing, 0);
    }

    @Test
    public void menuButtonOpensDrawerAndBackClosesItThenQuits() {
        start();
        // The menu button is found among the start button's siblings by its label, not by an id.
        ViewGroup screen = (ViewGroup) startButton().getParent();
        for (int i = 0; i < screen.getChildCount(); i++)
            if (screen.getChildAt(i) instanceof Button && ((Button) screen.getChildAt(i)).getText().equals(string(R.string.menu)))
                screen.getChildAt(i).performClick();
        assertTrue(drawerOpen());
        activity.onBackPressed();
        assertFalse(drawerOpen());
        // Quitting ends the process, so the exit is refused here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException();
            }
        });
        try {
            assertThrows(SecurityException.class, activity::onBackPressed);
        } finally {
            // Removed in finally, so later tests run without it even if the assertion fails.
            System.setSecurityManager(null);
        }
        // finish() was called before the refused exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsDialogAndClosesDrawer() {
        start();
        activity.drawer.openDrawer(GravityCompat.START);
        assertTrue(drawerOpen());
        menu(R.id.nav_about);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.navbar_about), shadowOf(dialog).getTitle().toString());
        assertEquals(string(R.string.navbar_about_message), shadowOf(dialog).getMessage().toString());
        // Choosing About also closes the drawer.
        assertFalse(drawerOpen());
    }

    @Test
    public void mailChoosesAnEmailAppOrToasts() {
        start();
        menu(R.id.nav_mail);
        Intent mail = chosen();
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{string(R.string.mail_john)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(string(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // From here on, startActivity fails when no installed activity can handle the intent. The
        // second mail attempt therefore takes the activity's no-app path and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(R.id.nav_mail);
        assertEquals(string(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAndMoreAppsOpenTheirLinks() {
        start();
        menu(R.id.nav_rate);
        // Rate and More open their links directly, without a chooser.
        assertEquals(string(R.string.app_link), shadowOf(activity).getNextStartedActivity().getDataString());
        menu(R.id.nav_more);
        assertEquals(string(R.string.developer_link), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareChoosesAppForNameAndLink() {
        start();
        menu(R.id.nav_share);
        Intent share = chosen();
        assertEquals("text/plain", share.getType());
        // The shared text is the app name and the link, joined by a newline.
        assertEquals(string(R.string.app_name) + "\n" + string(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerLoadsOnlyWithANetwork() {
        start();
        assertNotNull(((AdView) activity.findViewById(R.id.banner)).getAdRequest());
        // With no active network, the activity built by the second start() leaves its banner
        // without an ad request.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertNull(((AdView) activity.findViewById(R.id.banner)).getAdRequest());
    }

    @Test
    public void rotationKeepsReadoutsSettingsAndGame() {
        start();
        choose(R.id.nav_zombie_density, 1);
        actionView(R.id.nav_follow_camera).performClick();
        fix(LAT, LON, 2.5f, 0);
        startButton().performClick();
        fix(LAT, LON, 2.5f, 0);
        // Cloned, so later in-place moves of the zombies cannot alter the saved copy.
        double[] zombies = activity.latitude_zombie.clone();
        String distance = text(R.id.zdistance_text);
        // recreate() destroys and rebuilds the activity as a rotation does. The readouts,
        // settings, started game and zombie positions must all carry over.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("9 km/h", text(R.id.speed_text));
        assertEquals(distance, text(R.id.zdistance_text));
        // 40 because density position 1 was chosen before the rotation.
        assertEquals(40, activity.znumber);
        assertTrue(activity.deiktis_cameras);
        assertTrue(activity.diktis_kinisis);
        assertArrayEquals(zombies, activity.latitude_zombie, 0);
        // After the rebuild, one fix must bring all 40 markers back onto the map.
        fix(LAT, LON, 0, 0);
        assertEquals(40, markers().size());
    }

    @Test
    public void gpsUpdatesStopOnPauseReturnWithProviderAndProviderOffWarns() {
        start();
        controller.pause();
        // Pausing removes the GPS request. Calling onProviderEnabled directly registers it again.
        assertTrue(gps.getLocationRequests(GPS_PROVIDER).isEmpty());
        activity.onProviderEnabled(GPS_PROVIDER);
        assertEquals(1, gps.getLocationRequests(GPS_PROVIDER).size());
        // Turning the provider off through the shadow notifies the activity, which warns with the
        // open-GPS toast.
        gps.setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(string(R.string.open_gps), ShadowToast.getTextOfLatestToast());
    }
}
