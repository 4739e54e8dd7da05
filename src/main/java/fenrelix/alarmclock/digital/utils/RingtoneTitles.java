/*
 * Looks up display titles for ringtone URIs, caching each title found in a static map for the life
 * of the process.
 */
package fenrelix.alarmclock.digital.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.Log;

import java.util.Map;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.alarm.manager.AlarmScheduler;

public class RingtoneTitles {
        private static final Map<Uri, String> titleCache = new ArrayMap<Uri, String>(8);

        public static String getRingtoneTitle(Uri ringtoneUri) {
            // The silent URI is answered from a string resource before the cache is consulted, and
            // it is never cached.
            if (AlarmScheduler.silentUri.equals(ringtoneUri)) {
                return MyApplication.appContext.getString(R.string.ringtone_silent);
            }
            String result = titleCache.get(ringtoneUri);
            if (result == null) {
                final Ringtone ringtone = RingtoneManager.getRingtone(MyApplication.appContext, ringtoneUri);
                // A URI with no ringtone returns the unknown label without caching, so a later
                // call for it tries the lookup again.
                if (ringtone == null) {
                    Log.e("clocksnow", "No ringtone for uri: %s" + ringtoneUri);
                    return MyApplication.appContext.getString(R.string.ringtone_unknown);
                }
                result = ringtone.getTitle(MyApplication.appContext);
                titleCache.put(ringtoneUri, result);
            }
            return result;
        }

}
