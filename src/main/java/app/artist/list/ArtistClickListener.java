/*
 * Opens the song list for one artist when an artist row is tapped. The click builds a Bundle from
 * the row's title, the artist's id and the type "artist", and hands it to a new MoreSongFragment.
 * That fragment replaces whatever is in the activity's container, and a back-stack entry lets Back
 * return to the artist list.
 */
package app.artist.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;
import com.solvidor.calvavo.model.Artist;

import app.fragment.MoreSongFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import u.p.c.g;

public final class ArtistClickListener implements View.OnClickListener {
    public final ArtistAdapter owner;
    public final ArtistAdapter.ArtistHolder holder;
    public final Artist artist;

    public ArtistClickListener(ArtistAdapter adapter, ArtistAdapter.ArtistHolder holder, Artist artist) {
        this.owner = adapter;
        this.holder = holder;
        this.artist = artist;
    }

    @Override
    public final void onClick(View view) {
        // Mode 1 is DrawerLayout's locked-closed mode, so the navigation drawer stays shut while
        // the song list is open.
        HomeActivity.getDrawerLayout().setDrawerLockMode(1);
        Bundle bundle = new Bundle();
        // The title is the text the row currently shows, then one space, then a localized suffix
        // from resources.
        bundle.putString("title", holder.getTitleText().getText().toString() + " " + owner.getContext().getString(R.string.artist_song));
        bundle.putInt("id", artist.getArtist_id());
        bundle.putString("type", "artist");
        Fragment musicFragment = new MoreSongFragment();
        musicFragment.setArguments(bundle);
        FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            g.a((Object) transaction, "activity.supportFragmentManager.beginTransaction()");
            transaction.replace(R.id.container, musicFragment);
            transaction.addToBackStack("artist");
            transaction.commit();
            return;
        }
        throw null;
    }
}
