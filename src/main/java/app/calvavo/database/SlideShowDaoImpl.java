package app.calvavo.database;

import com.solvidor.calvavo.model.SlideShow;

import r.s.h;
import r.s.m;
import r.u.a.f.f;

/**
 * Binds SlideShow rows into slide_show; only the insert and delete-all statements are prepared.
 */
public final class SlideShowDaoImpl implements SlideShowDao {
    public final h database;
    public final r.s.b insertionAdapter;
    public final m deleteStatement;

    public SlideShowDaoImpl(h database) {
        this.database = database;
        this.insertionAdapter = new r.s.b(database) {
            @Override
            public String b() {
                // INSERT OR REPLACE: a slide with an existing id overwrites the stored row.
                return "INSERT OR REPLACE INTO `slide_show`(`id`,`name`,`photo`,`link`) VALUES (?,?,?,?)";
            }

            @Override
            public void a(f stmt, Object object) {
                // Columns bind in the order of the statement; null fields are stored as SQL NULL.
                SlideShow value = (SlideShow) object;
                stmt.e.bindLong(1, value.getSsId());
                if (value.getSsName() == null) {
                    stmt.e.bindNull(2);
                } else {
                    stmt.e.bindString(2, value.getSsName());
                }
                if (value.getSsPhoto() == null) {
                    stmt.e.bindNull(3);
                } else {
                    stmt.e.bindString(3, value.getSsPhoto());
                }
                if (value.getSsLink() == null) {
                    stmt.e.bindNull(4);
                } else {
                    stmt.e.bindString(4, value.getSsLink());
                }
            }
        };
        this.deleteStatement = new m(database) {
            @Override
            public String b() {
                // Removes every slide, with no condition.
                return "DELETE FROM slide_show";
            }
        };
    }
}
