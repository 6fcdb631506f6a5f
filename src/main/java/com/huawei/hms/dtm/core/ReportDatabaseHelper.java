/*
 * SQLiteOpenHelper for dtm_report.db at schema version 1. On first creation it builds the report
 * and event tables before creating either schema's indexes. It caches the writable handle in a
 * volatile field so later calls reuse it.
 */
package com.huawei.hms.dtm.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDatabaseHelper extends SQLiteOpenHelper {
    private volatile SQLiteDatabase writableDatabase;

    private SchemaCreator reportSchema = new ReportTableSchema();

    private SchemaCreator eventSchema = new EventTableSchema();

    ReportDatabaseHelper(final Context context) {
        super(context, "dtm_report.db", null, 1);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (writableDatabase == null) {
            writableDatabase = super.getWritableDatabase();
        }
        return writableDatabase;
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // All tables are created before any index, so an index never refers to a table that does
        // not exist yet.
        reportSchema.createTables(sqLiteDatabase);
        eventSchema.createTables(sqLiteDatabase);
        reportSchema.createIndexes(sqLiteDatabase);
        eventSchema.createIndexes(sqLiteDatabase);
    }

    /**
     * The version is fixed at 1, so there is no migration step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
