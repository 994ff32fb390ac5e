/*
 * Android view model that wraps the app database's song DAO in a SongLiveDataHolder and exposes
 * that holder's songsLiveData as songs.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.calvavo.database.SongDao;
import app.calvavo.repository.SongLiveDataHolder;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.CalvavoSong;

import java.util.List;

public final class FavoriteViewModel extends AndroidViewModel {
    public final SongLiveDataHolder repository;
    public final LiveData<List<CalvavoSong>> songs;

    public FavoriteViewModel(Application application) {
        super(application);
        SongDao songDao = AppDatabase.companion.getInstance(application).songDao();
        repository = new SongLiveDataHolder(songDao);
        // This is read once, at construction, so songs keeps the same object the holder had then,
        // shared by reference.
        songs = repository.songsLiveData;
    }
}
