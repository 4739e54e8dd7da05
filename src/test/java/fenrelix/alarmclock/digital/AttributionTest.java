/*
 * Sends attribution callbacks through the listener the app registers on Tracker, then checks the
 * channel, attributed state and upload flag they set, and the stat posts they cause. Each test
 * starts an HttpServer on a free local port and points StatUploader.statServer at it; afterwards
 * the saved URL is restored and the server stopped. The handler records each request's path, body
 * and headers under the bodies lock. await polls with real sleeps and main-looper idling because
 * requests come back on a server thread while responses reach the app through the main looper.
 * UploadDbManager rows are counted by log type to see what stays queued after a post.
 */
package fenrelix.alarmclock.digital;

import android.content.Context;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.biz.adlibs.ChannelConfig;
import com.biz.adlibs.RegionCheck;
import com.biz.adlibs.UploadDbManager;
import com.ixbedor.UploadHelper;
import com.ixbedor.collect.StatUploader;
import com.kochava.base.Tracker;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fenrelix.alarmclock.digital.utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attribution callbacks (handed to the listener MyApplication registers with the Kochava stand-in) and the
 * stat uploads they start, posted to an HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    /**
     * Payload for the fb branch (network_id 65). Its names end up in FB_FLAG: campaign_group_name
     * g becomes utm_campaign, campaign_name c becomes key_channel c-kochava, and adgroup_name a
     * becomes key_click_id.
     */
    private static final String FB = "{\"network_id\":\"65\",\"campaign_name\":\"c\",\"campaign_group_name\":\"g\",\"adgroup_name\":\"a\"}";
    /**
     * The flag that should be stored in preferences after FB, and also the text the report's vlog
     * ends with.
     */
    private static final String FB_FLAG = "utm_source=fb&utm_medium=banner&utm_campaign=g&key_channel=c-kochava&key_click_id=a";
    /**
     * Payload for the adwords branch. original_request is itself a JSON string, and the
     * campaign_name cn of its first ad_events entry becomes utm_campaign, while campaignid 77
     * becomes key_channel.
     */
    private static final String ADWORDS = "{\"network_id\":\"90\",\"campaignid\":\"77\","
            + "\"original_request\":\"{\\\"ad_events\\\":[{\\\"campaign_name\\\":\\\"cn\\\"}]}\"}";

    /**
     * paths, bodies and headers are parallel lists, so index i always describes the i-th request.
     * All three are guarded by the bodies monitor because the server thread appends while the test
     * thread reads.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private final List<Headers> headers = new ArrayList<>();
    /**
     * Written by the test and read on the server's handler thread, hence volatile. Setting it to
     * 500 makes every upload fail until it is set back.
     */
    private volatile int status = 200;
    private HttpServer server;
    private String oldServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads the whole request body before answering. The loop ends when read returns -1 at
            // end of stream.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            // recorded before answering, so a post is counted once the app has seen its response
            synchronized (bodies) {
                paths.add(ex.getRequestURI().getPath());
                bodies.add(out.toString("UTF-8"));
                headers.add(ex.getRequestHeaders());
            }
            // The declared length of 2 matches the two bytes of "ok" written next.
            ex.sendResponseHeaders(status, 2);
            ex.getResponseBody().write("ok".getBytes());
            // Closing the exchange completes the response, so the client's request finishes.
            ex.close();
        });
        server.start();
        oldServer = StatUploader.statServer;
        // Every upload URL is built from this static field, so all posts made during the test
        // arrive at this server.
        StatUploader.statServer = "http://127.0.0.1:" + server.getAddress().getPort();
        // The ATSDK channel and the RegionCheck attributed state are static, so they are reset
        // here to keep one test's callback from leaking into the next.
        ATSDK.setChannel(null);
        RegionCheck.setAttributed(false);
    }

    @After
    public void stopServer() {
        StatUploader.statServer = oldServer;
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private void call(String data) {
        // Goes through the listener the app registered at startup, so the app's own handling runs.
        // The data string is passed as is, including "" and text that is not JSON.
        Tracker.getAttributionUpdateListener().onAttributionUpdated(data);
    }

    private String flag() {
        // Reads the once-per-value flag. It is null when no callback has set it, or after a failed
        // report has cleared it.
        return ctx().getSharedPreferences("profile_setting", 0).getString("KEY_TRACKER_LAST_UPLOAD_DATA", null);
    }

    private int rows(int type) {
        // Counts the rows still queued for one log type. Type 45 holds reports and type 41 holds
        // events, matching the log_id headers asserted below.
        return UploadDbManager.getInstance(ctx()).queryItemsForUpload(type).size();
    }

    private int posts() {
        // Locks the same monitor as the handler, so the count never sees a half-recorded request.
        synchronized (bodies) {
            return bodies.size();
        }
    }

    /** Sleeps and idles the main looper (where Volley delivers) until done holds, for at most 10 s. */
    private void await(BooleanSupplier done) throws Exception {
        // Polls at most 200 times with 50 ms sleeps, about 10 s in total.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final pause and idle let any extra post land first, so the check below also fails when
        // more requests arrived than expected.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the condition never held, or held and then stopped holding.
        assertTrue(done.getAsBoolean());
    }

    private String vlog(int i) throws Exception {
        // A report body is JSON whose vlog field carries the '||'-separated log line.
        return new JSONObject(bodies.get(i)).getString("vlog");
    }

    @Test
    public void callbackFromStartedAppSetsFbChannelAndUploadsReport() throws Exception {
        // Confirms Robolectric created the manifest's application, whose startup provides the
        // callback listener used by call.
        assertTrue(ctx() instanceof MyApplication);
        call(FB);
        assertEquals("fb", ChannelConfig.getInstance().getChannel());
        assertEquals("fb", ATSDK.getChannel());
        assertTrue(RegionCheck.isAttributed());
        assertEquals(FB_FLAG, flag());
        await(() -> posts() == 1);
        // The report line starts with its log type 45, and its last field is the flag followed by
        // a trailing separator.
        assertTrue(vlog(0).startsWith("45||"));
        assertTrue(vlog(0).endsWith("||" + FB_FLAG + "||"));
    }

    @Test
    public void uploadHelperPostsReportAndEventWithHeadersAndBody() throws Exception {
        // A report goes to uploadStat as JSON. After a 200 answer, no type-45 row is left (checked
        // below).
        UploadHelper.uploadReport(ctx(), "r1");
        await(() -> posts() == 1);
        assertEquals("/stat_service/api/v2/uploadStat", paths.get(0));
        JSONObject body = new JSONObject(bodies.get(0));
        assertEquals("r1", body.getString("vlog"));
        assertEquals(45, body.getInt("protocolId"));
        Headers h = headers.get(0);
        assertEquals("application/json", h.getFirst("Content-Type"));
        assertEquals("73", h.getFirst("product_id"));
        assertEquals("45", h.getFirst("log_id"));
        assertEquals("r1", h.getFirst("vlog"));
        // The country header only has to be non-empty, since its value depends on the test
        // environment.
        assertFalse(h.getFirst("country").isEmpty());
        assertEquals(String.valueOf(ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0).versionCode),
                h.getFirst("version"));
        assertEquals(0, rows(45));

        // An event is posted to upload41Stat as the raw '||' line rather than JSON. It still
        // leaves one type-41 row after a 200 answer.
        UploadHelper.uploadEvent(ctx(), "e1", false);
        await(() -> posts() == 2);
        assertEquals("/stat_service/api/v2/upload41Stat", paths.get(1));
        assertTrue(bodies.get(1).startsWith("41||") && bodies.get(1).endsWith("||e1||"));
        assertEquals("41", headers.get(1).getFirst("log_id"));
        assertEquals(bodies.get(1), headers.get(1).getFirst("vlog"));
        assertEquals(1, rows(41));
    }

    @Test
    public void networkBranchesSetChannelAndFlag() throws Exception {
        // network_id 12909 has no group or adgroup, so utm_campaign and key_click_id come out
        // empty while the channel becomes fb.
        call("{\"network_id\":\"12909\",\"campaign_name\":\"x\"}");
        assertEquals("fb", ChannelConfig.getInstance().getChannel());
        assertEquals("utm_source=fb&utm_medium=banner&utm_campaign=&key_channel=x-kochava&key_click_id=", flag());

        call(ADWORDS);
        assertEquals("adwords", ChannelConfig.getInstance().getChannel());
        assertEquals("adwords", ATSDK.getChannel());
        // key_click_id is 10 for both adwords payloads in this test, and the ATSDK channel follows
        // the ChannelConfig channel.
        assertEquals("utm_source=adwords&utm_medium=banner&utm_campaign=cn&key_channel=77&key_click_id=10", flag());
        // 5465 without an ad_events array takes the campaign from campaignid
        call("{\"network_id\":\"5465\",\"campaignid\":\"88\",\"original_request\":\"{}\"}");
        assertEquals("utm_source=adwords&utm_medium=banner&utm_campaign=88&key_channel=88&key_click_id=10", flag());

        // Sets the channel to fb first, to show that the 7117 branch overwrites ChannelConfig with
        // adwords while ATSDK gets tiktok.
        ChannelConfig.getInstance().setChannel("fb");
        // Here original_request is a query string: site_id, sub_site_id and creative_id become
        // utm_campaign, key_channel and key_click_id.
        call("{\"network_id\":\"7117\",\"original_request\":\"site_id=s&sub_site_id=ss&creative_id=cr\"}");
        assertEquals("adwords", ChannelConfig.getInstance().getChannel());
        assertEquals("tiktok", ATSDK.getChannel());
        assertTrue(RegionCheck.isAttributed());
        assertEquals("utm_source=tiktok&utm_medium=banner&utm_campaign=s&key_channel=ss&key_click_id=cr", flag());
        // four reports and tiktok's event, which is also queued as log data
        await(() -> posts() == 5);
        assertTrue(paths.contains("/stat_service/api/v2/upload41Stat"));
        // Every post got 200, so no report row remains, yet the event still leaves its one type-41
        // row.
        assertEquals(1, rows(41));
        assertEquals(0, rows(45));
    }

    @Test
    public void unattributedFalseAndMalformedData() throws Exception {
        ChannelConfig.getInstance().setAttributed(true);
        RegionCheck.setAttributed(true);
        // An empty string counts as unattributed: both attributed states are cleared and ATSDK is
        // given the channel "unattributed".
        call("");
        assertFalse(ChannelConfig.getInstance().isAttributed());
        assertFalse(RegionCheck.isAttributed());
        assertEquals("unattributed", ATSDK.getChannel());

        ChannelConfig.getInstance().setAttributed(true);
        RegionCheck.setAttributed(true);
        ChannelConfig.getInstance().setChannel("fb");
        // attribution "false" clears both attributed states but leaves the fb channel alone, so
        // the network_id is not acted on.
        call("{\"attribution\":\"false\",\"network_id\":\"65\"}");
        assertFalse(ChannelConfig.getInstance().isAttributed());
        assertFalse(RegionCheck.isAttributed());
        assertEquals("fb", ChannelConfig.getInstance().getChannel());

        // malformed data and an adwords callback whose original_request is no JSON change nothing
        call("{not json");
        call("{\"network_id\":\"90\",\"original_request\":\"site_id=s\"}");
        assertEquals("fb", ChannelConfig.getInstance().getChannel());
        assertFalse(RegionCheck.isAttributed());
        assertEquals("unattributed", ATSDK.getChannel());
        // No flag was stored, which shows that none of these callbacks reached the upload step.
        assertNull(flag());
        // There is no condition to wait for, so a fixed pause gives any stray post time to arrive
        // before counting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posts());
        assertEquals(0, rows(41) + rows(45));
    }

    @Test
    public void sameValueIsUploadedOnceANewValueAgain() throws Exception {
        call(FB);
        await(() -> posts() == 1);
        // An identical payload yields the same flag as the one already stored, so no second report
        // is posted.
        call(FB);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posts());
        // ADWORDS replaces the flag, so the FB callback after it counts as a new value and posts
        // again, for three posts in all.
        call(ADWORDS);
        call(FB);
        await(() -> posts() == 3);
        assertEquals(FB_FLAG, flag());
    }

    @Test
    public void failedReportStaysQueuedAndARetryDeletesIt() throws Exception {
        // From here on, the server answers 500 to every request.
        status = 500;
        call(ADWORDS);
        // The rejected report is kept as one type-45 row, and its content is the exact vlog that
        // was posted.
        await(() -> rows(45) == 1);
        assertEquals(1, posts());
        String queued = UploadDbManager.getInstance(ctx()).queryItemsForUpload(45).get(0).content;
        assertEquals(vlog(0), queued);
        assertEquals("adwords", ChannelConfig.getInstance().getChannel());
        // No flag is stored after the failed upload, so the value is not yet marked as sent.
        assertNull(flag());

        status = 200;
        // Resends the queued rows. With a 200 answer the row is deleted and its content is posted
        // unchanged.
        Retry.pending(ctx());
        await(() -> rows(45) == 0);
        assertEquals(2, posts());
        assertEquals(queued, vlog(1));
        // the error cleared the once-per-value flag: the same callback posts again, and after a success is skipped
        call(ADWORDS);
        await(() -> posts() == 3);
        call(ADWORDS);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, posts());
    }

    /** Reaches StatUploader's own retry of the queued reports. */
    private static class Retry extends StatUploader {
        static void pending(Context context) {
            uploadPendingData(context);
        }
    }
}
