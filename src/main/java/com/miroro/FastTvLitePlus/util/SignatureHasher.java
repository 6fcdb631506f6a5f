package com.miroro.FastTvLitePlus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The check-version request's proof of the installed build: the SHA-256 of the APK signing
 * certificate, and that hash signed with the request's timestamp (HMAC-SHA256 over
 * "certHash:ts" with the app's key, which the server shares).
 */
public class SignatureHasher {

    /** Hex SHA-256 of the first signing certificate; empty when the package shows none. */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignatureSha256(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return hex(MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String signWithTimestamp(String certHash, long ts) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(CryptoConfig.keyBytes, "HmacSHA256"));
        return hex(mac.doFinal((certHash + ":" + ts).getBytes("UTF-8")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
