package com.solvidor.calvavo.database;

import android.content.Context;

import app.calvavo.database.SlideShowDao;
import app.calvavo.database.SongDao;

import r.b.k.r_2;
import r.s.h;

import u.p.c.e_2;
import u.p.c.g;

public abstract class AppDatabase extends h {
    public static final AppDatabase.Companion companion = new AppDatabase.Companion((e_2) null);
    /**
     * Volatile so a thread that skips the lock still sees a fully built database.
     */
    public static volatile AppDatabase instance;

    public abstract SongDao songDao();

    public abstract SlideShowDao slideShowDao();

    public static final class Companion {
        public Companion(e_2 marker) {
        }

        public final AppDatabase getInstance(Context context) {
            if (context == null) {
                g.a("context");
                throw null;
            }
            AppDatabase cachedInstance = AppDatabase.instance;
            AppDatabase result;
            if (cachedInstance != null) {
                result = cachedInstance;
            } else {
                // The cached value is not checked again inside the lock, so two threads that both
                // found it null can each build an instance; the last one written wins.
                synchronized (this) {
                    h.a builder = r_2.a(context.getApplicationContext(), AppDatabase.class, "thingyansong_database.db");
                    // With these builder flags, a schema version change drops the tables and
                    // recreates them instead of migrating, so stored songs and slides are lost on
                    // upgrade.
                    builder.h_3 = true;
                    builder.j = false;
                    builder.k = true;
                    h built = builder.a();
                    g.a(built, "Room.databaseBuilder(\n  \u2026uctiveMigration().build()");
                    AppDatabase instance = (AppDatabase) built;
                    result = (AppDatabase) instance;
                    AppDatabase.instance = (AppDatabase) instance;
                }
            }

            return result;
        }
    }
}
