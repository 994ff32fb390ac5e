/*
 * Provides the per-row play/pause and download actions for an AllSongsFragment song list, chosen
 * by the id passed at construction. Play/pause flips the static HomeActivity.player and keeps the
 * row icon, the bottom play/pause image and the Lottie sound animation in agreement. Download
 * loads the fragment's mInterstitialAd, then dispatches by link. Links containing joox go to
 * AllSongsFragment.enqueueDownload with a song-info URL, and others go to downloadSong after a
 * toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.CalvavoSong;

import app.fragment.AllSongsFragment;
import app.util.MessageUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * id 0 toggles the shared player, with target as the row's ImageView. id 1 downloads, with target
 * as a CalvavoSong. fragment is always an AllSongsFragment.
 */
public final class SongPlaybackEClickListener implements View.OnClickListener {
   public final int id;
   public final Object fragment;
   /**
    * For id 0 the row's ImageView, for id 1 the CalvavoSong. Each branch casts it, so the wrong
    * type throws ClassCastException.
    */
   public final Object target;

   // 0: toggle play/pause, 1: download the song
   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            // Whichever way the player is toggled, all three indicators change together. Starting
            // additionally sets the animation's visibility to 0, View.VISIBLE.
            if (HomeActivity.player.isPlaying()) {
               HomeActivity.player.pause();
               ((ImageView) this.target).setImageResource(R.drawable.ic_play);
               ((AllSongsFragment) this.fragment).getImgBtmPlayPause().setImageResource(R.drawable.ic_play);
               ((AllSongsFragment) this.fragment).getLottieSound().pauseAnimation();
            } else {
               HomeActivity.player.start();
               ((ImageView) this.target).setImageResource(R.drawable.ic_pause);
               ((AllSongsFragment) this.fragment).getImgBtmPlayPause().setImageResource(R.drawable.ic_pause);
               ((AllSongsFragment) this.fragment).getLottieSound().setVisibility(0);
               ((AllSongsFragment) this.fragment).getLottieSound().playAnimation();
            }
            break;
         case 1:
            ((AllSongsFragment) this.fragment).mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The match is case-sensitive because ignoreCase is false.
            if (StringsKt.contains(((CalvavoSong) this.target).getSongLink(), "joox", false)) {
               String songId = ((AllSongsFragment) this.fragment).extractSongId(((CalvavoSong) this.target).getSongLink());
               // The base is read from the calvavo.joox-api system property, falling back to a
               // default. The id from extractSongId becomes the songid query value.
               AllSongsFragment.enqueueDownload((AllSongsFragment) this.fragment, System.getProperty("calvavo.joox-api", "https://api.joox.com") + "/web-fcgi-bin/web_get_songinfo?songid=" + songId, false);
            } else {
               MessageUtil toast = MessageUtil.INSTANCE;
               String message = ((AllSongsFragment) this.fragment).getString(R.string.downlading);
               Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.downlading)");
               Context context = ((AllSongsFragment) this.fragment).getContext();
               if (context == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
               // The toast appears before downloadSong starts. A missing context throws
               // NullPointerException and stops both.
               toast.showToast(message, context);
               ((AllSongsFragment) this.fragment).downloadSong(((CalvavoSong) this.target).getSongTitle(), ((CalvavoSong) this.target).getSongLink());
            }
            break;
         default:
            throw null;
      }
   }

   public SongPlaybackEClickListener(int id, Object fragment, Object target) {
      this.id = id;
      this.fragment = fragment;
      this.target = target;
   }
}
