/*
 * Catalogue of client error cases, each constant carrying a numeric code and a human-readable
 * description. Callers collect constants into HashSets through getSet or asSet, turn one into an
 * ErrorModel whose identity is its code alone, and log or display it through toString in the form
 * "code : description".
 */
package com.talvevia.performanceclient.error;

import timber.log.Timber;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum ErrorEnum {

    /**
     * Codes run from 0 to 28 in declaration order, one per constant; keep new codes distinct
     * because ErrorModel compares errors by code only, so a repeated code would make two different
     * constants equal as models.
     */
    UNKNOWN_ERROR(0, "unknown error happened"),
    NOT_REQUESTED(1, "this parameter not requested."),
    FAILED_TO_TEST_UPLOAD_SPEED(2, "failed to test uploading speed"),
    FAILED_TO_TEST_DOWNLOAD_SPEED(3, "failed to test downloading speed"),
    FAILED_TO_LOAD_PUBLIC_IP(4, "failed to load public ip"),
    ACCESS_FINE_LOCATION_NOT_GRANTED(5, "ACCESS_FINE_LOCATION NOT GRANTED"),
    ACCESS_COARSE_LOCATION_NOT_GRANTED(6, "ACCESS_COARSE_LOCATION_ NOT GRANTED"),
    ACCESS_BACKGROUND_LOCATION_NOT_GRANTED(7, "ACCESS_BACKGROUND_LOCATION NOT GRANTED"),
    READ_PHONE_STATE_NOT_GRANTED(8, "READ_PHONE_STATE NOT GRANTED"),
    LOCATION_IS_NOT_AVAILABLE(9, "location is not available"),
    FAILED_TO_CONTINUE_RECODING_EVENTS(10, "failed to continue recording events"),
    FACEBOOK_PROFILE_NOT_AVAILABLE(11, "facebook profile not available"),
    FAILED_TO_LOAD_FAST_LINK_INFO(12, "failed to load fast-link information"),
    FAILED_TO_LOAD_FAST_LINK_COOKE(13, "failed to load  fast-link cooke"),
    FAILED_TO_LOAD_FAST_LINK_JSON(14, "failed to load  fast-link link json"),
    SUGGESTED_CELL_IS_EMPTY(15, "suggested cells are empty, maybe location is off"),
    FAILED_TO_LOAD_LOCATION(16, "failed to load location"),
    LOADED_LOCATION_INSTANCE_IS_NULL(17, "loaded location instance is null"),
    GMS_LAST_LOCATION_FAILED(18, "failed to load GMS last location "),
    GMS_LAST_LOCATION_IS_NULL(19, "GMS last location loaded successfully but location is null"),
    GMS_LAST_LOCATION_IS_NOT_VALID(20, "GMS last location loaded successfully but its not valid"),
    LAST_CASHED_LOCATION_IS_NOT_AVAILABLE(21, "last cashed location in preferences is not available"),
    LAST_CASHED_LOCATION_IS_NOT_VALID(22, "last cashed location in preferences is not a valid data"),
    LOCATION_MANAGER_TIMED_OUT_LOCATION_AVAILABLE(23, "location manager timed out,location is available"),
    LOCATION_MANAGER_TIMED_OUT_LOCATION_NOT_AVAILABLE(24, "location manager timed out, location is NOT available"),
    LOCATION_NOT_AVAILABLE(25, "location is not available, Usually its turn of from settings"),
    GPS_LOCATION_IS_NULL(26, "gps location is null"),
    GPS_LOCATION_IS_NOT_VALID(27, "gps location is not valid"),
    UPLOADING_ENG_REPORT_FAILED(28, "failed to upload report");

    /**
     * Set once by the constructor and never changed; it is what getModel passes on and what
     * toString prints first.
     */
    private int code;

    private String description;

    ErrorEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Never returns null. Duplicates collapse and no arguments give an empty set. A null array
     * makes Arrays.asList throw; that exception goes to Timber.e and an empty set comes back.
     */
    public static Set<ErrorEnum> getSet(ErrorEnum... ee) {
        Set<ErrorEnum> er = null;
        try {
            er = new HashSet<ErrorEnum>(Arrays.asList(ee));
        } catch (final Exception ex) {
            Timber.e(ex);
        }

        return er == null ? new HashSet<ErrorEnum>() : er;
    }

    /**
     * Builds a new mutable set on every call, so a caller may add further constants to it without
     * affecting anyone else's set.
     */
    public Set<ErrorEnum> asSet() {
        final Set<ErrorEnum> set = new HashSet<ErrorEnum>();
        set.add(this);
        return set;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each call makes a fresh ErrorModel, yet two models made from the same constant are equal and
     * hash alike since both hold the same code.
     */
    public ErrorModel getModel() {
        return new ErrorModel(this);
    }

    @Override
    public String toString() {
        // For example FAILED_TO_LOAD_PUBLIC_IP prints as "4 : failed to load public ip".
        return code + " : " + description;
    }
}
