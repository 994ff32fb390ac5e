/*
 * Handles a tap on a song in a flat song list. It highlights the tapped row, refreshes the row
 * selected before, stores the new selection on the adapter and reports the song to the adapter's
 * listener. A selectedPosition of -1 means no row is selected yet.
 */
package app.artist.list;

import android.view.View;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

public final class SongClickListener implements View.OnClickListener {
    public final SongAdapter owner;
    public final SongAdapter.SongHolder holder;
    public final int position;
    public final CalvavoSong song;

    public SongClickListener(SongAdapter adapter, SongAdapter.SongHolder holder, int position, CalvavoSong calvavoSong) {
        this.owner = adapter;
        this.holder = holder;
        this.position = position;
        this.song = calvavoSong;
    }

    @Override
    public final void onClick(View view) {
        this.holder.getMusicIcon().setVisibility(View.VISIBLE);
        this.holder.getTitleText().setTextColor(this.owner.context.getResources().getColor(R.color.colorPrimary));
        if (this.owner.selectedPosition != -1) {
            if (this.owner.selectedPosition != this.position) {
                // Refreshes the previously selected row
                this.owner.notifyItemChanged(this.owner.selectedPosition);
                this.owner.selectedPosition = this.position;
            }
        } else {
            this.owner.selectedPosition = this.position;
        }
        // A flat list has no parent row, so 0 is passed as the parent position.
        this.owner.songListener.onSongAction(this.song, 0, this.position);
    }
}
