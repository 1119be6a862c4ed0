/*
 * Logs a user in by username and password or by a scanned QR code, and opens a password-recovery
 * screen. The manual and QR paths each POST credentials to the authorize endpoint, save the
 * session id cookie from the response headers, and check the body for "true" or "truep". On a
 * match they save the login in SharedPreferences, read a stored push token and institute id, and
 * POST them to the registration endpoint. MainActivity opens only when that second call answers
 * "1". Both paths share the progress bar and the field resultResponseStudentorParent.
 */
package com.alromex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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

public class LoginActivity extends AppCompatActivity {
    /**
     * The input fields are disabled while the manual login is in flight and enabled again on every
     * failure path of that flow.
     */
    EditText username, password;
    Button loginbtn;
    TextView forgotpassword;
    TextView qrcodeTextview;
    public static final int QRcodeWidth = 350;
    /**
     * Set from the last scanned QR payload in onActivityResult, and public static, so the values
     * stay readable from other classes after this activity ends.
     */
    public static String usernameforqrcode = "";
    public static String studentId = "";

    Bitmap bitmap;
    ProgressBar progressbar;
    Thread thread;
    private  boolean loggedIn = false;
    /**
     * Press counter for the exit gesture: 1 means no recent BACK press and 2 means one press
     * within the last two seconds.
     */
    int doubleBackToExitPressedOnce = 1;
    /**
     * Holds the newline-stripped body of the latest authorize response from either login path; it
     * is overwritten on every response.
     */
    String resultResponseStudentorParent="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws, so
        // these two calls must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.login_layout);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        loginbtn = findViewById(R.id.loginbtn);
        forgotpassword = findViewById(R.id.forgotpassword);
        qrcodeTextview = findViewById(R.id.qrcodestring);
        progressbar = findViewById(R.id.progressbar);
        // Starts the manual login; studentLogin checks the fields and may return without sending
        // anything.
        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                studentLogin();

            }
        });
        forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body of the forgot-password response is ignored; any successful HTTP answer
                // just opens the recovery screen.
                StringRequest jr = new StringRequest(Request.Method.POST, "https://www.schoolportal.example/login/forgotPassword", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Records the page just reached under "currenturl" in the shared "mcaapp"
                        // preferences; commit writes synchronously, so the value is saved before
                        // the next activity starts.
                        SharedPreferences sp = getSharedPreferences("mcaapp", MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.putString("currenturl", "https://www.schoolportal.example/login/forgotPassword");
                        Ed.commit();
                        // The title extra is read from a string resource, so the recovery screen
                        // heading follows the device language.
                        Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class).putExtra("INTENT_TEXT_TITLE", getResources().getString(R.string.Forgot_Password));
                        startActivity(i);


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request shows only the Volley error message; the recovery
                        // screen is not opened.
                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


                // Requests go through the shared queue, so responses arrive later on the main
                // thread and this click handler returns at once.
                VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(jr);


            }
        });

        qrcodeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scanner launches as a separate activity; its result comes back through
                // onActivityResult, not here.
                IntentIntegrator integrator = new IntentIntegrator(LoginActivity.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt("Scan");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                // Beep and saved barcode image are turned off, so only the decoded text comes
                // back.
                integrator.setBarcodeImageEnabled(false);

                integrator.initiateScan();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's, which
        // sends other results to the superclass below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {


            // Null contents means the user backed out of the scanner; nothing else happens in that
            // case.
            if (scanResult.getContents() == null) {
                Log.e("Scan*******", "Cancelled scan");
            } else {
                Log.e("Scan", "Scanned");
                try {

                    // The QR text must be a JSON object with string keys "username" and
                    // "studentId", for example {"username":"a1","studentId":"42"}; plain text or a
                    // missing key throws JSONException.
                    JSONObject jresponse = new JSONObject(scanResult.getContents());

                    usernameforqrcode = jresponse.getString("username");
                    studentId = jresponse.getString("studentId");

                    // The scanned studentId takes the place of the password in the QR login.
                    studentLoginUsingQRCode(usernameforqrcode,studentId);
                }catch (JSONException je){
                    je.printStackTrace();
                    // Any unparsable QR content is reported with the same message as wrong
                    // credentials.
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            // Hands non-scanner results to the default handling.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Validates the two fields and then POSTs them to the authorize endpoint; the rest of the
     * login continues in the response listener.
     */
    private void studentLogin() {
        //first getting the values
        username.setEnabled(false);
        // Fields are disabled first, so each early return below must enable both again or the form
        // stays locked.
        password.setEnabled(false);
        final String loginUSername = username.getText().toString();
        final String loginUserPassword = password.getText().toString();

        //validating inputs
        if (TextUtils.isEmpty(loginUSername)) {
            username.setError(getResources().getString(R.string.PleaseEnterYourUsername));
            username.requestFocus();
            username.setEnabled(true);
            password.setEnabled(true);
            return;
        }

        // An empty username is reported first; the password is checked only once a username is
        // present.
        if (TextUtils.isEmpty(loginUserPassword)) {
            password.setError(getResources().getString(R.string.PleaseEnterYourPassword));
            password.requestFocus();
            password.setEnabled(true);
            username.setEnabled(true);
            return;
        }



        // The progress bar stays visible after a successful authorize until the registration
        // request fails; on its success the activity moves to MainActivity.
        progressbar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.schoolportal.example/login/authorize",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                        resultResponseStudentorParent = response;
                        // Newlines are stripped before comparing, so a body of "true\n" still
                        // matches.
                        resultResponseStudentorParent = resultResponseStudentorParent.replaceAll("\n", "");

                                Log.d("TAG","Response for student or parents login"+resultResponseStudentorParent);

                                // Only "true" and "truep" count as success, ignoring case; any
                                // other body, including an empty one, goes to the
                                // invalid-credentials branch.
                                if (resultResponseStudentorParent.equalsIgnoreCase("true") || resultResponseStudentorParent.equalsIgnoreCase("truep")) {

                                SharedPreferences sp = getSharedPreferences("mcaapp", MODE_PRIVATE);
                                SharedPreferences.Editor Ed = sp.edit();
                                Ed.putBoolean("loggedin", true);
                                Ed.putString("loginBoxUserNameInput",loginUSername);
                                Ed.putString("loginBoxUserPassInput",loginUserPassword);
                                // Saves the login flag and both entered values under "mcaapp";
                                // commit makes these writes synchronous.
                                Ed.commit();

                                // The raw result ("true" or "truep") is kept under
                                // MY_SP/MY_RESULT_VALUE; apply writes asynchronously, which is
                                // enough because nothing here reads it back.
                                SharedPreferences.Editor editor = getSharedPreferences("MY_SP", MODE_PRIVATE).edit();
                                editor.putString("MY_RESULT_VALUE", resultResponseStudentorParent);
                                editor.apply();
                                SharedPreferences mySharedPreferences = getSharedPreferences("TOKEN_SP", MODE_PRIVATE);
                                // The default is an argument, so the current Firebase token is
                                // fetched on every call even when TOKEN_VALUE is already stored.
                                String myToken = mySharedPreferences.getString("TOKEN_VALUE", FirebaseInstanceId.getInstance().getToken());

                                SharedPreferences instituteSp = getSharedPreferences("INSTITUTE_ID_SP", MODE_PRIVATE);
                                // Falls back to WebUrl.INSTITUTE_ID_VALUE when no institute id has
                                // been saved.
                                String instituteId = instituteSp.getString("INSTITUTE_ID", WebUrl.INSTITUTE_ID_VALUE);

                                // Picks the registration call by result: "true" goes to the
                                // student method and "truep" to the parent method.
                                if(resultResponseStudentorParent.equalsIgnoreCase("true")) {
                                    sendRegistrationTokenToServer(instituteId, myToken, loginUSername, loginUserPassword, resultResponseStudentorParent);
                                }else  if(resultResponseStudentorParent.equalsIgnoreCase("truep")){
                                    sendParentRegistrationTokenToServer(instituteId, myToken, loginUSername, loginUserPassword, resultResponseStudentorParent);
                                }

                            } else {

                            // A rejected login hides the progress bar and unlocks the fields so
                            // the user can try again.
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this,getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_LONG).show();
                                username.setEnabled(true);
                                password.setEnabled(true);


                            }
                        } catch (Exception e){
                            // Any exception while handling the response is only printed; the
                            // progress bar and locked fields are left as they were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors restore the form the same way as a rejected
                        // login.
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        username.setEnabled(true);
                        password.setEnabled(true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields; the key names must match what the authorize endpoint
                // expects.
                Map<String, String> params = new HashMap<>();
                params.put("loginBoxUserNameInput", loginUSername);
                params.put("loginBoxUserPassInput", loginUserPassword);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before the listener, so the session id is saved
                // before onResponse sees the body.
                Response<String> resp = null;
                try {
                    // The body is decoded with the charset from the Content-Type header.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    // Joins all header values into one string in the Map collection's form, such
                    // as "[text/html, PHPSESSID=abc123; path=/]", so the cookie is found by text
                    // search.
                    String header_response= String.valueOf(response.headers.values());

                    // keep the PHP session id from the response headers
                    int index1 = header_response.indexOf("PHPSESSID=");
                    // The end marker is searched from index1; if index1 is -1, indexOf treats it
                    // as 0, so the check below must test both indexes.
                    int index2 = header_response.indexOf("; path", index1);
                    if (index1 >= 0 && index2 >= 0) {
                        // With the example above, the substring is "PHPSESSID=abc123", split on
                        // "=" gives ["PHPSESSID","abc123"], and "abc123" is stored as "sessionid".
                        String[] splitted = header_response.substring(index1, index2).split("=");
                        SharedPreferences sp= getSharedPreferences("mcaapp", MODE_PRIVATE);
                        SharedPreferences.Editor Ed=sp.edit();
                        Ed.putString("sessionid", splitted[1]);
                        Ed.commit();
                    }
                    // Cache entries come from the response headers, as in the default
                    // StringRequest parsing.
                    resp= Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    // Only an unknown charset reaches here; it becomes a ParseError delivered to
                    // the error listener.
                    resp = Response.error(new ParseError(e));
                }
                return resp;
            }
        };
        //adding the string request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same flow as studentLogin, but sends the scanned username and student id with no field
     * checks and without enabling or disabling the inputs.
     */
    private void studentLoginUsingQRCode(final String loginUSername, final String studentIdforLogin) {


        progressbar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.schoolportal.example/login/authorize",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            resultResponseStudentorParent = response;
                            resultResponseStudentorParent = resultResponseStudentorParent.replaceAll("\n", "");

                            Log.d("TAG","Response for student or parents login"+resultResponseStudentorParent);


                            if (resultResponseStudentorParent.equalsIgnoreCase("true") || resultResponseStudentorParent.equalsIgnoreCase("truep") ) {

                                SharedPreferences sp = getSharedPreferences("mcaapp", MODE_PRIVATE);
                                SharedPreferences.Editor Ed = sp.edit();
                                Ed.putBoolean("loggedin", true);
                                Ed.putString("loginBoxUserNameInput",loginUSername);
                                // The student id is stored under the password key, so later reads
                                // of "loginBoxUserPassInput" get the id after a QR login.
                                Ed.putString("loginBoxUserPassInput",studentIdforLogin);
                                Ed.commit();

                                SharedPreferences.Editor editor = getSharedPreferences("MY_SP", MODE_PRIVATE).edit();
                                editor.putString("MY_RESULT_VALUE", resultResponseStudentorParent);
                                editor.apply();
                                SharedPreferences mySharedPreferences = getSharedPreferences("TOKEN_SP", MODE_PRIVATE);
                                String myToken = mySharedPreferences.getString("TOKEN_VALUE", FirebaseInstanceId.getInstance().getToken());

                                SharedPreferences instituteSp = getSharedPreferences("INSTITUTE_ID_SP", MODE_PRIVATE);
                                String instituteId = instituteSp.getString("INSTITUTE_ID", WebUrl.INSTITUTE_ID_VALUE);

                                // Routes the same way as the manual path, but to the QR variants,
                                // which also send the student id as the password.
                                if(resultResponseStudentorParent.equalsIgnoreCase("true")) {
                                    sendRegistrationTokenToServerUsingQRCode(instituteId, myToken, loginUSername, studentIdforLogin, resultResponseStudentorParent);
                                }else  if(resultResponseStudentorParent.equalsIgnoreCase("truep")){
                                    sendParentRegistrationTokenToServerUsingQRCode(instituteId, myToken, loginUSername, studentIdforLogin, resultResponseStudentorParent);
                                }

                            } else {

                                // A rejected QR login only hides the progress bar and shows the
                                // invalid-credentials message; no fields are touched.
                                progressbar.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_LONG).show();

                            }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure here restores only the progress bar, since this path never locks
                        // the inputs.
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("loginBoxUserNameInput", loginUSername);
                // The endpoint gets the student id in the same password field as the manual login.
                params.put("loginBoxUserPassInput", studentIdforLogin);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> resp = null;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    String header_response= String.valueOf(response.headers.values());

                    // keep the PHP session id from the response headers
                    int index1 = header_response.indexOf("PHPSESSID=");
                    int index2 = header_response.indexOf("; path", index1);
                    if (index1 >= 0 && index2 >= 0) {
                        // Same cookie extraction as the manual login, saved under the same
                        // "sessionid" key, so whichever login answered last wins.
                        String[] splitted = header_response.substring(index1, index2).split("=");
                        SharedPreferences sp= getSharedPreferences("mcaapp", MODE_PRIVATE);
                        SharedPreferences.Editor Ed=sp.edit();
                        Ed.putString("sessionid", splitted[1]);
                        Ed.commit();
                    }
                    resp = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    resp = Response.error(new ParseError(e));
                }
                return resp;
            }
        };
        //adding the string request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // A second press while the counter is still 2 closes every activity in the task and then
        // ends the process.
        if (doubleBackToExitPressedOnce == 2) {
            finishAffinity();
            System.exit(0);
        }else {
            // The first press moves the counter to 2 and shows the hint.
            doubleBackToExitPressedOnce++;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
        }
        // Each press schedules a reset on the main looper 2000 ms later. Trace: a press at 0 ms
        // sets 2, a press at 1500 ms exits, but a press at 2500 ms finds 1 again and only sets 2.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = 1;
            }
        }, 2000);
    }

    /**
     * Sends the push token with the credentials after a "true" login; MainActivity opens only if
     * the server answers "1".
     */
    private void sendRegistrationTokenToServer(final String instituteId, final String myToken, final String loginUSername, final String loginPassword, final String resultResponseStudentorParent) {

        StringRequest sendFirebaseRegIdRequest = new StringRequest(Request.Method.POST,
                "https://www.regserver.example/mca_app/UpdateSaveStudentParentFirebaseId.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The answer is trimmed, so "1\n" also counts as success; any other body
                        // is treated as bad credentials.
                        if(response.trim().equals("1")) {
                            // NEW_TASK is needed because the intent is started with the
                            // application context; CLEAR_TOP removes any MainActivity already
                            // above the root.
                            startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        }else {

                            // On a non-"1" answer only a message is shown.
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed registration call restores the form as a rejected login does.
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        username.setEnabled(true);
                        password.setEnabled(true);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The result string is sent as well, so the server can tell a "true" login from a
                // "truep" one on this shared endpoint.
                Map<String, String> params = new HashMap<>();
                params.put("firebaseRegId", myToken);
                params.put("username", loginUSername);
                params.put("password", loginPassword);
                params.put("instituteId", instituteId);
                params.put("responseStudentorParent", resultResponseStudentorParent);
                return params;

            }
        };


        // Queued on the same shared queue; the reply arrives on the main thread.
        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(sendFirebaseRegIdRequest);
    }
    /**
     * Used for "truep" results; it sends the same fields to the same endpoint as
     * sendRegistrationTokenToServer, and the two differ only in the responseStudentorParent value
     * the caller passes.
     */
    private void sendParentRegistrationTokenToServer(final String instituteId, final String myToken, final String loginUSername, final String loginPassword, final String resultResponseStudentorParent) {

        StringRequest sendParentRegIdRequest = new StringRequest(Request.Method.POST,
                "https://www.regserver.example/mca_app/UpdateSaveStudentParentFirebaseId.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(response.trim().equals("1")) {
                            startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        }else {

                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        username.setEnabled(true);
                        password.setEnabled(true);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("firebaseRegId", myToken);
                params.put("username", loginUSername);
                params.put("password", loginPassword);
                params.put("instituteId", instituteId);
                params.put("responseStudentorParent", resultResponseStudentorParent);
                return params;

            }
        };


        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(sendParentRegIdRequest);
    }
    /**
     * QR variant used for "true" results; the student id stands in for the password, and on error
     * it does not touch the inputs, since the QR path never disabled them.
     */
    private void sendRegistrationTokenToServerUsingQRCode(final String instituteId, final String myToken,final String loginUSername, final String studentIdforLogin, final String resultResponseStudentorParent) {

        StringRequest sendFirebaseRegIdRequest = new StringRequest(Request.Method.POST,
                "https://www.regserver.example/mca_app/UpdateSaveStudentParentFirebaseId.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(response.trim().equals("1")) {
                            startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        }else {

                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the progress bar is restored, in line with the QR login path.
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("firebaseRegId", myToken);
                params.put("username", loginUSername);
                // The scanned student id fills the password field.
                params.put("password", studentIdforLogin);
                params.put("instituteId", instituteId);
                params.put("responseStudentorParent", resultResponseStudentorParent);
                return params;

            }
        };


        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(sendFirebaseRegIdRequest);
    }
    /**
     * QR variant used for "truep" results; apart from the request name and that result value, the
     * fields and error handling match sendRegistrationTokenToServerUsingQRCode.
     */
    private void sendParentRegistrationTokenToServerUsingQRCode(final String instituteId, final String myToken,final String loginUSername, final String studentIdforLogin, final String resultResponseStudentorParent) {

        StringRequest sendParentRegIdRequest = new StringRequest(Request.Method.POST,
                "https://www.regserver.example/mca_app/UpdateSaveStudentParentFirebaseId.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(response.trim().equals("1")) {
                            startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        }else {

                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.InvalidUsernameAndPassword), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("firebaseRegId", myToken);
                params.put("username", loginUSername);
                params.put("password", studentIdforLogin);
                params.put("instituteId", instituteId);
                params.put("responseStudentorParent", resultResponseStudentorParent);
                return params;

            }
        };


        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(sendParentRegIdRequest);
    }
}
