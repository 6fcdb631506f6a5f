package com.talvevia.uid_lib.apiModel.userId;

import c.e.c.v.c_2;

public class UIdRequest extends c.f.b.c.a_2 {
    /**
     * The annotation strings differ from the field names (for example "add_id" and addId). Keep
     * them when renaming fields.
     */
    @c_2("uuid")
    private String uuid;
    @c_2("add_id")
    private String addId;
    @c_2("android_id")
    private String androidId;

    /**
     * All three parameters are Strings, so swapped arguments still compile. Keep the order uuid,
     * addId, androidId.
     */
    public UIdRequest(String uuid, String addId, String androidId) {
        this.uuid = uuid;
        this.addId = addId;
        this.androidId = androidId;
    }

    public String getAddId() {
        return addId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getUuid() {
        return uuid;
    }
}
