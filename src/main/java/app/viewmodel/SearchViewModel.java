/*
 * Android view model that runs song searches through a SongRepository over the app database's song
 * DAO and exposes the latest result as songs.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.calvavo.database.SongDao;
import app.calvavo.repository.SongRepository;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.CalvavoSong;

import java.util.List;

import r.p.t_2;


public final class SearchViewModel extends AndroidViewModel {
    public SongRepository repository;
    public LiveData<List<CalvavoSong>> songs = new t_2<>();

    public SearchViewModel(Application application) {
        super(application);
        SongDao songDao = AppDatabase.companion.getInstance(application).songDao();
        this.repository = new SongRepository(songDao);
    }

    /**
     * Replaces the songs field with a new result instead of updating the old LiveData. Anything
     * still observing the earlier object sees no change, so read songs again after each call.
     */
    public final void search(String token, String title) {
        SongRepository songRepository = this.repository;
        if (songRepository == null) {
            u.p.c.g.a();
            throw null;
        }
        songs = songRepository.searchSongs(token, title);
    }
}
