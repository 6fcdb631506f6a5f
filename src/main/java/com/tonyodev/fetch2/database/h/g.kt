/*
 * Room migration from schema version 2 to 3, which adds the _enqueue_action column to the requests
 * table.
 */
package com.tonyodev.fetch2.database.h

import androidx.sqlite.db.SupportSQLiteDatabase
import com.tonyodev.fetch2.b

class g : a_2(2, 3) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // The DEFAULT fills existing rows with b.REPLACE_EXISTING's value. SQLite rejects adding a
        // NOT NULL column without a default.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT ${b.REPLACE_EXISTING.value}")
    }

}
