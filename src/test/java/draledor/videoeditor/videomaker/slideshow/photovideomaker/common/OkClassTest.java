/*
 * Runs a local HTTP server that answers the ads path with a fixed settings body and records each
 * query string, then points OkClass.AD_SERVER at it. The tests check that myOkRespose sends the
 * package name and returns the body, and that it returns null on an error status or when a VPN
 * network is present, without reaching the server.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class OkClassTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> queries = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads/api_ads.php", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // The body has a newline inside and at the end; the expected result has none, so the
            // client is expected to drop line breaks.
            byte[] body = "{\"ProgressActivity\":\n{}}\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // AD_SERVER is static, so this value applies to every OkClass until it is set again.
        OkClass.AD_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/api_ads.php";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchesTheSettingsForThePackage() {
        assertEquals("{\"ProgressActivity\":{}}", new OkClass(app).myOkRespose());
        assertEquals("package_name=" + app.getPackageName(), queries.get(0));
    }

    @Test
    public void givesNullOnAnErrorStatusOrWithAVpn() {
        String server = OkClass.AD_SERVER;
        // No handler is registered for this path, so the server answers 404.
        OkClass.AD_SERVER = server.replace("api_ads", "missing");
        assertNull(new OkClass(app).myOkRespose());

        OkClass.AD_SERVER = server;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(99), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertNull(new OkClass(app).myOkRespose());
        // Zero recorded queries shows the VPN check runs before any request; the 404 request above
        // hit no handler, so it was never recorded.
        assertEquals(0, queries.size());
    }
}
