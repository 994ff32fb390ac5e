/*
 * Handles a tap on a song inside one row of a nested home list, where the outer HomeAdapter holds
 * rows and each row has its own SongListAdapter. The selection is kept as a pair on the
 * HomeAdapter: positionCache is the outer row and currentPosition is the item within it, and -1 in
 * positionCache means nothing is selected. The click highlights the tapped item, refreshes the
 * item highlighted before, then reports the song with both indices.
 */
package app.artist.list;

import android.util.Log;
import android.view.View;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

public final class ArtistSongClickListener implements View.OnClickListener {
    public final HomeAdapter.SongListAdapter owner;
    public final HomeAdapter.SongListAdapter.SongListItemHolder holder;
    public final int position;
    public final CalvavoSong song;

    public ArtistSongClickListener(HomeAdapter.SongListAdapter songListAdapter, HomeAdapter.SongListAdapter.SongListItemHolder songListItemHolder, int position, CalvavoSong calvavoSong) {
        this.owner = songListAdapter;
        this.holder = songListItemHolder;
        this.position = position;
        this.song = calvavoSong;
    }

    @Override
    public final void onClick(View view) {
        this.holder.getMusicIcon().setVisibility(View.VISIBLE);
        this.holder.getTitleText().setTextColor(this.owner.homeAdapter.context.getResources().getColor(R.color.colorPrimary));
        // Example: with row 2 item 5 selected, tapping row 3 item 1 refreshes outer row 2 and
        // stores 3 and 1. Tapping row 2 item 1 instead refreshes item 5 of this inner list.
        // Tapping the item already selected changes no stored index.
        if (this.owner.homeAdapter.positionCache != -1) {
            if (this.owner.homeAdapter.positionCache != this.owner.position) {
                // Another row was selected: refresh that row in the outer list
                this.owner.homeAdapter.notifyItemChanged(this.owner.homeAdapter.positionCache);
                this.owner.homeAdapter.positionCache = this.owner.position;
                this.owner.homeAdapter.currentPosition = this.position;
                Log.i("notequal", "" + this.owner.homeAdapter.positionCache + " :: " + this.owner.position);
            } else if (this.owner.homeAdapter.positionCache == this.owner.position && this.owner.homeAdapter.currentPosition != this.position) {
                // Same row: refresh the previously selected item in this inner list
                this.owner.notifyItemChanged(this.owner.homeAdapter.currentPosition);
                this.owner.homeAdapter.positionCache = this.owner.position;
                this.owner.homeAdapter.currentPosition = this.position;
            }
        } else {
            this.owner.homeAdapter.positionCache = this.owner.position;
            this.owner.homeAdapter.currentPosition = this.position;
        }
        this.owner.homeAdapter.songListener.onSongAction(this.song, this.owner.position, this.position);
    }
}
