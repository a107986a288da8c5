/*
 * Stand-in for the JPush client library (not served by any registry, and its push service can't
 * be had here): the one call the app makes. Setting an alias always succeeds; the callback gets
 * code 0 and the alias it was given, on the main thread, as the real client answers later.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }
}
