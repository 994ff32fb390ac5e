/*
 * Static helpers for a song's bottom-bar views. One starts a Picasso request for the cover with a
 * placeholder, and two set the title or singer through PrefManager.format, so the text follows the
 * chosen script.
 */
package app.common.shared.helper;

import android.widget.TextView;

import app.permission.PrefManager;

import com.solvidor.calvavo.model.CalvavoSong;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Small helpers of the favourites screen's bottom bar and song-info request. */
public final class CallHelper {
    /**
     * Private constructor, because only the static members are meant to be used.
     */
    private CallHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * The returned request has not begun loading; the caller adds any sizing and the target with
     * into().
     */
    public static RequestCreator loadSongImage(CalvavoSong song, Picasso picasso, int placeholder) {
        return picasso.load(song.getSongImgLink()).placeholder(placeholder);
    }

    public static void showSongTitle(CalvavoSong song, PrefManager prefManager, TextView view) {
        view.setText(prefManager.format(song.getSongTitle()));
    }

    public static void showSongSinger(CalvavoSong song, PrefManager prefManager, TextView view) {
        view.setText(prefManager.format(song.getSongSinger()));
    }
}
