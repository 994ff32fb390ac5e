/*
 * Handles the play/pause and download controls of a song row in a PlayerFragment list, dispatching
 * on the id given at construction. Play/pause toggles the static HomeActivity.player and updates
 * the row icon, the fragment's bottom play/pause button and its Lottie sound animation together.
 * Download first requests an interstitial ad. It then routes links containing joox through
 * PlayerFragment.enqueueDownload and all others through a toast followed by downloadSong.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;

import app.fragment.PlayerFragment;
import app.util.MessageUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * id 0 toggles the shared player, with target as the row's ImageView. id 1 downloads, with target
 * as a CalvavoSong. fragment is always a PlayerFragment.
 */
public final class SongPlaybackCClickListener implements View.OnClickListener {
   public final int id;
   public final Object fragment;
   /**
    * For id 0 this is the row's play/pause ImageView, and for id 1 the CalvavoSong to download.
    * Each branch casts it to its own type.
    */
   public final Object target;

   // 0: toggle play/pause, 1: download the song
   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            // The player's current state picks the branch, so each click inverts it. Pausing
            // leaves the animation visible but stopped, while starting sets visibility 0,
            // View.VISIBLE, before playing it.
            if (HomeActivity.player.isPlaying()) {
               HomeActivity.player.pause();
               ((ImageView) this.target).setImageResource(R.drawable.ic_play);
               ((PlayerFragment) this.fragment).getBottomPlayPause().setImageResource(R.drawable.ic_play);
               ((PlayerFragment) this.fragment).getLottieSound().pauseAnimation();
            } else {
               HomeActivity.player.start();
               ((ImageView) this.target).setImageResource(R.drawable.ic_pause);
               ((PlayerFragment) this.fragment).getBottomPlayPause().setImageResource(R.drawable.ic_pause);
               ((PlayerFragment) this.fragment).getLottieSound().setVisibility(0);
               ((PlayerFragment) this.fragment).getLottieSound().playAnimation();
            }
            break;
         case 1:
            // The ad load is requested first, for both download routes.
            PlayerFragment.getInterstitialAd((PlayerFragment) this.fragment).loadAd(new AdRequest.Builder().build());
            if (StringsKt.contains(((CalvavoSong) this.target).getSongLink(), "joox", false)) {
               // The song id is taken from the link by the fragment's extractSongId and appended
               // as the songid parameter. The base host comes from the calvavo.joox-api system
               // property, with a built-in fallback.
               String songId = ((PlayerFragment) this.fragment).extractSongId(((CalvavoSong) this.target).getSongLink());
               PlayerFragment.enqueueDownload((PlayerFragment) this.fragment, System.getProperty("calvavo.joox-api", "https://api.joox.com") + "/web-fcgi-bin/web_get_songinfo?songid=" + songId, false);
            } else {
               MessageUtil toast = MessageUtil.INSTANCE;
               String message = ((PlayerFragment) this.fragment).getString(R.string.downlading);
               Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.downlading)");
               Context context = ((PlayerFragment) this.fragment).getContext();
               if (context == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
               // The toast is shown before downloadSong is called. A null context throws
               // NullPointerException before either step.
               toast.showToast(message, context);
               ((PlayerFragment) this.fragment).downloadSong(((CalvavoSong) this.target).getSongTitle(), ((CalvavoSong) this.target).getSongLink());
            }
            break;
         default:
            throw null;
      }
   }

   public SongPlaybackCClickListener(int id, Object fragment, Object target) {
      this.id = id;
      this.fragment = fragment;
      this.target = target;
   }
}
