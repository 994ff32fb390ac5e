/*
 * Receives a chosen song with its parent row index and its position.
 */
package app.song.callback;

import com.solvidor.calvavo.model.CalvavoSong;

public interface OnSongActionListener {
    void onSongAction(CalvavoSong calvavoSong, int parentPosition, int position);
}
