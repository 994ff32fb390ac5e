/*
 * Opens the home activity's drawer on click; a single shared instance serves as the toolbar
 * navigation handler.
 */
package app.fragment;

import android.view.View;

import com.solvidor.calvavo.activity.HomeActivity;

public final class DrawerClickListener implements View.OnClickListener {
    public static final DrawerClickListener INSTANCE = new DrawerClickListener();

    @Override
    public final void onClick(View it) {
        HomeActivity.getDrawerLayout().openDrawer(8388611);
    }
}
