package com.gartevan.sdk.stat;

import static org.junit.Assert.assertEquals;

import com.gartevan.sdk.mobad.AdConfig;
import com.gartevan.sdk.mobad.MobAdGlobals;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    @Test
    public void anEventReachesTheConfiguredStatsServer() throws Exception {
        MobAdGlobals.init(RuntimeEnvironment.getApplication());
        URI statUrl = URI.create(AdConfig.getInstance().getStatUrl());
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(statUrl.getHost(), statUrl.getPort()), 0);
        server.createContext(statUrl.getPath(), exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            StatReporter.getInstance().reportEvent("TadPlugin", "3", "0", "stat test");
            String body;
            do {
                body = bodies.poll(10, TimeUnit.SECONDS);
            } while(body != null && !body.contains("stat+test"));
            assertEquals("plugin=TadPlugin&type=3&result=0&posId=stat+test", body);
        } finally {
            server.stop(0);
        }
    }
}
