/*
 * Checks that IdCache keeps a saved device id when a later save passes null, starting from the
 * empty cache of a fresh test application.
 */
package com.example.uid_lib.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdCacheTest {
    @Test
    public void aNullIdNeverClearsTheCachedOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is cached yet in a new test application.
        assertNull(IdCache.getCachedDeviceId(context));
        IdCache.saveDeviceId(context, "356938035643809");
        IdCache.saveDeviceId(context, null);
        assertEquals("356938035643809", IdCache.getCachedDeviceId(context));
    }
}
