// Stand-in for HMS Push's HmsMessaging (com.huawei.hms:push, not served here). No push service can be
// reached: the topics subscribed to are kept in the app's preferences.
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class HmsMessaging {
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_push_topics", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> subscribe(String topic) {
        return update(topic, true);
    }

    public Task<Void> unsubscribe(String topic) {
        return update(topic, false);
    }

    /**
     * Nothing reaches HMS Push here: a null or empty topic fails, and any other succeeds at once
     * after the stored set changes.
     */
    private synchronized Task<Void> update(String topic, boolean add) {
        if (topic == null || topic.isEmpty()) {
            return Tasks.fromException(new IllegalArgumentException("topic is empty"));
        }
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
        if (add) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs.edit().putStringSet("topics", topics).apply();
        return Tasks.fromResult(null);
    }
}
