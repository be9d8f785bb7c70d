/*
 * Exercises the passenger home screen in Robolectric with a logged-in user, fine-location
 * permission granted, location turned on and a last known GPS fix set before the activity is
 * built. open() fills the shared home and maps fields, then waits until the fare data and the
 * drivers-near count have arrived. Each test drives radio buttons, the fare, hire and menu buttons
 * and the sheet slider, then checks the chosen vehicle type code, the sheet texts, the started
 * intents and the stored login status. sheet() always reads the most recent dialog, so it must be
 * called after the click that opens the sheet being checked.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /**
     * Set once per test in device(), so place() can change the fix afterwards.
     */
    LocationManager locationManager;

    @Before
    public void device() throws Exception {
        // Logging in comes first so that PassengerHome, built later, starts as a signed-in
        // passenger.
        loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location switched off the screen starts the location settings instead, as
        // offlineSaysSoAndLocationOffOpensItsSettings checks, so it is switched on here.
        shadowOf(locationManager).setLocationEnabled(true);
        // Sets the default fix for every test; a test that needs another fix calls place() again
        // before open().
        place(6.9271, 79.8612);
    }

    /**
     * Replaces only the last known GPS location, so it changes nothing for an activity that is
     * already built.
     */
    void place(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    PassengerHome home;
    MapsActivity maps;

    /** The home screen once the fares and the drivers near have arrived. */
    void open() throws Exception {
        // setup() takes the activity through create, start and resume before any view lookup.
        home = Robolectric.buildActivity(PassengerHome.class).setup().get();
        // Both checks are needed: the fares arrive in one reply and the map fragment gets its view
        // separately, and helpers below need both.
        waitFor(() -> home.luxvanData != null && home.fragment.getView() != null);
        maps = (MapsActivity) home.fragment;
        // A non-empty drivers-near text shows that the nearby-drivers reply has been handled, so
        // later assertions on it do not race the reply.
        waitFor(() -> ((TextView) maps.getView().findViewById(R.id.driversNearTxt)).length() > 0);
    }

    /**
     * Any dialog opened later, such as a progress alert, replaces the sheet as the result.
     */
    static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    static String sheetText(int id) {
        return ((TextView) sheet().findViewById(id)).getText().toString();
    }

    void choose(int radio) {
        home.findViewById(radio).performClick();
    }

    /**
     * setProgress alone does not call onStopTrackingTouch, so the listener's stop callback is
     * called directly, as a drag that ends would.
     */
    void slide(int progress) {
        SeekBar seekBar = (SeekBar) sheet().findViewById(R.id.seekBar);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    /**
     * For example fare("4", "110", "4") expects type code 4, the text "Rs 110" and "4 PEOPLE".
     */
    void fare(String type, String amount, String people) {
        assertEquals(type, maps.VEHICLE_TYPE);
        assertEquals("Rs " + amount, sheetText(R.id.minfareTxt));
        assertEquals(people + " PEOPLE", sheetText(R.id.maxpplTxt));
    }

    /** The sheet of the type, left as its layout has it. */
    void noFare(String type) {
        assertEquals(type, maps.VEHICLE_TYPE);
        assertTrue(sheet().isShowing());
        assertEquals("", sheetText(R.id.minfareTxt));
    }

    @Test
    public void eachPositionSetsItsTypeAndItsHighlightedIcon() throws Exception {
        open();
        // The three arrays run in parallel: position i selects type types[i] and should show icon
        // selected[i]. Code 3 is missing because it is reached only through the car slider.
        int[] radios = {R.id.newradioone, R.id.newradiotwo, R.id.newradiotree, R.id.newradiofour};
        int[] selected = {R.drawable.tuk2_main, R.drawable.cab2_main, R.drawable.car2_main, R.drawable.van2_main};
        String[] types = {"1", "2", "4", "5"};
        for (int i = 0; i < radios.length; i++) {
            choose(radios[i]);
            assertEquals(types[i], maps.VEHICLE_TYPE);
            for (int j = 0; j < radios.length; j++) {
                int drawable = shadowOf(((co.ceryle.radiorealbutton.library.RadioRealButton) home.findViewById(radios[j]))
                        .getImageView().getDrawable()).getCreatedFromResId();
                // In each round only the chosen radio may show its highlighted drawable, and every
                // other radio must show something else.
                assertEquals(i == j, drawable == selected[j]);
            }
        }
    }

    @Test
    public void carSheetShowsFaresAndItsSliderPicksTheSubType() throws Exception {
        open();
        choose(R.id.newradiotree);
        // The car sheet starts at slider position 0, which is type 4; position 1 switches to 3,
        // and sliding back restores 4 and its fare.
        fare("4", "110", "4");
        slide(1);
        fare("3", "150", "4");
        slide(0);
        fare("4", "110", "4");
    }

    @Test
    public void vanSheetSliderPicksEachOfThreeSubTypes() throws Exception {
        open();
        choose(R.id.newradiofour);
        fare("5", "120", "8");
        slide(1);
        // The van slider maps 0, 1 and 2 to types 5, 6 and 7, each with its own fare and seat
        // count.
        fare("6", "160", "10");
        slide(2);
        fare("7", "220", "12");
    }

    @Test
    public void fareButtonShowsTukAndCabFares() throws Exception {
        open();
        // With no radio chosen the fare button opens the sheet for type 1, the starting type.
        maps.getView().findViewById(R.id.fareButton).performClick();
        fare("1", "50", "3");
        choose(R.id.newradiotwo);
        maps.getView().findViewById(R.id.fareButton).performClick();
        fare("2", "80", "4");
    }

    @Test
    public void beforeTheFaresArriveEachSheetOpensWithoutThem() throws Exception {
        // The vehicle-type reply is made unreadable, so luxvanData is never set and open(), which
        // waits for it, cannot be used here.
        replies("getVehicleTypeData", "Not ready");
        home = Robolectric.buildActivity(PassengerHome.class).setup().get();
        waitFor(() -> home.fragment.getView() != null);
        maps = (MapsActivity) home.fragment;
        choose(R.id.newradiotree);
        // Sliding still changes the type code even though the sheet has no fares to show.
        slide(1);
        noFare("3");
        choose(R.id.newradiofour);
        slide(2);
        noFare("7");
        choose(R.id.newradioone);
        maps.getView().findViewById(R.id.fareButton).performClick();
        noFare("1");
    }

    @Test
    public void advancedBookingOpensTheDialer() throws Exception {
        open();
        maps.getView().findViewById(R.id.fareButton).performClick();
        View row = sheet().findViewById(R.id.advancedButtonLay);
        // A down and an up event are dispatched, as a real tap would produce, rather than
        // performClick.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: +94000000002", dial.getDataString());
    }

    @Test
    public void aRequestWithADriverNearIsStoredAndCancelEndsTheOption() throws Exception {
        open();
        waitFor(() -> maps.driverID != null); // the driver kept for the hire comes in its own reply
        View hireOption = maps.getView().findViewById(R.id.hireOptionButton);
        hireOption.performClick();
        Dialog option = sheet();
        assertEquals("Driver Available", sheetText(R.id.driver_availabilityTxt));
        // The hire option stays disabled while its sheet is open; cancelling enables it again.
        assertFalse(hireOption.isEnabled());

        option.findViewById(R.id.requestHireButton).performClick();
        SweetAlertDialog progress = (SweetAlertDialog) sheet();
        // The progress alert turns into a success alert once the request reply arrives.
        waitFor(() -> progress.getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Hire Requested", progress.getTitleText());
        String history = post("getHireDetailsByPassenger", "client_id=1");
        // The stored start address is the fix printed to five decimals, so 6.9271 and 79.8612
        // become "6.92710, 79.86120".
        assertTrue(history, history.contains("\"start_location_address\":\"6.92710, 79.86120\",") && history.contains("\"vehicle_type\":\"1\""));

        option.findViewById(R.id.cancelHireButton).performClick();
        assertFalse(option.isShowing());
        assertTrue(hireOption.isEnabled());
    }

    @Test
    public void withNoDriverNearTheRequestIsDisabled() throws Exception {
        // The fix is moved before open() so the screen reads it at start; at this point the
        // drivers-near count is 0.
        place(7.2906, 80.6337);
        open();
        assertEquals("0 drivers near", ((TextView) maps.getView().findViewById(R.id.driversNearTxt)).getText().toString());
        maps.getView().findViewById(R.id.hireOptionButton).performClick();
        assertEquals("No Available Drivers", sheetText(R.id.driver_availabilityTxt));
        // With no driver near, the request button in the sheet is disabled.
        assertFalse(sheet().findViewById(R.id.requestHireButton).isEnabled());
    }

    @Test
    public void menuSheetGreetsAndOpensEachItem() throws Exception {
        open();
        maps.getView().findViewById(R.id.menuButton).performClick();
        assertEquals("Hi, Asha", sheetText(R.id.nameTxt));
        ViewGroup items = (ViewGroup) sheet().findViewById(R.id.menu_list);
        View window = sheet().getWindow().getDecorView();
        // The list creates its rows only when laid out, so the sheet window is measured 480 wide
        // and up to 800 tall, then laid out, before its children are counted.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 480, window.getMeasuredHeight());
        assertEquals(4, items.getChildCount());

        // The item order is profile, hire history, dialer and log out; log out comes last because
        // it finishes the activity.
        items.getChildAt(0).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        items.getChildAt(1).performClick();
        assertEquals(HireHistoryController.class.getName(), nextStarted().getComponent().getClassName());
        items.getChildAt(2).performClick();
        assertEquals("tel: 0110000000", nextStarted().getDataString());
        items.getChildAt(3).performClick();
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
        // The default of 1 makes the check fail if the flag is missing instead of set to 0.
        assertEquals(0, status().getInt("logged", 1));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class, StartLoginTest.splashOpens());
    }

    @Test
    public void floatingMenuLogsOutOrOpensHistoryOrProfile() throws Exception {
        open();
        home.openMenu();
        List<View> buttons = new ArrayList<>();
        // The sub-action buttons are not reached by id, so the whole window tree is searched for
        // them.
        collect(home.getWindow().getDecorView(), buttons);
        // Tree order gives log out at 0, history at 1 and profile at 2; log out is clicked last
        // because it finishes the activity.
        assertEquals(3, buttons.size());

        buttons.get(1).performClick();
        assertEquals(HireHistoryController.class.getName(), nextStarted().getComponent().getClassName());
        buttons.get(2).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        buttons.get(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, status().getInt("logged", 1));
        assertTrue(home.isFinishing());
    }

    /**
     * Walks the tree depth-first and adds buttons in layout order; it does not look inside a
     * SubActionButton.
     */
    static void collect(View view, List<View> buttons) {
        if (view instanceof SubActionButton) {
            buttons.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    @Test
    public void offlineSaysSoAndLocationOffOpensItsSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device reports that it is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(locationManager).setLocationEnabled(false);
        home = Robolectric.buildActivity(PassengerHome.class).setup().get();
        // The offline message is looked up as text anywhere in the window.
        waitFor(() -> shows(home.getWindow().getDecorView(), "No Internet Connection"));
        // With location off the screen also starts an intent with this settings action.
        assertEquals("com.google.android.gms.location.settings.GOOGLE_LOCATION_SETTINGS", nextStarted().getAction());
    }
}
