package app.viewmodel;

import app.calvavo.repository.SongRepository;

import com.solvidor.calvavo.model.CalvavoSong;

import p.a.r_2;

/** Inserts the song through the view model's repository. */
@u.n.i.a.e_2(c = "com.solvidor.calvavo.viewmodel.SearchViewModel$insertSong$1", f = "SearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class SearchInsertCoroutine extends u.n.i.a.h implements u.p.b.c {
    // Set by the factory method from the value it is given, never by the constructor.
    public r_2 scope;
    public final SearchViewModel viewModel;

    public final CalvavoSong song;

    @Override
    public final u.n.c<u.l> a(Object value, u.n.c<?> completion) {
        // Each start gets a fresh instance carrying the same view model and song.
        SearchInsertCoroutine coroutine = new SearchInsertCoroutine(viewModel, song, completion);
        coroutine.scope = (r_2) value;
        return (u.n.c<u.l>) (u.n.c) coroutine;
    }

    @Override
    public final Object a(Object value, Object completion) {
        // Builds a new instance and runs its body at once with a unit result.
        return ((SearchInsertCoroutine) (Object) a(value, (u.n.c) completion)).c(u.l.a);
    }

    @Override
    public final Object c(Object result) {
        // rethrows a failed result
        e.d.b.c.h0.h.e(result);
        SongRepository songRepository = this.viewModel.repository;
        if (songRepository != null) {
            songRepository.insertSong(this.song);
            return u.l.a;
        }
        // Reached only when the repository is null; the insert is skipped and an exception is
        // thrown.
        u.p.c.g.a();
        throw null;
    }

    public SearchInsertCoroutine(SearchViewModel searchViewModel, CalvavoSong calvavoSong, u.n.c completion) {
        super(2, completion);
        this.viewModel = searchViewModel;
        this.song = calvavoSong;
    }
}
