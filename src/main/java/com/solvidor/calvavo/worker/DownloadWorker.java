/*
 * Downloads the URL in the songLink input into a music folder on external storage as a WorkManager
 * job. An empty songTitle saves the response as info.txt, the file the download observers read and
 * parse. Any other title saves the title plus .mp3. The target path is checked to stay inside the
 * folder before connecting, and every exception inside the try becomes a Failure result, which the
 * observers report with an error toast. A null songLink makes doWork throw instead of returning a
 * result.
 */
package com.solvidor.calvavo.worker;

import android.content.Context;
import android.os.Environment;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kotlin.UninitializedPropertyAccessException;

public final class DownloadWorker extends Worker {

  @Override public ListenableWorker.Result doWork() {
    String songLink;
    String songTitle;
    String finaluRL;
    Result result;
    songLink = getInputData().getString("songLink");
    songTitle = getInputData().getString("songTitle");

    if (songLink != null) {
      // A link with a null title throws outside the try, so it is never turned into Failure.
      if (songTitle == null) {
        throw new NullPointerException();
      }

      try {
        boolean copy;

        File direct = new File(Environment.getExternalStorageDirectory().toString() + "/CalvavoMusic");
        if (!direct.exists()) {
          // mkdir's result is ignored; if the folder can't be made, opening the output stream
          // fails later and yields Failure.
          direct.mkdir();
        }

        if (songTitle.length() == 0) {
          copy = true;
        } else {
          copy = false;
        }

        // An empty title fetches the song info file instead of an mp3.
        if (copy) {
          finaluRL = Environment.getExternalStorageDirectory().toString() + "/CalvavoMusic/info.txt";
        } else {
          finaluRL =
              Environment.getExternalStorageDirectory().toString() + "/CalvavoMusic/" + songTitle + ".mp3";
        }

        // The trailing separator stops a sibling folder such as "CalvavoMusicX" from passing the
        // prefix check; a title like "../x" resolves outside and is refused.
        String baseDir = direct.getCanonicalPath() + File.separator;
        if (!new File(finaluRL).getCanonicalPath().startsWith(baseDir)) {
          throw new IOException("Invalid song title: " + songTitle);
        }

        URL url = new URL(songLink);
        URLConnection urlConnection = url.openConnection();
        urlConnection.connect();
        int lenghtOfFile = urlConnection.getContentLength();
        // Opening the stream truncates an existing file, but only after the connection succeeded.
        FileOutputStream fileOutputStream = new FileOutputStream(finaluRL);
        InputStream inputStream = urlConnection.getInputStream();
        byte[] buffer = new byte[1024];

        while (true) {
          int bufferLength;

          // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
          while ((bufferLength = inputStream.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, bufferLength);
          }

          fileOutputStream.close();
          inputStream.close();
          result = new Result.Success();
          break;
        }

      } catch (Exception e) {
        e.printStackTrace();
        // Path-check rejections, network errors and file errors all land here as the same Failure.
        result = new Result.Failure();
      }

    } else {
      result = null;
    }

    // The result is only set when a song link was given.
    if (result == null) {
      throw new UninitializedPropertyAccessException("lateinit property result has not been initialized");
    }

    return result;
  }

  public DownloadWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }
}
