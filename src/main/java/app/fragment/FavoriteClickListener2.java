/*
 * Click handler for a favourite icon shown by ClassicFragment. From flag 0 it launches a
 * ClassicInsertCoroutine with the owner's MainViewModel and the song, and shows the filled heart.
 * From any other value it deletes the song by id through the repository's SongDaoImpl and shows
 * the border heart.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongRepository;
import app.viewmodel.ClassicInsertCoroutine;
import app.viewmodel.MainViewModel;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

import u.p.c.g;
import kotlin.jvm.internal.Ref;

/**
 * Toggles a favourite on click, using state.element as a 0 or 1 flag.
 */
public final class FavoriteClickListener2 implements View.OnClickListener {

  public final ClassicFragment owner;
  /**
   * Held by reference, so the flag written here persists across clicks and is shared with the code
   * that built this listener.
   */
  public final Ref.IntRef state;
  public final CalvavoSong song;
  public final ImageView icon;

  public FavoriteClickListener2(ClassicFragment owner, Ref.IntRef state,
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
        MainViewModel viewModel = owner.getViewModel();
        // insert the song in the view model's coroutine scope
        e.d.b.c.h0.h.a(r.b.k.r_2.a(viewModel), null, null, new ClassicInsertCoroutine(viewModel, song, null), 3, null);
        icon.setImageResource(R.drawable.ic_favorite_fill);
        return;
      }
      state.element = 0;
      MainViewModel viewModel = owner.getViewModel();
      int songId = song.getSongId();
      SongRepository repository = viewModel.repository;
      if (repository == null) g.a();
      ((SongDaoImpl) repository.songDao).deleteById(songId);
      icon.setImageResource(R.drawable.ic_favorite_border);
    }
}
