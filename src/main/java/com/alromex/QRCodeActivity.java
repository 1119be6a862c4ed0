/*
 * Logs a student or parent in from a scanned code. The scan must hold JSON with username and
 * studentId, and these are posted to WebUrl.ROOT_URL. On a LOGIN_SUCCESS or LOGIN_PARENTS reply,
 * the credentials, the reply and the PHPSESSID cookie are saved in shared preferences, and then
 * the push token is posted to the registration endpoint. Control runs from the scan button to
 * onActivityResult, then studentLogin, then one token sender, and finally MainActivity once that
 * server answers "1". Volley runs parseNetworkResponse before onResponse, so the session id is
 * saved before the login reply is handled. A second button opens LoginActivity for typed
 * credentials.
 */
package com.alromex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends AppCompatActivity {

    public static final int QRcodeWidth = 350;

    Bitmap bitmap;
    /**
     * Holds the last login reply with newlines removed. It is passed on to the token senders
     * through their parameter of the same name.
     */
    String resultResponseStudentorParent="";
    /**
     * Static and public, so the last scanned username and studentId outlive this activity and can
     * be read from anywhere in the package.
     */
    public static String username = "";
    public static String studentId="";
    Button button;
    ProgressBar progressbar;
    Thread thread;

    Button btnScan,btnLoginUsingUsernameandpass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        btnScan = findViewById(R.id.btnScan);
        btnLoginUsingUsernameandpass = findViewById(R.id.btnLoginwithusernameandpass);
        progressbar = findViewById(R.id.progressbar);

        // Opens LoginActivity without finishing this activity, so Back returns here.
        btnLoginUsingUsernameandpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginScreenIntent = new Intent(QRCodeActivity.this,LoginActivity.class);
                startActivity(loginScreenIntent);
            }
        });

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the scanner for any barcode format on camera 0, with the beep and the
                // saved image turned off. The result comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(QRCodeActivity.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt("Scan");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();
            }
        });
    } // end of onCreate

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and those go
        // to super below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the user left the scanner without a code. That is only logged,
            // and no request is sent.
            if (result.getContents() == null) {
                Log.e("Scan*******", "Cancelled scan");
            }
            else
            {
                Log.e("Scan", "Scanned");
                try{
                    // Expects content such as {"username":"s101","studentId":"42"}. Non-JSON text
                    // or a missing key throws JSONException, which shows the invalid-credentials
                    // toast and sends nothing.
                    JSONObject jresponse = new JSONObject(result.getContents());
                    username = jresponse.getString("username");
                    studentId = jresponse.getString("studentId");
                    // The studentId travels in the password field of the login request.
                    studentLogin(username,studentId);
                }
                catch(JSONException je){
                    je.printStackTrace();
                    Toast.makeText(QRCodeActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the two values as form fields KEY_EMAIL and KEY_PASSWORD. The reply body, with
     * newlines removed, is the verdict. The progress bar is shown here and is hidden only by the
     * rejection and network-error paths below.
     */
    private void studentLogin(final String loginUSername, final String studentIdforLogin) {
        progressbar.setVisibility(View.VISIBLE);
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl.ROOT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            resultResponseStudentorParent = response;
                            // Only "\n" is removed, so "true\n" becomes "true" and matches
                            // LOGIN_SUCCESS, while a trailing "\r" or space would leave the reply
                            // unmatched.
                            resultResponseStudentorParent = resultResponseStudentorParent.replaceAll("\n", "");

                            Log.d("TAG","Response for student or parents login"+resultResponseStudentorParent);

                        // Compared ignoring case, so "TRUE" is also accepted. An empty or any
                        // other reply goes to the rejection branch and stores nothing.
                        if (resultResponseStudentorParent.equalsIgnoreCase(WebUrl.LOGIN_SUCCESS) || resultResponseStudentorParent.equalsIgnoreCase(WebUrl.LOGIN_PARENTS)) {
                            //Creating a shared preference
                            SharedPreferences sharedPreferences = QRCodeActivity.this.getSharedPreferences(WebUrl.SHARED_PREF_NAME, MODE_PRIVATE);

                            //Creating editor to store values to shared preferences
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            //Adding values to editor
                            editor.putBoolean(WebUrl.LOGGEDIN_SHARED_PREF, true);
                            // SessionUpdateActivity reads these two entries back to log in again.
                            // In this path the password slot holds the scanned studentId.
                            editor.putString(WebUrl.USERNAME_SHARED_PREF, loginUSername);
                            editor.putString(WebUrl.PASSWORD_SHARED_PREF, studentIdforLogin);
                            //Saving values to editor
                            editor.commit();

                            //SAVING VALUES TO SHAREDPREFERENCES
                            SharedPreferences.Editor myEditor = QRCodeActivity.this.getSharedPreferences(WebUrl.MY_SP,Context.MODE_PRIVATE).edit();
                            // SplashScreen reads MY_RESULT_VALUE to choose MainActivity over
                            // LoginActivity. The raw verdict is stored, for example "true" for a
                            // student.
                            myEditor.putString(WebUrl.MY_RESULT_VALUE, resultResponseStudentorParent);
                            // apply writes in the background, whereas the commit above writes
                            // before returning.
                            myEditor.apply();

                            //Reading the Firebase token and the institute id
                            SharedPreferences tokenSp = getSharedPreferences(WebUrl.TOKEN_SP, Context.MODE_PRIVATE);
                            // The default argument calls the token lookup every time, even when a
                            // stored token exists, because Java evaluates arguments first.
                            String myToken = tokenSp.getString(WebUrl.TOKEN_VALUE, FirebaseInstanceId.getInstance().getToken());
                            SharedPreferences instituteSp = getSharedPreferences(WebUrl.INSTITUTE_ID_SP, Context.MODE_PRIVATE);
                            // Falls back to INSTITUTE_ID_VALUE when no institute id has been
                            // saved.
                            String instituteId = instituteSp.getString(WebUrl.INSTITUTE_ID, WebUrl.INSTITUTE_ID_VALUE);
                            // Both senders post the same fields to the same URL. Only the
                            // responseStudentorParent value tells the server whether a student or
                            // a parent logged in.
                            if (resultResponseStudentorParent.equalsIgnoreCase(WebUrl.LOGIN_SUCCESS)) {
                                sendRegistrationTokenToServer(instituteId, myToken, loginUSername, studentIdforLogin, resultResponseStudentorParent);
                            } else if (resultResponseStudentorParent.equalsIgnoreCase(WebUrl.LOGIN_PARENTS)) {
                                sendParentRegistrationTokenToServer(instituteId, myToken, loginUSername, studentIdforLogin, resultResponseStudentorParent);
                            }
                        } else {
                            // On a rejected login the bar is hidden and the toast is shown, and
                            // the preferences are left unchanged.
                            progressbar.setVisibility(View.GONE);
                            //Displaying an error message on toast
                            Toast.makeText(QRCodeActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_LONG).show();
                        }
                      }
                        catch (Exception e)
                        {
                            // Any exception while handling the reply is only printed, and the
                            // progress bar stays as it is.
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: hides the bar and shows the Volley error
                        // message.
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }) {
            // Volley form-encodes this map into the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put(WebUrl.KEY_EMAIL, loginUSername);
                params.put(WebUrl.KEY_PASSWORD, studentIdforLogin);

                //returning parameters
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> resp;
                try {
                    // Decodes the body with the charset named in the response headers.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    // The header values are joined into one string, for example "[text/html,
                    // PHPSESSID=abc123; path=/]". The cookie is then found by text search, not by
                    // header name.
                    String header_response = String.valueOf(response.headers.values());
                    int index1 = header_response.indexOf("PHPSESSID=");
                    // Searching from index1 picks the "; path" that follows the cookie. When
                    // index1 is -1, the guard below skips the whole step.
                    int index2 = header_response.indexOf("; path", index1);
                    if (index1 >= 0 && index2 >= 0) {
                        // Trace: the substring "PHPSESSID=abc123" splits into
                        // ["PHPSESSID","abc123"], so element 1 is the session id.
                        String[] splitted = (header_response.substring(index1, index2)).split("=");

                        SharedPreferences sharedPreferences = QRCodeActivity.this.getSharedPreferences(WebUrl.SHARED_PREF_NAME, MODE_PRIVATE);

                        //Creating editor to store values to shared preferences
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        //Adding values to editor
                        editor.putString(WebUrl.SESSIONID, splitted[1]);
                        // commit stores the id synchronously on the Volley worker thread, so it is
                        // saved before onResponse runs on the main thread.
                        editor.commit();
                    }

                    resp = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Only an unsupported charset becomes a ParseError, which is delivered to the
                    // error listener above.
                    resp = Response.error(new ParseError(e));
                }
                return resp;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }



    /**
     * Posts the push token, the credentials, the institute id and the login verdict. It moves to
     * MainActivity only when the reply is exactly "1" after trimming.
     */
    private void sendRegistrationTokenToServer(final String instituteId, final String myToken, final String loginUSername, final String studentIdforLogin, final String resultResponseStudentorParent) {
        StringRequest sendFirebaseRegIdRequest = new StringRequest(Request.Method.POST, WebUrl.SEND_STUDENTSPARENTS_FIREBASEID_TO_SERVER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Trimming lets "1\n" match. Any other reply shows the invalid-credentials toast
                // and leaves the user on this screen.
                if (response.trim().equals("1")){
                    // The intent is started from the application context, so NEW_TASK is required.
                    // CLEAR_TOP removes activities above an existing MainActivity.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }else
            {
                Toast.makeText(QRCodeActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
            }
        }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure of the token post hides the bar. The login preferences already
                // saved stay in place.
                progressbar.setVisibility(View.GONE);
                Toast.makeText(QRCodeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("firebaseRegId", myToken);
                params.put("username",loginUSername);
                params.put("password",studentIdforLogin);
                params.put("instituteId", instituteId);
                params.put("responseStudentorParent", resultResponseStudentorParent);

                //returning parameters
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(sendFirebaseRegIdRequest);
    }


    /**
     * Identical request to sendRegistrationTokenToServer. It is chosen only when the verdict
     * equals LOGIN_PARENTS.
     */
    private void sendParentRegistrationTokenToServer(final String instituteId, final String myToken, final String loginUSername, final String studentIdforLogin, final String resultResponseStudentorParent) {
        StringRequest sendParentRegIdRequest = new StringRequest(Request.Method.POST, WebUrl.SEND_STUDENTSPARENTS_FIREBASEID_TO_SERVER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("1")){
                    // Same navigation as the student path: MainActivity opens only when the reply
                    // trims to "1".
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }else
            {
                Toast.makeText(QRCodeActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
            }
        }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(QRCodeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("firebaseRegId", myToken);
                params.put("username",loginUSername);
                params.put("password",studentIdforLogin);
                params.put("instituteId", instituteId);
                params.put("responseStudentorParent", resultResponseStudentorParent);
                //returning parameters
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(sendParentRegIdRequest);
    }









} // end of QRCodeActivity class
