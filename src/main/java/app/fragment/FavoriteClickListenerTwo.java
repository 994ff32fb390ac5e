package app.fragment;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;
import android.widget.ImageView;

import app.calvavo.database.SongDaoImpl;
import app.viewmodel.FavoriteInsertCoroutine;
import app.viewmodel.FavoriteViewModel;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

import u.p.c.g;
import u.p.c.l;

/**
 * Favourite toggle for PlayerFragment, using state.e as a 0 or 1 flag.
 */
public final class FavoriteClickListenerTwo implements View.OnClickListener {

  public final PlayerFragment  owner;
  public final l state;
  public final CalvavoSong song;
  public final ImageView icon;

  public FavoriteClickListenerTwo(PlayerFragment owner, l state,
                              CalvavoSong song, ImageView icon){
    this.owner = owner;
    this.state = state;
    this.song = song;
    this.icon = icon;
  }
    @Override
    public final void onClick(View it) {
      // From 0 the insert runs in the view model's coroutine scope and the filled heart shows at
      // once.
      if(state.e == 0){
        state.e = 1;
        FavoriteViewModel viewModel = owner.mViewModel;
        if(viewModel == null) g.b("mViewModel");
        // insert the song in the view model's coroutine scope
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavoriteInsertCoroutine(viewModel, song, null));
        icon.setImageResource(R.drawable.ic_favorite_fill);
        return;
      }
      // Any nonzero value is treated as set and reset to 0. The delete runs synchronously on the
      // click thread, unlike the insert.
      state.e = 0;
      FavoriteViewModel viewModel = owner.mViewModel;
      if(viewModel == null) g.b("mViewModel");
      int songId = song.getSongId();
      ((SongDaoImpl) viewModel.repository.songDao).deleteById(songId);
      icon.setImageResource(R.drawable.ic_favorite_border);
    }
}
