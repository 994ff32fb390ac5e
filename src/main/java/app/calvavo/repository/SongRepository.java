/*
 * Sits between callers and both the song server and the local song table. Each fetch method
 * enqueues a SongApi call and at once returns a holder field, to which the callback later hands
 * the result through b. getMoreSongs, searchSongs and getSongsByArtist all feed the same songs
 * holder, so whichever reply arrives last is passed in last. An I/O failure passes an empty list,
 * or the text fail for play counts, while other failures are only logged. insertSong writes
 * straight to the database and must run off the main thread.
 */
package app.calvavo.repository;

import android.util.Log;

import app.calvavo.api.ApiClient;
import app.calvavo.api.SongApi;
import app.calvavo.database.SongDao;
import app.calvavo.database.SongDaoImpl;

import com.solvidor.calvavo.model.Artist;
import com.solvidor.calvavo.model.SongType;
import com.solvidor.calvavo.model.CalvavoSong;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import r.p.t_2;

import u.p.c.g;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// this Repository is for single songs like search, more, new etc.
public final class SongRepository {
    public final SongDao songDao;
    public final SongApi api;
    /**
     * Each holder is created once in the constructor and returned by its fetch method on every
     * call. Repeated calls hand back the same object rather than a new one.
     */
    public t_2<List<SongType>> songTypes;
    public t_2<List<CalvavoSong>> songs;
    public t_2<List<CalvavoSong>> allSongs;
    public t_2<List<Artist>> artists;
    public t_2<String> playCount;

    public SongRepository(SongDao songDao) {
        // A null DAO stops construction before the API service is created, so no request setup
        // happens in that case.
        if (songDao == null) {
            g.a("calvavoSongDao");
            throw null;
        } else {
            this.songDao = songDao;
            // Creating the service triggers ApiClient's lazy setup on first use. Constructing the
            // repository can therefore throw IllegalArgumentException if the configured base URL
            // is invalid.
            api = ApiClient.getClient().create(SongApi.class);
            songTypes = new t_2();
            songs = new t_2();
            allSongs = new t_2();
            artists = new t_2();
            playCount = new t_2();
        }
    }

