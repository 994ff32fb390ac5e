package app.calvavo.api;

import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.SongType;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.model.Version;

import java.util.List;

import x.s.d;
import x.s.l;

/*
 *   SongApi is the Retrofit service of the song server.
 *   Every call posts its arguments as form fields.
 * */
public interface SongApi {
    /**
     * Form-encoded POST; the token travels as a form field, not a header, so every endpoint but
     * checkUpdate needs it.
     */
    @d
    @l("getAllSongs")
    x.b<List<CalvavoSong>> getAllSongs(@x.s.b("token") String token);

    @d
    @l("getMoreSongs")
    x.b<List<CalvavoSong>> getMoreSongs(@x.s.b("token") String token, @x.s.b("song_type") int song_type);

    @d
    @l("getSongBySearch")
    x.b<List<CalvavoSong>> searchSongs(@x.s.b("token") String token, @x.s.b("str_search") String str_search);

    @d
    @l("getAllArtist")
    x.b<List<Artist>> getAllArtists(@x.s.b("token") String token);

    /**
     * Returns one Artist, not a list; the songs of that artist are inside it.
     */
    @d
    @l("getSongByArtist")
    x.b<Artist> getSongsByArtist(@x.s.b("token") String token, @x.s.b("artist_id") int artistId);

    @d
    @l("playCountIncrease")
    x.b<String> increasePlayCount(@x.s.b("token") String token, @x.s.b("song_id") int songId);

    @d
    @l("getCalvavoSongs")
    x.b<List<SongType>> getSongTypes(@x.s.b("token") String token);

    /**
     * Takes only the version string and no token.
     */
    @d
    @l("calvavoCheckUpdate")
    x.b<Version> checkUpdate(@x.s.b("version") String v);
}
