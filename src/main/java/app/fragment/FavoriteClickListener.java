/*
 * Toggles a song's favorite status from a search result row. The shared flag decides the branch:
 * at 0 a click launches SearchInsertCoroutine in the view model's scope and shows the filled icon.
 * Any other value deletes the song by id through the repository's DAO and shows the border icon.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongRepository;
import app.viewmodel.SearchInsertCoroutine;
import app.viewmodel.SearchViewModel;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

import kotlin.jvm.internal.Ref;

public final class FavoriteClickListener implements View.OnClickListener {
  public final SearchResultFragment owner;
  /**
   * Mutable holder that can be shared with the code building the row; it flips before the view
   * model call, so the next click takes the other branch.
   */
  public final Ref.IntRef state;
  public final CalvavoSong song;
  public final ImageView icon;

  @Override public final void onClick(View view) {
    ImageView target;
    int drawableRes;
    if (this.state.element == 0) {
      this.state.element = 1;
      SearchViewModel viewModel = this.owner.getViewModel();
      // Inserts the song as a favorite in the view model's scope.
      e.d.b.c.h0.h.a(r.b.k.r_2.a(viewModel), null, null,
          new SearchInsertCoroutine(viewModel, this.song, null), 3, null);
      target = this.icon;
      drawableRes = R.drawable.ic_favorite_fill;
    } else {
      this.state.element = 0;
      SearchViewModel viewModel = this.owner.getViewModel();
      // Deletion is keyed by song id only, so any stored row with that id is removed.
      int songId = this.song.getSongId();
      SongRepository repository = viewModel.repository;
      // A null repository throws after the flag is already reset to 0, leaving the icon unchanged.
      if (repository == null) {
        throw new NullPointerException();
      }
      ((SongDaoImpl) repository.songDao).deleteById(songId);
      target = this.icon;
      drawableRes = R.drawable.ic_favorite_border;
    }

    // The icon changes right away, without waiting for the insert coroutine to finish.
    target.setImageResource(drawableRes);
  }

  public FavoriteClickListener(SearchResultFragment owner, Ref.IntRef state, CalvavoSong song,
      ImageView icon) {
    this.owner = owner;
    this.state = state;
    this.song = song;
    this.icon = icon;
  }
}
