/*
 * Maps every row of a prepared song_table query into a fresh list of CalvavoSong objects each time
 * call runs. SongLiveDataHolder hands an instance to Room's invalidation tracker, which reruns it
 * after the table changes. The same statement is therefore reused across runs and released only
 * when this object is finalized.
 */
package app.calvavo.database;

import android.database.Cursor;

import com.solvidor.calvavo.model.CalvavoSong;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import r.b.k.r_2;

public class SongListQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final SongDaoImpl database;

    public SongListQuery(SongDaoImpl dao, RoomSQLiteQuery stmt) {
        database = dao;
        statement = stmt;
    }

    @Override
    public Object call() {
        final Cursor _cursor = DBUtil.query(database.database, statement, false);
        try {
            // Each column index is resolved once before the loop and reused for every row.
            final int _cursorIndexOfSongId = r_2.b(_cursor, "song_id");
            final int _cursorIndexOfSongTitle = r_2.b(_cursor, "song_title");
            final int _cursorIndexOfSongImgLink = r_2.b(_cursor, "song_imglink");
            final int _cursorIndexOfSongLink = r_2.b(_cursor, "song_link");
            final int _cursorIndexOfSongSinger = r_2.b(_cursor, "song_singer");
            final int _cursorIndexOfSongTypeId = r_2.b(_cursor, "song_type_id");
            final int _cursorIndexOfSongPlay = r_2.b(_cursor, "song_play");
            // Sizing the list by getCount avoids regrowth. An empty table yields an empty list,
            // never null.
            final ArrayList<CalvavoSong> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop stops after the last.
            while (_cursor.moveToNext()) {
                final CalvavoSong _item;
                final int _tmpSongId;
                _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                final String _tmpSongTitle;
                // getString returns null for a NULL column, matching the nulls the insertion
                // adapter writes for missing fields.
                _tmpSongTitle = _cursor.getString(_cursorIndexOfSongTitle);
                final String _tmpSongImgLink;
                _tmpSongImgLink = _cursor.getString(_cursorIndexOfSongImgLink);
                final String _tmpSongLink;
                _tmpSongLink = _cursor.getString(_cursorIndexOfSongLink);
                final String _tmpSongSinger;
                _tmpSongSinger = _cursor.getString(_cursorIndexOfSongSinger);
                final String _tmpSongTypeId;
                _tmpSongTypeId = _cursor.getString(_cursorIndexOfSongTypeId);
                final int _tmpSongPlay;
                _tmpSongPlay = _cursor.getInt(_cursorIndexOfSongPlay);
                // Argument order must match the CalvavoSong constructor, which follows the
                // table's column order.
                _item = new CalvavoSong(_tmpSongId,_tmpSongTitle,_tmpSongImgLink,_tmpSongLink,_tmpSongSinger,_tmpSongTypeId,_tmpSongPlay);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}
