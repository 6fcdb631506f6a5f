package com.miroro.FastTvLitePlus.util;

import java.nio.charset.StandardCharsets;

/**
 * Key material for the API replies, the remote-config values and the file cache. This key is the
 * app's own; the stand-in server (stubs/server) uses the same one.
 */
public class CryptoConfig {
    /** 32 ASCII characters (AES-256); the replies' middle digit rotates it as a string. */
    public static final byte[] keyBytes = "k7Qm2Vx9Lp4Rt8Zc1Nw6Hy3Bd5Fg0JsE".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] ivBytes = "Ta9Ue2Wb7Xc4Yd1Z".getBytes(StandardCharsets.US_ASCII);
    public static final String algorithmName = "AES/CBC/PKCS7Padding";
    public static final String transformation = "AES";
}
