/*
 * Runs a map-based chase game in one activity, where GPS fixes drive everything. Random zombie
 * markers are placed around the player, and each new fix moves them one step closer until one
 * comes within a catch radius. Drawer spinners and a switch set the count, spread, step size and
 * camera following. The start button only raises a flag, so zombies are generated on the next fix
 * in onLocationChanged, which then calls kinisi_zombie on every later fix. Zombie state lives in
 * parallel fixed-size arrays shared by generation, movement and the saved-instance bundle. Map
 * setup and location registration each return early while no location permission is granted.
 */
package com.bradebex.zombieapocalypse;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

import java.text.DecimalFormat;
import java.util.Random;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as its own map, map-click, location-button and location listener, so every callback below
 * runs on this one instance and shares its fields.
 */
public class MainActivity extends Activity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, LocationListener {

    DrawerLayout drawer;
    GoogleMap mMap;
    private static final int RequestPermissionCode = 999;
    LocationManager mlocManager;
    TextView speed_text, altitude_text, accuracy_text, znumber_text, zdistance_text;
    Button start_button;
    float accuracy, speed;
    double altitude;

    /**
     * gps_time_update is the update interval in milliseconds and gps_distance_update a minimum
     * move of 0 m, so a fix may arrive about once a second even when standing still;
     * megista_zombie sizes the arrays and equals the largest density choice, 100.
     */
    final int gps_time_update = 1000, gps_distance_update = 0, ari8mos_diaforetikwn_zombie = 6, megista_zombie = 100;
    /**
     * Bounds in metres for a new zombie's distance from the player, compared against
     * apostasi_dyo_simeiwn in the generation loop.
     */
    final double min_distance_zombie = 200.0, max_distance_zombie = 100000.0;
    /**
     * bima_kinisis is the per-fix step in degrees applied to each coordinate; platos and mikos
     * hold the latest fix, and 0.0 in both means no fix yet; zdistance starts at 5000 m and only
     * ever shrinks during a game.
     */
    double bima_kinisis = 0.00001, platos = 0.0, mikos = 0.0, zdistance = 5000.0;
    /**
     * kritirio_apostasis divides the random offsets at generation, so a smaller value spreads
     * zombies farther; game_znumber is how many array slots the running game uses.
     */
    int znumber = 20, kritirio_apostasis = 100, game_znumber = 0;
    private NetCheck net;
    Random tyxaios = new Random();
    /**
     * deiktis_dimiourgias_zombie marks a requested game waiting for its first fix, and
     * diktis_kinisis marks a running game whose zombies move on each fix.
     */
    boolean deiktis_dimiourgias_zombie = false, deiktis_cameras = false, diktis_kinisis = false;
    DecimalFormat round0_0 = new DecimalFormat("#.#");
    DecimalFormat round0 = new DecimalFormat("#");
    /**
     * One decoded sprite per zombie look; tyxaio_zombie entries index into this array, so they
     * must stay below ari8mos_diaforetikwn_zombie.
     */
    final Bitmap zombies[] = new Bitmap[ari8mos_diaforetikwn_zombie];
    /**
     * Parallel arrays indexed by zombie number; only slots below game_znumber are read while a
     * game runs.
     */
    double tyxaio_lat[] = new double[megista_zombie], tyxaio_lon[] = new double[megista_zombie], latitude_zombie[] = new double[megista_zombie], longitude_zombie[] = new double[megista_zombie];
    boolean tyxaio_prosimo_lat[] = new boolean[megista_zombie], tyxaio_prosimo_lon[] = new boolean[megista_zombie];
    int tyxaio_zombie[] = new int[megista_zombie];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // The map arrives later through onMapReady, so mMap stays null until then and the spinner
        // handler checks for that.
        mapFragment.getMapAsync(this);
        // Requests storage and location together whenever either one is missing; the answer comes
        // back in onRequestPermissionsResult.
        if (!checkPermission())
            requestPermission();
        accuracy_text = findViewById(R.id.accuracy_text);
        speed_text = findViewById(R.id.speed_text);
        znumber_text = findViewById(R.id.znumber_text);
        zdistance_text = findViewById(R.id.zdistance_text);
        altitude_text = findViewById(R.id.altitude_text);
        // Order here fixes which sprite each random index 0 to 5 picks.
        zombies[0] = BitmapFactory.decodeResource(getResources(), R.drawable.z1);
        zombies[1] = BitmapFactory.decodeResource(getResources(), R.drawable.z2);
        zombies[2] = BitmapFactory.decodeResource(getResources(), R.drawable.z3);
        zombies[3] = BitmapFactory.decodeResource(getResources(), R.drawable.z4);
        zombies[4] = BitmapFactory.decodeResource(getResources(), R.drawable.z5);
        zombies[5] = BitmapFactory.decodeResource(getResources(), R.drawable.z6);
        start_button = findViewById(R.id.start_button);
        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only warns; update registration in onResume is skipped while GPS is off.
        if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, R.string.open_gps, Toast.LENGTH_SHORT).show();
        }
        final String[] maptype = {getResources().getString(R.string.map_type_normal), getResources().getString(R.string.map_type_satellite), getResources().getString(R.string.map_type_hybrid), getResources().getString(R.string.map_type_terrain)};
        // Each drawer spinner and switch is the action view of its menu item, so it is fetched
        // from the NavigationView menu instead of the layout.
        final Spinner spinner = (Spinner) navigationView.getMenu().findItem(R.id.nav_map_type).getActionView();
        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, maptype));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // The first selection comes after layout and may come before onMapReady.
                if (mMap == null)
                    return;
                // Positions follow the maptype array order: normal, satellite, hybrid, terrain.
                switch (position) {
                    case 0:
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case 1:
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case 2:
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case 3:
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final String[] density = {"20", "40", "60", "80", "100"};
        final Spinner spinner2 = (Spinner) navigationView.getMenu().findItem(R.id.nav_zombie_density).getActionView();
        spinner2.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, density));
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                switch (position) {
                    case 0:
                        // znumber is read at generation; a running game keeps its own count in
                        // game_znumber.
                        znumber = 20;
                        break;
                    case 1:
                        znumber = 40;
                        break;
                    case 2:
                        znumber = 60;
                        break;
                    case 3:
                        znumber = 80;
                        break;
                    case 4:
                        znumber = 100;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final String[] spread = {getResources().getString(R.string.zombie_spread_city), getResources().getString(R.string.zombie_spread_municipality), getResources().getString(R.string.zombie_spread_prefecture)};
        final Spinner spinner3 = (Spinner) navigationView.getMenu().findItem(R.id.nav_zombie_spread).getActionView();
        spinner3.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spread));
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // The divisor sets the largest offset per axis: 100 gives up to 0.01 degrees
                // (about 1.1 km of latitude), 10 up to 0.1 and 5 up to 0.2 degrees.
                switch (position) {
                    case 0:
                        kritirio_apostasis = 100;
                        break;
                    case 1:
                        kritirio_apostasis = 10;
                        break;
                    case 2:
                        kritirio_apostasis = 5;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final String[] speed = {"1 m/s", "5 m/s", "10 m/s"};
        final Spinner spinner4 = (Spinner) navigationView.getMenu().findItem(R.id.nav_zombie_speed).getActionView();
        spinner4.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, speed));
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // The step is in degrees per fix, and fixes come about once a second; 0.00001
                // degrees of latitude is about 1.11 m, which matches the 1 m/s label, and 0.00005
                // and 0.0001 give about 5.6 and 11 m.
                switch (position) {
                    case 0:
                        bima_kinisis = 0.00001;
                        break;
                    case 1:
                        bima_kinisis = 0.00005;
                        break;
                    case 2:
                        bima_kinisis = 0.0001;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final Switch switch_camera = (Switch) navigationView.getMenu().findItem(R.id.nav_follow_camera).getActionView();
        switch_camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read on each fix in onLocationChanged, so toggling takes effect on the next
                // update.
                deiktis_cameras = isChecked;
            }
        });
        // Must exist before adMod_banner_show, which reads it straight away.
        net = new NetCheck(this);
        adMod_banner_show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // setMyLocationEnabled throws SecurityException without a location permission. If
        // permission is missing when the map becomes ready, no listener or UI setting below is
        // applied until onRequestPermissionsResult calls this again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        // The listeners and UI settings below are set only after the permission check, so a second
        // call from the permission result applies them all again on the same map.
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setIndoorEnabled(true);
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
    }

    @Override
    public void onMapClick(LatLng point) {

    }

    @Override
    public void onMapLongClick(LatLng point) {

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false keeps the map's default behaviour of centring on the user.
        return false;
    }

    /**
     * True only when both fine location and external storage are granted; coarse location alone is
     * not enough here, unlike the checks in onMapReady and onResume.
     */
    public boolean checkPermission() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED && SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The result array keeps this order, so grantResults index 0 is storage and index 1 is
        // location.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean LocationPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && LocationPermission)
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    // Retries map setup that onMapReady skipped while permission was missing;
                    // whether it applies now depends on its own permission check.
                    if (mMap != null)
                        onMapReady(mMap);
                }
                break;
        }
    }

    /**
     * Its View parameter matches the android:onClick form. It only raises the flag, and the
     * zombies are built on the next fix; a fix with latitude or longitude exactly 0.0 is treated
     * as no fix.
     */
    public void koumpi_dimiourgias_zombie(View view) {
        znumber_text.setText(String.valueOf(znumber));
        if (platos != 0.0 && mikos != 0.0) {
            deiktis_dimiourgias_zombie = true;
            start_button.setVisibility(View.GONE);
        } else
            Toast.makeText(this, R.string.gps_not_fixed, Toast.LENGTH_LONG).show();
    }

    public void dimiourgia_zombie() {
        // Fixes the game's count now, so density changes made later do not alter the running game.
        game_znumber = znumber;
        for (int i = 0; i < znumber; i++) {
            tyxaio_zombie[i] = tyxaios.nextInt(ari8mos_diaforetikwn_zombie);
            // Draws a random offset per axis from 0 up to 1/kritirio_apostasis degrees, gives each
            // a random sign and retries until the point lies between 200 m and 100 km from the
            // player. With the spread settings 100, 10 and 5 the offset stays under about 0.28
            // degrees diagonally (about 31 km), so in practice only the 200 m lower bound causes
            // retries.
            do {
                tyxaio_lat[i] = tyxaios.nextDouble() / kritirio_apostasis;
                tyxaio_lon[i] = tyxaios.nextDouble() / kritirio_apostasis;
                tyxaio_prosimo_lat[i] = tyxaios.nextBoolean();
                tyxaio_prosimo_lon[i] = tyxaios.nextBoolean();
                if (!tyxaio_prosimo_lat[i])
                    tyxaio_lat[i] *= -1;
                if (!tyxaio_prosimo_lon[i])
                    tyxaio_lon[i] *= -1;
                latitude_zombie[i] = platos + tyxaio_lat[i];
                longitude_zombie[i] = mikos + tyxaio_lon[i];
            }
            while (!(min_distance_zombie < apostasi_dyo_simeiwn(platos, mikos, latitude_zombie[i], longitude_zombie[i]) && apostasi_dyo_simeiwn(platos, mikos, latitude_zombie[i], longitude_zombie[i]) < max_distance_zombie));
        }
    }

    /**
     * Called once per fix while a game runs: it redraws every marker, keeps the smallest distance
     * seen, then moves each zombie one step. Because markers are drawn before the step, the map
     * shows positions from the previous fix.
     */
    public void kinisi_zombie() {
        // Clearing removes the previous fix's markers, since markers are rebuilt from the arrays
        // on each call rather than kept as objects.
        mMap.clear();
        for (int i = 0; i < game_znumber; i++) {
            // myBitmap makes a new scaled copy for each marker on each fix.
            mMap.addMarker(new MarkerOptions().position(new LatLng(latitude_zombie[i], longitude_zombie[i])).icon(BitmapDescriptorFactory.fromBitmap(myBitmap(zombies[tyxaio_zombie[i]]))));
            // zdistance is never raised here, so it holds the closest approach since the last
            // reset, capped at 5000 m.
            if (apostasi_dyo_simeiwn(platos, mikos, latitude_zombie[i], longitude_zombie[i]) < zdistance)
                zdistance = apostasi_dyo_simeiwn(platos, mikos, latitude_zombie[i], longitude_zombie[i]);
            // Each axis moves independently toward the player by bima_kinisis; when a coordinate
            // equals the player's it still steps in the positive direction.
            if (latitude_zombie[i] > platos)
                latitude_zombie[i] -= bima_kinisis;
            else
                latitude_zombie[i] += bima_kinisis;
            if (longitude_zombie[i] > mikos)
                longitude_zombie[i] -= bima_kinisis;
            else
                longitude_zombie[i] += bima_kinisis;
        }
        zdistance_text.setText(String.format("%s m", round0.format(zdistance)));
        // The catch radius scales with the step: 0.00001 times 200000 gives 2 m, 0.00005 gives 10
        // m and 0.0001 gives 20 m.
        if (zdistance < bima_kinisis * 200000.0)
            se_fagane();
    }

    /**
     * Ends the game: the flags go false, so onLocationChanged stops moving zombies, and zdistance
     * goes back to 5000 so the next game starts its minimum afresh.
     */
    public void se_fagane() {
        Toast.makeText(this, getResources().getString(R.string.se_fagane), Toast.LENGTH_LONG).show();
        mMap.clear();
        deiktis_dimiourgias_zombie = false;
        diktis_kinisis = false;
        zdistance = 5000.0;
        start_button.setVisibility(View.VISIBLE);
    }

    public void camera(float bearing) {
        // Keeps the user's current zoom and tilt and changes only the centre and the bearing.
        float zoom = mMap.getCameraPosition().zoom;
        float tilt = mMap.getCameraPosition().tilt;
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(platos, mikos)).zoom(zoom).tilt(tilt).bearing(bearing).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onLocationChanged(Location location) {
        // The player's position is updated first, so generation and movement later in this call
        // use the newest fix.
        platos = location.getLatitude();
        mikos = location.getLongitude();
        accuracy = location.getAccuracy();
        accuracy_text.setText(String.format("%s m", round0.format(accuracy)));
        speed = location.getSpeed();
        // getSpeed is in m/s; multiplying by 3.6 gives km/h, e.g. 2.5 m/s shows as "9" and 2.6 m/s
        // as "9.4" with the "#.#" pattern.
        speed_text.setText(String.format("%s km/h", round0_0.format(speed * 3.6)));
        altitude = location.getAltitude();
        altitude_text.setText(String.format("%s m", round0.format(altitude)));
        if (deiktis_cameras)
            camera(location.getBearing());
        // Generation happens on the same fix that turns movement on, so the new zombies are drawn
        // immediately in the kinisi_zombie call below.
        if (deiktis_dimiourgias_zombie) {
            dimiourgia_zombie();
            deiktis_dimiourgias_zombie = false;
            diktis_kinisis = true;
        }
        if (diktis_kinisis)
            kinisi_zombie();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    // Haversine distance in metres
    public double apostasi_dyo_simeiwn(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double haversine = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // 6371000 m is the mean Earth radius; a 0.01 degree latitude difference gives an angle of
        // about 0.0001745 rad, or about 1112 m.
        double angle = 2 * Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine));
        return (6371000.0 * angle);
    }

    public Bitmap myBitmap(Bitmap bitmap) {
        // Scales to a fifth in each dimension with filtering, e.g. a 200x250 sprite becomes 40x50;
        // the int cast truncates.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.2), (int) (bitmap.getHeight() * 0.2), true);
    }

    /**
     * Its View parameter matches the android:onClick form for opening the drawer from a layout
     * button.
     */
    public void anoigma_drawer(View view) {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * The MenuItem parameter matches the android:onClick form for menu items; each drawer action
     * closes the drawer afterwards.
     */
    public void about_dialog(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.navbar_about);
        builder.setMessage(R.string.navbar_about_message);
        AlertDialog dialog = builder.create();
        dialog.show();
        drawer.closeDrawer(GravityCompat.START);
    }

    public void mail_dialog(MenuItem item) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to email apps; ActivityNotFoundException is
        // caught when none can handle it.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.mail_john)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        try {
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.e_mail_text)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getResources().getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
        }
        drawer.closeDrawer(GravityCompat.START);
    }

    public void rate_dialog(MenuItem item) {
        Uri uri = Uri.parse(getResources().getString(R.string.app_link));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
        drawer.closeDrawer(GravityCompat.START);
    }

    public void more_dialog(MenuItem item) {
        Uri uri2 = Uri.parse(getResources().getString(R.string.developer_link));
        Intent goToDeveloperPage = new Intent(Intent.ACTION_VIEW, uri2);
        startActivity(goToDeveloperPage);
        drawer.closeDrawer(GravityCompat.START);
    }

    public void share_dialog(MenuItem item) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // Sends the app name and link as one plain-text body, separated by a newline.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.app_link));
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_text)));
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the provider and permission again on each resume, since either may have changed
        // while the activity was hidden.
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;
            // Registers for GPS fixes while visible; onPause removes the registration, or onDestroy
            // when GPS was off at pause.
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gps_time_update, gps_distance_update, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are removed only while GPS is on and permission is held; otherwise onDestroy
        // removes them.
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;
            mlocManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration whatever the provider state, covering the cases onPause
        // skipped.
        mlocManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Registers again with the same interval and distance as onResume when GPS comes back on.
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gps_time_update, gps_distance_update, this);
        }
    }

    @Override
    public void onProviderDisabled(String s) {
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;
            mlocManager.removeUpdates(this);
        }
        Toast.makeText(this, R.string.open_gps, Toast.LENGTH_LONG).show();
    }

    public void adMod_banner_show() {
        // Ads are initialised and loaded only when net.isNetActive() returns true; the banner
        // request is sent after MobileAds reports that initialisation is complete.
        if (net.isNetActive()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    final AdView mAdView = findViewById(R.id.banner);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it end the activity
        // and the process.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accuracy_text", accuracy_text.getText().toString());
        outState.putString("speed_text", speed_text.getText().toString());
        outState.putString("altitude_text", altitude_text.getText().toString());
        outState.putString("znumber_text", znumber_text.getText().toString());
        outState.putString("zdistance_text", zdistance_text.getText().toString());
        outState.putFloat("accuracy", accuracy);
        outState.putFloat("speed", speed);
        outState.putDouble("platos", platos);
        outState.putDouble("mikos", mikos);
        outState.putDouble("altitude", altitude);
        outState.putDouble("zdistance", zdistance);
        outState.putDouble("bima_kinisis", bima_kinisis);
        outState.putInt("znumber", znumber);
        outState.putInt("game_znumber", game_znumber);
        outState.putInt("kritirio_apostasis", kritirio_apostasis);
        outState.putBoolean("deiktis_cameras", deiktis_cameras);
        outState.putBoolean("deiktis_dimiourgias_zombie", deiktis_dimiourgias_zombie);
        outState.putBoolean("diktis_kinisis", diktis_kinisis);
        outState.putDoubleArray("tyxaio_lat", tyxaio_lat);
        outState.putDoubleArray("tyxaio_lon", tyxaio_lon);
        outState.putDoubleArray("latitude_zombie", latitude_zombie);
        outState.putDoubleArray("longitude_zombie", longitude_zombie);
        outState.putBooleanArray("tyxaio_prosimo_lat", tyxaio_prosimo_lat);
        outState.putBooleanArray("tyxaio_prosimo_lon", tyxaio_prosimo_lon);
        outState.putIntArray("tyxaio_zombie", tyxaio_zombie);
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        // Restored arrays replace the field arrays outright, and markers are rebuilt from them by
        // kinisi_zombie on the next fix, because the map itself is not saved.
        super.onRestoreInstanceState(inState);
        accuracy_text.setText(inState.getString("accuracy_text"));
        speed_text.setText(inState.getString("speed_text"));
        altitude_text.setText(inState.getString("altitude_text"));
        znumber_text.setText(inState.getString("znumber_text"));
        zdistance_text.setText(inState.getString("zdistance_text"));
        accuracy = inState.getFloat("accuracy");
        speed = inState.getFloat("speed");
        platos = inState.getDouble("platos");
        mikos = inState.getDouble("mikos");
        altitude = inState.getDouble("altitude");
        zdistance = inState.getDouble("zdistance");
        bima_kinisis = inState.getDouble("bima_kinisis");
        znumber = inState.getInt("znumber");
        game_znumber = inState.getInt("game_znumber");
        kritirio_apostasis = inState.getInt("kritirio_apostasis");
        deiktis_cameras = inState.getBoolean("deiktis_cameras");
        deiktis_dimiourgias_zombie = inState.getBoolean("deiktis_dimiourgias_zombie");
        diktis_kinisis = inState.getBoolean("diktis_kinisis");
        tyxaio_lat = inState.getDoubleArray("tyxaio_lat");
        tyxaio_lon = inState.getDoubleArray("tyxaio_lon");
        latitude_zombie = inState.getDoubleArray("latitude_zombie");
        longitude_zombie = inState.getDoubleArray("longitude_zombie");
        tyxaio_prosimo_lat = inState.getBooleanArray("tyxaio_prosimo_lat");
        tyxaio_prosimo_lon = inState.getBooleanArray("tyxaio_prosimo_lon");
        tyxaio_zombie = inState.getIntArray("tyxaio_zombie");
    }
}
