/*
 * Answers the two buttons of a dialog raised by StartActivity, choosing by the id fixed at
 * construction and ignoring the which argument the dialog passes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solvidor.calvavo.activity.StartActivity;

public final class StoreRedirectClickListener implements DialogInterface.OnClickListener {
   public final int id;
   public final Object target;

   // 0: open the app's store page, 1: continue in the app
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.id) {
         // Opens the app's Google Play listing through an ACTION_VIEW intent built from the
         // activity's own package name. StartActivity.proceed is not called on this path.
         case 0:
            ((StartActivity) this.target).startActivity(new Intent("android.intent.action.VIEW",
                  Uri.parse("https://play.google.com/store/apps/details?id=" + ((StartActivity) this.target).getPackageName())));
            return;
         case 1:
            StartActivity.proceed((StartActivity) this.target);
            return;
         // Only ids 0 and 1 are handled, and any other id throws NullPointerException.
         default:
            throw null;
      }
   }

   public StoreRedirectClickListener(int id, Object target) {
      this.id = id;
      this.target = target;
   }
}
