/*
 * Registers the device's push alias and tags with JPush. Each retry re-enters setPushAliasAndTags
 * with the same arguments, so retries continue every minute for as long as JPush answers with a
 * timeout. Any other result code ends the cycle.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class JPushHelper {

    /** JPush result code for a timed-out alias/tags request. */
    private static final int CODE_TIMEOUT = 6002;
    /**
     * 60 × 1000 = 60000 ms between a timeout result and the next attempt.
     */
    private static final long RETRY_DELAY = 60 * 1000;
    /**
     * Bound to the main looper, so the delayed retry runs on the UI thread whatever thread JPush
     * reports on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sets the push alias ("" clears it) and tags; a timed-out request is retried after a minute.
     */
    public static void setPushAliasAndTags(Context context, final String alias, final Set<String> tags) {
        final Context appContext = context.getApplicationContext();
        JPushInterface.setAliasAndTags(appContext, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> resultTags) {
                if (code == CODE_TIMEOUT) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPushAliasAndTags(appContext, alias, tags);
                        }
                    }, RETRY_DELAY);
                }
            }
        });
    }
}
