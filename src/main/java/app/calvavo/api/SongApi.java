/*
 * Declares the server endpoints that Retrofit turns into calls. Each method names a path relative
 * to the ApiClient base URL and returns a Call that the caller must execute or enqueue. Seven of
 * the eight calls send a token field; the update check sends only a version string.
 */
package app.calvavo.api;

import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.SongType;
import com.solvidor.calvavo.model.CalvavoSong;
import com.solvidor.calvavo.model.Version;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
 *   SongApi is the Retrofit service of the song server.
 *   Every call posts its arguments as form fields.
 * */
public interface SongApi {
    @FormUrlEncoded
    @POST("getAllSongs")
    Call<List<CalvavoSong>> getAllSongs(@Field("token") String token);

    @FormUrlEncoded
    @POST("getMoreSongs")
    Call<List<CalvavoSong>> getMoreSongs(@Field("token") String token, @Field("song_type") int song_type);

    @FormUrlEncoded
    @POST("getSongBySearch")
    Call<List<CalvavoSong>> searchSongs(@Field("token") String token, @Field("str_search") String str_search);

    @FormUrlEncoded
    @POST("getAllArtist")
    Call<List<Artist>> getAllArtists(@Field("token") String token);

    /**
     * The reply is a single Artist object, not a list, and SongRepository reads the songs from its
     * song list.
     */
    @FormUrlEncoded
    @POST("getSongByArtist")
    Call<Artist> getSongsByArtist(@Field("token") String token, @Field("artist_id") int artistId);

    /**
     * The body is typed as a plain String, which SongRepository forwards and logs as it is.
     */
    @FormUrlEncoded
    @POST("playCountIncrease")
    Call<String> increasePlayCount(@Field("token") String token, @Field("song_id") int songId);

    @FormUrlEncoded
    @POST("getCalvavoSongs")
    Call<List<SongType>> getSongTypes(@Field("token") String token);

    @FormUrlEncoded
    @POST("calvavoCheckUpdate")
    Call<Version> checkUpdate(@Field("version") String v);
}
