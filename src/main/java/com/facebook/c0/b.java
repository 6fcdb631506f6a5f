/*
 * Lazily loads one user-id string from the app's default SharedPreferences and caches it in a
 * static field guarded by a read-write lock. The volatile flag c marks the load as done. c()
 * checks it before and after taking the write lock so that only one thread reads preferences. b()
 * triggers the load on first use, then reads under the read lock; d() hands the same load to an
 * executor so that a later b() need not wait.
 */
package com.facebook.c0;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class b {
  private static ReentrantReadWriteLock a = new ReentrantReadWriteLock();
  private static volatile boolean c = false;
  private static String b_3;

  static void a() {
    c();
  }

  public static String b() {
    if (!c) {
      c();
    }
    a.readLock().lock();
    try {
      return b_3;
    } finally {
      a.readLock().unlock();
    }
  }

  private static void c() {
    if (c) {
      return;
    }
    a.writeLock().lock();
    try {
      // Re-check under the lock, because another thread may have finished the load while this one
      // waited.
      if (c) {
        return;
      }
      Context context = com.facebook.m_2.e();
      SharedPreferences sharedPreferences =
          PreferenceManager.getDefaultSharedPreferences(context);
      // This is null when the key was never stored; c is still set afterwards, so the key is not
      // read again.
      b_3 = sharedPreferences.getString(
          "com.facebook.appevents.AnalyticsUserIDStore.userID", null);
      c = true;
    } finally {
      a.writeLock().unlock();
    }
  }

  public static void d() {
    if (c) {
      return;
    }
    m_2.b().execute(new Runnable() {
          @Override
          public void run() {
            if (com.facebook.internal.l0.f.a_2.c(this)) {
              return;
            }
            try {
              a();
            } catch(Throwable th) {
              com.facebook.internal.l0.f.a_2.b(th, this);
            }
          }
        });
  }
}
