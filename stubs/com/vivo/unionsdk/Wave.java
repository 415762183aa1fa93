/*
 * Stand-in for the account and pay client's native signer (a native library that is not in this repo).
 * start() loads nothing; waveStringNet signs the seed with a CRC-32 of its UTF-8 bytes.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class Wave {
    public static void start() {
    }

    public static long waveStringNet(String seed) {
        CRC32 crc = new CRC32();
        crc.update(seed.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
