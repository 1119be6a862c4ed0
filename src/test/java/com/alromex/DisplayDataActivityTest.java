package com.alromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayDataActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the screen as its callers do: the page stored as "currenturl", the title as an extra. */
    private DisplayDataActivity open(Class<? extends DisplayDataActivity> screen, String url, String title) {
        app.getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(WebUrl.CURRENTURL, url).putString(WebUrl.SESSIONID, "s42").commit();
        Intent intent = new Intent(app, screen).putExtra(WebUrl.INTENT_TEXT_TITLE, title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebAppInterface bridge(DisplayDataActivity screen) {
        return (WebAppInterface) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("Android");
    }

    @Test
    public void eachScreenShowsItsTitleAndLoadsThePageInTheSession() {
        Class<?>[] screens = {DisplayDataActivity.class, NotesUpdatedDisplay.class, LectureLibraryTest.class, DisplayZoomLecture.class,
                AssignmentActivity.class, OnlineTestActivity.class, ChangePasswordActivity.class, ForgotPasswordActivity.class};
        for (Class<?> screen : screens) {
            String url = "https://www.class-portal.example/home?" + screen.getSimpleName();
            DisplayDataActivity page = open(screen.asSubclass(DisplayDataActivity.class), url, screen.getSimpleName());
            assertEquals(screen.getSimpleName(), page.getTitle().toString());
            WebView webView = page.findViewById(R.id.webview);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals("PHPSESSID=s42", CookieManager.getInstance().getCookie(url));
            assertNotNull(bridge(page));
        }
    }

    @Test
    public void passwordChangeSuccessSignsOut() {
        ChangePasswordActivity page = (ChangePasswordActivity) open(ChangePasswordActivity.class, "https://www.class-portal.example/home?setting", "Change Password");
        app.getSharedPreferences(WebUrl.TOKEN_SP, Context.MODE_PRIVATE).edit().putString(WebUrl.TOKEN_VALUE, "token").commit();
        app.getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE).edit().putString(WebUrl.MY_RESULT_VALUE, "true").commit();
        bridge(page).processPwdChgSuccess();
        assertEquals("Password Changed Successfully...Please Login Again", ShadowToast.getTextOfLatestToast());
        for (String prefs : new String[] {WebUrl.TOKEN_SP, WebUrl.SHARED_PREF_NAME, WebUrl.MY_SP}) {
            assertTrue(app.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeFailureAndPageMessagesShowToasts() {
        WebAppInterface bridge = bridge(open(ChangePasswordActivity.class, "https://www.class-portal.example/home?setting", "Change Password"));
        bridge.processPwdChgFail();
        assertEquals("Password Change Failed..!!!", ShadowToast.getTextOfLatestToast());
        bridge.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
