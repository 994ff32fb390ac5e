package app.calvavo.database;

// Data Access Object: Slide Show Interface
public interface SlideShowDao {
}
