/*
 * Checks one routing call of the Nginx library: an entry registered for a URL path should handle a
 * URL with that path plus a query by launching the entry's activity.
 */
package fenrelix.alarmclock.digital;

import android.content.Intent;

import com.ironsource.sdk.nginx.Nginx;
import com.ironsource.sdk.nginx.NginxEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenrelix.alarmclock.digital.activity.AboutUsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The ad and config libraries built with the app. */
@RunWith(RobolectricTestRunner.class)
public class AdLibrariesTest {
    @Test
    public void nginxEntryWithATargetClassStartsItWithTheQueryAsExtras() {
        Nginx.get().registerNginx("web://nginx/about", new NginxEntry("web://nginx/about", AboutUsActivity.class));
        // The call is expected to return null while starting AboutUsActivity, with the query
        // parameter from=menu carried over as a string extra; both are read back through the
        // shadow application.
        assertNull(Nginx.get().nginx(getApplication(), "web://nginx/about?from=menu"));
        Intent started = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("menu", started.getStringExtra("from"));
    }
}
