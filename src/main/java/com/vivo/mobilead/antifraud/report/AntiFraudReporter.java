/*
 * Builds an exception report for the anti-fraud SDK and returns it as a JSON string. A single
 * shared instance, created through a holder class, fills a ReportInfo with OS and model data from
 * Build, channel and app id from the global option, and three values from DeviceIdStore, then adds
 * the exception's stack trace cut to 4096 characters. That object is turned into JSON, passed
 * through BytesEncoder, and placed as one field of an outer JSON object. Any failure along the way
 * is returned as the throwable's text instead of being thrown.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.log.BytesEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 信息上报
 */

public final class AntiFraudReporter {
    /**
     * Copied once when the singleton is built, so a later reassignment of VivoAntiFraud.option is
     * not seen here; if it was null at that moment, channel and app id stay unset on every report.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private AntiFraudReporter() {
    }

    /**
     * The holder's static field is set during class initialization on first use, which the JVM
     * runs once, so every caller gets the same instance without explicit locking.
     */
    public static final class InstanceHolder {
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter();

        private InstanceHolder() {
        }

        public static AntiFraudReporter getInstance() {
            return INSTANCE;
        }
    }

    public static AntiFraudReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the same fields as reportException except the stack trace, with its own decrypt
     * arguments for the first three fields.
     */
    private ReportInfo buildBaseReport() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setReportType(HexDecryptUtils.decrypt(new byte[]{}, 119));
        reportInfo.setSdkVersion(HexDecryptUtils.decrypt(new byte[]{}, 78));
        reportInfo.setModuleName(HexDecryptUtils.decrypt(new byte[]{}, 100));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);
        if (option != null) {
            reportInfo.setChannel(option.getChannel());
            reportInfo.setAppId(option.getAppId());
        }
        // DeviceIdStore is asked separately for each of the three values.
        reportInfo.setComputedValue(DeviceIdStore.getInstance().getComputedValue());
        reportInfo.setFileValue(DeviceIdStore.getInstance().getFileValue());
        reportInfo.setAnyValue(DeviceIdStore.getInstance().getAnyValue());
        return reportInfo;
    }

    public final String reportException(Throwable exception) {
        try{
            ReportInfo exceptionReport = new ReportInfo();
            exceptionReport.setReportType(HexDecryptUtils.decrypt(new byte[]{}, 19));
            exceptionReport.setSdkVersion(HexDecryptUtils.decrypt(new byte[]{}, 82));
            exceptionReport.setModuleName(Base64DecryptUtils.decrypt(new byte[]{}, 202));
            exceptionReport.setOsVersion(Build.VERSION.RELEASE);
            exceptionReport.setModel(Build.MODEL);
            if (option != null) {
                exceptionReport.setChannel(option.getChannel());
                exceptionReport.setAppId(option.getAppId());
            }
            exceptionReport.setComputedValue(DeviceIdStore.getInstance().getComputedValue());
            exceptionReport.setFileValue(DeviceIdStore.getInstance().getFileValue());
            exceptionReport.setAnyValue(DeviceIdStore.getInstance().getAnyValue());
            exceptionReport.setStackTrace(stackTraceOf(exception));

            // The report's JSON is turned into bytes with the platform default charset before
            // encoding; the resulting string becomes a single field of the outer object.
            String s = BytesEncoder.encode(BytesEncoder.toJson(exceptionReport).toString().getBytes());

            JSONObject reportData = new JSONObject();
            reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 211), exceptionReport.getReportKey());
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 221));
            if (option != null) {
                reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 215), option.getAppId());
            }
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), 1);
            reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 112), s);
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), "");
            reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 190), "");
            return reportData.toString();
        }catch (Throwable throwable){
            return throwable.toString();
        }
    }

    /**
     * 获取异常的堆栈
     *
     * @param throwable 异常
     * @return 堆栈
     */
    private static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            // printStackTrace already lists the causes, and the loop then prints each cause again
            // on its own after the outer trace.
            do {
                throwable.printStackTrace(printWriter);
                throwable = throwable.getCause();
            } while (throwable != null);
            // Closing flushes the PrintWriter into the StringWriter, so toString below sees all of
            // the output.
            printWriter.close();
            final String errorStackTrace = stringWriter.toString();
            // Keeps the first 4096 characters, so a 5000-character trace loses its last 904.
            if (errorStackTrace.length() > 4096) {
                return errorStackTrace.substring(0, 4096);
            }
            return errorStackTrace;
        } catch (Exception exception) {
            return "";
        }
    }
}
