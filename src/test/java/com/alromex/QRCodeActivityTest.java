package com.alromex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alromex.portal.PortalStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    private final QRCodeActivity qrCode = Robolectric.buildActivity(QRCodeActivity.class).setup().get();

    @Test
    public void scanSignsInAsParent() {
        PortalStandIn portal = Portal.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(WebUrl.INSTITUTE_ID_SP, Context.MODE_PRIVATE).edit().putString(WebUrl.INSTITUTE_ID, "7").commit();
        Portal.scan(qrCode, R.id.btnScan, "{\"username\":\"meera\",\"studentId\":\"S1001\"}");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(qrCode)).getComponent().getClassName());
        assertEquals("truep", RuntimeEnvironment.getApplication().getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE)
                .getString(WebUrl.MY_RESULT_VALUE, null));
        assertEquals("7", portal.registrationOf("meera").get("instituteId"));

        Portal.answer("/login/authorize", "truep\n", "/mca_app/UpdateSaveStudentParentFirebaseId.php", "1\n");
        Portal.scan(qrCode, R.id.btnScan, "{\"username\":\"meera\",\"studentId\":\"S1001\"}");
        assertEquals(MainActivity.class.getName(), Portal.nextStarted(shadowOf(qrCode)).getComponent().getClassName());
    }

    @Test
    public void otherButtonOpensPasswordSignIn() {
        qrCode.findViewById(R.id.btnLoginwithusernameandpass).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(qrCode).getNextStartedActivity().getComponent().getClassName());
    }
}
