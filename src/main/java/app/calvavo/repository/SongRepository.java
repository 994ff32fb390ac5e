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

import androidx.lifecycle.MutableLiveData;

import u.p.c.g;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// this Repository is for single songs like search, more, new etc.
public final class SongRepository {
    /**
     * Must be a SongDaoImpl; insertSong casts to it.
     */
    public final SongDao songDao;
    public final SongApi api;
    /**
     * Each LiveData is created once and returned by every matching call, so observers see every
     * later result.
     */
    public MutableLiveData<List<SongType>> songTypes;
    public MutableLiveData<List<CalvavoSong>> songs;
    public MutableLiveData<List<CalvavoSong>> allSongs;
    public MutableLiveData<List<Artist>> artists;
    public MutableLiveData<String> playCount;

    public SongRepository(SongDao songDao) {
        if (songDao == null) {
            g.a("calvavoSongDao");
            throw null;
        } else {
            this.songDao = songDao;
            api = (SongApi) ApiClient.getClient().create(SongApi.class);
            songTypes = new MutableLiveData();
            // Shared by getMoreSongs, searchSongs and getSongsByArtist; the latest reply of any of
            // them replaces the value.
            songs = new MutableLiveData();
            allSongs = new MutableLiveData();
            artists = new MutableLiveData();
            playCount = new MutableLiveData();
        }
    }

    public final MutableLiveData<List<SongType>> getSongTypes(String token) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            api.getSongTypes(token).enqueue((Callback)(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (call == null) {
                        g.a("call");
                        throw null;
                    } else if (response == null) {
                        g.a("response");
                        throw null;
                    } else {
                        // A reply without a body leaves the previous value in place.
                        if (response.body() != null) {
                            ((MutableLiveData)songTypes).postValue((List)response.body());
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
                        // Network failures post an empty list so observers leave a loading state;
                        // other errors only log.
                        if (t instanceof IOException) {
                            ((MutableLiveData)SongRepository.this.songTypes).postValue((List)(new ArrayList()));
                        } else {
                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));
            return songTypes;
        }
    }

    public final MutableLiveData<List<CalvavoSong>> getAllSongs(String token) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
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
                            ((MutableLiveData)allSongs).postValue(response.body());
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
                            allSongs.postValue((List)(new ArrayList()));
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
    public final MutableLiveData<List<CalvavoSong>> getMoreSongs(String token, int song_type_id) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
            // The reply arrives on the callback executor; this method returns the LiveData at
            // once, before data.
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
                            ((MutableLiveData)songs).postValue((List)response.body());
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
                            songs.postValue((List)(new ArrayList()));
                        } else {

                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return songs;
        }
    }

    public final MutableLiveData<List<CalvavoSong>> searchSongs(String token, String str_search) {
        if (token == null) {
            g.a("token");
            throw null;
        } else if (str_search == null) {
            g.a("strSearch");
            throw null;
        } else {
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
                            ((MutableLiveData)songs).postValue(response.body());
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
                            songs.postValue((List)(new ArrayList()));
                        } else {
                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return songs;
        }
    }

    public final void insertSong(CalvavoSong calvavoSong) {
        if (calvavoSong == null) {
            g.a("calvavoSong");
            throw null;
        } else {
            ((SongDaoImpl) songDao).insert(calvavoSong);
        }
    }

    public final MutableLiveData<List<Artist>> getAllArtists(String token) {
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
                        if (response.body() != null) {
                            ((MutableLiveData)artists).postValue(response.body());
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
                        if (t instanceof IOException) {
                            artists.postValue((List)(new ArrayList()));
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

    public final MutableLiveData<List<CalvavoSong>> getSongsByArtist(String token, int artistId) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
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
                            MutableLiveData<List<CalvavoSong>> target = songs;
                            if (response.body() == null) {
                                g.a();
                            }

                            // Posts the artist's song list, not the artist itself.
                            target.postValue((((Artist)response.body()).getSonglist()));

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
                            songs.postValue((List)(new ArrayList()));
                        } else {

                            Log.i("Retrofit error", t.getMessage());
                        }

                    }
                }
            }));

            return songs;
        }
    }

    public final MutableLiveData<String> increasePlayCount(String token, int songId) {
        if (token == null) {
            g.a("token");
            throw null;
        } else {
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
                            ((MutableLiveData)playCount).postValue(response.body());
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
                            // A network failure posts the text "fail" instead of a server reply.
                            playCount.postValue("fail");
                        }
                        else {
                            Log.i("Retrofit error", t.getMessage());
                        }
                    }
                }
            }));

            return playCount;
        }
    }
}
