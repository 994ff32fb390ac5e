/*
 * Robolectric tests of SongRepository against a local song server started by the TestServer rule.
 * Before each test, a token is obtained from checkUpdate and requests then carry its SHA-256 hex
 * digest rather than the issued value. Repository methods return LiveData that the reply fills on
 * the main looper, so await pumps the looper until a value appears. The tests cover the catalogue
 * lists, the shared songs LiveData, play counting, a stopped server, and a token the server did
 * not issue.
 */
package app.calvavo.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.calvavo.api.SongApi;

import com.solvidor.calvavo.database.AppDatabase;
import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.model.SongType;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** SongRepository against the song server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SongRepositoryTest {
    @Rule
    public final TestServer host = new TestServer();
    private SongRepository repository;
    private String token;

    @Before
    public void signIn() throws Exception {
        // Built on the app database's DAO, as the app builds it, so network calls and stored
        // favourites go through one repository.
        repository = new SongRepository(AppDatabase.companion.getInstance(RuntimeEnvironment.getApplication()).songDao());
        // Called synchronously through Retrofit's execute, so the token is available before any
        // test runs.
        String issued = repository.api.checkUpdate("1.2").execute().body().getToken();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(issued.getBytes("UTF-8"));
        // The signum of 1 keeps the digest positive. %064x pads to 64 hex digits, so a digest
        // whose first byte is 0x0a gives "0a…" rather than a 63-digit string.
        token = String.format("%064x", new BigInteger(1, digest));
    }

    /** Runs the main looper until the reply has been posted. */
    static <T> T await(LiveData<T> data) throws InterruptedException {
        // Stops at the first non-null value, or after about five seconds (500 × 10 ms). It returns
        // null in that case, so the test fails where the value is used.
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    private static List<String> titles(List<CalvavoSong> songs) {
        List<String> titles = new ArrayList<>();
        for (CalvavoSong song : songs) {
            titles.add(song.getSongTitle());
        }
        return titles;
    }

    @Test
    public void listsComeFromTheCatalogue() throws Exception {
        List<SongType> types = await(repository.getSongTypes(token));
        assertEquals(3, types.size());
        assertEquals("Thingyan Songs", types.get(1).getSongTypeEn());
        assertEquals(3, types.get(1).getSongList().size());

        List<CalvavoSong> found = await(repository.searchSongs(token, "rain"));
        assertEquals(Arrays.asList("Rain Song"), titles(found));

        List<Artist> artists = await(repository.getAllArtists(token));
        assertEquals(4, artists.size());
        assertEquals("Min Thu", artists.get(1).getArtist_name());
    }

    @Test
    public void songsOfAnArtistAndOfATypeShareOneList() throws Exception {
        // getSongsByArtist and getMoreSongs fill the same songs LiveData. Clearing it first makes
        // await wait for the new reply instead of returning the previous list.
        repository.songs.setValue(null);
        List<CalvavoSong> bySinger = await(repository.getSongsByArtist(token, 1));
        assertEquals(Arrays.asList("Water Festival", "မြန်မာ့မြေ", "Evening Star"), titles(bySinger));

        repository.songs.setValue(null);
        assertEquals(Arrays.asList("ချစ်သူ", "Golden Land", "Evening Star"), titles(await(repository.getMoreSongs(token, 1))));
    }

    @Test
    public void reportedPlayIsCounted() throws Exception {
        // A successful report yields the text "success".
        assertEquals("success", await(repository.increasePlayCount(token, 3)));
        // Only song 3 is checked, after the report, by reading the full list back from the server.
        for (CalvavoSong song : await(repository.getAllSongs(token))) {
            if (song.getSongId() == 3) {
                assertEquals(41, song.getSongPlay());
            }
        }
    }

    @Test
    public void aServerThatIsDownGivesEmptyListsAndAFailedPlayCount() throws Exception {
        // With the server stopped, each list comes back empty rather than null, and the play count
        // comes back as "fail".
        host.server.stop();
        assertTrue(await(repository.getSongTypes(token)).isEmpty());
        assertTrue(await(repository.getAllSongs(token)).isEmpty());
        assertTrue(await(repository.getMoreSongs(token, 1)).isEmpty());
        assertTrue(await(repository.getAllArtists(token)).isEmpty());
        assertEquals("fail", await(repository.increasePlayCount(token, 1)));
    }

    @Test
    public void aTokenThatWasNotIssuedGetsNoList() throws Exception {
        SongApi api = repository.api;
        // Dropping the first digit and appending "0" keeps the length at 64 but changes the value,
        // so the server rejects it with 403 while the real digest returns all 8 songs.
        assertEquals(403, api.getAllSongs(token.substring(1) + "0").execute().code());
        assertEquals(8, api.getAllSongs(token).execute().body().size());
    }
}
