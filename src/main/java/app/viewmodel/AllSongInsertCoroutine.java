package app.viewmodel;

import app.calvavo.repository.SongRepository;

import com.solvidor.calvavo.model.CalvavoSong;

import p.a.r_2;

/** Inserts the song through the view model's repository. */
@u.n.i.a.e_2(c = "com.solvidor.calvavo.viewmodel.AllSongViewModel$insertSong$1", f = "AllSongViewModel.kt", l = {}, m = "invokeSuspend")
public final class AllSongInsertCoroutine extends u.n.i.a.h implements u.p.b.c {
    // Set by the factory method from the value it is given, never by the constructor.
    public r_2 scope;
    public final SongListViewModel viewModel;

    public final CalvavoSong song;

    @Override
    public final u.n.c<u.l> a(Object value, u.n.c<?> completion) {
        // Each start gets a fresh instance carrying the same view model and song, so one object is
        // not reused across runs.
        AllSongInsertCoroutine coroutine = new AllSongInsertCoroutine(viewModel, song, completion);
        coroutine.scope = (r_2) value;
        return (u.n.c<u.l>) (u.n.c) coroutine;
    }

    @Override
    public final Object a(Object value, Object completion) {
        // Builds a new instance and runs its body at once with a unit result.
        return ((AllSongInsertCoroutine) (Object) a(value, (u.n.c) completion)).c(u.l.a);
    }

    @Override
    public final Object c(Object result) {
        // rethrows a failed result
        e.d.b.c.h0.h.e(result);
        // The repository is read when the body runs, not when the coroutine is made.
        SongRepository songRepository = this.viewModel.repository;
        if (songRepository != null) {
            songRepository.insertSong(this.song);
            return u.l.a;
        }
        // Throws on a null repository, so no insert happens in that case.
        u.p.c.g.a();
        throw null;
    }

    public AllSongInsertCoroutine(SongListViewModel songListViewModel, CalvavoSong calvavoSong, u.n.c completion) {
        super(2, completion);
        this.viewModel = songListViewModel;
        this.song = calvavoSong;
    }
}
