/*
 * Holds one host's pinning settings as read by Gson: hostname, pin list, pin prefix, pattern and
 * digest algorithm name. Fields are filled through the @SerializedName keys and exposed only
 * through getters, and any key missing from the JSON leaves its field null.
 */
package com.miroro.FastTvLitePlus.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PinConfig {

    @SerializedName("hostname")
    private String hostname;

    @SerializedName("pins")
    private List<String> pins;

    @SerializedName("pinPrefix")
    private String pinPrefix;

    @SerializedName("pattern")
    private String pattern;

    /**
     * The JSON key "MDAlgorithm" maps to the field mdAlgorithm.
     */
    @SerializedName("MDAlgorithm")
    private String mdAlgorithm;


    public String getHostname() {
        return hostname;
    }

    public String getMdAlgorithm() {
        return mdAlgorithm;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPinPrefix() {
        return pinPrefix;
    }

    public List<String> getPins() {
        return pins;
    }
}
