/*
 * Listens for package-removal broadcasts and, for each one with a non-empty package name, starts a
 * PackageUninstallThread with that name and this receiver, so the check and cleanup run off the
 * broadcast callback.
 */
package startfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * 检测应用是否被卸载
 */
final class PackageRemovedReceiver extends BroadcastReceiver {
    final DeleteReportService service;

    PackageRemovedReceiver(DeleteReportService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Any Throwable, including a null data string, is printed and dropped so a malformed
        // intent cannot crash the callback.
        try{
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) &&
                    action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String log = "PackageUninstallReceiver|onReceive|action: " + action;
                if (LogConfig.getInstance().isDebugEnabled()) {
                    Log.i("DrLog", log);
                }
                // Data strings have the form "package:<name>", and dropping the eight-character
                // prefix turns "package:com.example.app" into "com.example.app".
                String pkgName = intent.getDataString().substring(8);
                if (!TextUtils.isEmpty(pkgName)) {
                    log = "PackageUninstallReceiver|onReceive|pkgName: " + pkgName;
                    if (LogConfig.getInstance().isDebugEnabled()) {
                        Log.i("DrLog", log);
                    }
                    new PackageUninstallThread(this, pkgName).start();
                }

            }
        }catch (Throwable tr){
            tr.printStackTrace();
        }

    }

}
