/*
 * Stand-in for the download library's Downloads (outside code, not in this repo): the status tests the
 * project calls, over the usual download status codes (190 pending, 192 running, 193-196 paused or waiting,
 * 2xx success, 4xx/5xx error).
 */
package com.vivo.ic.dm;

public class Downloads {
    public static class Impl {
        public static boolean isDownloading(int status) {
            return status == 192;
        }

        public static boolean isStatusPause(int status) {
            return status >= 193 && status <= 196;
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }
    }
}
