/*
 * Android view model holding a SongRepository over the app database's song DAO and a songs list
 * that starts as a t_2 instance. AllSongInsertCoroutine inserts through this repository.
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


public final class SongListViewModel extends AndroidViewModel {
    public LiveData<List<CalvavoSong>> songs = new t_2<>();
    /**
     * This field is public and non-final; a null value here makes AllSongInsertCoroutine throw.
     */
    public SongRepository repository;

    public SongListViewModel(Application application) {
        super(application);
        SongDao songDao = AppDatabase.companion.getInstance(application).songDao();
        this.repository = new SongRepository(songDao);
    }
}
