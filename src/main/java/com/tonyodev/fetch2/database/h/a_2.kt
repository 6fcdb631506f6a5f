/*
 * Base type for this package's Room migrations, which passes the start and end schema versions
 * straight to Migration.
 */
package com.tonyodev.fetch2.database.h

import androidx.room.migration.Migration

abstract class a_2(startVersion: Int, endVersion: Int)
    : Migration(startVersion, endVersion)
