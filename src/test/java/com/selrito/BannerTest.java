/*
 * Checks that the main and result screens swap their layout banner for an image fetched over HTTP,
 * and keep the layout banner when nothing answers. Most tests start stubs/BannerServer.java in its
 * own JVM on port 8085 and wait until it accepts connections. The process is killed after each
 * test. The banner task runs on the calling thread, so each fetch finishes during activity setup,
 * and only main-looper work remains to be idled. The last test serves a fixed list from an
 * in-process HttpServer to check how JsonBanner.jsonFromServer maps each entry.
 */
package com.selrito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import json.JsonBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

/** The fetched banner over real HTTP, against the banner server stand-in in stubs/ on its README port. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Process server;

    @Before
    public void bannerTaskInLine() {
        // With this executor, AsyncTask background work runs on the calling thread, so setup()
        // returns only after the fetch is done.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() throws InterruptedException {
        // This stays null in tests that never call startServer, such as
        // serverDownKeepsLayoutBanner.
        if (server != null) {
            server.destroy();
            // Waiting for the exit frees port 8085 before the next test probes it. Otherwise that
            // probe could connect to the server that is still shutting down.
            server.waitFor();
        }
    }

    private void startServer() throws Exception {
        // This uses the JDK that runs the tests, launching the server as a single source file. The
        // relative stubs/ path means the tests must run from the project root.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/BannerServer.java").inheritIO().start();
        // The loop makes up to 300 tries 100 ms apart, about 30 seconds in all. The first connect
        // that succeeds means the server listens, and try-with-resources closes the probe.
        for (int i = 0; i < 300; i++) {
            try (Socket probe = new Socket("localhost", 8085)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        fail("the banner server did not start");
    }

    private static int bannerWidth(Activity activity) {
        // Idling runs what is queued on the main looper, so the drawable read next is the final
        // one. A drawable that is not a bitmap makes the cast throw.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView banner = activity.findViewById(R.id.ActivityBannerCambia);
        return ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void mainShowsBannerFromTheList() throws Exception {
        // 240 can only come from a fetched image, because the layout banner is 320 wide.
        startServer();
        // stubs/banner holds 240 pixel wide images; the layout's banner is 320 wide.
        assertEquals(240, bannerWidth(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    @Config(qualifiers = "it")
    public void italianResultScreenShowsBannerFromItalianList() throws Exception {
        // With the "it" qualifier, the result screen must pick its image from the banner_it list,
        // which is 360 wide.
        startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.ActivityTemperaturaET)).setText("20");
        main.findViewById(R.id.ActivityMainCalcola).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        // stubs/banner_it holds 360 pixel wide images.
        assertEquals(360, bannerWidth(Robolectric.buildActivity(ActivityRisultato.class, result).setup().get()));
    }

    @Test
    public void serverDownKeepsLayoutBanner() {
        // Nothing is started on 8085 here, so the connection is refused, and the drawable must
        // still come from the layout resource.
        ImageView banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.ActivityBannerCambia);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.banner_istituzionale_big, shadowOf(banner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listEntriesThatAreNotTextStayNull() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer list = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        list.createContext("/", exchange -> {
            // The entries are a number, a JSON null, an object and a string. The array that comes
            // back keeps all four positions, and only the string gets a value.
            byte[] body = "{\"objects\":[1,null,{},\"http://localhost/a.png\"]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        list.start();
        try {
            String[] banner = new JsonBanner(RuntimeEnvironment.getApplication()).jsonFromServer("http://localhost:" + list.getAddress().getPort() + "/");
            assertArrayEquals(new String[] {null, null, null, "http://localhost/a.png"}, banner);
        } finally {
            // stop(0) returns at once. Putting it in finally means a failed assertion never leaves
            // the server bound.
            list.stop(0);
        }
    }
}
