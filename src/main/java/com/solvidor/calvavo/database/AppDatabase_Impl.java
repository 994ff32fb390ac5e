package com.solvidor.calvavo.database;

import android.content.Context;

import app.calvavo.database.SlideShowDao;
import app.calvavo.database.SlideShowDaoImpl;
import app.calvavo.database.SongDao;
import app.calvavo.database.SongDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import r.s.f;
import r.s.h;
import r.s.i;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile SlideShowDao slideShowDao;
    public volatile SongDao songDao;

    @Override
    public r.u.a.c a(r.s.a config) {
        // Schema version 2. The two hash strings are identity hashes checked against
        // room_master_table to detect a schema that differs from this code.
        i callback = new i(config, (i.a) (new i.a(2) {
            // Runs when the database file is new: creates both tables and records the identity
            // hash.
            @Override
            public void a(r.u.a.b _db) {
                ((r.u.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `song_table` (`song_id` INTEGER NOT NULL, `song_title` TEXT NOT NULL, `song_imglink` TEXT NOT NULL, `song_link` TEXT NOT NULL, `song_singer` TEXT NOT NULL, `song_type_id` TEXT NOT NULL, `song_play` INTEGER NOT NULL, PRIMARY KEY(`song_id`))");
                ((r.u.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `slide_show` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `photo` TEXT NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`id`))");
                ((r.u.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((r.u.a.f.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46ec205e4b12e4304c1fcb45190b3947')");
            }

            // Drops the tables during a destructive migration; the create step then rebuilds them.
            @Override
            public void b(r.u.a.b _db) {
                ((r.u.a.f.a) _db).e.execSQL("DROP TABLE IF EXISTS `song_table`");
                ((r.u.a.f.a) _db).e.execSQL("DROP TABLE IF EXISTS `slide_show`");
            }

            @Override
            public void c(r.u.a.b _db) {
                // Only null-checks each callback for creation; none is invoked.
                if (AppDatabase_Impl.getCallbacks(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.this.h_3.size();

                    for (int index = 0; index < size; ++index) {
                        if ((h.b) AppDatabase_Impl.this.h_3.get(index) == null) {
                            throw null;
                        }
                    }
                }

            }

            @Override
            public void d(r.u.a.b _db) {
                // The handle is stored before the invalidation tracker and callbacks run, because
                // they may query through it.
                AppDatabase_Impl.setDatabase(AppDatabase_Impl.this, _db);
                AppDatabase_Impl.this.e_4.a(_db);
                if (AppDatabase_Impl.getCallbacks(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.this.h_3.size();

                    for (int index = 0; index < size; ++index) {
                        ((h.b) AppDatabase_Impl.this.h_3.get(index)).a(_db);
                    }
                }

            }

            @Override
            public void e(r.u.a.b _db) {
            }

            @Override
            public void f(r.u.a.b _db) {
                // Runs before migrations.
                r.s.p.b.a(_db);
            }

            // Compares the live tables with the expected columns after a migration; any difference
            // in type, nullability or primary key position throws rather than letting queries fail
            // later.
            @Override
            public void h(r.u.a.b _db) {
                HashMap columns = new HashMap(7);
                // The last argument is the column's position in the primary key: 1 for song_id, 0
                // for a column outside it.
                columns.put("song_id", new r.s.p.d.a("song_id", "INTEGER", true, 1));
                columns.put("song_title", new r.s.p.d.a("song_title", "TEXT", true, 0));
                columns.put("song_imglink", new r.s.p.d.a("song_imglink", "TEXT", true, 0));
                columns.put("song_link", new r.s.p.d.a("song_link", "TEXT", true, 0));
                columns.put("song_singer", new r.s.p.d.a("song_singer", "TEXT", true, 0));
                columns.put("song_type_id", new r.s.p.d.a("song_type_id", "TEXT", true, 0));
                columns.put("song_play", new r.s.p.d.a("song_play", "INTEGER", true, 0));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                r.s.p.d expectedSongTable = new r.s.p.d("song_table", columns, foreignKeys, indices);
                r.s.p.d existingSongTable = r.s.p.d.a(_db, "song_table");
                if (!expectedSongTable.equals(existingSongTable)) {
                    throw(new IllegalStateException("Migration didn't properly handle song_table(com.solvidor.calvavo.model.CalvavoSong).\n Expected:\n" + expectedSongTable + "\n" + " Found:\n" + existingSongTable));
                } else {
                    columns = new HashMap(4);
                    columns.put("id", new r.s.p.d.a("id", "INTEGER", true, 1));
                    columns.put("name", new r.s.p.d.a("name", "TEXT", true, 0));
                    columns.put("photo", new r.s.p.d.a("photo", "TEXT", true, 0));
                    columns.put("link", new r.s.p.d.a("link", "TEXT", true, 0));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    r.s.p.d expectedSlideShowTable = new r.s.p.d("slide_show", columns, foreignKeys, indices);
                    r.s.p.d existingSlideShowTable = r.s.p.d.a(_db, "slide_show");
                    if (!expectedSlideShowTable.equals(existingSlideShowTable)) {
                        throw(new IllegalStateException("Migration didn't properly handle slide_show(com.solvidor.calvavo.model.SlideShow).\n Expected:\n" + expectedSlideShowTable + "\n" + " Found:\n" + existingSlideShowTable));
                    }
                }
            }
        }), "46ec205e4b12e4304c1fcb45190b3947", "a01aa5b2b83def49bbe4f7b9c329a6c5");
        Context context = config.b;
        String name = config.c;
        // A context is required to open the underlying SQLite helper.
        if (context == null) {
            throw(new IllegalArgumentException("Must set a non-null context to create the configuration."));
        } else {
            r.u.a.c.b openConfig = new r.u.a.c.b(context, name, callback, false);
            return config.a.a(openConfig);
        }
    }

    @Override
    public f d() {
        // Tables watched for changes, so observers of song_table or slide_show are notified after
        // writes.
        HashMap tableAliases = new HashMap(0);
        HashMap tableGroups = new HashMap(0);
        return new f((h) this, tableAliases, tableGroups, "song_table", "slide_show");
    }

    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.h_3;
    }

    public static r.u.a.b setDatabase(AppDatabase_Impl impl, r.u.a.b database) {
        impl.a_4 = database;
        return database;
    }

    @Override
    public SlideShowDao slideShowDao() {
        // Double-checked lazy creation: the volatile read skips the lock once the DAO exists, and
        // the check inside the lock makes sure only one instance is ever built.
        if (this.slideShowDao != null) {
            return this.slideShowDao;
        } else {
            synchronized (this) {
                if (this.slideShowDao == null) {
                    this.slideShowDao = new SlideShowDaoImpl((h) this);
                }

                return this.slideShowDao;
            }
        }
    }

    @Override
    public SongDao songDao() {
        if (this.songDao != null) {
            return this.songDao;
        } else {
            synchronized (this) {
                if (this.songDao == null) {
                    this.songDao = new SongDaoImpl((h) this);
                }

                return this.songDao;
            }
        }
    }
}
