/*
 * Gson model of the decoded attestation payload, with each field bound to its JSON key by
 * SerializedName. RootChecker reads only basicIntegrity and ctsProfileMatch through their getters.
 */
package com.miroro.FastTvLitePlus.util.safetynet;

import java.util.List;

public class SafetyNetResult {
    @com.google.gson.annotations.SerializedName(value = "apkCertificateDigestSha256")
    private List<String> apkCertificateDigestSha256;
    @com.google.gson.annotations.SerializedName(value = "apkDigestSha256")
    private String apkDigestSha256;
    @com.google.gson.annotations.SerializedName(value = "apkPackageName")
    private String apkPackageName;

    public Boolean getBasicIntegrity() {
        return this.basicIntegrity;
    }

    /**
     * Boxed so that a missing key stays null, which RootChecker treats as SAFETY_NET_FAILED rather
     * than false.
     */
    @com.google.gson.annotations.SerializedName(value = "basicIntegrity")
    private Boolean basicIntegrity;

    @com.google.gson.annotations.SerializedName(value = "ctsProfileMatch")
    private Boolean ctsProfileMatch;

    @com.google.gson.annotations.SerializedName(value = "evaluationType")
    private String evaluationType;

    @com.google.gson.annotations.SerializedName(value = "error")
    private String error;

    @com.google.gson.annotations.SerializedName(value = "nonce")
    private String nonce;

    /**
     * Primitive, so an absent timestampMs leaves the default of 0.
     */
    @com.google.gson.annotations.SerializedName(value = "timestampMs")
    private long timestampMs;

    public Boolean getCtsProfileMatch() {
        return this.ctsProfileMatch;
    }
}
