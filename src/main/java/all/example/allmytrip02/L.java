/*
 * Sends debug and info messages to the Android log under one shared tag.
 */
package all.example.allmytrip02;

import android.util.Log;

//앱 전체에서 쓰는 로그 도우미
public class L {
    private static final String TAG = "allmytrip02";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
