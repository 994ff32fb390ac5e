/*
 * Loads all slide_show rows into the final slideShows field during construction, querying the
 * DAO's database directly instead of calling a DAO method. The query never runs again, so later
 * changes to the table do not show up in this list.
 */
package app.calvavo.repository;

import android.database.Cursor;

import com.solvidor.calvavo.model.SlideShow;

import java.util.ArrayList;
import java.util.List;

import app.calvavo.database.SlideShowDao;
import app.calvavo.database.SlideShowDaoImpl;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import r.b.k.r_2;

import u.p.c.g;

public final class SlideShowRepository {
    // SlideShowDao interface
    public final SlideShowDao slideShowDao;
    public final List<SlideShow> slideShows;


    public SlideShowRepository(SlideShowDao slideShowDao) {
        if (slideShowDao == null) {
            g.a("slideShowDao");
            throw null;
        } else {
            this.slideShowDao = slideShowDao;
            // all slides are read at once on the calling thread
            SlideShowDaoImpl dao = (SlideShowDaoImpl) slideShowDao;
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from slide_show", 0);
            // The cast above means only a SlideShowDaoImpl works here; any other DAO throws
            // ClassCastException. This check also means construction must happen off the main
            // thread unless main-thread queries are allowed.
            dao.database.assertNotMainThread();
            Cursor cursor = DBUtil.query(dao.database, statement, false);
            ArrayList<SlideShow> list;
            try {
                int idIndex = r_2.b(cursor, "id");
                int nameIndex = r_2.b(cursor, "name");
                int photoIndex = r_2.b(cursor, "photo");
                int linkIndex = r_2.b(cursor, "link");
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    String name = cursor.getString(nameIndex);
                    String photo = cursor.getString(photoIndex);
                    String link = cursor.getString(linkIndex);
                    list.add(new SlideShow(id, name, photo, link));
                }
            } finally {
                // The cursor and the pooled statement are freed even if reading a row throws.
                cursor.close();
                statement.release();
            }
            slideShows = list;
        }
    }


}
