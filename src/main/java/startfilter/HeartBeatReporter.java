/*
 * Runs an endless loop on its own thread that sends a heartbeat report for the shared service once
 * reporting is needed, enabled, and the service's next-heartbeat time has passed. After a
 * successful send it moves that time forward by the service's period in seconds, saves it under
 * "next_heart" and sleeps one period. After a failed send it sleeps the configured wait time and
 * tries again. If the time has not yet come it sleeps until it does; if reporting is off it blocks
 * on this object's monitor until another thread notifies it.
 */
package startfilter;

import android.util.Log;

/**
 * 运行心跳上报线程
 */
final class HeartBeatReporter implements Runnable {

    private DeleteReportService service;
    /**
     * Set true just before the loop blocks in wait() and reset at the top of every pass; another
     * thread must call notify on this reporter to wake it.
     */
    boolean waiting;
    /**
     * Set by start() once the thread has been launched.
     */
    boolean started;

    HeartBeatReporter(DeleteReportService service) {
        this.service = service;
        waiting = false;
        started = false;
    }

    //sleep时间（秒）
    private static void sleepSeconds(long seconds) {
        try {
            Thread.sleep(1000L * seconds);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }

    /**
     * 单独启动任务
     */
    public final void start() {
        new Thread(this).start();
        started = true;
    }

    @Override
    public final void run() {
        do {
            waiting = false;
            String log = "isServiceEnable:" + service.isNeedReport() +
                    "mSwitch:" + service.reportEnabled +
                    " mNextHeartBeatReportTime:" + service.nextHeartTime +
                    " currentTimeMillis:" + System.currentTimeMillis();
            if (LogConfig.getInstance().isDebugEnabled()) {
                Log.i("DrLog", log);
            }

            // Zero or negative means a heartbeat is due; for example, a stored time 5000 ms ahead
            // gives 5000, and the loop sleeps that long before checking again.
            long nextHeartBeatInteval = service.nextHeartTime
                    - System.currentTimeMillis();
            if (service.isNeedReport() && service.reportEnabled && nextHeartBeatInteval <= 0) {
                if (ReportBuilder
                        .sendReport(ReportBuilder.createHeartbeatReport(service.guid))) {

                    // For a period of 3600 seconds the next time becomes now plus 3,600,000 ms.
                    service.nextHeartTime = System.currentTimeMillis()
                            + service.period * 1000l;
                    log = "mNextHeartBeatReportTime: " + service.nextHeartTime;
                    if (LogConfig.getInstance().isDebugEnabled()) {
                        Log.i("DrLog", log);
                    }
                    // Kept in the service's settings as a decimal string of milliseconds.
                    service.settings.putString("next_heart", String.valueOf(service.nextHeartTime));

                    try {
                        Thread.sleep(service.period * 1000l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    //heart beat report fail wait some time try again
                    try {
                        if (LogConfig.getInstance().isDebugEnabled()) {
                            Log.i("DrLog", "heart beat report fail wait 30mins to try to report");
                        }
                        // The configured wait time is multiplied by 1000, so it is read as
                        // seconds.
                        Thread.sleep(ReportConfig.getInstance().getWaitTime() * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (nextHeartBeatInteval > 0) {
                        log = "sleep" + nextHeartBeatInteval + " time to report heart beat";
                        if (LogConfig.getInstance().isDebugEnabled()) {
                            Log.i("DrLog", log);
                        }

                        // After sleeping, the loop checks every condition again instead of sending
                        // at once, so a service that became disabled meanwhile is not reported.
                        Thread.sleep(nextHeartBeatInteval);
                    } else {
                        waiting = true;
                        // wait() requires this monitor, so any notifier must synchronize on the
                        // same reporter object.
                        synchronized (this) {
                            this.wait();
                        }
                    }

                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            }
        } while (true);
    }

}
