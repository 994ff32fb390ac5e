/*
 * Inserts one song for a FavoriteViewModel by calling the DAO held in its SongLiveDataHolder
 * directly, with no repository method in between. invoke builds a fresh copy through create, bound
 * to the given scope and completion. It runs that copy's invokeSuspend with Unit, which returns
 * Unit after one insert without suspending.
 */
package app.viewmodel;

import app.calvavo.database.SongDaoImpl;
import app.calvavo.repository.SongLiveDataHolder;

import com.solvidor.calvavo.model.CalvavoSong;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Inserts the song directly through the repository's DAO. */
@DebugMetadata(c = "com.solvidor.calvavo.viewmodel.FavoriteViewModel$insertSong$1", f = "FavoriteViewModel.kt", l = {}, m = "invokeSuspend")
public final class FavoriteInsertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final FavoriteViewModel viewModel;

    public final CalvavoSong song;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance per call leaves this object's fields untouched; only the copy gets the
        // scope.
        FavoriteInsertCoroutine coroutine = new FavoriteInsertCoroutine(viewModel, song, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((FavoriteInsertCoroutine) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // rethrows a failed result
        e.d.b.c.h0.h.e(result);
        // No null check is made here: the view model's repository is final and is set in its
        // constructor.
        SongLiveDataHolder repository = this.viewModel.repository;
        CalvavoSong calvavoSong = this.song;
        ((SongDaoImpl) repository.songDao).insert(calvavoSong);
        return Unit.INSTANCE;
    }

    public FavoriteInsertCoroutine(FavoriteViewModel favoriteViewModel, CalvavoSong calvavoSong, Continuation completion) {
        super(2, completion);
        this.viewModel = favoriteViewModel;
        this.song = calvavoSong;
    }
}
