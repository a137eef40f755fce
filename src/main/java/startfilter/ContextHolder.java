/*
 * Holds the service Context in a static volatile field so any thread sees it once
 * DeleteReportService.onCreate sets it; it is null before.
 */
package startfilter;

import android.content.Context;

/**
 * 保存上报服务的Context
 */
final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {}

    static Context getContext() {
        return context;
    }

    static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
