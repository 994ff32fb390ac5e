/*
 * Gives Room-based access to the slide_show table: it writes a list of SlideShow rows and empties
 * the table. Both statements are prepared once in the constructor against the same RoomDatabase.
 * Each public method calls assertNotMainThread first, so it must run off the main thread unless
 * the database allows main-thread queries.
 */
package app.calvavo.database;

import com.solvidor.calvavo.model.SlideShow;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SlideShowDaoImpl implements SlideShowDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public SlideShowDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces any stored row that conflicts on a unique or primary
                // key instead of aborting the batch.
                return "INSERT OR REPLACE INTO `slide_show`(`id`,`name`,`photo`,`link`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object object) {
                SlideShow value = (SlideShow) object;
                stmt.bindLong(1, value.getSsId());
                if (value.getSsName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSsName());
                }
                if (value.getSsPhoto() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSsPhoto());
                }
                if (value.getSsLink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSsLink());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM slide_show";
            }
        };
    }

    public void insertAll(List<SlideShow> slides) {
        database.assertNotMainThread();
        // One transaction makes the whole list land or none of it. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(slides);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteAll() {
        database.assertNotMainThread();
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The shared statement is released only after the transaction ends, so another caller
            // can then reuse it.
            deleteStatement.release(stmt);
        }
    }
}
