package com.alromex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alromex.portal.PortalStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Test helpers: the portal stand-in or a plain server, waiting for its answers, a QR scan and a sign-in as the user makes them. */
final class Portal {

    static PortalStandIn start() {
        try {
            return PortalStandIn.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Points the app at a server that answers each given path with its text and sets no cookie. A null text
     * drops the connection unanswered; other paths get 404.
     */
    static void answer(String... pathsAndAnswers) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            for (int i = 0; i < pathsAndAnswers.length; i += 2) {
                String answer = pathsAndAnswers[i + 1];
                server.createContext(pathsAndAnswers[i], exchange -> {
                    if (answer != null) {
                        exchange.sendResponseHeaders(200, answer.getBytes(StandardCharsets.UTF_8).length);
                        exchange.getResponseBody().write(answer.getBytes(StandardCharsets.UTF_8));
                    }
                    exchange.close();
                });
            }
            server.start();
            System.setProperty(VolleySingleton.PORTAL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds. */
    static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the portal");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen the activity starts, once it starts one. */
    static Intent nextStarted(ShadowActivity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the activity's scan view and feeds the scanned text back as ZXing's CaptureActivity would. */
    static void scan(Activity activity, int viewId, String contents) {
        activity.findViewById(viewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivity();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", capture.getComponent().getClassName());
        Intent data = new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadow.receiveResult(capture, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Signs in on LoginActivity with the password and returns the screen it opens. */
    static Intent signIn(String username, String password) {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginbtn).performClick();
        return nextStarted(shadowOf(login));
    }
}
