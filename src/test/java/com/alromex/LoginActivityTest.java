package com.alromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alromex.portal.PortalStandIn;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final PortalStandIn portal = Portal.start();
    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);

    private String result() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE).getString(WebUrl.MY_RESULT_VALUE, null);
    }

    private void enter(String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginbtn).performClick();
    }

    private void institute(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences(WebUrl.INSTITUTE_ID_SP, Context.MODE_PRIVATE).edit().putString(WebUrl.INSTITUTE_ID, id).commit();
    }

    @Test
    public void passwordSignInAsStudentAndAsParentOpensHome() {
        institute("7");
        enter("asha", "asha-pass");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(login)).getComponent().getClassName());
        assertTrue(prefs.getBoolean(WebUrl.LOGGEDIN_SHARED_PREF, false));
        assertEquals("asha", prefs.getString(WebUrl.USERNAME_SHARED_PREF, null));
        assertEquals("asha-pass", prefs.getString(WebUrl.PASSWORD_SHARED_PREF, null));
        assertTrue(portal.isSessionOpen(prefs.getString(WebUrl.SESSIONID, null)));
        assertEquals("true", result());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), portal.registrationOf("asha").get("firebaseRegId"));
        assertEquals("7", portal.registrationOf("asha").get("instituteId"));

        enter("meera", "meera-pass");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(login)).getComponent().getClassName());
        assertEquals("truep", result());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), portal.registrationOf("meera").get("firebaseRegId"));
    }

    @Test
    public void wrongPasswordShowsInvalidToastAndStays() {
        enter("asha", "wrong");
        Portal.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("invalid username and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs.getBoolean(WebUrl.LOGGEDIN_SHARED_PREF, false));
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() {
        enter("", "asha-pass");
        assertEquals("Please enter your username", ((EditText) login.findViewById(R.id.username)).getError().toString());
        enter("asha", "");
        assertEquals("Please enter your password", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.progressbar).getVisibility());
        assertTrue(login.findViewById(R.id.username).isEnabled());
    }

    @Test
    public void qrScanSignsInWithStudentId() {
        institute("7");
        Portal.scan(login, R.id.qrcodestring, "{\"username\":\"ravi\",\"studentId\":\"S1002\"}");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(login)).getComponent().getClassName());
        assertEquals("S1002", prefs.getString(WebUrl.PASSWORD_SHARED_PREF, null));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), portal.registrationOf("ravi").get("firebaseRegId"));
        assertEquals("7", portal.registrationOf("ravi").get("instituteId"));
    }

    @Test
    public void repliesWithNewlinesAndNoSessionCookieStillSignIn() {
        Portal.answer("/login/authorize", "true\n", "/mca_app/UpdateSaveStudentParentFirebaseId.php", "1\n");
        enter("asha", "asha-pass");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(login)).getComponent().getClassName());
        Portal.scan(login, R.id.qrcodestring, "{\"username\":\"ravi\",\"studentId\":\"S1002\"}");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(login)).getComponent().getClassName());
    }

    @Test
    public void failedRequestsLetTheUserTryAgain() {
        Portal.answer("/login/authorize", null);
        enter("asha", "asha-pass");
        Portal.until(() -> login.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertTrue(login.findViewById(R.id.username).isEnabled() && login.findViewById(R.id.password).isEnabled());

        Portal.answer("/login/authorize", "true", "/mca_app/UpdateSaveStudentParentFirebaseId.php", null);
        enter("asha", "asha-pass");
        Portal.until(() -> login.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertTrue(login.findViewById(R.id.username).isEnabled() && login.findViewById(R.id.password).isEnabled());

        Portal.answer("/login/authorize", "true", "/mca_app/UpdateSaveStudentParentFirebaseId.php", "<html>Server error</html>");
        enter("asha", "asha-pass");
        Portal.until(() -> "invalid username and password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cancelledOrForeignScanSendsNothing() {
        Portal.scan(login, R.id.qrcodestring, null);
        Portal.scan(login, R.id.qrcodestring, "https://not.a.login.example");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, login.findViewById(R.id.progressbar).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOpensItsPage() {
        login.findViewById(R.id.forgotpassword).performClick();
        Intent page = Portal.nextStarted(shadowOf(login));
        assertEquals(ForgotPasswordActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Forgot Password", page.getStringExtra(WebUrl.INTENT_TEXT_TITLE));
        assertEquals("https://www.schoolportal.example/login/forgotPassword", prefs.getString(WebUrl.CURRENTURL, null));
    }
}
