/*
 * Handles one removal broadcast off the main thread. Only when the removed package equals the
 * configured package name does it pass the current pid, uid and name to the receiver's service and
 * then unregister the service's removal receiver; any other package is ignored.
 */
package startfilter;

import android.content.Context;
import android.util.Log;

/**
 * 当本应用被卸载时，通知上报服务并注销卸载广播接收器
 */
final class PackageUninstallThread extends Thread {

    private PackageRemovedReceiver receiver;
    private String pkgName;

    PackageUninstallThread(PackageRemovedReceiver receiver, String pkgName) {
        super();
        this.receiver = receiver;
        this.pkgName = pkgName;
    }

    @Override
    public final void run() {
        ReportConfig config = ReportConfig.getInstance();
        if (config.getPkgName().equals(pkgName)) {
            receiver.service.onClientPackageDeleted(android.os.Process.myPid(),
                    android.os.Process.myUid(), pkgName);
            Context context = ContextHolder.getContext();
            if (context == null) {
                if (LogConfig.getInstance().isDebugEnabled()) {
                    Log.e("DrLog", "PackageUninstallReceiver|contextMY is null!");
                }
            } else {
                // Unregistering stops further removal broadcasts from reaching the service once
                // its own package is gone.
                context.unregisterReceiver(receiver.service.packageRemovedReceiver);
            }
        }
    }
}
