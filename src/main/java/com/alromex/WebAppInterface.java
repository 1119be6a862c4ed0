/*
 * Bridge exposed to pages loaded in a WebView. Page script can show toasts and report the result
 * of a password change. On success it wipes the token, login and verdict preferences and restarts
 * at LoginActivity, so SplashScreen later sees the user as logged out.
 */
package com.alromex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebAppInterface {
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
        @JavascriptInterface
        public void processPwdChgSuccess()
        {
            Toast.makeText(mContext, "Password Changed Successfully...Please Login Again", Toast.LENGTH_SHORT).show();

            //Clearing the stored token, login data and login result
            SharedPreferences tokenSp = mContext.getSharedPreferences(WebUrl.TOKEN_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor myEditor = tokenSp.edit();
            // Removes the stored token, so the next QR login falls back to fetching it from the
            // token lookup.
            myEditor.clear();
            myEditor.apply();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPreferences.edit();
            editor.clear();
            // Removes the logged-in flag, the saved credentials and SESSIONID.
            editor.commit();
            SharedPreferences resultPreferences = mContext.getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor resultEditor= resultPreferences.edit();
            resultEditor.clear();
            // Removes MY_RESULT_VALUE, so SplashScreen reads its default "false".
            resultEditor.commit();
            Intent loginintent = new Intent(mContext,LoginActivity.class);
            // NEW_TASK is required because mContext may not be an Activity. CLEAR_TOP drops
            // activities above an existing LoginActivity.
            loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(loginintent);
        }
        @JavascriptInterface
        public void processPwdChgFail()
        {
            Toast.makeText(mContext, "Password Change Failed..!!!", Toast.LENGTH_SHORT).show();
        }
    }
