/*
 * Robolectric tests that read and write the app's Room tables through the same view models the
 * screens use. Favourites are added through FavoriteViewModel's insert coroutine or directly
 * through the DAO, then read back from the view model's LiveData. Room posts that LiveData's query
 * results to the main looper, so awaitSongs pumps the looper until the expected size arrives.
 * Slides are checked by having a fresh SlideShowViewModel read what another instance stored. After
 * each test the shared AppDatabase instance is closed and cleared.
 */
package app.calvavo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import app.viewmodel.FavoriteInsertCoroutine;
import app.viewmodel.FavoriteViewModel;
import app.viewmodel.SlideShowViewModel;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.model.SlideShow;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** song_table and slide_show through the app's view models, as its screens use them. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Closing and nulling the singleton makes the next test open its own database rather than
        // reuse a closed one.
        AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    /** Waits for Room's background query to post the list to the main thread. */
    private static List<CalvavoSong> awaitSongs(LiveData<List<CalvavoSong>> songs, int size) throws InterruptedException {
        // Polls up to 200 times with 20 ms sleeps, about four seconds. If the size never matches,
        // it returns the last value, so the assertion shows what arrived.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (songs.getValue() != null && songs.getValue().size() == size) {
                break;
            }
            Thread.sleep(20);
        }
        return songs.getValue();
    }

    @Test
    public void favouriteIsAddedThroughTheCoroutineAndRemovedThroughTheDao() throws Exception {
        FavoriteViewModel viewModel = new FavoriteViewModel(app);
        // Room's LiveData runs its query only while it has an active observer, so this empty
        // observer keeps it updating.
        viewModel.songs.observeForever(list -> { });
        CalvavoSong song = new CalvavoSong(7, "Title", "img", "link", "Singer", "2", 3);
        // Launched in the view model's scope, as the screen does. The launch is not awaited, so
        // the list is polled instead.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new FavoriteInsertCoroutine(viewModel, song, null));

        assertEquals(Arrays.asList(song), awaitSongs(viewModel.songs, 1));
        SongDaoImpl dao = (SongDaoImpl) viewModel.repository.songDao;
        assertEquals(1, dao.countById(7));

        // Deleting through the DAO changes the table, and Room re-runs the observed query, so the
        // list becomes empty.
        dao.deleteById(7);
        assertTrue(awaitSongs(viewModel.songs, 0).isEmpty());
        assertEquals(0, dao.countById(7));
    }

    @Test
    public void insertingAStoredSongAgainKeepsTheFirst() throws Exception {
        FavoriteViewModel viewModel = new FavoriteViewModel(app);
        SongDaoImpl dao = (SongDaoImpl) viewModel.repository.songDao;
        CalvavoSong first = new CalvavoSong(1, "First", "img", "link", "Singer", "1", 0);
        dao.insert(first);
        // The second insert reuses id 1. The stored row keeps the first title and play count, so
        // the insert does not replace the existing row.
        dao.insert(new CalvavoSong(1, "Second", "img", "link", "Singer", "1", 9));
        // Observed only after both inserts, so the first value delivered already reflects them.
        viewModel.songs.observeForever(list -> { });
        assertEquals(Arrays.asList(first), awaitSongs(viewModel.songs, 1));
    }

    @Test
    public void slidesAreReplacedTheWayTheStartScreenDoesIt() {
        SlideShowViewModel start = new SlideShowViewModel(app);
        start.insertAllSlideShows(Arrays.asList(new SlideShow(1, "old", "p", "l"), new SlideShow(2, "old2", "p", "l")));
        List<SlideShow> fresh = Arrays.asList(new SlideShow(3, "new", "photo", "link"));

        // Deleting before inserting leaves only the fresh slide; the two old ids do not survive
        // alongside it.
        start.deleteAllOldSlideShow();
        start.insertAllSlideShows(fresh);

        // A new view model reads the table at construction, as the home screen's pager does.
        assertEquals(fresh, new SlideShowViewModel(app).slides);
    }
}