    public final t_2<List<SongType>> getSongTypes(String token) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            // enqueue returns at once and the reply arrives later in the callback, so the
            // songTypes returned below may not hold the new result yet. The raw Callback drops
            // generics, so each branch casts the body by hand.
            api.getSongTypes(token).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        // Retrofit gives a null body for a non-2xx reply. In that case the holder
                        // is left untouched and nothing is logged.
                        if (response.body() != null) {
                            ((t_2)songTypes).b((List)response.body());
                            // The log line carries only the list size, for example 4 for four song
                            // types.
                            Log.i("repository", String.valueOf(((List)response.body()).size()));
                        }

                    }
                }
                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (t == null) {
                        g.a("t");
                        throw null;
                    } else {
                        // IOException covers network trouble such as a timeout or a lost
                        // connection, and then an empty list is passed on, so a failed fetch looks
                        // like an empty result. For any other Throwable, b is not called and only
                        // the message is logged.
                        if (t instanceof IOException) {
                            ((t_2)SongRepository.this.songTypes).b((List)(new ArrayList()));
                        } else {
                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));
            return songTypes;
        }
    }

    public final t_2<List<CalvavoSong>> getAllSongs(String token) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            // The full song list goes to allSongs, which no other method writes, so it stays apart
            // from the songs holder used by the narrower queries.
            api.getAllSongs(token).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        if (response.body() != null) {
                            ((t_2)allSongs).b(response.body());
                            Log.i("repository", String.valueOf(((List)response.body()).size()));
                        }

                    }
                }
                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (t == null) {
                        g.a("t");
                        throw null;
                    } else {
                        // Follows the same failure rule as getSongTypes: only an IOException
                        // passes an empty list, here to allSongs.
                        if (t instanceof IOException) {
                            allSongs.b((List)(new ArrayList()));
                        } else {

                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return allSongs;
        }
    }

    // songs of one song type
    public final t_2<List<CalvavoSong>> getMoreSongs(String token, int song_type_id) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            // The type id travels as an int form field named song_type, and the server decides
            // which songs match.
            api.getMoreSongs(token, song_type_id).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        if (response.body() != null) {
                            ((t_2)songs).b((List)response.body());
                            Log.i("repository", String.valueOf(((List)response.body()).size()));
                        }

                    }
                }

                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (t == null) {
                        g.a("t");
                        throw null;
                    } else {

                        if (t instanceof IOException) {
                            songs.b((List)(new ArrayList()));
                        } else {

                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return songs;
        }
    }

    public final t_2<List<CalvavoSong>> searchSongs(String token, String str_search) {
        if (token == null) {
            g.a("token");
            throw null;
        } else if (str_search == null) {
            g.a("strSearch");
            throw null;
        } else {
            // The search text is posted unchanged as str_search, with no trimming here.
            api.searchSongs(token, str_search).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        if (response.body() != null) {
                            ((t_2)songs).b(response.body());
                            Log.i("repository", String.valueOf(((List)response.body()).size()));
                        }

                    }
                }

                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (t == null) {
                        g.a("t");
                        throw null;
                    } else {
                        if (t instanceof IOException) {
                            songs.b((List)(new ArrayList()));
                        } else {
                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return songs;
        }
    }

    /**
     * Runs synchronously on the calling thread, so it inherits SongDaoImpl's rule against the main
     * thread. A row that conflicts on a key is skipped by INSERT OR IGNORE rather than replaced.
     */
    public final void insertSong(CalvavoSong calvavoSong) {
        if (calvavoSong == null) {
            g.a("calvavoSong");
            throw null;
        } else {
            ((SongDaoImpl) songDao).insert(calvavoSong);
        }
    }

    public final t_2<List<Artist>> getAllArtists(String token) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            api.getAllArtists(token).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        // The artist list goes to artists, and this is the only method that writes
                        // it.
                        if (response.body() != null) {
                            ((t_2)artists).b(response.body());
                            Log.i("repository", String.valueOf(((List)response.body()).size()));
                        }

                    }
                }
                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    }
                    else if (t == null) {
                        g.a("t");
                        throw null;
                    }
                    else {
                        // An I/O failure yields an empty artist list, matching the other list
                        // fetches.
                        if (t instanceof IOException) {
                            artists.b((List)(new ArrayList()));
                        }
                        else {
                            Log.i("Retrofit error", t.getMessage());
                        }
                    }
                }
            }));

            return artists;
        }
    }

    public final t_2<List<CalvavoSong>> getSongsByArtist(String token, int artistId) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            // This endpoint answers with one Artist. Only its song list is forwarded, and it goes
            // to songs rather than artists; the artist's other fields are dropped.
            api.getSongsByArtist(token, artistId).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        if (response.body() != null) {
                            // The body is read as an Artist because SongApi declares Call<Artist>
                            // for this request.
                            t_2<List<CalvavoSong>> target = songs;
                            if (response.body() == null) {
                                g.a();
                            }

                            // For example, an Artist carrying 12 songs passes those 12 CalvavoSong
                            // objects to songs, and 12 is logged below.
                            target.b((((Artist)response.body()).getSonglist()));

                            if (response.body() == null) {
                                g.a();
                            }

                            Log.i("repository", String.valueOf(((Artist)response.body()).getSonglist().size()));
                        }

                    }
                }
                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    }
                    else if (t == null) {
                        g.a("t");
                        throw null;
                    }
                    else {

                        if (t instanceof IOException) {
                            songs.b((List)(new ArrayList()));
                        } else {

                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return songs;
        }
    }

    public final t_2<String> increasePlayCount(String token, int songId) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            // Unlike PlayCountCallback, which only logs, this callback also passes the reply text
            // on to playCount.
            api.increasePlayCount(token, songId).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        if (response.body() != null) {
                            ((t_2)playCount).b(response.body());
                            // The reply text itself is logged here, not a size.
                            Log.i("repository", (String)response.body());
                        }

                    }
                }
                public void onFailure(Call call, Throwable t) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    }
                    else if (t == null) {
                        g.a("t");
                        throw null;
                    }
                    else {
                        if (t instanceof IOException) {
                            // There is no server text on an I/O failure, so the literal fail is
                            // passed instead. Other errors only log, and playCount gets no new
                            // value.
                            playCount.b("fail");
                        }
                        else {
                            Log.i("Retrofit error", t.getMessage());
                        }
                    }
                }
            }));

            // Returns the same playCount holder on every call, so replies for different song ids
            // all arrive through one object.
            return playCount;
        }
    }
}
