package com.alromex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class NotificationCountService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StringRequest getUnreadNotificationRequest = new StringRequest(Request.Method.POST, WebUrl.GET_UNREADNOTIFICATIONCOUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sendBroadcast(new Intent(MainActivity.mBroadcastStringAction).putExtra("count", response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", getSharedPreferences(WebUrl.SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(WebUrl.USERNAME_SHARED_PREF, ""));
                params.put("responsestudentorparent", getSharedPreferences(WebUrl.MY_SP, Context.MODE_PRIVATE).getString(WebUrl.MY_RESULT_VALUE, ""));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(getUnreadNotificationRequest);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
