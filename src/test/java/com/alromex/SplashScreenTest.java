package com.alromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.alromex.portal.PortalStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * setup() takes the activity through create, start and resume, so its layout exists before the
     * click. Each call builds a new activity, so the tests share no activity state.
     */
    private SplashScreen tap() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.ll_top).performClick();
        return splash;
    }

    @Test
    public void tapOfflineShowsNoInternetDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network the device looks offline, so the tap must stop at the dialog
        // and start nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = tap();
        assertEquals("No internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tapOnlineNotSignedInOpensLoginAndBackLeaves() {
        // No network setup here, so the tap meets Robolectric's default connected network and
        // finds no stored session.
        SplashScreen splash = tap();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Back on the splash screen must finish it, not return to an earlier screen.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapSignedInRefreshesSessionAndOpensHome() {
        PortalStandIn portal = Portal.start();
        Portal.signIn("ravi", "ravi-pass");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // signIn must have stored a session id here, or the equals call on the next tap's wait
        // would throw a NullPointerException.
        String oldSession = prefs.getString(WebUrl.SESSIONID, null);

        SplashScreen splash = tap();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The default passed to getString is oldSession, so a removed key counts as unchanged, and
        // the condition holds only once a different id is stored.
        Portal.until(() -> !oldSession.equals(prefs.getString(WebUrl.SESSIONID, oldSession)));
        // Together with the next check, this shows the tap replaced the session on the portal
        // rather than merely reusing it.
        assertFalse(portal.isSessionOpen(oldSession));
        assertTrue(portal.isSessionOpen(prefs.getString(WebUrl.SESSIONID, null)));
    }
}
