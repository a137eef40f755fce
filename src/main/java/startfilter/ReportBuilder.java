/*
 * Builds form-encoded report bodies for heart-beat and delete events and POSTs them to report_url
 * from ReportConfig, opening a new connection for each report.
 */
package startfilter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 生成并发送上报
 */
final class ReportBuilder {

    private ReportBuilder() {}

    static String createHeartbeatReport(String guid) {
        return "type=heartbeat&guid=" + guid;
    }

    static String createDeleteReport(String guid, String pkgName) {
        return "type=delete&guid=" + guid + "&pkg=" + pkgName;
    }

    /**
     * @return true when the report server answers 200
     */
    static boolean sendReport(String report) {
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(ReportConfig.getInstance().getReportUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream ends the body before getResponseCode reads the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(report.getBytes(StandardCharsets.UTF_8));
            }
            // Any other status, other 2xx codes included, counts as failure; an IOException, such
            // as a malformed URL or a refused connection, also gives false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
