/*
 * Base for schema creators: execSqlSafely runs one SQL statement and logs a warning instead of
 * throwing on SQLException, so the caller continues with its next statement.
 */
package com.huawei.hms.dtm.core;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hms.dtm.core.util.Logger;

abstract class SafeSqlExecutor implements SchemaCreator {
    void execSqlSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException exception) {
            Logger.warn("doExecSQL SQLException.");
        }
    }

}
