/*
 * Lets the user pick a language from a spinner filled from R.array.language. The button stores the
 * matching code from languages under "Lang" in the "calvavo-song" preferences and applies it as
 * the resources' locale. It then starts IntroSliderActivity and finishes, so Back does not return
 * to this screen.
 */
package com.solvidor.calvavo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.solvidor.calvavo.R;

import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import u.p.c.g;

public final class LanguageActivity extends AppCompatActivity {
    /**
     * Indexed by spinner position, so its order must match R.array.language: position 0 gives
     * "en", 1 gives "my", 2 gives "mm".
     */
    public final String[] languages = new String[]{"en", "my", "mm"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_language);
        final LanguageActivity thisActivity = this;
        View view = this.findViewById(R.id.btnGetStart);
        g.a(view, "findViewById(R.id.btnGetStart)");
        final Button btnGetStart = (Button) view;
        view = this.findViewById(R.id.spinnerLanguage);
        g.a(view, "findViewById(R.id.spinnerLanguage)");
        final Spinner spinner = (Spinner) view;
        ArrayAdapter adapter = ArrayAdapter.createFromResource((Context) this, R.array.language, R.layout.simple_spinner_item);
        g.a(adapter, "ArrayAdapter.createFromR\u2026yout.simple_spinner_item)");
        spinner.setAdapter((SpinnerAdapter) adapter);
        btnGetStart.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // For example, a selection at position 1 stores and applies "my".
                String lang = thisActivity.languages[spinner.getSelectedItemPosition()];
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences preference = LanguageActivity.this.getSharedPreferences("calvavo-song", 0);
                g.a(preference, "this.context.getSharedPr\u2026(PREF_NAME, PRIVATE_MODE)");
                SharedPreferences.Editor editor = preference.edit();
                g.a(editor, "preference.edit()");
                editor.putString("Lang", lang);
                // commit writes synchronously, so the stored language is in place before the next
                // activity starts.
                editor.commit();
                Resources resources = LanguageActivity.this.getResources();
                g.a(resources, "resources");
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                config.setLocale(new Locale(lang));
                // Changes this Resources object's locale, so strings loaded after this point use
                // the chosen language.
                resources.updateConfiguration(config, dm);
                LanguageActivity.this.startActivity(new Intent(LanguageActivity.this, IntroSliderActivity.class));
                // Finishing removes this screen from the back stack.
                LanguageActivity.this.finish();
            }
        }));
    }
}
