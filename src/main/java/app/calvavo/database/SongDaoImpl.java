/*
 * Builds an insertion adapter and a shared delete statement once in the constructor, while
 * countById runs a one-off pooled query. Every public method calls assertNotMainThread, so callers
 * must stay off the main thread unless the database allows otherwise. SongListQuery and
 * SongLiveDataHolder also read the public database field directly to run their own queries.
 */
package app.calvavo.database;

import android.database.Cursor;

import com.solvidor.calvavo.model.CalvavoSong;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes CalvavoSong rows into song_table and deletes single songs by id.
 */
public final class SongDaoImpl implements SongDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public SongDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE leaves an existing row untouched when the new one conflicts on
                // a key. Inserting the same song twice therefore neither fails nor overwrites the
                // stored values.
                return "INSERT OR IGNORE INTO `song_table`(`song_id`,`song_title`,`song_imglink`,`song_link`,`song_singer`,`song_type_id`,`song_play`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object object) {
                CalvavoSong value = (CalvavoSong) object;
                stmt.bindLong(1, value.getSongId());
                if (value.getSongTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSongTitle());
                }
                if (value.getSongImgLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSongImgLink());
                }
                if (value.getSongLink() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSongLink());
                }
                if (value.getSongSinger() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSongSinger());
                }
                // The type id is stored as text, unlike the song id, which is bound as a number at
                // position 1.
                if (value.getSongTypeId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSongTypeId());
                }
                stmt.bindLong(7, value.getSongPlay());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Delete from song_table where song_id =?";
            }
        };
    }

    public void insert(CalvavoSong song) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(song);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public int countById(int id) {
        // Returns how many rows carry this song_id, for example 0 for an unknown id. Callers can
        // test presence with a nonzero check.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Count(song_id) from song_table where song_id= ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _result;
            // A COUNT query without GROUP BY always yields exactly one row, so the else branch
            // only guards an empty cursor and gives 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns both, even when
            // reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    public void deleteById(int id) {
        database.assertNotMainThread();
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, id);
        // executeUpdateDelete removes zero rows for an unknown id without error. The delete
        // commits only once setTransactionSuccessful has run.
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // hand the shared delete statement back for reuse
            deleteStatement.release(stmt);
        }
    }
}
