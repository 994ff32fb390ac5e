/*
 * Reacts to WorkInfo updates for a ClassicFragment's download job and acts once the work ends. On
 * success it reads the info text file under external storage, unwraps its JSON and pulls out
 * mp3Url and msong. The playAfter flag then sends the URL either to owner.playSong or, after a
 * downloading toast, to owner.downloadSong along with the title. The observer holds no state
 * beyond its owner and that flag.
 */
package app.fragment;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.util.MessageUtil;

import com.solvidor.calvavo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import u.p.c.g;

/**
 * Once the download work has succeeded (a failed or cancelled one is reported), reads the
 * song info file from external storage. It then either plays the song or starts its download.
 */
public final class DownloadObserver<T> implements Observer {

    public final ClassicFragment owner;
    /**
     * Fixed per observer: true plays the URL straight away, false starts a file download under the
     * song title.
     */
    public final boolean playAfter;

    public DownloadObserver(ClassicFragment c, boolean b) {
        this.owner = c;
        this.playAfter = b;
    }

    @Override
    public void onChanged(Object o) {
        WorkInfo workInfo = (WorkInfo) o;
        // A null WorkInfo and any unfinished state, such as enqueued or running, both fall through
        // to the "worker null" log at the end.
        if (workInfo != null) {
            WorkInfo.State state = workInfo.getState();
            g.a(state, "workInfo.state");
            if (state.isFinished()) {
                Log.d("my_work", "Download worker finished");
                ClassicFragment owner = this.owner;
                boolean playAfter = this.playAfter;
                if (state != WorkInfo.State.SUCCEEDED) {
                    MessageUtil.INSTANCE.showToast(owner.getString(R.string.downerror), owner.getContext());
                    return;
                }
                try {
                    // A missing or unreadable file throws here and ends in the catch below, so no
                    // toast is shown for it.
                    FileInputStream stream = new FileInputStream(new File(Environment.getExternalStorageDirectory()
                            .toString() + "/CalvavoMusic/info.txt"));
                    InputStreamReader reader = new InputStreamReader(stream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined with their breaks dropped, so a file holding {"a": and 1}
                    // on two lines becomes {"a":1} before parsing.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    String s = sb.toString();
                    bufferedReader.close();
                    stream.close();
                    // strip the callback wrapper around the JSON
                    JSONObject jsonObject = new JSONObject(e.d.b.c.h0.h.a(s, "MusicInfoCallback(", "", false,
                            4).replaceFirst("\\)$", ""));
                    // getString throws when either key is missing or null; that lands in the
                    // catch, so neither playback nor download starts.
                    String mp3Url = jsonObject.getString("mp3Url");
                    String songTitle = jsonObject.getString("msong");
                    // Playing returns at once, so the downloading toast and downloadSong are
                    // skipped on this path.
                    if (playAfter) {
                        owner.playSong(mp3Url);
                        return;
                    }
                    MessageUtil toast = MessageUtil.INSTANCE;
                    // A context is needed here for the toast, which is why getContext() is checked before
                    // showing it.
                    String message = owner.getString(R.string.downlading);
                    Context context = owner.getContext();
                    if (context == null) g.a();
                    toast.showToast(message, context);
                    owner.downloadSong(songTitle, mp3Url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        Log.d("my_work", "Download worker null");
    }

}
