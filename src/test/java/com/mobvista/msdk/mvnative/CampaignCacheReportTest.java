/*
 * Exercises the Mobvista campaign cache and the conversion report sender. The cache is a map from
 * unit id to a map from save time to a campaign list. The cache test passes its own HashMap, so it
 * touches no shared state. The report test starts a JDK HttpServer on a free loopback port, points
 * ReportRequest.PROPERTY at it, initialises SdkController with an app id, and queues reports
 * through ReportTracker until ReportSender sends them.
 */
package com.mobvista.msdk.mvnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.entity.ConversionReport;
import com.mobvista.msdk.base.report.request.http.ReportRequest;
import com.mobvista.msdk.mvnative.cache.CampaignCache;
import com.mobvista.msdk.mvnative.report.ReportSender;
import com.mobvista.msdk.mvnative.report.ReportTracker;
import com.mobvista.msdk.out.Campaign;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Mobvista campaign cache (save, read, expiry) and the conversion report sent to the local report address. */
@RunWith(RobolectricTestRunner.class)
public class CampaignCacheReportTest {
    @After
    public void tearDown() {
        // Clearing the property keeps the local report address from reaching later tests.
        System.clearProperty(ReportRequest.PROPERTY);
    }

    private static Campaign campaign(String id) {
        Campaign campaign = new Campaign();
        campaign.setId(id);
        return campaign;
    }

    @Test
    public void campaignsAreReadBackRemovedAndExpireAfterTheCacheTime() {
        Map<String, Map<Long, Object>> cache = new HashMap<>();
        List<Campaign> list = new ArrayList<>();
        list.add(campaign("a"));
        list.add(campaign("b"));
        CampaignCache.saveCampaigns("unit", list, cache);
        // The third argument limits the result: 1 returns one of the two saved campaigns.
        assertEquals(1, CampaignCache.getCampaigns("unit", cache, 1).size());

        // Removal matches by id: a new Campaign object with id a removes the saved one.
        CampaignCache.removeCampaign(campaign("a"), "unit", cache);
        List<Campaign> all = CampaignCache.getCampaigns("unit", cache, 0);
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).getId());

        // Saved longer ago than the cache time: gone.
        Map<Long, Object> old = new HashMap<>();
        // The key is a save time 1000 ms older than the cache time allows.
        old.put(System.currentTimeMillis() - CampaignCache.getCacheTime() - 1000, list);
        cache.put("old", old);
        assertNull(CampaignCache.getCampaigns("old", cache, 0));
        // Reading an expired entry returns null and also empties its inner map.
        assertTrue(cache.get("old").isEmpty());
    }

    @Test
    public void queuedReportsAreSentToTheReportAddress() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads the whole request body in 4096-byte chunks until read returns -1.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            body.set(out.toString("UTF-8"));
            // Length 2 matches the two bytes of ok written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(ReportRequest.PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/report");
            // The app id given here must appear in the sent body as app_id.
            SdkController.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");

            // Sent only once more than 30 reports are queued.
            for (int i = 0; i < 31; i++) {
                ReportTracker tracker = new ReportTracker(new ConversionReport());
                tracker.setHappenTime("t" + i);
                tracker.setStatus(1);
                tracker.save();
                // At i == 29, thirty reports are queued, and a send at that point must not reach
                // the server.
                if (i == 29) {
                    ReportSender.report(RuntimeEnvironment.getApplication(), "unit-1");
                    assertNull(body.get());
                }
            }
            // Thirty-one reports are now queued, more than 30, so this call sends them.
            ReportSender.report(RuntimeEnvironment.getApplication(), "unit-1");
            String sent = body.get();
            assertTrue(sent, sent.contains("unit_id=unit-1"));
            assertTrue(sent, sent.contains("app_id=app-1"));
            // t30 is the happen time of the last report queued, so the newest report is in the
            // body.
            assertTrue(sent, sent.contains("t30"));
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop(0);
        }
    }
}
