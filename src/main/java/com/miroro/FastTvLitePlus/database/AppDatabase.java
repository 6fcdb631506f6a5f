/*
 * Declares the Room database with its two DAOs and hands out one process-wide instance through
 * double-checked locking. Writes and reads each get their own single-thread executor, so
 * operations of one kind run in submission order.
 */
package com.miroro.FastTvLitePlus.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Room database (AppDatabase_Impl is its hand-written generated part).
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * volatile makes the fully built instance visible to threads that read it without taking the
     * lock.
     */
    private static volatile AppDatabase instance;

    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService databaseReadExecutor = Executors.newSingleThreadExecutor();

    public abstract PlacementReachDao placementReachDao();

    public abstract MovieDao movieDao();

    /**
     * The application context is used so the singleton holds no activity; the second null check
     * inside the lock stops two threads from each building a database.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                }
            }
        }
        return instance;
    }
}
