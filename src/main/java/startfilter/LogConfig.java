/*
 * Tells whether DrLog debug logging is on, asking Log.isLoggable on each call so a changed
 * property applies without a restart.
 */
package startfilter;

import android.util.Log;

/**
 * 日志开关：setprop log.tag.DrLog DEBUG
 */
final class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();

    private LogConfig() {}

    static LogConfig getInstance() {
        return INSTANCE;
    }

    boolean isDebugEnabled() {
        return Log.isLoggable("DrLog", Log.DEBUG);
    }
}
