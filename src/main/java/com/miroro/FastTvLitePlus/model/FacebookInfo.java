/*
 * Immutable holder for four strings passed to the constructor and read back through getters, with
 * no setters. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

@Keep
public class FacebookInfo {

    private String fName;
    private String lName;
    private String fId;
    private String fProfilePicture;

    public FacebookInfo(String fName, String lName, String fId, String fProfilePicture) {
        this.fName = fName;
        this.lName = lName;
        this.fId = fId;
        this.fProfilePicture = fProfilePicture;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getfId() {
        return fId;
    }

    public String getfProfilePicture() {
        return fProfilePicture;
    }
}
