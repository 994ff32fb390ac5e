/*
 * Android view model over the slide show DAO. It takes the repository's slide list once, at
 * construction, and offers delete-all and insert-all calls that go straight to the DAO.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.calvavo.database.SlideShowDao;
import app.calvavo.database.SlideShowDaoImpl;
import app.calvavo.repository.SlideShowRepository;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.SlideShow;

import java.util.List;

public final class SlideShowViewModel extends AndroidViewModel {
    public final SlideShowRepository repository;
    /**
     * Holds the list object the repository had at construction, so a later reassignment of
     * repository.slideShows does not show up here.
     */
    public final List<SlideShow> slides;

    public SlideShowViewModel(Application application) {
        super(application);
        SlideShowDao slideShowDao = AppDatabase.companion.getInstance(application).slideShowDao();
        repository = new SlideShowRepository(slideShowDao);
        slides = repository.slideShows;
    }

    /**
     * The DAO must be a SlideShowDaoImpl, or this cast throws ClassCastException; the same holds
     * for insertAllSlideShows.
     */
    public final void deleteAllOldSlideShow() {
        ((SlideShowDaoImpl) repository.slideShowDao).deleteAll();
    }

    public final void insertAllSlideShows(List<SlideShow> list) {
        ((SlideShowDaoImpl) repository.slideShowDao).insertAll(list);
    }
}
