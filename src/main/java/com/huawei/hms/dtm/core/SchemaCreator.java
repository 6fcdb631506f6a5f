package com.huawei.hms.dtm.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables and indexes are separate steps so a caller can create every table before any index.
 */
interface SchemaCreator {

    /**
     * Create tables.
     * @param db SQLiteDatabase
     */
    void createTables(SQLiteDatabase db);

    /**
     * Create indexes.
     * @param db SQLiteDatabase
     */
    void createIndexes(SQLiteDatabase db);
}
