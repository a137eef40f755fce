package startfilter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts DeleteReportService as its host app would, with the DrLog logs on, then broadcasts the
 * removal of each package in the system property "removed" (names separated by commas).
 * Run: mvn -B test -Dtest=DeleteReportServiceExample -Dremoved=com.example.client,com.example.other
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteReportServiceExample {

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("DrLog", Log.DEBUG);
        Robolectric.buildService(DeleteReportService.class).create().startCommand(0, 1);
        Thread.sleep(3000);
        for (String pkgName : System.getProperty("removed", "").split(",")) {
            if (!pkgName.isEmpty()) {
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkgName)));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(3000);
    }
}
