/*
 * Stand-in for the JPush client library (not served by any registry, and its push service can't
 * be had here): only the callback type the app implements.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means success. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
