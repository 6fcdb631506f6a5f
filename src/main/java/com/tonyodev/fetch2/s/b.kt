/*
 * Keeps a map from Int id to d entries in insertion order. Every read and write holds the lock
 * object a. d() returns a snapshot list, and e(id) calls h0(true) on an entry before removing it,
 * while f(id) removes it without that call.
 */
package com.tonyodev.fetch2.s

class b(namespace: String) {

    private val b = LinkedHashMap<Int, d>()
    /**
     * The lock is private, so only this class synchronizes on it.
     */
    private val a = Any()

    fun a(id: Int, downloadInfo: d) {
        synchronized(a) {
            // Writing to an id that is already present replaces its entry and keeps its original
            // position in the order.
            b[id] = downloadInfo
        }
    }

    fun b() {
        synchronized(a) {
            b.clear()
        }
    }

    fun c(id: Int): Boolean {
        synchronized(a) {
            return b.containsKey(id)
        }
    }

    fun d(): List<d> {
        synchronized(a) {
            // toList copies the values, so callers can iterate the list after the lock is
            // released.
            return b.values.toList()
        }
    }

    fun e(id: Int) {
        synchronized(a) {
            val downloadInfo = b[id]
            if (downloadInfo != null) {
                downloadInfo.h0(true)
                b.remove(id)
            }
        }
    }

    fun f(id: Int) {
        synchronized(a) {
            b.remove(id)
        }
    }

}
