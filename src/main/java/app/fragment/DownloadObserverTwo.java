/*
 * Watches the download job's WorkInfo on behalf of PlayerFragment and does nothing until the work
 * is finished. A successful run has the info text file read from external storage and its JSON
 * unwrapped for mp3Url and msong. playAfter then picks between owner.playSong with the URL and a
 * downloading toast followed by owner.downloadSong with the title and URL.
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
 * Same flow as DownloadObserver for PlayerFragment: only a success reads the info file, and a
 * failed or cancelled work is reported.
 */
public final class DownloadObserverTwo<T> implements Observer {

    public final PlayerFragment owner;
    /**
     * Chosen when the observer is built: true streams the URL right away, false downloads the file
     * under its song title.
     */
    public final boolean playAfter;

    public DownloadObserverTwo(PlayerFragment c, boolean b) {
        this.owner = c;
        this.playAfter = b;
    }

    @Override
    public void onChanged(Object o) {
        WorkInfo workInfo = (WorkInfo) o;
        // Null updates and states that are not finished yet, such as running, all reach the
        // "worker null" log below.
        if (workInfo != null) {
            WorkInfo.State state = workInfo.getState();
            g.a(state, "workInfo.state");
            if (state.isFinished()) {
                Log.d("my_work", "Download worker finished");
                PlayerFragment owner = this.owner;
                boolean playAfter = this.playAfter;
                if (state != WorkInfo.State.SUCCEEDED) {
                    MessageUtil.INSTANCE.showToast(owner.getString(R.string.downerror), owner.getContext());
                    return;
                }
                try {
                    // If the info file is absent or cannot be opened, the exception goes to the
                    // catch below and the user gets no toast.
                    FileInputStream stream = new FileInputStream(new File(Environment.getExternalStorageDirectory()
                            .toString() + "/CalvavoMusic/info.txt"));
                    InputStreamReader reader = new InputStreamReader(stream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder sb = new StringBuilder();
                    // Line breaks are dropped as lines are appended, so a two-line file {"a": then
                    // 1} is parsed as {"a":1}.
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
                    // A missing or null key makes getString throw into the catch, so nothing is
                    // played or downloaded.
                    String mp3Url = jsonObject.getString("mp3Url");
                    String songTitle = jsonObject.getString("msong");
                    // The play path returns right away, skipping both the toast and downloadSong.
                    if (playAfter) {
                        owner.playSong(mp3Url);
                        return;
                    }
                    MessageUtil toast = MessageUtil.INSTANCE;
                    // The toast needs a context, so getContext() is checked first.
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
