/*
 * Watches WorkInfo updates for a download worker on behalf of MoreSongFragment and acts only once
 * the work has finished. A failed or cancelled run shows an error toast. A successful run reads a
 * JSON payload from a file on external storage, takes the song URL and title from it, and passes
 * them back to the fragment. The retry flag set at construction picks the action: true prepares
 * the song for playback, false starts a download.
 */
package app.fragment;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.solvidor.calvavo.R;

import app.util.MessageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import e.d.b.c.h0.h;
import u.p.c.g;

/**
 * Reacts to the download worker's state; once it has succeeded, reads the song info the worker wrote
 * and either plays or downloads the song.
 */
public final class DownloadWorkObserver<T> implements Observer {
    public final MoreSongFragment owner;
    public final boolean retry;

    public DownloadWorkObserver(MoreSongFragment moreSongFragment, boolean retry) {
        this.owner = moreSongFragment;
        this.retry = retry;
    }

    @Override
    public void onChanged(Object o) {
        WorkInfo workInfo = (WorkInfo) o;
        if (workInfo != null) {
            WorkInfo.State state = workInfo.getState();
            g.a((Object) state, "workInfo.state");
            if (state.isFinished()) {
                Log.d("my_work", "Download worker finished");
                MoreSongFragment musicFragment = this.owner;
                boolean retry = this.retry;
                // A finished state is SUCCEEDED, FAILED or CANCELLED, and only SUCCEEDED goes on
                // to read the file.
                if (state != WorkInfo.State.SUCCEEDED) {
                    MessageUtil.INSTANCE.showToast(musicFragment.getString(R.string.downerror), musicFragment.getContext());
                    return;
                }
                try {
                    // The worker is expected to have left info.txt under CalvavoMusic on external
                    // storage; a missing file ends in the catch below.
                    FileInputStream fileInputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory().toString() + "/CalvavoMusic/info.txt"));
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined with no separator, which keeps valid JSON intact as long as
                    // no string value spans a line break.
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    String text = sb.toString();
                    g.a((Object) text, "sb.toString()");
                    bufferedReader.close();
                    fileInputStream.close();
                    // Strips the JSONP wrapper before parsing
                    JSONObject jsonObject = new JSONObject(h.a(text, "MusicInfoCallback(", "", false, 4).replaceFirst("\\)$", ""));
                    // getString throws JSONException when a key is missing, which ends in the
                    // catch and skips both actions.
                    String mp3Url = jsonObject.getString("mp3Url");
                    g.a((Object) mp3Url, "jsonObject.getString(\"mp3Url\")");
                    String songTitle = jsonObject.getString("msong");
                    if (retry) {
                        musicFragment.prepareSong(mp3Url);
                        return;
                    }
                    MessageUtil appToast = MessageUtil.INSTANCE;
                    String message = musicFragment.getString(R.string.downlading);
                    g.a((Object) message, "getString(R.string.downlading)");
                    Context context = musicFragment.getContext();
                    // Without a context the code throws; the catch below takes that too, so
                    // neither the toast nor the download happens.
                    if (context != null) {
                        g.a((Object) context, "context!!");
                        appToast.showToast(message, context);
                        g.a((Object) songTitle, "songTitle");
                        musicFragment.downloadSong(songTitle, mp3Url);
                        return;
                    }
                    g.a();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        // Reached for a null update and also for any state that has not finished yet, such as
        // enqueued or running.
        Log.d("my_work", "Download worker null");
    }
}
