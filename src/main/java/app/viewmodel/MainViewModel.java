/*
 * Android view model holding a SongRepository over the app database's song DAO. It also holds
 * artist and song type lists, each starting as its own t_2 instance.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.calvavo.database.SongDao;
import app.calvavo.repository.SongRepository;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.SongType;

import java.util.List;

import r.p.t_2;


public final class MainViewModel extends AndroidViewModel {
    /**
     * This field is public and non-final. ClassicInsertCoroutine reads it when it runs and throws
     * if it is null.
     */
    public SongRepository repository;
    public LiveData<List<Artist>> artists = new t_2<>();
    public LiveData<List<SongType>> songTypes = new t_2<>();

    public MainViewModel(Application application) {
        super(application);
        SongDao songDao = AppDatabase.companion.getInstance(application).songDao();
        this.repository = new SongRepository(songDao);
    }
}
