/*
 * Shows a searchable artist list with pull-to-refresh. onCreateView inflates the layout, gets an
 * ArtistViewModel scoped to this fragment and reads a token through PrefManager. It then wires up
 * the toolbar, the search box, the refresh gesture and a RecyclerView backed by ArtistAdapter. The
 * view model's artists LiveData is fetched through its SongRepository only when it holds no value,
 * and an observer bound to the view lifecycle pushes each list into the adapter and stops the
 * spinner. Each search keystroke runs the adapter's ArtistFilter; onResume clears the search text,
 * and onDestroyView may reset the home drawer's lock mode.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.artist.list.ArtistAdapter;
import app.permission.PrefManager;
import app.calvavo.repository.SongRepository;
import app.viewmodel.ArtistViewModel;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.activity.HomeActivity;

import java.util.List;

import u.p.c.g;

/**
 * A simple {@link Fragment} subclass.
 */
public final class ArtistFragment extends Fragment {


    /**
     * These fields are filled in onCreateView and read later by the listeners created there, so
     * each listener depends on its field having been assigned before it fires.
     */
    public SwipeRefreshLayout swipeRefresh;
    public EditText etSearch ;
    public PrefManager prefManager;
    /**
     * Read once per view creation and passed to every getAllArtists call, both on first load and
     * on pull-to-refresh.
     */
    public String token;
    public ArtistAdapter artistAdapter;
    public ArtistViewModel viewModel;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) g.a("inflater");
        final View view = inflater.inflate(R.layout.fragment_artist, container, false);
        // The provider is keyed to this fragment, so the same ArtistViewModel and its artists
        // value outlive a destroyed and recreated view; that is what lets the cached-list branch
        // below skip a fetch.
        ViewModel vm = new ViewModelProvider(this).get(ArtistViewModel.class);
        g.a(vm, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        viewModel = (ArtistViewModel) vm;
        Context context = getContext();
        if (context == null) g.a();
        g.a(context, "context!!");
        prefManager = new PrefManager(context);
        token = prefManager.getToken();

        final Bundle arguments = getArguments();
        final Toolbar toolbar = view.findViewById(R.id.toolbar);

        // Any arguments bundle, even an empty one, marks the fragment as opened from another
        // screen: the toolbar gets a back arrow and its button calls onBackPressed. With no
        // arguments, the button opens HomeActivity's drawer from the start edge.
        if (arguments != null){
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // arguments was captured when the view was created, so the branch taken here
                // cannot change for the life of this view.
                if (arguments == null){
                    HomeActivity.getDrawerLayout().openDrawer(GravityCompat.START);
                }else {
                    ComponentActivity activity = ArtistFragment.this.getActivity();
                    if (activity == null) g.a();
                    activity.onBackPressed();
                }
            }
        });
        etSearch = view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // artistAdapter is assigned later in this method, but typing only happens after
                // the view is shown, so it is set by then; the whole current text is filtered each
                // time, not just the change.
                ArtistAdapter adapter = artistAdapter ;
                if (adapter == null) g.b("artistAdapter");
                adapter.new ArtistFilter().filter(s);
            }
        });
        swipeRefresh = view.findViewById(R.id.refresh);
        // The spinner starts on so the first load shows progress; only the artists observer turns
        // it off, when a list arrives.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ArtistViewModel viewModel = ArtistFragment.this.viewModel;
                if (viewModel == null) g.b("viewModel");
                String token = ArtistFragment.this.token;
                if (token == null) g.b("token");
                SongRepository repository = viewModel.repository;
                if (repository == null) g.a();
                viewModel.artists = repository.getAllArtists(token);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        FragmentActivity activity = getActivity();
        if (activity == null) g.a();
        g.a(activity, "activity!!");
        Context context2 = getContext();
        if (context2 == null) g.a();
        g.a(context2, "context!!");
        // Created before the observer is registered, so onChanged always finds an adapter to fill.
        artistAdapter = new ArtistAdapter(activity, context2, 1);
        recyclerView.setAdapter(artistAdapter);
        ArtistViewModel viewModel = this.viewModel;
        if (viewModel == null) g.b("viewModel");
        String token = this.token;
        if (token == null) g.b("token");
        if (token == null) g.a("token");
        // A fetch is made only when viewModel.artists.getValue() returns null; otherwise the existing
        // list is only logged.
        if (viewModel.artists.getValue() != null){
            List list = (List) viewModel.artists.getValue();
            if (list == null) g.a();
            Log.i("lifecycle", String.valueOf(list.size()));
        } else {
            SongRepository repository = viewModel.repository;
            if (repository == null) g.a();
            viewModel.artists = repository.getAllArtists(token);
        }
        ArtistViewModel viewModel2 = this.viewModel;
        if (viewModel2 == null) g.b("viewModel");
        // Registered after artists may have been replaced above, so it observes the current
        // object, tied to getViewLifecycleOwner().
        viewModel2.artists.observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object t) {
                List artistList = (List) t;
                SwipeRefreshLayout swipeRefresh = ArtistFragment.this.swipeRefresh;
                if (swipeRefresh == null) g.b("swipeRefresh");
                swipeRefresh.setRefreshing(false);
                ArtistAdapter adapter = artistAdapter ;
                if (adapter == null) g.b("artistAdapter");
                g.a(artistList, "artistList");
                // artists and filteredArtists are set to the same list, so after each update the
                // adapter starts from the whole list; notifyDataSetChanged then redraws every row.
                adapter.artists = artistList;
                adapter.filteredArtists = artistList;
                adapter.notifyDataSetChanged();
                Log.i("songList", String.valueOf(artistList.size()));
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        EditText editText = this.etSearch;
        if (editText == null) g.b("etSearch");
        // setText fires the TextWatcher, so onTextChanged runs the adapter filter with an empty
        // string on every resume.
        editText.setText("");
    }

    /**
     * Changes the lock mode to 0 only when the start lock mode is 1; every other result leaves the
     * drawer as it is.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HomeActivity activity = HomeActivity.instance;
        if (HomeActivity.getDrawerLayout().getDrawerLockMode(GravityCompat.START) == 1) {
            HomeActivity activity2 = HomeActivity.instance;
            HomeActivity.getDrawerLayout().setDrawerLockMode(0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
