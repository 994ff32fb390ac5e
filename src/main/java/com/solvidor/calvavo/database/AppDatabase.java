/*
 * Room database holding a song table and a slide show table, each reached through its own DAO.
 * Companion.getInstance hands out one process-wide instance, building it on first use and caching
 * it in the static field.
 */
package com.solvidor.calvavo.database;

import android.content.Context;

import app.calvavo.database.SlideShowDao;
import app.calvavo.database.SongDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

import u.p.c.g;

public abstract class AppDatabase extends RoomDatabase {
    public static final AppDatabase.Companion companion = new AppDatabase.Companion((DefaultConstructorMarker) null);
    /**
     * Volatile, so a thread taking the unlocked fast path sees a fully assigned reference.
     */
    public static volatile AppDatabase instance;

    public abstract SongDao songDao();

    public abstract SlideShowDao slideShowDao();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final AppDatabase getInstance(Context context) {
            if (context == null) {
                g.a("context");
                throw null;
            }
            // Fast path: once an instance is cached, it is returned without taking the lock.
            AppDatabase cachedInstance = AppDatabase.instance;
            AppDatabase result;
            if (cachedInstance != null) {
                result = cachedInstance;
            } else {
                synchronized (this) {
                    // Uses the application context, so the database does not keep an activity
                    // alive.
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "thingyansong_database.db");
                    // Without this, Room throws when a query runs on the main thread.
                    builder.allowMainThreadQueries();
                    // When the stored schema version has no migration, Room drops and recreates
                    // the tables, and their rows are lost.
                    builder.fallbackToDestructiveMigration();
                    RoomDatabase built = builder.build();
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
