// Stand-in for HMS Push's RemoteMessage (com.huawei.hms:push, not served here): a data message, its data as a
// map and as a JSON string, and its header fields.
package com.huawei.hms.push;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final String from;
    private final String to;
    private final String messageId;
    private final String messageType;
    private final String token;
    private final long sentTime;
    private final int ttl;

    /**
     * Unlike HMS, where the push service builds a message from a Bundle, this stub takes the
     * fields from the caller and copies the data map.
     */
    public RemoteMessage(Map<String, String> data, String from, String to, String messageId,
                         String messageType, String token, long sentTime, int ttl) {
        this.data = new HashMap<>(data);
        this.from = from;
        this.to = to;
        this.messageId = messageId;
        this.messageType = messageType;
        this.token = token;
        this.sentTime = sentTime;
        this.ttl = ttl;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public String getData() {
        return new JSONObject(data).toString();
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getToken() {
        return token;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getTtl() {
        return ttl;
    }
}
