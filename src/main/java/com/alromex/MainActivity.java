package com.alromex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    static final String TAG = "MainActivity";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    Context context;
    String sessionid = "";

    GridView menuGrid;
    MenuGrid menuGridAdapter;
    String menuTitles[];
    int menuImages[];

    int notificationBadgeCount;

    private IntentFilter mIntentFilter;
    public static final String mBroadcastStringAction = "com.truiton.broadcast.string";


    public static View titlePublic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences=getSharedPreferences("mcaapp", Context.MODE_PRIVATE);
        context = this;
        preferences = context.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.truiton.broadcast.string");

        Intent notificationBadgeCount_myService = new Intent(getApplicationContext(), NotificationCountService.class);
        getApplicationContext().startService(notificationBadgeCount_myService);
        getUnreadNotificationsCount();
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerLayout = navigationView.getHeaderView(0);
        TextView navUsername = headerLayout.findViewById(R.id.usertext);

        navUsername.setText(sharedPreferences.getString("loginBoxUserNameInput",""));

        menuGrid = findViewById(R.id.menuGrid);
        menuTitles = new String[]{
                getResources().getString(R.string.Overview),
                getResources().getString(R.string.Timetable),
                getResources().getString(R.string.Notes),
                getResources().getString(R.string.Lecture_Library),
                getResources().getString(R.string.Online_Lecture),
                getResources().getString(R.string.Assignments),
                getResources().getString(R.string.Online_Test),
                getResources().getString(R.string.Attendance),
                getResources().getString(R.string.Performance),
                getResources().getString(R.string.Notifications),
        };

        menuImages =
                new int[]{
                        R.drawable.overview,
                        R.drawable.timetable,
                        R.drawable.notes,
                        R.drawable.lecturelibrary,
                        R.drawable.video,
                        R.drawable.assignmenticon,
                        R.drawable.onlinetest,
                        R.drawable.attendance,
                        R.drawable.performance,
                        R.drawable.notificationiconwithshadow,

                };


        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Requests the unread notifications count; the grid menu is rebuilt once the answer, or an error, arrives.
     * @return the count known before this request completes
     */
    public int getUnreadNotificationsCount(){

        StringRequest getUnreadNotificationRequest = new StringRequest(
                Request.Method.POST,
                "https://api.exam-portal.example/mca_app/getUnseenNotificationCount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String responseofnotificationcount = response.replaceAll("\n\r|\r\n", "");
                        notificationBadgeCount = Integer.parseInt(responseofnotificationcount);
                        setGridMenu();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setGridMenu();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                sharedPreferences=getSharedPreferences("mcaapp", Context.MODE_PRIVATE);
                String  userNameForUnreadNotification = sharedPreferences.getString("loginBoxUserNameInput","");
                preferences = context.getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
                String  resultResponseStudentorParent = preferences.getString("MY_RESULT_VALUE", "");
                //Adding parameters
                params.put("email", userNameForUnreadNotification);
                params.put("responsestudentorparent", resultResponseStudentorParent);

                //returning parameters
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(getUnreadNotificationRequest);
        return notificationBadgeCount;
    }
    public void setGridMenu()
    {
        menuGridAdapter = new MenuGrid(this, menuTitles,menuImages,notificationBadgeCount);
        menuGrid.setAdapter(menuGridAdapter);

        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(WebUrl.isOnline(MainActivity.this))
                {
                    switch(position){

                        case 0:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?dashboard");
                            editor.commit();
                            Intent overviewIntent =new Intent(MainActivity.this,DisplayDataActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Overview));
                            startActivity(overviewIntent);
                            break;

                        case 1:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?timetable");
                            editor.commit();
                            Intent timetableIntent =new Intent(MainActivity.this,DisplayDataActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Timetable));
                            startActivity(timetableIntent);
                            break;

                        case 2:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?studentNotes");
                            editor.commit();
                            Intent notesPdfIntent =new Intent(MainActivity.this, NotesUpdatedDisplay.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Notes));
                            startActivity(notesPdfIntent);
                            break;

                        case 3:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?studentVideoLectures");
                            editor.commit();
                            Intent lectureLibraryIntent =new Intent(MainActivity.this, LectureLibraryTest.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Lecture_Library));
                            startActivity(lectureLibraryIntent);
                            break;

                        case 4:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?onlineLecture");
                            editor.commit();
                            Intent onlineLectureIntent =new Intent(MainActivity.this, DisplayZoomLecture.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Online_Lecture));
                            startActivity(onlineLectureIntent);
                            break;

                        case 5:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?studentAssignments");
                            editor.commit();
                            Intent assigmentsIntent =new Intent(MainActivity.this,AssignmentActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Assignments));
                            startActivity(assigmentsIntent);
                            break;

                        case 6:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?takeTest");
                            editor.commit();
                            Intent onlinetestIntent =new Intent(MainActivity.this,OnlineTestActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Online_Test));
                            startActivity(onlinetestIntent);
                            break;

                        case 7:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?attendance");
                            editor.commit();
                            Intent attendanceIntent =new Intent(MainActivity.this,DisplayDataActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Attendance));
                            startActivity(attendanceIntent);
                            break;

                        case 8:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?performance");
                            editor.commit();
                            Intent performanceIntent =new Intent(MainActivity.this,DisplayDataActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Performance));
                            startActivity(performanceIntent);
                            break;


                        case 9:
                            editor=sharedPreferences.edit();
                            editor.putString("currenturl", "https://www.class-portal.example/home?notification");
                            editor.commit();
                            Intent notificationsIntent =new Intent(MainActivity.this,DisplayDataActivity.class)
                                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Notifications));
                            startActivity(notificationsIntent);
                            break;

                        default:
                            break;
                    }}
                else {
                    WebUrl.CheckNetworkConnection(MainActivity.this);
                }

            }

        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            Intent moveToSplashScreen =new Intent(this,SplashScreen.class);
            startActivity(moveToSplashScreen);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.userprofile) {
            editor=sharedPreferences.edit();
            editor.putString("currenturl", "https://www.class-portal.example/home?profile");
            editor.commit();
            Intent profileIntent =new Intent(this,DisplayDataActivity.class)
                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Profile));
            startActivity(profileIntent);
        } else if (id == R.id.nav_help) {
            Intent help_intent = new Intent(this,FaqScreen.class);
            startActivity(help_intent);
        } else if (id == R.id.nav_aboutus) {
            Intent about_intent = new Intent(this,AboutScreen.class);
            startActivity(about_intent);
        } else if (id == R.id.nav_contactus) {
            Intent contactus_intent = new Intent(this,ContactUs.class);
            startActivity(contactus_intent);
        } else if (id == R.id.nav_changepassword) {
            editor=sharedPreferences.edit();
            editor.putString("currenturl", "https://www.class-portal.example/home?setting");
            editor.commit();
            Intent changepasswordIntent =new Intent(this,ChangePasswordActivity.class)
                    .putExtra("INTENT_TEXT_TITLE",getResources().getString(R.string.Change_Password));
            startActivity(changepasswordIntent);
        } else if (id == R.id.nav_logout) {

            sessionid = sharedPreferences.getString("sessionid","");

            StringRequest stringRequestLogout = new StringRequest(Request.Method.POST,
                    "https://www.class-portal.example/home/logout",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            SharedPreferences preferences = getSharedPreferences("TOKEN_SP", Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEditor = preferences.edit();
                            myEditor.clear();
                            myEditor.apply();

                            SharedPreferences sharedPreferences=getSharedPreferences("mcaapp", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.clear();
                            editor.commit();

                            Intent loginintent = new Intent(MainActivity.this,LoginActivity.class);
                            loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(loginintent);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String>  params = new HashMap<>();
                    params.put("Cookie", "PHPSESSID=" + sessionid);
                    return params;
                }
            };

            VolleySingleton.getInstance(this).addToRequestQueue(stringRequestLogout);
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void timeout() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "hiii " ,Toast.LENGTH_SHORT).show();
                System.exit(0);
            }
        }, 5000);


    }
    @Override
    public void onResume() {
        super.onResume();
        getUnreadNotificationsCount();
        registerReceiver(mReceiver, mIntentFilter);
    }
    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals(mBroadcastStringAction)) {
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent=new Intent();
        intent.setClass(getApplicationContext(), NotificationCountService.class);
        stopService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
