/*
 * Runs the SQL behind MovieDao against the movie2 table: writes go through transactions, and both
 * lookups return LiveData that Room's invalidation tracker recomputes whenever movie2 changes.
 * Every read goes through one private helper that maps cursor rows to Movie2 by column position.
 */
package com.miroro.FastTvLitePlus.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** What room-compiler would generate for MovieDao. */
public final class MovieDao_Impl implements MovieDao {
    /**
     * This column order fixes the cursor indexes 0 to 8 used in query and the bind order used in
     * insert.
     */
    private static final String COLUMNS = "movieId, image, category, subtitle, url, name, link, filePath, movie";
    private final RoomDatabase db;

    public MovieDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(Movie2 m) {
        // INSERT OR REPLACE is keyed on movieId: inserting a movie with a stored id replaces that
        // row, so storing the same movie twice leaves one entry.
        db.runInTransaction(() -> db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO movie2 (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{m.getMovieId(), m.getImage(), m.getCategory(), m.getSubtitle(), m.getUrl(),
                        m.getName(), m.getLink(), m.getFilePath(), m.getMovie()}));
    }

    @Override
    public int delete(Movie2 m) {
        return db.runInTransaction(() -> {
            SupportSQLiteStatement statement = db.compileStatement("DELETE FROM movie2 WHERE movieId = ?");
            statement.bindLong(1, m.getMovieId());
            // Returns the number of rows deleted: 1 when the id was stored, 0 otherwise.
            return statement.executeUpdateDelete();
        });
    }

    @Override
    public LiveData<Movie2> findByMovieId(int movieId) {
        // The false means the query is not wrapped in a transaction; the callable is run again
        // each time the tracker reports a change to movie2.
        return db.getInvalidationTracker().createLiveData(new String[]{"movie2"}, false, () -> {
            List<Movie2> found = query("SELECT " + COLUMNS + " FROM movie2 WHERE movieId = ?", movieId);
            // No match yields null, which the LiveData passes to its observers.
            return found.isEmpty() ? null : found.get(0);
        });
    }

    @Override
    public LiveData<List<Movie2>> getAll() {
        return db.getInvalidationTracker().createLiveData(new String[]{"movie2"}, false,
                () -> query("SELECT " + COLUMNS + " FROM movie2"));
    }

    private List<Movie2> query(String sql, Object... args) {
        List<Movie2> result = new ArrayList<>();
        try (Cursor c = db.query(sql, args)) {
            while (c.moveToNext()) {
                // movie is not a constructor parameter, so it is set afterwards from column 8.
                Movie2 movie = new Movie2(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7));
                movie.setMovie(c.getString(8));
                result.add(movie);
            }
        }
        return result;
    }
}
