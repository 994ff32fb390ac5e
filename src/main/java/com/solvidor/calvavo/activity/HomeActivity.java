/*
 * Runs the main screen: a navigation drawer whose choices swap fragments in R.id.container, open a
 * language picker dialog or start an external view intent. Picking a drawer item only records its
 * id and closes the drawer, and the drawer listener's onDrawerClosed acts on that id, so each
 * screen swap happens after the close. currentFragment records what is shown, so showFragment
 * skips a replace to the same class and Back returns to ClassicFragment before it leaves the
 * activity. Playback state sits in static fields that outlive any one activity instance, and
 * onDestroy resets the player only when the activity is not being re-created. Storage permissions
 * are requested from onCreate and asked again through a rationale dialog if refused.
 */
package com.solvidor.calvavo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.CalvavoSong;

import app.start.dialog.LanguageDialogListener;
import app.fragment.AllSongsFragment;
import app.fragment.ArtistFragment;
import app.fragment.ClassicFragment;
import app.fragment.PlayerFragment;
import app.permission.PermissionHelper;
import app.permission.PrefManager;

import u.p.c.g;

public final class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it holds the drawer assigned by the most recent onCreate.
     */
    public static DrawerLayout drawerLayout;
    public static final HomeActivity instance = null;
    /**
     * One player for the whole process, created when the class loads; onDestroy resets it but
     * never replaces it.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * -1 means no song; onDestroy puts it back to -1 after resetting the player.
     */
    public static int playingId = -1;
    public static CalvavoSong currentSong = null;
    /**
     * Starts true; the prepared listener set by releasePlayerCallbacks turns it false.
     */
    public static boolean autoPlay = true;
    public NavigationView navView;
    /**
     * Set by onNavigationItemSelected and consumed and cleared by onDrawerClosed, which then reads
     * selectedMenuId.
     */
    public boolean pendingNavigation;
    public int selectedMenuId;
    /**
     * Matches the ClassicFragment that onCreate commits on a fresh start, so Back and showFragment
     * compare against the right class from the first frame.
     */
    public Fragment currentFragment = new ClassicFragment();
    public PrefManager prefManager;
    /**
     * Overwritten in onCreate from the stored preference; the language dialog uses it to preselect
     * a row.
     */
    public String language = "en";

    /**
     * Static accessor for the drawer set in onCreate; before any onCreate has run the field is
     * still null.
     */
    public static final DrawerLayout getDrawerLayout() {
        DrawerLayout layout = drawerLayout;
        if (layout == null) {
            g.b("drawerLayout");
            throw null;
        }
        return layout;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item == null) {
            g.a("item");
            throw null;
        }
        // Only records the choice; the real work waits for onDrawerClosed, so the fragment swap or
        // dialog does not compete with the closing drawer.
        pendingNavigation = true;
        selectedMenuId = item.getItemId();
        View found = this.findViewById(R.id.drawer_layout);
        g.a(found, "findViewById(R.id.drawer_layout)");
        View drawerView = found;
        ((DrawerLayout) drawerView).closeDrawer(Gravity.START);
        // Returning true makes the NavigationView show the item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        View found = this.findViewById(R.id.drawer_layout);
        g.a(found, "findViewById(R.id.drawer_layout)");
        DrawerLayout drawerLayout = (DrawerLayout) found;
        // With the drawer open, Back only closes it.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Screens are compared by simple class name, not by instance, so any ClassicFragment
            // counts as home.
            String currentName = this.currentFragment.getClass().getSimpleName();
            (new ClassicFragment()).getClass();
            // On the home screen Back takes the default path and leaves the activity; elsewhere it
            // goes home first.
            if (g.a((Object) currentName, (Object) ClassicFragment.class.getSimpleName())) {
                super.onBackPressed();
            } else {
                this.showFragment((Fragment) (new ClassicFragment()));
                NavigationView navView = this.navView;
                if (navView == null) {
                    g.b("navView");
                    throw null;
                }
                // Keeps the drawer's highlighted item in step with the home screen just shown.
                navView.setCheckedItem(R.id.nav_home);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        prefManager = new PrefManager(this);
        // Read before the drawer exists, so the language dialog preselects the stored choice.
        language = prefManager.getLanguage();
        View found = this.findViewById(R.id.drawer_layout);
        g.a(found, "findViewById(R.id.drawer_layout)");
        // Assigned to the static field, so getDrawerLayout returns this instance's drawer.
        drawerLayout = (DrawerLayout) found;
        found = this.findViewById(R.id.nav_view);
        g.a(found, "findViewById(R.id.nav_view)");
        navView = (NavigationView) found;
        navView.setNavigationItemSelectedListener(this);
        // On re-creation the fragment manager restores its own fragments, so the home fragment is
        // committed only on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager == null) {
                throw null;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            g.a(transaction, "supportFragmentManager.beginTransaction()");
            transaction.replace(R.id.container, new ClassicFragment());
            transaction.commit();
        } else {
            // After a re-creation, such as a turn of the device, the screen the drawer last showed.
            currentFragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), savedInstanceState.getString("currentFragment"));
        }
        DrawerLayout layout = drawerLayout;
        if (layout == null) {
            g.b("drawerLayout");
            throw null;
        }
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView == null) {
                    g.a("drawerView");
                    throw null;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerView == null) {
                    g.a("drawerView");
                    throw null;
                }
                HomeActivity thisActivity = HomeActivity.this;
                // A drawer closed by a swipe or by Back leaves the flag false, so no navigation
                // happens.
                if (thisActivity.pendingNavigation) {
                    // Cleared before acting, so a later close does not repeat this navigation.
                    thisActivity.pendingNavigation = false;
                    Fragment fragment = null;
                    switch (HomeActivity.this.selectedMenuId) {
                        case R.id.nav_all:
                            fragment = new AllSongsFragment();
                            break;
                        case R.id.nav_artist:
                            fragment = new ArtistFragment();
                            break;
                        case R.id.nav_favorite:
                            fragment = new PlayerFragment();
                            break;
                        case R.id.nav_home:
                            fragment = new ClassicFragment();
                            break;
                        case R.id.nav_language:
                            // Maps the stored code to a dialog row in the same order as
                            // LanguageActivity.languages: "en" gives 0, "my" gives 1, and any
                            // other code, such as "mm", gives 2.
                            int selectedLang = 0;
                            if (g.a((Object) HomeActivity.this.language, (Object) "en")) {
                                selectedLang = 0;
                            } else if (g.a((Object) HomeActivity.this.language, (Object) "my")) {
                                selectedLang = 1;
                            } else {
                                selectedLang = 2;
                            }
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomeActivity.this, R.style.customizedAlert);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    HomeActivity.this,
                                    R.layout.rtl_radio_item,
                                    R.id.text,
                                    HomeActivity.this.getResources().getStringArray(R.array.language));
                            DialogInterface.OnClickListener listener = new LanguageDialogListener(HomeActivity.this, selectedLang);
                            // Shows the language names as radio rows with the current language
                            // checked; the listener receives both the activity and that index.
                            alertBuilder.setSingleChoiceItems(adapter, selectedLang, listener);
                            alertBuilder.show();
                            // The language, more and default cases return here, so showFragment
                            // below runs only for cases that set a fragment.
                            return;
                        case R.id.nav_more:
                            // Hands the store page to whichever app handles ACTION_VIEW for that
                            // URL.
                            HomeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                            return;
                        default:
                            return;
                    }
                    // Not null here, because every case that reaches the break assigns a fragment.
                    HomeActivity.this.showFragment(fragment);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerView == null) {
                    g.a("drawerView");
                    throw null;
                }
            }
        };
        layout.addDrawerListener(drawerListener);
        // When permissions are missing, the answer arrives later in onRequestPermissionsResult.
        if (!PermissionHelper.hasPermissions(this)) {
            PermissionHelper.INSTANCE.requestPermissions(this);
        } else {
            Log.i("mypermission", "already granted");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null) {
            g.a("permissions");
            throw null;
        }
        if (grantResults == null) {
            g.a("grantResults");
            throw null;
        }
        // Results for other request codes are ignored.
        if (PermissionHelper.requestCode == requestCode) {
            int count = grantResults.length;
            // Fewer than two results, such as the empty arrays of an interrupted request, leave
            // nothing done.
            if (count > 1) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                boolean readPermission = grantResults[0] == 0;
                boolean writePermission = grantResults[1] == 0;
                if (readPermission && writePermission) {
                    Log.i("mypermission", "granted");
                } else if (Build.VERSION.SDK_INT >= 23) {
                    // Returns false after a "don't ask again" refusal, so in that case no dialog
                    // appears and nothing more is asked.
                    if (this.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = this.getString(R.string.need_permission);
                        g.a(message, "getString(R.string.need_permission)");
                        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // Asks again with the same request code, so the new answer
                                    // comes back through this method.
                                    HomeActivity.this.requestPermissions(PermissionHelper.permissions, PermissionHelper.requestCode);
                                }

                            }
                        });
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                        dialogBuilder.setMessage(message);
                        dialogBuilder.setPositiveButton("OK", listener);
                        // A null listener just dismisses the dialog, leaving the permissions
                        // refused.
                        dialogBuilder.setNegativeButton("Cancel", null);
                        dialogBuilder.create().show();
                    }
                }
            }
        }

    }

    /**
     * Replaces the container's fragment unless one with the same simple class name is already
     * shown; in that case the passed instance is dropped, so choosing Home while on home does
     * nothing.
     */
    public final void showFragment(Fragment frag) {
        if (frag == null) {
            g.a("frag");
            throw null;
        }
        String newFrag = frag.getClass().getSimpleName();
        String currentName = this.currentFragment.getClass().getSimpleName();
        if (!g.a((Object) currentName, (Object) newFrag)) {
            FragmentManager fragManager = this.getSupportFragmentManager();
            if (fragManager == null) {
                throw null;
            }
            FragmentTransaction transaction = fragManager.beginTransaction();
            g.a(transaction, "supportFragmentManager.beginTransaction()");
            transaction.replace(R.id.container, frag);
            transaction.commit();
            // Updated only when a replace was committed, so a skipped call keeps the old
            // reference.
            this.currentFragment = frag;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The full class name is saved, not the simple one, because onCreate rebuilds the fragment
        // through the class loader.
        outState.putString("currentFragment", currentFragment.getClass().getName());
    }

    /**
     * Called as a screen's view goes: the shared player plays on, and starts a song still being
     * prepared, without calling back into that screen.
     */
    public static void releasePlayerCallbacks() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                autoPlay = false;
                mp.start();
            }
        });
        player.setOnCompletionListener(null);
    }

    /**
     * Static accessor for the PrefManager that onCreate creates; it is null if called before that.
     */
    public static final PrefManager getPrefManager(HomeActivity thisActivity) {
        PrefManager manager = thisActivity.prefManager;
        if (manager == null) {
            g.b("prefManager");
            throw null;
        }
        return manager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A re-creation, such as a turn of the device, keeps the song playing.
        if (isChangingConfigurations()) {
            return;
        }
        // reset returns the shared player to its idle state and drops its source, but keeps the
        // object for reuse; playingId then shows that nothing is playing.
        player.reset();
        playingId = -1;
    }

}
