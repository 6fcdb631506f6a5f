/*
 * Runs the SQL behind PlacementReachDao on the placementReach table: it adds placements once each,
 * adds to their reach counts and reads them all back.
 */
package com.miroro.FastTvLitePlus.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** What room-compiler would generate for PlacementReachDao. */
public final class PlacementReachDao_Impl implements PlacementReachDao {
    private final RoomDatabase db;

    public PlacementReachDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insertAll(List<PlacementReach> placements) {
        db.runInTransaction(() -> {
            SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
            for (PlacementReach placement : placements) {
                // INSERT with SELECT and WHERE NOT EXISTS adds a row only when no row has that
                // placementId yet; the id binds twice, once as the value and once for the check.
                // Within the transaction, a list holding the same id twice stores it once.
                sql.execSQL("INSERT INTO placementReach (placementId, placementLocalReach) SELECT ?, ? "
                                + "WHERE NOT EXISTS (SELECT 1 FROM placementReach WHERE placementId = ?)",
                        new Object[]{placement.getPlacementId(), placement.getPlacementLocalReach(), placement.getPlacementId()});
            }
        });
    }

    @Override
    public void updateLocalReach(String placementId, int count) {
        // Adds count to the stored value instead of replacing it, so a stored 3 with a count of 2
        // becomes 5; an unknown placementId matches no row and changes nothing.
        db.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE placementReach SET placementLocalReach = placementLocalReach + ? WHERE placementId = ?",
                new Object[]{count, placementId});
    }

    @Override
    public List<PlacementReach> getAll() {
        List<PlacementReach> result = new ArrayList<>();
        // Runs on the calling thread and returns the rows in the order SQLite gives them; an empty
        // table gives an empty list.
        try (Cursor cursor = db.query("SELECT id, placementId, placementLocalReach FROM placementReach", null)) {
            while (cursor.moveToNext()) {
                result.add(new PlacementReach(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return result;
    }
}
