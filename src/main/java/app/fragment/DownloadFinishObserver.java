/*
 * Watches a download job's WorkInfo for SearchResultFragment and, after a successful run, parses
 * the song info file in the music folder on external storage. The flow is a state check, then a
 * read of the whole file, removal of the callback wrapper and a JSON parse. The mp3Url value goes
 * to playSong when playDirectly is set. Otherwise a downloading toast is shown and the title and
 * link are passed to downloadSong. A job that ends in another state gets an error toast, and any
 * read or parse exception is printed and swallowed.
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


public final class DownloadFinishObserver<T> implements Observer<WorkInfo> {
  public final SearchResultFragment host;
  /**
   * Picks the success branch: true plays the link at once, false starts a download of it under the
   * song title.
   */
  public final boolean playDirectly;

  /**
   * Reacts only once the work has finished: a failure is reported, and a success reads
   * whatever info file is on disk.
   */
  @Override public void onChanged(WorkInfo workInfo) {
    BufferedReader bufferedReader;
    if (workInfo != null) {
      WorkInfo.State state = workInfo.getState();
      // Only terminal states pass this check; any other state goes to the log at the bottom.
      if (state.isFinished()) {
        Log.d("my_work", "Download worker finished");
        // Cancelled jobs land here too and get the same error toast as failures.
        if (state != WorkInfo.State.SUCCEEDED) {
          MessageUtil.INSTANCE.showToast(this.host.getString(R.string.downerror), this.host.getContext());
          return;
        }
        try {
          // If the info file does not exist, FileNotFoundException goes to the catch and no
          // message is shown.
          FileInputStream inputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory().toString() + "/CalvavoMusic/info.txt"));
          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
          bufferedReader = new BufferedReader(inputStreamReader);
          StringBuilder stringBuilder = new StringBuilder();

          String line;
          // Line breaks are dropped while reading, so the JSON is rebuilt as one unbroken string.
          while((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
          }

          String data = stringBuilder.toString();
          bufferedReader.close();
          inputStream.close();

          // Strips the callback wrapper around the song info JSON.
          String json;
          // Removes the "MusicInfoCallback(" prefix and then the ")" that ends the text, so a
          // closing bracket inside a value is kept.
          json = e.d.b.c.h0.h.a(data, "MusicInfoCallback(", "", false, 4);

          json = json.replaceFirst("\\)$", "");


          JSONObject jsonObject = new JSONObject(json);
          // A missing mp3Url or msong key throws JSONException, which is printed and otherwise
          // ignored.
          String finalUr = jsonObject.getString("mp3Url");
          String songTitle = jsonObject.getString("msong");
          if (this.playDirectly) {
            this.host.playSong(finalUr);
            return;
          }

          MessageUtil toast = MessageUtil.INSTANCE;
          String message = this.host.getString(R.string.downlading);
          Context context = this.host.getContext();
          if (context == null) {
            throw new NullPointerException();
          }

          toast.showToast(message, context);
          this.host.downloadSong(songTitle, finalUr);

        } catch (Exception e) {
          e.printStackTrace();
        }
        // Stops here after success or a caught exception, so the log below is skipped.
        return;
      }
    }

    // Logged for null WorkInfo and for any state not yet finished, whatever the text says.
    Log.d("my_work", "Download worker null");
  }

  public DownloadFinishObserver(SearchResultFragment host, boolean playDirectly) {
    this.host = host;
    this.playDirectly = playDirectly;
  }
}
