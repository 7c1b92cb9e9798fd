package com.norrano.elevator.model.http;

import static org.junit.Assert.assertEquals;

import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Every API answer passes the client's check: code 2001 (the session ended, e.g. logged in
 * elsewhere) posts the exit event, and the answer still reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {

    private static HttpServer server;
    private static volatile String body;
    private final List<String> exits = new ArrayList<>();

    @Subscribe
    public void onExit(ExitMainEvent event) {
        exits.add(event.getWhat());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // RetrofitHelper takes its host from elevator.hostUrl once per class loader: answer on that
        // port when it is already set, else on a free one named there.
        String hostUrl = System.getProperty("elevator.hostUrl");
        int port = hostUrl == null ? 0 : URI.create(hostUrl).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        if (hostUrl == null) {
            System.setProperty("elevator.hostUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/tikong/");
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private HttpResponse<GetValidateBean> call() {
        return new RetrofitHelper().getValidate("13800000000", "1").toBlocking().first();
    }

    @Test
    public void code2001PostsTheExitEvent() {
        body = "{\"code\":\"2001\",\"ret\":200,\"msg\":\"logged in elsewhere\"}";
        HttpResponse<GetValidateBean> response = call();

        assertEquals(200, response.getRet());
        assertEquals("logged in elsewhere", response.getMsg());
        assertEquals(1, exits.size());
        assertEquals("exit", exits.get(0));
    }

    @Test
    public void otherAnswersPostNothing() {
        body = "{\"code\":\"0\",\"ret\":200,\"msg\":\"ok\"}";
        assertEquals(200, call().getRet());
        assertEquals(0, exits.size());
    }
}
