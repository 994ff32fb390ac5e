/*
 * Applies the language picked in a single-choice dialog. The chosen index is saved as a language
 * code in the preferences. If it differs from the index that was current when the dialog was
 * built, the stored code becomes the resources locale and HomeActivity is restarted, so its
 * screens reload in the new language. Picking the same entry only dismisses the dialog.
 */
package app.start.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.solvidor.calvavo.activity.HomeActivity;

import java.util.Locale;

import u.p.c.g;

public final class LanguageDialogListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;
    public final int languageIndex;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            // Indexes 0, 1 and 2 map to "en", "my" and "mm". Any other index saves nothing, and if
            // it still differs from languageIndex the restart uses the code already stored.
            if (i == 0) {
                HomeActivity.getPrefManager(this.activity).setLanguage("en");
            } else if (i == 1) {
                HomeActivity.getPrefManager(this.activity).setLanguage("my");
            } else if (i == 2) {
                HomeActivity.getPrefManager(this.activity).setLanguage("mm");
            }
            if (this.languageIndex != i) {
                String language = HomeActivity.getPrefManager(this.activity).getLanguage();
                Resources resources = this.activity.getResources();
                g.a(resources, "resources");
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(new Locale(language));
                resources.updateConfiguration(configuration, displayMetrics);
                dialogInterface.dismiss();
                this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
                this.activity.finish();
                return;
            }
            dialogInterface.dismiss();
            return;
        }
        g.a("dialogInterface");
        throw null;
    }

    public LanguageDialogListener(HomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.languageIndex = i;
    }
}
