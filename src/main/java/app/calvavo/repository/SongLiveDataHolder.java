/*
 * Exposes every row of song_table through one LiveData field built from a SongListQuery. The
 * constructor itself reads nothing from the database; the query runs later through Room.
 */
package app.calvavo.repository;

import androidx.lifecycle.LiveData;

import com.solvidor.calvavo.model.CalvavoSong;

import app.calvavo.database.SongDao;
import app.calvavo.database.SongDaoImpl;
import app.calvavo.database.SongListQuery;

import java.util.List;

import androidx.room.RoomSQLiteQuery;

import u.p.c.g;

// this Repository is for All songs
public final class SongLiveDataHolder {
    public final LiveData<List<CalvavoSong>> songsLiveData;
    public final SongDao songDao;

    public SongLiveDataHolder(SongDao songDao) {
        if (songDao == null) {
            g.a("calvavoSongDao");
            throw null;
        } else {
            this.songDao = songDao;
            SongDaoImpl dao = (SongDaoImpl) songDao;
            // The statement passes to SongListQuery, which keeps it for every rerun. The false
            // argument below marks the query as not running inside a transaction.
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM song_table", 0);
            // LiveData that reruns the query whenever song_table changes
            songsLiveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"song_table"}, false, new SongListQuery(dao, statement));
        }
    }
}
