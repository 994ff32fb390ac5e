/*
 * Opens HomeActivity's navigation drawer from the start edge on any click. It holds no state, so
 * one shared static instance serves every caller.
 */
package app.fragment;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.solvidor.calvavo.activity.HomeActivity;

public final class DrawerToggleListener implements View.OnClickListener {

    public static final DrawerToggleListener instance = new DrawerToggleListener();

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = HomeActivity.instance;
        HomeActivity.getDrawerLayout().openDrawer(GravityCompat.START);
    }
}
