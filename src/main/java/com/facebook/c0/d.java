/*
 * Groups events by a_2 key, keeping one o_2 collection per key in a HashMap, with every public
 * method synchronized on this instance. e() gets or creates a key's collection. a() adds one event
 * to it, b() merges every event of an n_2 under its keys, and d() sums o_2.c() over all
 * collections.
 */
package com.facebook.c0;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

class d {
    private final HashMap<a_2, o_2> a =
            new HashMap<a_2, o_2>();

    public d() {
    }

    /**
     * Callers already hold this lock, so the lookup, creation and put happen as one step.
     */
    private synchronized o_2 e(
            a_2 accessTokenKey) {
        o_2 events = a.get(accessTokenKey);
        if (events == null) {
            Context context = com.facebook.m_2.e();

            events = new o_2(
                    com.facebook.internal.b.h(context),
                    g.c(context));
        }

        // Runs for found entries too, storing the same collection again.
        a.put(accessTokenKey, events);
        return events;
    }

    public synchronized void a(a_2 accessTokenKey, c event) {
        o_2 events = e(accessTokenKey);
        events.a(event);
    }

    public synchronized void b(n_2 persistedEvents) {
        // A null argument is ignored.
        if (null == persistedEvents) {
            return;
        }

        for (a_2 accessTokenKey : persistedEvents.d()) {
            o_2 events = e(accessTokenKey);

            List<c> appEvents = persistedEvents.c(accessTokenKey);
            for (c event : appEvents) {
                events.a(event);
            }
        }
    }

    /**
     * Unlike e(), this returns null for an unseen key and creates nothing.
     */
    public synchronized o_2 c(a_2 accessTokenKey){
        return a.get(accessTokenKey);
    }

    public synchronized int d() {
        int count = 0;
        for (o_2 sessionEventsItem : a.values()) {
            count += sessionEventsItem.c();
        }

        return count;
    }

    /**
     * Returns the map's own key view, which reflects later additions.
     */
    public synchronized Set<a_2> f() {
        return a.keySet();
    }
}
