/*
 * Drives the password reset, by phone number or by email, from the request screen through the
 * token screen and the new password screen to log-in. Before each test an account is signed up
 * directly on the server with the password "old". tokenAndNewPassword() shares the steps after a
 * code is sent and finally checks on the server that only the new password logs in.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ResetPasswordTest extends AppTest {

    static final String NUMBER = "0773333333", EMAIL = "mala@mail.test";

    @Before
    public void account() throws Exception {
        post("passengerSignup", "fname=Mala&lname=Fonseka&email=" + EMAIL + "&contact=" + NUMBER + "&password=old");
    }

    /**
     * Waits until some activity has been started, then fails unless it is the expected class.
     */
    static Intent next(Class<?> expected) throws Exception {
        // A one-element array lets the lambda keep the intent it read, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Enters the token on ResetTokenActivity, then the new password, and ends on the log-in screen. */
    void tokenAndNewPassword(Intent tokenIntent, String token) throws Exception {
        Activity tokenScreen = Robolectric.buildActivity(ResetTokenActivity.class, tokenIntent).setup().get();
        type(tokenScreen, R.id.txtToken, token);
        click(tokenScreen, R.id.btnVerifyToken);
        Intent passwordIntent = next(NewPasswordActivity.class);
        // The email travels on to the new password screen under the same extra key.
        assertEquals(EMAIL, passwordIntent.getStringExtra(ResetEmailActivity.EXTRA_MESSAGE));

        Activity newPassword = Robolectric.buildActivity(NewPasswordActivity.class, passwordIntent).setup().get();
        type(newPassword, R.id.txtNewPassword, "fresh");
        type(newPassword, R.id.txtNewRePassword, "fresh");
        click(newPassword, R.id.btnChangePass);
        next(LoginActivity.class);
        assertTrue(post("passengerLogin", "contact=" + NUMBER + "&password=fresh").contains("Mala"));
        // Logging in with the old password now gives client id "0", which is how a failed log-in
        // reads.
        assertTrue(post("passengerLogin", "contact=" + NUMBER + "&password=old").contains("\"client_id\":\"0\""));
    }

    @Test
    public void resetByPhone() throws Exception {
        // A phone number entered on the email screen is sent a code and must be verified first.
        verifySentCode(ResetEmailActivity.class, NUMBER);
        Intent tokenIntent = next(ResetTokenActivity.class);
        assertEquals(NUMBER, tokenIntent.getStringExtra("contact_no"));
        // The token is read back from the server's record of what it sent, keyed by the number.
        tokenAndNewPassword(tokenIntent, server.sent.get(NUMBER));
    }

    @Test
    public void anUnreadableReplyClosesEachProgressDialog() throws Exception {
        unreadableCodeRepliesCloseTheirDialogs(ResetEmailActivity.class, NUMBER);
    }

    @Test
    public void resetByEmail() throws Exception {
        Activity reset = Robolectric.buildActivity(ResetEmailActivity.class).setup().get();
        type(reset, R.id.txtemail, EMAIL);
        click(reset, R.id.sendEmailButton);
        Intent tokenIntent = next(ResetTokenActivity.class);
        // The email path passes the address under EXTRA_MESSAGE rather than contact_no.
        assertEquals(EMAIL, tokenIntent.getStringExtra(ResetEmailActivity.EXTRA_MESSAGE));
        tokenAndNewPassword(tokenIntent, server.sent.get(EMAIL));
    }

    @Test
    public void anUnknownEmailFails() throws Exception {
        Activity reset = Robolectric.buildActivity(ResetEmailActivity.class).setup().get();
        type(reset, R.id.txtemail, "nobody@mail.test");
        click(reset, R.id.sendEmailButton);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("Failed To Send Email Try Again!!", dialog.getTitleText());
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        // The token screen is built directly with only the email extra, so no reset request is
        // made first.
        Activity tokenScreen = Robolectric.buildActivity(ResetTokenActivity.class,
                new Intent().putExtra(ResetEmailActivity.EXTRA_MESSAGE, EMAIL)).setup().get();
        type(tokenScreen, R.id.txtToken, "nottoken");
        click(tokenScreen, R.id.btnVerifyToken);
        waitFor(() -> dialogShows("Invalid token"));
    }

    @Test
    public void differentNewPasswordsDoNotMatch() {
        Activity newPassword = Robolectric.buildActivity(NewPasswordActivity.class,
                new Intent().putExtra(ResetEmailActivity.EXTRA_MESSAGE, EMAIL)).setup().get();
        type(newPassword, R.id.txtNewPassword, "one");
        type(newPassword, R.id.txtNewRePassword, "two");
        click(newPassword, R.id.btnChangePass);
        // The mismatch is shown at once without a request, so there is no wait here.
        assertEquals("Passwords Doesn't Match!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
