/*
 * Toggles a song's favorite status from the more-songs screen. The shared Ref.IntRef holds the
 * state, 0 for not favorite and 1 for favorite, so the code that created the listener and every
 * click see one value. Each click flips that value, updates the database through the fragment's
 * view model and swaps the heart icon.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongRepository;
import app.viewmodel.MoreSongInsertCoroutine;
import app.viewmodel.MoreSongViewModel;

import e.d.b.c.h0.h;
import r.b.k.r_2;
import u.p.c.g;
import kotlin.jvm.internal.Ref;

public final class FavoriteClickListener3 implements View.OnClickListener {
    public final MoreSongFragment fragment;
    public final Ref.IntRef playerState;
    public final CalvavoSong song;
    public final ImageView favoriteIcon;

    public FavoriteClickListener3(MoreSongFragment fragment, Ref.IntRef l, CalvavoSong song, ImageView favoriteIcon) {
        this.fragment = fragment;
        this.playerState = l;
        this.song = song;
        this.favoriteIcon = favoriteIcon;
    }

    @Override
    public final void onClick(View view) {
        if (this.playerState.element == 0) {
            this.playerState.element = 1;
            MoreSongViewModel viewModel = this.fragment.getmViewModel();
            // Inserts the song as a favorite on the view model's coroutine scope
            h.a(r_2.a(viewModel), null, null, new MoreSongInsertCoroutine(viewModel, this.song, null), 3, null);
            this.favoriteIcon.setImageResource(R.drawable.ic_favorite_fill);
            return;
        }
        this.playerState.element = 0;
        MoreSongViewModel viewModel = this.fragment.getmViewModel();
        int songId = this.song.getSongId();
        SongRepository repository = viewModel.repository;
        if (repository == null) {
            g.a();
            throw null;
        }
        ((SongDaoImpl) repository.songDao).deleteById(songId);
        this.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
    }
}
