/*
 * Value object reducing an ErrorEnum to its numeric code, so equality and hashing depend on that
 * code alone.
 */
package com.talvevia.performanceclient.error;

public class ErrorModel {
    private int code;

    ErrorModel(ErrorEnum ee) {

        this.code = ee.getCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ErrorModel)) {
            return false;

        }
        return ((ErrorModel) obj).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
