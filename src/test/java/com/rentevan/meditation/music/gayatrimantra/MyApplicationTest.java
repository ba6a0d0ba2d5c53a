/*
 * Tests of MyApplication's shared services: the Volley request queue with tag-based cancelling,
 * the network check, and the two app-open ad entry points. The Robolectric application is cast to
 * MyApplication, so the manifest has to name that class as the application. The queue test talks
 * to a local HTTP server and stops both the queue and the server in finally, so their threads do
 * not outlive the test.
 */
package com.rentevan.meditation.music.gayatrimantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void requestQueueRunsTaggedRequestsAndCancelsByTag() throws Exception {
        // Port 0 lets the system pick a free port. Each response body echoes the request path, so
        // every delivered string shows which request completed.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<String> delivered = new ArrayList<>();
            // Success and error both go into the same list. An error still counts toward the two
            // awaited deliveries, but it appears as error text, so the contains checks fail
            // instead of the test hanging.
            Request<String> cancelled = new StringRequest(base + "/cancelled", delivered::add, error -> delivered.add(error.toString()));
            Request<String> untagged = new StringRequest(base + "/untagged", delivered::add, error -> delivered.add(error.toString()));
            Request<String> fallback = new StringRequest(base + "/fallback", delivered::add, error -> delivered.add(error.toString()));
            // Added and then cancelled at once under the tag "mantras". This checks that
            // cancelPendingRequests matches by the tag that was given.
            app.addToRequestQueue(cancelled, "mantras");
            app.cancelPendingRequests("mantras");
            app.addToRequestQueue(untagged);
            // An empty tag is asserted below to end up as MyApplication.TAG, the same as giving no
            // tag.
            app.addToRequestQueue(fallback, "");
            // Waits up to 250 × 20 ms = 5 s for two deliveries. Volley posts its responses to the
            // main thread, so the main looper has to be idled for them to arrive.
            for (int i = 0; i < 250 && delivered.size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(delivered.contains("/untagged"));
            assertTrue(delivered.contains("/fallback"));
            assertEquals(MyApplication.TAG, untagged.getTag());
            assertEquals(MyApplication.TAG, fallback.getTag());
            // An extra wait, so a late delivery of the cancelled request would appear as a third
            // entry and fail the size check.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cancelled.isCanceled());
            assertEquals(2, delivered.size());
        } finally {
            app.getRequestQueue().stop();
            server.stop(0);
        }
    }

    @Test
    public void networkCountsOnlyWhenValidated() {
        // A plain Activity is enough as the context that isNetworkAvailable takes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Registers capabilities with INTERNET only for the active network, which the check must
        // reject. The second assert relies on the later addCapability reaching the check without
        // the capabilities being set again.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        assertFalse(app.isNetworkAvailable(activity));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        assertTrue(app.isNetworkAvailable(activity));
    }

    @Test
    public void appOpenAdGatesCallTheListenerOnceWithNoAdLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] heard = new int[2];
        // No ad has been loaded in the test environment, so each entry point must call its own
        // listener once, immediately. Separate counters show that neither calls twice or calls the
        // other's listener.
        app.showAdIfAvailable(activity, () -> heard[0]++);
        app.showAdIfHomeAvailable(activity, () -> heard[1]++);
        assertEquals(1, heard[0]);
        assertEquals(1, heard[1]);
    }
}
