// Stand-in for Fetch2's fetch2core.Func (androidx.tonyodev.fetch2:xfetch2, not served): a callback
// with one result.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
