/*
 * Shows a splash screen that waits for a tap on the top layout. With a network, it routes to
 * MainActivity or LoginActivity; without one, it shows the no-connection dialog. The route depends
 * on the logged-in flag in SHARED_PREF_NAME and the verdict in MY_SP. A logged-in user also
 * triggers a background session renewal.
 */
package com.alromex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashScreen extends AppCompatActivity {

    ProgressBar progressbarSplash;
    Context context;
    final String PREFS_NAME = "MyPrefsFile";
    private boolean loggedIn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_splash);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.drawable.appicon);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        RelativeLayout topLayout = findViewById(R.id.ll_top);
        progressbarSplash = findViewById(R.id.progressbarSplash);
        // Hidden until the user taps and navigation starts.
        progressbarSplash.setVisibility(View.GONE);

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap, so the user can turn on the network and
                // tap again.
                if (WebUrl.isOnline(SplashScreen.this)) {
                    MoveToNextActivity();
                }else
                {
                    WebUrl.CheckNetworkConnection(SplashScreen.this);
                }
            }
        });

    }

    public void MoveToNextActivity()
    {
        progressbarSplash.setVisibility(View.VISIBLE);
        SharedPreferences pref=getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);

        // False when the user never logged in, or after WebAppInterface clears the preferences on
        // a password change.
        loggedIn=pref.getBoolean(WebUrl.LOGGEDIN_SHARED_PREF,false);

        if (loggedIn) { //USER IS LOGGED IN ALREADY
            // The requests started here finish later. The verdict read on the next line is
            // therefore the one stored before this tap.
            new SessionUpdateActivity(SplashScreen.this).sessionidCheck();

            // Defaults to "false" when no verdict has been stored.
            final String resultValue = context.getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE).getString(WebUrl.MY_RESULT_VALUE, "false");
            // The literals match LOGIN_SUCCESS and LOGIN_PARENTS, and either one opens
            // MainActivity.
            if (resultValue.equalsIgnoreCase("true") || resultValue.equalsIgnoreCase("truep")) {
                Intent nextIntent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(nextIntent);
            } else {
                Intent nextIntent = new Intent(SplashScreen.this, LoginActivity.class);
                startActivity(nextIntent);
            }
        } else //USER IS NOT LOGGED IN YET
        {
            Intent nextIntent = new Intent(SplashScreen.this, LoginActivity.class);
            startActivity(nextIntent);
        }

    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this and every activity below it in the task, so Back exits the
        // app.
        finishAffinity();
    }

}
