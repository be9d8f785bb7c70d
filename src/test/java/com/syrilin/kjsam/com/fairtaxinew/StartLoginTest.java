package com.syrilin.kjsam.com.fairtaxinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartLoginTest extends AppTest {

    static Class<?> splashOpens() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        return nextClass();
    }

    static Class<?> nextClass() {
        try {
            return Class.forName(nextStarted().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashRoutesByTheStatusFlags() {
        assertEquals(LoginActivity.class, splashOpens());
        status().edit().putInt("logged", 1).commit();
        assertEquals(PassengerHome.class, splashOpens());
        status().edit().putInt("OnHire", 1).commit();
        assertEquals(HireStart.class, splashOpens());
    }

    @Test
    public void rightPasswordLogsInAndOpensHome() throws Exception {
        post("passengerSignup", "fname=Asha&lname=Silva&email=asha@mail.test&contact=0771111111&password=secret");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginContactTxt, "0771111111");
        type(login, R.id.loginPasswordTxt, "secret");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);

        assertEquals(PassengerHome.class, nextClass());
        assertEquals(1, status().getInt("logged", 0));
        assertEquals("Asha", new Passenger(login).getPassenger().get("fName"));
        assertEquals(PassengerHome.class, splashOpens());
    }

    @Test
    public void wrongPasswordSaysSo() throws Exception {
        post("passengerSignup", "fname=Asha&lname=Silva&email=asha@mail.test&contact=0771111111&password=secret");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginContactTxt, "0771111111");
        type(login, R.id.loginPasswordTxt, "wrong");
        click(login, R.id.btnLogin);
        waitFor(() -> dialogShows("Invalid mobile number or password"));
        assertEquals(0, status().getInt("logged", 0));
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginContactTxt, "0771111111");
        click(login, R.id.btnLogin);
        assertNotNull(((EditText) login.findViewById(R.id.loginPasswordTxt)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linksOpenSignUpAndPasswordReset() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.signUpLink);
        assertEquals(Registration.class, nextClass());
        click(login, R.id.forgotPasswordLink);
        assertEquals(ResetEmailActivity.class, nextClass());
    }
}
