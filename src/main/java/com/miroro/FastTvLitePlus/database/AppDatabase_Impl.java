/*
 * The concrete database Room instantiates: it creates the schema on first open, registers both
 * tables with the invalidation tracker and builds each DAO implementation on first request. The
 * open helper comes from the configuration Room passes in, with schema version 1.
 */
package com.miroro.FastTvLitePlus.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/** What room-compiler would generate for AppDatabase. */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile PlacementReachDao placementReachDao;
    private volatile MovieDao movieDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version given to SQLite's open helper; onUpgrade runs only when a
        // stored database has a lower version.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // id is AUTOINCREMENT, so PlacementReachDao_Impl inserts without it; placementId
                // has no unique constraint, which is why insertAll checks for an existing row
                // itself.
                db.execSQL("CREATE TABLE IF NOT EXISTS placementReach (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "placementId TEXT NOT NULL, placementLocalReach INTEGER NOT NULL)");
                // movieId is the primary key, so MovieDao_Impl's INSERT OR REPLACE overwrites the
                // row of a movie already stored.
                db.execSQL("CREATE TABLE IF NOT EXISTS movie2 (movieId INTEGER PRIMARY KEY NOT NULL, image TEXT, category TEXT, "
                        + "subtitle TEXT, url TEXT, name TEXT, link TEXT, filePath TEXT, movie TEXT)");
            }

            @Override
            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            // As room-compiler's code does: the database is open and its invalidation tracker starts
            // on it, so LiveData queries see later changes.
            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .name(config.name)
                        .callback(callback)
                        .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; these table names must match
        // those the DAOs pass to createLiveData, or their LiveData would not refresh on changes.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "placementReach", "movie2");
    }

    @Override
    public void clearAllTables() {
        // Each table is emptied by its own statement, and no transaction wraps the two.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM placementReach");
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM movie2");
    }

    @Override
    public PlacementReachDao placementReachDao() {
        // Built on first request and reused on later calls.
        if (placementReachDao == null) {
            placementReachDao = new PlacementReachDao_Impl(this);
        }
        return placementReachDao;
    }

    @Override
    public MovieDao movieDao() {
        if (movieDao == null) {
            movieDao = new MovieDao_Impl(this);
        }
        return movieDao;
    }
}
