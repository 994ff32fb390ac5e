package app.viewmodel;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongLiveDataHolder;

import com.solvidor.calvavo.model.CalvavoSong;

import p.a.r_2;

/** Inserts the song directly through the repository's DAO. */
@u.n.i.a.e_2(c = "com.solvidor.calvavo.viewmodel.FavoriteViewModel$insertSong$1", f = "FavoriteViewModel.kt", l = {}, m = "invokeSuspend")
public final class FavoriteInsertCoroutine extends u.n.i.a.h implements u.p.b.c {
    // Set by the factory method from the value it is given, never by the constructor.
    public r_2 scope;
    public final FavoriteViewModel viewModel;

    public final CalvavoSong song;

    @Override
    public final u.n.c<u.l> a(Object value, u.n.c<?> completion) {
        // Each start gets a fresh instance carrying the same view model and song.
        FavoriteInsertCoroutine coroutine = new FavoriteInsertCoroutine(viewModel, song, completion);
        coroutine.scope = (r_2) value;
        return (u.n.c<u.l>) (u.n.c) coroutine;
    }

    @Override
    public final Object a(Object value, Object completion) {
        // Builds a new instance and runs its body at once with a unit result.
        return ((FavoriteInsertCoroutine) (Object) a(value, (u.n.c) completion)).c(u.l.a);
    }

    @Override
    public final Object c(Object result) {
        // rethrows a failed result
        e.d.b.c.h0.h.e(result);
        // Goes around the repository straight to its DAO, casting it to SongDaoImpl, so another
        // DAO type fails the cast.
        SongLiveDataHolder repository = this.viewModel.repository;
        CalvavoSong calvavoSong = this.song;
        ((SongDaoImpl) repository.songDao).insert(calvavoSong);
        // There is no null check here, unlike the other insert coroutines.
        return u.l.a;
    }

    public FavoriteInsertCoroutine(FavoriteViewModel favoriteViewModel, CalvavoSong calvavoSong, u.n.c completion) {
        super(2, completion);
        this.viewModel = favoriteViewModel;
        this.song = calvavoSong;
    }
}
