package com.alromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alromex.portal.PortalStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final PortalStandIn portal = Portal.start();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private GridView grid;

    /** Signs in, opens the home screen and waits for the grid that the portal's count builds. */
    private void open(String username, String password) {
        Portal.signIn(username, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        grid = home.findViewById(R.id.menuGrid);
        Portal.until(() -> grid.getAdapter() != null);
    }

    private View entry(int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private Intent select(int menuId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsUserGridAndUnreadBadgeAndRunsTheCountService() {
        open("asha", "asha-pass");
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("asha", ((TextView) header.findViewById(R.id.usertext)).getText().toString());
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("Overview", ((TextView) entry(0).findViewById(R.id.tvMenuTitle)).getText().toString());
        assertEquals("Notifications", ((TextView) entry(9).findViewById(R.id.tvMenuTitle)).getText().toString());
        TextView badge = entry(9).findViewById(R.id.badge_notification_1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        assertEquals(View.INVISIBLE, entry(8).findViewById(R.id.badge_notification_1).getVisibility());

        assertEquals(NotificationCountService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        controller.pause().stop();
        assertEquals(NotificationCountService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noUnreadNotificationsHidesTheBadge() {
        open("ravi", "ravi-pass");
        assertEquals(View.INVISIBLE, entry(9).findViewById(R.id.badge_notification_1).getVisibility());
    }

    @Test
    public void failedCountStillShowsTheGrid() {
        Portal.answer();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = home.findViewById(R.id.menuGrid);
        Portal.until(() -> grid.getAdapter() != null);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(View.INVISIBLE, entry(9).findViewById(R.id.badge_notification_1).getVisibility());
    }

    @Test
    public void countServiceBroadcastsTheUnreadCount() {
        Portal.signIn("meera", "meera-pass");
        Robolectric.buildService(NotificationCountService.class).create().startCommand(0, 1);
        Portal.until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(MainActivity.mBroadcastStringAction, broadcast.getAction());
        assertEquals("2", broadcast.getStringExtra("count"));
    }

    @Test
    public void gridEntriesOpenTheirPages() {
        open("ravi", "ravi-pass");
        Object[][] entries = {
                {0, DisplayDataActivity.class, "Overview", "https://www.class-portal.example/home?dashboard"},
                {2, NotesUpdatedDisplay.class, "Notes", "https://www.class-portal.example/home?studentNotes"},
                {3, LectureLibraryTest.class, "Lecture Library", "https://www.class-portal.example/home?studentVideoLectures"},
                {4, DisplayZoomLecture.class, "Online Lecture", "https://www.class-portal.example/home?onlineLecture"},
                {5, AssignmentActivity.class, "Assignments", "https://www.class-portal.example/home?studentAssignments"},
                {6, OnlineTestActivity.class, "Online Test", "https://www.class-portal.example/home?takeTest"},
        };
        for (Object[] entry : entries) {
            int position = (Integer) entry[0];
            grid.performItemClick(entry(position), position, position);
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), page.getComponent().getClassName());
            assertEquals(entry[2], page.getStringExtra(WebUrl.INTENT_TEXT_TITLE));
            assertEquals(entry[3], prefs.getString(WebUrl.CURRENTURL, null));
        }

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.performItemClick(entry(1), 1, 1);
        assertEquals("No internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        open("ravi", "ravi-pass");
        Intent profile = select(R.id.userprofile);
        assertEquals(DisplayDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Profile", profile.getStringExtra(WebUrl.INTENT_TEXT_TITLE));
        assertEquals("https://www.class-portal.example/home?profile", prefs.getString(WebUrl.CURRENTURL, null));
        Intent changePassword = select(R.id.nav_changepassword);
        assertEquals(ChangePasswordActivity.class.getName(), changePassword.getComponent().getClassName());
        assertEquals("https://www.class-portal.example/home?setting", prefs.getString(WebUrl.CURRENTURL, null));
        assertEquals(FaqScreen.class.getName(), select(R.id.nav_help).getComponent().getClassName());
        assertEquals(AboutScreen.class.getName(), select(R.id.nav_aboutus).getComponent().getClassName());
        assertEquals(ContactUs.class.getName(), select(R.id.nav_contactus).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndOpensSignIn() {
        open("ravi", "ravi-pass");
        app.getSharedPreferences(WebUrl.TOKEN_SP, Context.MODE_PRIVATE).edit().putString(WebUrl.TOKEN_VALUE, "token").commit();
        String session = prefs.getString(WebUrl.SESSIONID, null);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent signIn = Portal.nextStarted(shadowOf(home));
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertFalse(portal.isSessionOpen(session));
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(app.getSharedPreferences(WebUrl.TOKEN_SP, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void backClosesAnOpenDrawerElseGoesToSplash() {
        open("ravi", "ravi-pass");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll(); // the closing animation's frame; nothing draws here
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(SplashScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
