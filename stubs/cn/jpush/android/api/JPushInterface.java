/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api): the push service and its cloud
 * can't run here. It keeps the alias, tags and notification builders the app sets, answers
 * an alias request with success on the caller's looper, and counts resumed screens.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    static String alias;
    static Set<String> tags;
    static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    static int resumed;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> callback.gotResult(0, alias, tags));
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void onResume(Activity activity) {
        resumed++;
    }

    public static void onPause(Activity activity) {
        resumed--;
    }
}
