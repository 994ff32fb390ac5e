package app.calvavo.database;

import android.database.Cursor;

import com.solvidor.calvavo.model.CalvavoSong;

import r.s.h;
import r.s.j;
import r.s.m;
import r.u.a.f.f;

/**
 * Writes CalvavoSong rows into song_table and deletes single songs by id.
 */
public final class SongDaoImpl implements SongDao {
    public final h database;
    public final r.s.b insertionAdapter;
    public final m deleteStatement;

    public SongDaoImpl(h database) {
        this.database = database;
        this.insertionAdapter = new r.s.b(database) {
            @Override
            public String b() {
                // INSERT OR IGNORE: a song whose id already exists is silently kept unchanged, so
                // inserting never updates a stored song.
                return "INSERT OR IGNORE INTO `song_table`(`song_id`,`song_title`,`song_imglink`,`song_link`,`song_singer`,`song_type_id`,`song_play`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f stmt, Object object) {
                CalvavoSong value = (CalvavoSong) object;
                stmt.e.bindLong(1, value.getSongId());
                if (value.getSongTitle() == null) {
                    stmt.e.bindNull(2);
                } else {
                    stmt.e.bindString(2, value.getSongTitle());
                }
                if (value.getSongImgLink() == null) {
                    stmt.e.bindNull(3);
                } else {
                    stmt.e.bindString(3, value.getSongImgLink());
                }
                if (value.getSongLink() == null) {
                    stmt.e.bindNull(4);
                } else {
                    stmt.e.bindString(4, value.getSongLink());
                }
                if (value.getSongSinger() == null) {
                    stmt.e.bindNull(5);
                } else {
                    stmt.e.bindString(5, value.getSongSinger());
                }
                if (value.getSongTypeId() == null) {
                    stmt.e.bindNull(6);
                } else {
                    stmt.e.bindString(6, value.getSongTypeId());
                }
                stmt.e.bindLong(7, value.getSongPlay());
            }
        };
        this.deleteStatement = new m(database) {
            @Override
            public String b() {
                return "Delete from song_table where song_id =?";
            }
        };
    }

    public void insert(CalvavoSong song) {
        // Checks the access is allowed on this thread before the transaction opens.
        database.b();
        database.c();
        try {
            insertionAdapter.a(song);
            // Marks success; without it the transaction ends rolled back when closed in finally.
            database.h();
        } finally {
            database.e();
        }
    }

    public int countById(int id) {
        // Returns 0 or 1 for a unique id; an empty cursor also gives 0.
        final j _statement = j.a("SELECT Count(song_id) from song_table where song_id= ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.b();
        final Cursor _cursor = r.s.p.b.a(database, _statement, false);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releases the query statement even when reading throws.
            _statement.e();
        }
    }

    public void deleteById(int id) {
        database.b();
        // Takes the shared delete statement; it must be handed back in finally.
        final f stmt = deleteStatement.a();
        int _argIndex = 1;
        stmt.e.bindLong(_argIndex, id);
        database.c();
        try {
            stmt.a();
            database.h();
        } finally {
            database.e();
            // hand the shared delete statement back for reuse
            if (stmt == deleteStatement.c) {
                deleteStatement.a.set(false);
            }
        }
    }
}
