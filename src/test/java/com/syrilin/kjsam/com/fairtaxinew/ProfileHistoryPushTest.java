/*
 * Covers the profile screen and its edit form, the hire history list and the push that starts a
 * hire, each with a logged-in passenger. editForm() opens the profile, picks the edit menu item
 * and builds the edit screen from the intent that was started, checking the prefilled values on
 * the way. The server is then queried directly to confirm what the app stored, and the status
 * store is read for the flags the app changes.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileHistoryPushTest extends AppTest {

    @Before
    public void passenger() throws Exception {
        loggedIn();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the edit screen already built from the started intent, so the tests only type into
     * it and submit.
     */
    Activity editForm() {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Asha", text(profile.getWindow().getDecorView(), R.id.profileFname));
        assertEquals("0771111111", text(profile.getWindow().getDecorView(), R.id.profileContact));
        // RoboMenuItem stands for a tap on the edit item of the options menu.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.editDetails));
        Intent edit = nextStarted();
        assertEquals(EditProfileOneActivity.class.getName(), edit.getComponent().getClassName());

        // Passing the started intent carries its extras into the form, where the email field is
        // filled from them.
        Activity form = Robolectric.buildActivity(EditProfileOneActivity.class, edit).setup().get();
        assertEquals("asha@mail.test", text(form.getWindow().getDecorView(), R.id.emailSignUp));
        return form;
    }

    @Test
    public void aProfileUpdateIsStoredAndLeadsToLogIn() throws Exception {
        Activity form = editForm();
        type(form, R.id.fnameSignUp, "Ashani");
        type(form, R.id.PasswordTxtSignUp, "newpass");
        type(form, R.id.PasswordReTxtSignUp, "newpass");
        click(form, R.id.signupButtonSignUp);
        // The form finishes only after the update reply has been handled, so the checks below wait
        // for that.
        waitFor(form::isFinishing);
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, status().getInt("logged", 1));
        // Logging in with the new password must return the new first name, which shows that both
        // the name and the password were stored.
        assertTrue(post("passengerLogin", "contact=0771111111&password=newpass").contains("\"fname\":\"Ashani\""));
    }

    @Test
    public void differentPasswordsDoNotMatch() throws Exception {
        Activity form = editForm();
        type(form, R.id.PasswordTxtSignUp, "one");
        type(form, R.id.PasswordReTxtSignUp, "two");
        click(form, R.id.signupButtonSignUp);
        // The message is matched exactly as the app spells it.
        assertTrue(dialogShows("Password Don't Not Match"));
    }

    @Test
    public void historyListsThePassengersHires() throws Exception {
        // Two hires are requested first, so the history must list exactly two rows, with the first
        // request at position 0.
        post("requestHire", "PassengerID=1&DriverID=5&pickupAddress=Fort");
        post("requestHire", "PassengerID=1&DriverID=9&pickupAddress=Kollupitiya");
        Activity history = Robolectric.buildActivity(HireHistoryController.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.hire_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // The adapter's row is inflated directly, so its texts can be read without laying out the
        // list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mercedes E200", text(row, R.id.vehicle_model_hr));
        assertEquals("LKR 150", text(row, R.id.hire_amount_hr));
        assertEquals("Hire Failed", text(row, R.id.hire_status_hr));
        assertEquals("Fort", text(row, R.id.hire_start_address_hr));
        // The time only has to match the year-month-day hour:minute:second layout, since its value
        // depends on when the hire was stored.
        assertTrue(text(row, R.id.hire_dateTime_hr).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(R.drawable.car_main, shadowOf(((android.widget.ImageView) row.findViewById(R.id.vehicle_Image_hr)).getDrawable()).getCreatedFromResId());
        assertEquals("Nissan Caravan", text(list.getAdapter().getView(1, null, list), R.id.vehicle_model_hr));
    }

    @Test
    public void historyOfflineTurnsItsProgressIntoAnError() throws Exception {
        // Stopping the HTTP listener at once makes the history request fail.
        server.http.stop(0);
        Robolectric.buildActivity(HireHistoryController.class).setup();
        // The progress alert shown by setup() is the latest dialog, and the same alert turns into
        // an error.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("Network Error!!, Check Connection", dialog.getTitleText());
    }

    @Test
    public void aDriversPushOpensHireStartUntilItIsClosed() {
        // The package limits the broadcast to this app's receivers; the Parse data extra carries
        // the driver's details as JSON.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.parse.Data", "{\"driver_fname\":\"Nimal\",\"driver_lname\":\"Perera\",\"driver_address\":\"Fort, Colombo\"}"));
        // Running the main looper delivers the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Defaults of 0 here and 1 below make each check fail if the flag is missing.
        assertEquals(1, status().getInt("OnHire", 0));
        Intent next = nextStarted();
        assertEquals(HireStart.class.getName(), next.getComponent().getClassName());

        Activity hire = Robolectric.buildActivity(HireStart.class, next).setup().get();
        assertEquals("Nimal Perera", text(hire.getWindow().getDecorView(), R.id.txtDriverName));
        assertEquals("Fort, Colombo", text(hire.getWindow().getDecorView(), R.id.txtDriverLocationName));
        click(hire, R.id.btnCloseHire);
        assertEquals(0, status().getInt("OnHire", 1));
        assertTrue(hire.isFinishing());
    }
}
