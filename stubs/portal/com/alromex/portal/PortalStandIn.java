/*
 * Stand-in for the school portal, a PHP server that can't be had here: a small HTTP server on this
 * machine that does the portal's work for the calls the app makes. It signs accounts in from
 * stubs/portal/accounts.txt, issues and ends PHPSESSID sessions, records Firebase tokens and answers
 * unseen notification counts. start() points the app at it through VolleySingleton.PORTAL_PROPERTY.
 */
package com.alromex.portal;

import com.alromex.VolleySingleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalStandIn {
    private static PortalStandIn running;

    /** username -> {username, password, studentId, student|parent, unseen notifications} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** session id -> signed-in username, "" when the sign-in failed */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** username -> the parameters of its last Firebase token registration */
    private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    private final HttpServer server;

    private PortalStandIn() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/portal/accounts.txt"))) {
            String[] account = line.trim().split("\\s+");
            if (account.length == 5 && !account[0].startsWith("#")) {
                accounts.put(account[0], account);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once and points the app's requests at it. */
    public static synchronized PortalStandIn start() throws IOException {
        if (running == null) {
            running = new PortalStandIn();
        }
        System.setProperty(VolleySingleton.PORTAL_PROPERTY, "http://127.0.0.1:" + running.server.getAddress().getPort());
        return running;
    }

    public boolean isSessionOpen(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    public Map<String, String> registrationOf(String username) {
        return registrations.get(username);
    }

    /** The account whose username and password (or studentId, for a QR sign-in) the request gives. */
    private String[] account(Map<String, String> params, String userKey, String passwordKey) {
        String[] account = accounts.get(params.get(userKey));
        String password = params.get(passwordKey);
        return account != null && (account[1].equals(password) || account[2].equals(password)) ? account : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/login/authorize": {
                String[] account = account(params, "loginBoxUserNameInput", "loginBoxUserPassInput");
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sessionId, account == null ? "" : account[0]);
                exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sessionId + "; path=/");
                answer = account == null ? "false" : account[3].equals("parent") ? "truep" : "true";
                break;
            }
            case "/mca_app/UpdateSaveStudentParentFirebaseId.php": {
                String[] account = account(params, "username", "password");
                if (account != null) {
                    registrations.put(account[0], params);
                }
                answer = account == null ? "0" : "1";
                break;
            }
            case "/mca_app/getUnseenNotificationCount.php": {
                String[] account = accounts.get(params.get("email"));
                answer = account == null ? "0" : account[4];
                break;
            }
            case "/home/logout": {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookie != null && cookie.startsWith("PHPSESSID=")) {
                    sessions.remove(cookie.substring("PHPSESSID=".length()));
                }
                answer = "";
                break;
            }
            case "/login/forgotPassword":
                answer = "<html><body><h1>Forgot Password</h1><form method=\"post\">Username <input name=\"username\">"
                        + "<input type=\"submit\" value=\"Send\"></form></body></html>";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
