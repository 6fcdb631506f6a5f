package com.miroro.FastTvLitePlus.model;

/**
 * A deep link handed to the launcher as JSON in its intent: {"type": "channel"|"movie"|"series"|"link",
 * "id": content id, "url": the link for type "link"}.
 */
public class MDeepLink {
    private String type;
    private String id;
    private String url;

    public MDeepLink(String type, String id, String url) {
        this.type = type;
        this.id = id;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
