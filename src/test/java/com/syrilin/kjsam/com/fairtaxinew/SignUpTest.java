/*
 * Tests passenger sign-up after a phone number is verified with a sent code. signUpForm() verifies
 * the number, waits for the sign-up screen with the number passed in its intent and fills every
 * field except the chosen password, leaving the click to each test. The results are checked
 * through toasts, dialogs, field errors and a direct log-in on the server.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {

    static final String NUMBER = "0772222222";

    /**
     * Also checks that the verified number reaches the sign-up screen as its contact_no extra.
     */
    Activity signUpForm(String password) throws Exception {
        verifySentCode(Registration.class, NUMBER);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(SignUpActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(NUMBER, next[0].getStringExtra("contact_no"));

        Activity form = Robolectric.buildActivity(SignUpActivity.class, next[0]).setup().get();
        type(form, R.id.fnameSignUp, "Ravi");
        type(form, R.id.editTextSignUp, "Perera");
        type(form, R.id.emailSignUp, "ravi@mail.test");
        type(form, R.id.PasswordTxtSignUp, password);
        return form;
    }

    @Test
    public void aVerifiedNumberSignsUpAndCanLogIn() throws Exception {
        // The password holds a space, an ampersand and a percent sign, so it must reach the server
        // encoded, as "my+pass%26100%25" in the log-in below.
        Activity form = signUpForm("my pass&100%");
        click(form, R.id.signupButtonSignUp);
        waitFor(form::isFinishing);
        assertEquals("Account successfully Created!!", ShadowToast.getTextOfLatestToast());
        assertTrue(post("passengerLogin", "contact=" + NUMBER + "&password=my+pass%26100%25").contains("\"fname\":\"Ravi\""));
    }

    @Test
    public void theSameNumberAgainSaysItExists() throws Exception {
        // The number is registered first, so the second sign-up must be refused.
        post("passengerSignup", "fname=A&lname=B&email=a@mail.test&contact=" + NUMBER + "&password=x");
        Activity form = signUpForm("secret");
        click(form, R.id.signupButtonSignUp);
        waitFor(() -> "Mobile No Exist!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongCodeIsInvalid() throws Exception {
        Activity registration = codeSent(Registration.class, NUMBER);
        type(registration, R.id.verifyCodeTxt, "wrong");
        click(registration, R.id.VerifyButton);
        waitFor(() -> dialogShows("Invalid code"));
        // After an invalid code no screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() throws Exception {
        Activity form = signUpForm("");
        // Dialogs from the code step are cleared, so the null check below shows that the click
        // opened no progress dialog.
        ShadowDialog.reset();
        click(form, R.id.signupButtonSignUp);
        assertNotNull(((EditText) form.findViewById(R.id.PasswordTxtSignUp)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnreadableReplyClosesEachProgressDialog() throws Exception {
        // An empty JSON array as the sign-up reply gives the app nothing it can read.
        replies("passengerSignup", "[]");
        Activity form = signUpForm("secret");
        click(form, R.id.signupButtonSignUp);
        closesWithAToast();

        unreadableCodeRepliesCloseTheirDialogs(Registration.class, NUMBER);
    }
}
