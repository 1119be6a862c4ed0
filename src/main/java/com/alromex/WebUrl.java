/*
 * Holds the app's fixed endpoints, form field names, preference file and key names, and the login
 * reply values, plus two connectivity helpers. Login code posts to ROOT_URL and compares the reply
 * with LOGIN_SUCCESS or LOGIN_PARENTS. SessionUpdateActivity ends the previous session through
 * LOGOUT_URL. The token senders post to SEND_STUDENTSPARENTS_FIREBASEID_TO_SERVER. Each constant
 * ending in _SP names a preference file, and the constant after it names a key inside that file.
 */
package com.alromex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebUrl {
    public static final String ROOTTESTSERVERGIT_URL="https://apps.examhost.example/pprsetr/mca/test/public/login";
    /**
     * Login endpoint used by QR login and by session renewal. Its body carries the verdict, and
     * its headers carry PHPSESSID.
     */
    public static final String ROOT_URL="https://www.classportal.example/login/authorize";
    public static final String HOME_URL="https://www.classportal.example/home";
    public static final String CHANGEPASSWORD_URL="https://www.classportal.example/setting/changePassword";
    public static final String ForgotPassword_URL="https://www.classportal.example/login/forgotPassword";
    public static final String DASHBOARD_URL="https://www.classportal.example/home?dashboard";
    public static final String NOTESPDF_URL="https://www.classportal.example/home?studentNotes";
    public static final String ASSIGNMENTS_URL="https://www.classportal.example/home?studentAssignments";
    public static final String TIMETABLE_URL="https://www.classportal.example/home?timetable";
    public static final String PROFILE_URL="https://www.classportal.example/home?profile";
    public static final String LECTURELIBRARY_URL="https://www.classportal.example/home?studentVideoLectures";
    public static final String ONLINETEST_URL="https://www.classportal.example/home?takeTest";
    public static final String SEETINGS_URL="https://www.classportal.example/home?setting";
    /**
     * Posted with the stored PHPSESSID cookie before every session renewal.
     */
    public static final String LOGOUT_URL="https://www.classportal.example/home/logout";
    public static final String PERFORMACE_URL="https://www.classportal.example/home?performance";
    public static final String ATTENDANCE_URL="https://www.classportal.example/home?attendance";
    public static final String NOTIFICATIONS_URL="https://www.classportal.example/home?notification";
    public static final String ONLINELECTURE_URL="https://www.classportal.example/home?onlineLecture";
    /**
     * Student verdict. Callers compare it ignoring case after removing newlines.
     */
    public static final String LOGIN_SUCCESS = "true";
    /**
     * Parent verdict, handled like LOGIN_SUCCESS but sent to the parent token sender.
     */
    public static final String LOGIN_PARENTS= "truep";
    /**
     * Form field names for the login POST body.
     */
    public static final String KEY_EMAIL = "loginBoxUserNameInput";
    public static final String KEY_PASSWORD = "loginBoxUserPassInput";
    public static final String SHARED_PREF_NAME = "mcaapp";
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";
    /**
     * Shares its string with KEY_EMAIL, but serves as a key in the SHARED_PREF_NAME file. The two
     * constants are used independently.
     */
    public static final String USERNAME_SHARED_PREF = "loginBoxUserNameInput";
    /**
     * QR login stores the scanned studentId under this key, and SessionUpdateActivity sends it as
     * the password.
     */
    public static final String PASSWORD_SHARED_PREF = "loginBoxUserPassInput";
    public static final String STUDENTID_SHARED_PREF = "studentId";
    /**
     * Key for the bare session id value. It is written by parseNetworkResponse and sent back as
     * the PHPSESSID cookie on logout.
     */
    public static final String SESSIONID="sessionid";

    public static final String SEND_FIREBASEID_TO_SERVER="https://apps.examhost.example/apk_updates/DynamicClasses/UpdatedSaveFirebaseRegId.php";
    public static final String SEND_PARENTS_FIREBASEID_TO_SERVER="https://apps.examhost.example/apk_updates/DynamicClasses/UpdateSaveParentsFirebaseRegId.php";
    /**
     * The only token endpoint the student and parent senders post to.
     */
    public static final String SEND_STUDENTSPARENTS_FIREBASEID_TO_SERVER="https://www.examhost.example/mca_app/UpdateSaveStudentParentFirebaseId.php";
    public static final String GET_UNREADNOTIFICATIONCOUNT_URL="https://www.examhost.example/mca_app/getUnseenNotificationCount.php";
    //FIREBASE TOKEN SAVING TO SHARED PREFERENCE STARTS HERE
    public static final String TOKEN_SP="TOKEN_SP";
    /**
     * Key inside TOKEN_SP. WebAppInterface clears it after a password change.
     */
    public static final String TOKEN_VALUE="TOKEN_VALUE";
    //FIREBASE TOKEN SAVING TO SHARED PREFERENCE ENDS HERE

    //INSTITUTE ID START
    public static final String INSTITUTE_ID_SP="INSTITUTE_ID_SP";
    public static final String INSTITUTE_ID="INSTITUTE_ID";
    /**
     * Institute id sent when INSTITUTE_ID_SP holds no saved value.
     */
    public static final String INSTITUTE_ID_VALUE="1";
    //INSTITUTE ID END

    //INSTITUTE NAME START
    public static final String INSTITUTE_NAME_SP="INSTITUTE_NAME_SP";
    public static final String INSTITUTE_NAME="INSTITUTE_NAME";
    public static final String INSTITUTE_NAME_VALUE="SAMPLESCHOOL";
    //INSTITUTE NAME END

    //FILE ID FOR DOWNLOAD START
    public static final String FILEID_SP="FILEID_SP";
    public static final String FILE_ID="FILE_ID";
    //FILE ID FOR DOWNLOAD END


    //MY_RESULT SAVING TO SHARED PREFERENCE STARTS HERE
    public static final String MY_SP="MY_SP";
    /**
     * Key inside MY_SP holding the last verdict, either a login constant or "false".
     */
    public static final String MY_RESULT_VALUE="MY_RESULT_VALUE";
    //MY_RESULT SAVING TO SHARED PREFERENCE ENDS HERE

    //WEBVIEW SHAREDPREFERENCES URL SAVING START
    public static final String CURRENTURL="currenturl";
    public static final String LAST_SAVE_URL="LAST_SAVE_URL";
    public static final String TEMP_PREF="temppreferences";
    public static final String WEBVIEW_URLSAVING_SHAREDPREFERENCES="WEBVIEW_URLSAVING_SHAREDPREFERENCES";
    //WEBVIEW SHAREDPREFERENCES URL SAVING END

    public static final String INTENT_TEXT_TITLE="INTENT_TEXT_TITLE";

    /**
     * getActiveNetworkInfo returns null when there is no active network, which yields false. A
     * network that is still connecting counts as online, so a request may still fail afterward.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows a modal with only a close button and no retry. The user taps again after enabling the
     * network. Both shown callers pass an Activity, which the dialog needs.
     */
    public static void CheckNetworkConnection(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setNegativeButton("close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }



}
