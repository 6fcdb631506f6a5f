package com.miroro.FastTvLitePlus.util;

import java.nio.charset.StandardCharsets;

/**
 * The app's own AES key and IV (the stand-in server shares them) and the cipher names.
 * Smallest version for remote config; the network issue owns this class.
 */
public final class CryptoConfig {
    public static final byte[] keyBytes = "FtlStandInKey016".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] ivBytes = "FtlStandInIv0016".getBytes(StandardCharsets.US_ASCII);
    public static final String algorithmName = "AES/CBC/PKCS5Padding";
    public static final String transformation = algorithmName;

    private CryptoConfig() {
    }
}
