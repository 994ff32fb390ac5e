package app.calvavo.database;

// Data Access Object: CalvavoSong Interface
public interface SongDao {
}
