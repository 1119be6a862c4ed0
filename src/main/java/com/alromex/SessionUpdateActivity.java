/*
 * Renews the server session from stored credentials without any UI. sessionidCheck first posts to
 * LOGOUT_URL with the saved PHPSESSID cookie. After that succeeds, it posts the saved username and
 * password to ROOT_URL, saves the new PHPSESSID from the response headers and writes the login
 * verdict into MY_SP. Both requests go through the shared VolleySingleton queue and finish after
 * sessionidCheck has returned, so callers only see the results on later reads of the preferences.
 * The class extends nothing; it just holds the Context it is given.
 */
package com.alromex;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SessionUpdateActivity {
    /**
     * Bound once to SHARED_PREF_NAME in the constructor, and read again on every sessionidCheck
     * call so the latest saved values are used.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Set before the first request is queued. getHeaders reads it when Volley builds that request.
     */
    String sessionid = "";
    String result = "";
    /**
     * Captured at call time and read later by the inner getParams of the login request.
     */
    String userName, userPassword;

    public SessionUpdateActivity(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }
    public void sessionidCheck()
    {
        userName=sharedPreferences.getString(WebUrl.USERNAME_SHARED_PREF,"");
        userPassword=sharedPreferences.getString(WebUrl.PASSWORD_SHARED_PREF,"");
        // An empty default sends the cookie "PHPSESSID=" with no value when no session was ever
        // saved.
        sessionid = sharedPreferences.getString(WebUrl.SESSIONID, "");
        // Logout is sent first, so the old session ends before a new one is opened.
        StringRequest stringSessionRequest = new StringRequest(Request.Method.POST, WebUrl.LOGOUT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The login request is built only inside the logout success listener. A
                        // failed logout therefore stops the refresh.
                        StringRequest stringSessionUpdateRequest = new StringRequest(Request.Method.POST, WebUrl.ROOT_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // Newline removal matches the handling in
                                            // QRCodeActivity, for example "truep\n" becomes
                                            // "truep".
                                            result = response.replaceAll("\n", "");

                                            // An accepted verdict is stored as the reply itself,
                                            // either LOGIN_SUCCESS or LOGIN_PARENTS ignoring case.
                                            if (result.equalsIgnoreCase(WebUrl.LOGIN_SUCCESS) || result.equalsIgnoreCase(WebUrl.LOGIN_PARENTS)) {
                                                SharedPreferences.Editor myEditor = context.getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE).edit();
                                                myEditor.putString(WebUrl.MY_RESULT_VALUE, result);
                                                myEditor.apply();
                                            } else {
                                                SharedPreferences.Editor myEditor = context.getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE).edit();
                                                // Any other reply stores "false", which SplashScreen
                                                // treats as not logged in.
                                                myEditor.putString(WebUrl.MY_RESULT_VALUE, "false");
                                                myEditor.apply();

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                },
                                new Response.ErrorListener() {
                                    // Errors from the login step are ignored, so MY_SP keeps
                                    // whatever verdict it held before.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                //Creating parameters
                                Map<String, String> params = new HashMap<>();

                                //Adding parameters
                                params.put(WebUrl.KEY_EMAIL, userName);
                                // Taken from the stored preferences. After a QR login, the
                                // password value is the scanned studentId.
                                params.put(WebUrl.KEY_PASSWORD, userPassword);

                                //returning parameters
                                return params;
                            }

                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                Response<String> resp;
                                try {
                                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                    String header_response = String.valueOf(response.headers.values());
                                    // Same text search as in QRCodeActivity: "PHPSESSID=abc123;
                                    // path" yields "abc123".
                                    int index1 = header_response.indexOf("PHPSESSID=");
                                    int index2 = header_response.indexOf("; path", index1);
                                    if (index1 >= 0 && index2 >= 0) {
                                        String[] splitted = (header_response.substring(index1, index2)).split("=");

                                        SharedPreferences sharedPreferences = context.getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);

                                        //Creating editor to store values to shared preferences
                                        SharedPreferences.Editor editor = sharedPreferences.edit();

                                        //Adding values to editor
                                        editor.putString(WebUrl.SESSIONID, splitted[1]);
                                        //Saving values to editor
                                        editor.commit();
                                    }

                                    resp = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                                } catch (UnsupportedEncodingException e) {
                                    resp = Response.error(new ParseError(e));
                                }
                                return resp;
                            }
                        }; //end of stringSessionUpdateRequest
                        VolleySingleton.getInstance(context).addToRequestQueue(stringSessionUpdateRequest);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A logout failure shows the Volley message, and the login step is not
                        // attempted.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the stored session id as a cookie so the server ends that particular
                // session.
                headers.put("Cookie", "PHPSESSID=" + sessionid);
                return headers;
            }
        }; //end of stringSessionRequest

        VolleySingleton.getInstance(context).addToRequestQueue(stringSessionRequest);

    }

}
