/*
 * Keeps the Firebase instance ID token saved on the device: when Firebase reports a new token,
 * onTokenRefresh fetches it and sendRegistrationToServer writes it to private shared preferences,
 * replacing the previous one. SHARED_PREF is public so other classes can open the same file.
 */
package com.norvefen.dots.games.connect.dots.Networking;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FBIDService extends FirebaseInstanceIdService {

    public static final String SHARED_PREF = "ah_firebase";
    private static final String TAG = "FBIDService";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // The token goes in the "ah_firebase" file under the key "regId".
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("regId", token);
        // commit writes before returning, and its boolean result is not checked.
        editor.commit();
    }
}
