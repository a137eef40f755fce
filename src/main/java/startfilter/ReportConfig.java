/*
 * Loads report.properties from the classpath once, when the class is first used, and serves its
 * keys; the numeric getters parse their value on every call.
 */
package startfilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 上报配置，读取自 report.properties
 */
final class ReportConfig {

    private static final ReportConfig INSTANCE = new ReportConfig();

    private final Properties properties = new Properties();

    private ReportConfig() {
        try (InputStream in = ReportConfig.class.getResourceAsStream("/report.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static ReportConfig getInstance() {
        return INSTANCE;
    }

    // the client package watched
    String getPkgName() {
        return properties.getProperty("pkg_name");
    }

    // seconds before a failed heart-beat is tried again
    long getWaitTime() {
        // Throws NumberFormatException when the key is missing or not a whole number, and
        // getPeriod does the same.
        return Long.parseLong(properties.getProperty("wait_time"));
    }

    // seconds between heart-beats
    long getPeriod() {
        return Long.parseLong(properties.getProperty("heart_period"));
    }

    /**
     * Gives null when report_url is absent.
     */
    String getReportUrl() {
        return properties.getProperty("report_url");
    }
}
