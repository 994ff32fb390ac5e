/*
 * Concrete AppDatabase that Room's builder instantiates. It builds the SQLite open helper whose
 * delegate creates, drops and checks the song_table and slide_show tables for schema version 2. It
 * also sets up invalidation tracking over both tables and lazily creates one DAO of each kind per
 * database object.
 */
package com.solvidor.calvavo.database;

import android.content.Context;

import app.calvavo.database.SlideShowDao;
import app.calvavo.database.SlideShowDaoImpl;
import app.calvavo.database.SongDao;
import app.calvavo.database.SongDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile for the double-checked creation in slideShowDao and songDao.
     */
    public volatile SlideShowDao slideShowDao;
    public volatile SongDao songDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version; the first string must equal the identity_hash that
        // createAllTables writes, and RoomOpenHelper compares it with the stored value when the
        // database opens.
        RoomOpenHelper callback = new RoomOpenHelper(config, (RoomOpenHelper.Delegate) (new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, and song_id is the sole primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `song_table` (`song_id` INTEGER NOT NULL, `song_title` TEXT NOT NULL, `song_imglink` TEXT NOT NULL, `song_link` TEXT NOT NULL, `song_singer` TEXT NOT NULL, `song_type_id` TEXT NOT NULL, `song_play` INTEGER NOT NULL, PRIMARY KEY(`song_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `slide_show` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `photo` TEXT NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row holding the identity hash, even if this
                // runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46ec205e4b12e4304c1fcb45190b3947')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when the database is rebuilt destructively; createAllTables then recreates
                // both tables.
                _db.execSQL("DROP TABLE IF EXISTS `song_table`");
                _db.execSQL("DROP TABLE IF EXISTS `slide_show`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.getCallbacks(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for (int index = 0; index < size; ++index) {
                        if (AppDatabase_Impl.this.mCallbacks.get(index) == null) {
                            throw null;
                        }
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open database before the invalidation tracker and the open callbacks
                // run, since both work on it.
                AppDatabase_Impl.setDatabase(AppDatabase_Impl.this, _db);
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.getCallbacks(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for (int index = 0; index < size; ++index) {
                        AppDatabase_Impl.this.mCallbacks.get(index).onOpen(_db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, notNull and primary key position; 1 marks
                // song_id as the first key column and 0 means not part of the key.
                HashMap columns = new HashMap(7);
                columns.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 1));
                columns.put("song_title", new TableInfo.Column("song_title", "TEXT", true, 0));
                columns.put("song_imglink", new TableInfo.Column("song_imglink", "TEXT", true, 0));
                columns.put("song_link", new TableInfo.Column("song_link", "TEXT", true, 0));
                columns.put("song_singer", new TableInfo.Column("song_singer", "TEXT", true, 0));
                columns.put("song_type_id", new TableInfo.Column("song_type_id", "TEXT", true, 0));
                columns.put("song_play", new TableInfo.Column("song_play", "INTEGER", true, 0));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expectedSongTable = new TableInfo("song_table", columns, foreignKeys, indices);
                TableInfo existingSongTable = TableInfo.read(_db, "song_table");
                // Any difference in columns, types, nullability or keys after a migration throws,
                // so the database fails to open rather than running on a mismatched schema.
                if (!expectedSongTable.equals(existingSongTable)) {
                    throw(new IllegalStateException("Migration didn't properly handle song_table(com.solvidor.calvavo.model.CalvavoSong).\n Expected:\n" + expectedSongTable + "\n" + " Found:\n" + existingSongTable));
                } else {
                    columns = new HashMap(4);
                    columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                    columns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                    columns.put("photo", new TableInfo.Column("photo", "TEXT", true, 0));
                    columns.put("link", new TableInfo.Column("link", "TEXT", true, 0));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    // slide_show is checked only after song_table has passed.
                    TableInfo expectedSlideShowTable = new TableInfo("slide_show", columns, foreignKeys, indices);
                    TableInfo existingSlideShowTable = TableInfo.read(_db, "slide_show");
                    if (!expectedSlideShowTable.equals(existingSlideShowTable)) {
                        throw(new IllegalStateException("Migration didn't properly handle slide_show(com.solvidor.calvavo.model.SlideShow).\n Expected:\n" + expectedSlideShowTable + "\n" + " Found:\n" + existingSlideShowTable));
                    }
                }
            }
        }), "46ec205e4b12e4304c1fcb45190b3947", "a01aa5b2b83def49bbe4f7b9c329a6c5");
        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw(new IllegalArgumentException("Must set a non-null context to create the configuration."));
        } else {
            // The helper is built by the factory from the configuration, with the database name
            // Room was given.
            SupportSQLiteOpenHelper.Configuration openConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build();
            return config.sqliteOpenHelperFactory.create(openConfig);
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap tableAliases = new HashMap(0);
        HashMap tableGroups = new HashMap(0);
        // No aliases or views; the tracker watches both tables, so observers hear about writes to
        // either.
        return new InvalidationTracker(this, tableAliases, tableGroups, "song_table", "slide_show");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread; endTransaction in finally rolls back both deletes unless both
        // succeeded.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `song_table`");
            _db.execSQL("DELETE FROM `slide_show`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * Gives the delegate access to the base class's callback list.
     */
    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Lets the delegate install the opened database in the base class and returns the same object.
     */
    public static SupportSQLiteDatabase setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    @Override
    public SlideShowDao slideShowDao() {
        // Double-checked creation: the unlocked read serves later calls, and the check under the
        // lock means only one SlideShowDaoImpl is made per database object.
        if (this.slideShowDao != null) {
            return this.slideShowDao;
        } else {
            synchronized (this) {
                if (this.slideShowDao == null) {
                    this.slideShowDao = new SlideShowDaoImpl(this);
                }

                return this.slideShowDao;
            }
        }
    }

    @Override
    public SongDao songDao() {
        // Same double-checked pattern as slideShowDao, so only one SongDaoImpl is made per
        // database object.
        if (this.songDao != null) {
            return this.songDao;
        } else {
            synchronized (this) {
                if (this.songDao == null) {
                    this.songDao = new SongDaoImpl(this);
                }

                return this.songDao;
            }
        }
    }
}
