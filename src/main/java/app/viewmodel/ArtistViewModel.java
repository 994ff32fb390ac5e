/*
 * Android view model that builds a SongRepository over the app database's song DAO when it is
 * created. It exposes an artist list that starts as a t_2 instance, and nothing in this class
 * replaces it.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.calvavo.database.SongDao;
import app.calvavo.repository.SongRepository;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.Artist;

import java.util.List;

import r.p.t_2;


public final class ArtistViewModel extends AndroidViewModel {
    public SongRepository repository;
    public LiveData<List<Artist>> artists = new t_2<>();

    public ArtistViewModel(Application application) {
        super(application);
        SongDao songDao = AppDatabase.companion.getInstance(application).songDao();
        repository = new SongRepository(songDao);
    }
}
