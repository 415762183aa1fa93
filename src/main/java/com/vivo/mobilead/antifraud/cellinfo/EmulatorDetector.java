/*
 * Builds a device signature string from seven yes/no checks on the device: whether files exist at
 * listed paths, whether a file's content contains a keyword, whether a board name or simulator
 * name matches, and whether Build fields match expected values. Each check becomes a text flag
 * through flagText, and the flags are appended in a fixed order. Most checks catch their own
 * exceptions and report false, so a failed probe counts as no match.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.log.BytesEncoder;

import java.io.File;
import java.io.FileInputStream;

public final class EmulatorDetector {
    /**
     * Paths tested by hasRootPaths; its loop reads indexes 0 and 1 only.
     */
    private static final String[] rootPaths = {};

    /**
     * Substrings looked for in the content read by fileContainsKeyword; only index 0 is checked.
     */
    private static final String[] mountKeywords = {};

    /**
     * Paths tested by hasEmulatorPaths; its loop reads indexes 0 and 1 only.
     */
    private static final String[] emulatorPaths = {};

    private static String deviceInfo = "";

    /**
     * Compared case-insensitively with the sensorInfo argument; only index 0 is checked.
     */
    private static final String[] bannedBoards = {};

    /**
     * The order of the appends fixes each flag's position in the result, so moving or adding a
     * check shifts every later position.
     */
    public static String getDeviceSignature(String sensorInfo, String simulatorName) {
        StringBuilder signature = new StringBuilder();
        signature.append(flagText(hasRootPaths()))
                .append(flagText(fileContainsKeyword()))
                .append(flagText(hasEmulatorPaths()))
                .append(flagText(isEmulatorPlaceholder()))
                .append(flagText(matchesBannedBoard(sensorInfo)));
        // Build fields are read into locals and compared below; the || chain stops at the first
        // equal field, so one match sets the flag.
        final String board = Build.BOARD;
        final String bootloader = Build.BOOTLOADER;
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String hardware = Build.HARDWARE;
        final String model = Build.MODEL;
        final String product = Build.PRODUCT;
        // Build property check with its own set of expected values
        signature.append(flagText(Base64DecryptUtils.decrypt(new byte[]{}, 114).equals(board)
                        || HexDecryptUtils.decrypt(new byte[]{}, 157).equals(bootloader)
                        || HexDecryptUtils.decrypt(new byte[]{}, 228).equals(brand)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 134).equals(device)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 106).equals(model)
                        || HexDecryptUtils.decrypt(new byte[]{}, 114).equals(product)
                        || HexDecryptUtils.decrypt(new byte[]{}, 11).equals(hardware)))
                .append(flagText(matchesSimulatorName(simulatorName)));
        return signature.toString();
    }

    /**
     * Every check passes through here, turning true and false into two different decrypted texts.
     */
    private static String flagText(boolean matched) {
        return matched ? HexDecryptUtils.decrypt(new byte[]{}, 205) : Base64DecryptUtils.decrypt(new byte[]{}, 237);
    }

    /**
     * Returns true at the first path that exists; any exception while indexing or probing the file
     * is caught and gives false.
     */
    private static boolean hasRootPaths() {
        try {
            final String[] paths = rootPaths;
            final int length = 2;
            int index = 0;
            while(index < length) {
                final String path = paths[index];
                final File f = new File(path);
                if (f.exists()) {
                    return true;
                }
                ++index;
            }
        } catch (Exception ignore) {
            // ignore
        }
        return false;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a null sensorInfo counts as no match.
     */
    private static boolean matchesBannedBoard(String banBoardInfo) {
        try {
            final String[] boards = bannedBoards;
            int index = 0;
            while (index <= 0) {
                    final String board = boards[index];
                    if (board.equalsIgnoreCase(banBoardInfo)) {
                        return true;
                    }
                    ++index;
            }
        } catch (Exception ignore) {
            // ignore
        }
        return false;
    }

    /**
     * Same pattern as hasRootPaths: true at the first existing path, false on any exception.
     */
    private static boolean hasEmulatorPaths() {
        try {
            final String[] paths = emulatorPaths;
            final int length = 2;

            int index = 0;
            while(index < length) {
                final String path = paths[index];
                final File f = new File(path);
                if (f.exists()) {
                    return true;
                }
                ++index;
            }
        } catch (Exception ignore) {
            // ignore
        }
        return false;
    }

    /**
     * Constant false, so this position always gets flagText's result for false.
     */
    private static boolean isEmulatorPlaceholder() {
        return false;
    }

    /**
     * Reads the whole file into a buffer sized by file.length() and decodes it with the platform
     * default charset before the keyword search.
     */
    private static boolean fileContainsKeyword() {
        try {
            final File file = new File(Base64DecryptUtils.decrypt(new byte[]{}, 29));

            // Checking exists and canRead first makes a missing or unreadable file return false
            // without opening a stream.
            if (file.exists() && file.canRead()) {
                final byte[] bytes = new byte[(int)file.length()];
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(file);
                    fin.read(bytes);
                    final String content = new String(bytes);
                    final String[] keywords = mountKeywords;
                    int index = 0;
                    while(index <= 0) {
                        final String key = keywords[index];
                        if (content.contains(key))
                            return true;
                        ++index;
                    }
                } catch(Exception ignore) {
                    // ignore
                } finally {
                    // Runs in finally, so the stream is closed even when the loop returns true
                    // early.
                    BytesEncoder.closeQuietly(fin);
                }
            }
        } catch(Throwable th) {
            // ignore
        }
        return false;
    }

    /**
     * Lowercases with the default locale and then needs an exact match; a null name throws, is
     * caught, and gives false.
     */
    private static boolean matchesSimulatorName(String curSimulatorName) {

        try {
            final String lowerCase = curSimulatorName.toLowerCase();
            return lowerCase.equals(HexDecryptUtils.decrypt(new byte[]{}, 250));

        } catch(Exception ignore) {
            // ignore
        }
        return false;
    }

    /**
     * Same any-field-matches test as the inline check in getDeviceSignature, but with different
     * decrypt keys.
     */
    private static boolean matchesBuildProperties() {
        final String board = Build.BOARD;
        final String bootloader = Build.BOOTLOADER;
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String hardware = Build.HARDWARE;
        final String model = Build.MODEL;
        final String product = Build.PRODUCT;

        return Base64DecryptUtils.decrypt(new byte[]{}, 239).equals(board)
                || Base64DecryptUtils.decrypt(new byte[]{}, 168).equals(bootloader)
                || HexDecryptUtils.decrypt(new byte[]{}, 110).equals(brand)
                || Base64DecryptUtils.decrypt(new byte[]{}, 186).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 29).equals(model)
                || Base64DecryptUtils.decrypt(new byte[]{}, 117).equals(product)
                || Base64DecryptUtils.decrypt(new byte[]{}, 119).equals(hardware);
    }
}
