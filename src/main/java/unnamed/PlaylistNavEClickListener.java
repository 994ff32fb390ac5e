/*
 * Carries out the player dialog's close, loop, next and previous actions for an AllSongsFragment,
 * dispatching on the id supplied at construction. The fragment's position field marks the current
 * row. Next and previous click the row beside it in the fragment's RecyclerView and then dismiss
 * playerDialog. Looping acts on the static HomeActivity.player and recolours the button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;

import java.util.List;

import app.fragment.AllSongsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistNavEClickListener implements View.OnClickListener {
   /**
    * Chooses the action in onClick. Anything other than 0 to 3 falls to the default branch and
    * throws NullPointerException.
    */
   public final int id;
   /**
    * Expected to be the AllSongsFragment for ids 0, 2 and 3 and an ImageView for id 1. A wrong
    * type fails with ClassCastException at the cast.
    */
   public final Object target;

   // 0: close the player dialog, 1: toggle looping, 2: next song, 3: previous song
   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0: {
            Dialog dialog = ((AllSongsFragment) this.target).playerDialog;
            if (dialog == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            dialog.dismiss();
            return;
         }
         case 1:
            // Reads the current state and inverts it. The background becomes bg_circle when
            // looping turns off and bg_circle_black when it turns on.
            if (HomeActivity.player.isLooping()) {
               HomeActivity.player.setLooping(false);
               ((ImageView) this.target).setBackgroundResource(R.drawable.bg_circle);
               return;
            }

            HomeActivity.player.setLooping(true);
            ((ImageView) this.target).setBackgroundResource(R.drawable.bg_circle_black);
            return;
         case 2: {
            List songs = ((AllSongsFragment) this.target).recyclerList;
            if (songs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("recyclerList");
               throw null;
            }

            AllSongsFragment fragment = (AllSongsFragment) this.target;
            // Worked case: 10 songs at position 8 gives 9 > 8, so row 9 is clicked. At position 9
            // the test fails and the dialog stays open.
            if (songs.size() - 1 > fragment.position) {
               // The list's layout lays out every row, off-screen ones too, so it has a holder.
               RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(((AllSongsFragment) this.target).position + 1);
               if (holder == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }
               holder.itemView.performClick();
               Dialog dialog = ((AllSongsFragment) this.target).playerDialog;
               if (dialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }
               dialog.dismiss();
            }

            return;
         }
         case 3: {
            AllSongsFragment fragment = (AllSongsFragment) this.target;
            if (fragment.position > 0) {
               RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(((AllSongsFragment) this.target).position - 1);
               if (holder == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }
               // The neighbour's click runs before dismissal, so a null playerDialog throws only
               // after the row has been clicked.
               holder.itemView.performClick();
               Dialog dialog = ((AllSongsFragment) this.target).playerDialog;
               if (dialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }
               dialog.dismiss();
            }

            return;
         }
         default:
            throw null;
      }
   }

   public PlaylistNavEClickListener(int id, Object target) {
      this.id = id;
      this.target = target;
   }
}
