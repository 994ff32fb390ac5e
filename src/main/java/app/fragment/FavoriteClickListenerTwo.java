/*
 * Click handler for a favourite icon shown by PlayerFragment. A 0 flag starts a
 * FavoriteInsertCoroutine with the owner's FavoriteViewModel and the song, and sets the filled
 * heart. Any other value deletes the song by id through the view model's repository SongDaoImpl
 * and sets the border heart.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;

import app.calvavo.database.SongDaoImpl;
import app.viewmodel.FavoriteInsertCoroutine;
import app.viewmodel.FavoriteViewModel;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

import u.p.c.g;
import kotlin.jvm.internal.Ref;

/**
 * Favourite toggle for PlayerFragment, using state.element as a 0 or 1 flag.
 */
public final class FavoriteClickListenerTwo implements View.OnClickListener {

  public final PlayerFragment  owner;
  /**
   * Passed by reference so the flag survives between clicks and is seen by whoever created the
   * listener.
   */
  public final Ref.IntRef state;
  public final CalvavoSong song;
  public final ImageView icon;

  public FavoriteClickListenerTwo(PlayerFragment owner, Ref.IntRef state,
                              CalvavoSong song, ImageView icon){
    this.owner = owner;
    this.state = state;
    this.song = song;
    this.icon = icon;
  }
    @Override
    public final void onClick(View it) {
      if(state.element == 0){
        state.element = 1;
        FavoriteViewModel viewModel = owner.viewModel;
        if(viewModel == null) g.b("mViewModel");
        // insert the song in the view model's coroutine scope
        e.d.b.c.h0.h.a(r.b.k.r_2.a(viewModel), null, null, new FavoriteInsertCoroutine(viewModel, song, null), 3, null);
        icon.setImageResource(R.drawable.ic_favorite_fill);
        return;
      }
      state.element = 0;
      FavoriteViewModel viewModel = owner.viewModel;
      if(viewModel == null) g.b("mViewModel");
      int songId = song.getSongId();
      ((SongDaoImpl) viewModel.repository.songDao).deleteById(songId);
      icon.setImageResource(R.drawable.ic_favorite_border);
    }
}
