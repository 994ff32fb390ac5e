package app.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.Transliterator;

/**
 * The app's preferences file "calvavo-song": the server token, the language under "Lang" and the
 * first-run flag, which LanguageActivity and StartActivity also read.
 */
public final class PrefManager {
    public final SharedPreferences pref;

    public PrefManager(Context context) {
        // The tests open the same file by this name.
        pref = context.getSharedPreferences("calvavo-song", Context.MODE_PRIVATE);
    }

    public final String getToken() {
        // An empty string when no token is stored.
        return pref.getString("Token", "");
    }

    public final void setToken(String token) {
        // commit writes before it returns, so a screen started next reads the new value.
        pref.edit().putString("Token", token).commit();
    }

    public final String getLanguage() {
        // "en" when no language has been chosen.
        return pref.getString("Lang", "en");
    }

    public final void setLanguage(String language) {
        pref.edit().putString("Lang", language).commit();
    }

    public final void setIsFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean("IsFirstTimeLaunch", isFirstTime).commit();
    }

    /**
     * Text as shown in the chosen language: "mm" (Zawgyi) gets the Unicode text converted to
     * Zawgyi; "en" and "my" (Unicode) show it as it is.
     */
    public final String format(String text) {
        // Any language other than "mm", including none, returns the text unchanged.
        if ("mm".equals(getLanguage())) {
            return Transliterator.getInstance("my-Zawgyi").transliterate(text);
        }
        return text;
    }
}
