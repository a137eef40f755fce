/*
 * Runs the service under Robolectric against a local HTTP server that records each report body and
 * answers a chosen status. The tests check the heart-beat body and the saved next time, that a
 * failed heart-beat saves no time, and that only removal of com.example.client is reported.
 */
package startfilter;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the service as DeleteReportServiceExample does, against a report server at report_url. */
@RunWith(RobolectricTestRunner.class)
public class DeleteReportServiceTest {

    /**
     * One day in milliseconds; the tests expect next_heart to land this far after the heart-beat.
     */
    private static final long PERIOD_MS = 86_400_000L;

    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;

    private void startServer(int status) throws IOException {
        // Port 8765 must be free, and report_url must point at this address for reports to arrive.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/report", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static DeleteReportService startService() {
        // create and startCommand run onCreate and onStartCommand, so heart-beat reporting begins
        // inside startService.
        return Robolectric.buildService(DeleteReportService.class).create().startCommand(0, 1).get();
    }

    private static Intent removal(String pkgName) {
        return new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkgName));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and returns silently on timeout,
        // so callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void sendsHeartBeatAndSavesNextOnePeriodAhead() throws Exception {
        startServer(200);
        long before = System.currentTimeMillis();
        DeleteReportService service = startService();
        String guid = service.settings.getString("guid", null);
        assertEquals("type=heartbeat&guid=" + guid, reports.poll(10, SECONDS));
        await(() -> service.settings.getString("next_heart", null) != null);
        long nextHeart = Long.parseLong(service.settings.getString("next_heart", null));
        // The bound spans the send: the time before start plus one period, up to now plus one
        // period.
        assertTrue(nextHeart >= before + PERIOD_MS && nextHeart <= System.currentTimeMillis() + PERIOD_MS);

        // A second instance, created but not started, must load the same guid and next time from
        // Settings.
        DeleteReportService restarted = Robolectric.buildService(DeleteReportService.class).create().get();
        assertEquals(guid, restarted.guid);
        assertEquals(nextHeart, restarted.nextHeartTime);
    }

    @Test
    public void failedHeartBeatSavesNoNextTime() throws Exception {
        startServer(500);
        DeleteReportService service = startService();
        assertNotNull(reports.poll(10, SECONDS));
        // Gives the service time to handle the 500 before checking that nothing was saved.
        Thread.sleep(500);
        assertNull(service.settings.getString("next_heart", null));
    }

    @Test
    public void reportsRemovalOfClientPackageOnly() throws Exception {
        startServer(200);
        DeleteReportService service = startService();
        assertNotNull(reports.poll(10, SECONDS));

        RuntimeEnvironment.getApplication().sendBroadcast(removal("com.example.other"));
        // Idling the main looper delivers the queued broadcast to the service's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The removal of another package must send nothing and leave reporting on.
        assertNull(reports.poll(1, SECONDS));
        assertTrue(service.isNeedReport());

        Intent clientRemoval = removal("com.example.client");
        RuntimeEnvironment.getApplication().sendBroadcast(clientRemoval);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("type=delete&guid=" + service.guid + "&pkg=com.example.client",
                reports.poll(10, SECONDS));
        assertFalse(service.isNeedReport());
        // The test expects the receiver to be unregistered after the client removal.
        await(() -> !shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(clientRemoval));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(clientRemoval));
    }
}
