/*
 * Background service that keeps one guid in Settings across restarts, starts the heart-beat
 * reporter on a start command unless its started flag is set, and sends a delete report from
 * onClientPackageDeleted. onCreate must run first: it sets ContextHolder, the guid, the saved next
 * heart-beat time and the period, and registers the removal receiver.
 */
package startfilter;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.UUID;

/**
 * 卸载上报服务：发送心跳，并在客户端应用被卸载时上报
 */
public class DeleteReportService extends Service {

    final PackageRemovedReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);
    private final HeartBeatReporter heartBeatReporter = new HeartBeatReporter(this);
    Settings settings;
    String guid;
    volatile boolean reportEnabled;
    // next heart-beat due time (ms)
    volatile long nextHeartTime;
    // heart-beat period (seconds)
    long period;
    private volatile boolean clientDeleted;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
        settings = new Settings(this);
        guid = settings.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            settings.putString("guid", guid);
        }
        nextHeartTime = Long.parseLong(settings.getString("next_heart", "0"));
        period = ReportConfig.getInstance().getPeriod();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry a package: URI, and a filter without this data scheme would not
        // match them.
        filter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reportEnabled = true;
        if (!heartBeatReporter.started) {
            heartBeatReporter.start();
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean isNeedReport() {
        return !clientDeleted;
    }

    void onClientPackageDeleted(int pid, int uid, String pkgName) {
        // Set before sending, so isNeedReport is already false while the blocking report runs on
        // the caller's thread; the send result is not checked.
        clientDeleted = true;
        ReportBuilder.sendReport(ReportBuilder.createDeleteReport(guid, pkgName));
    }
}
