/*
 * Inserts one song through a SongListViewModel's repository, as a two-argument suspend body.
 * invoke calls create to build a fresh copy bound to the given scope and completion. It then runs
 * that copy's invokeSuspend with Unit, which ends in one step without suspending.
 */
package app.viewmodel;

import app.calvavo.repository.SongRepository;

import com.solvidor.calvavo.model.CalvavoSong;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Inserts the song through the view model's repository. */
@DebugMetadata(c = "com.solvidor.calvavo.viewmodel.AllSongViewModel$insertSong$1", f = "AllSongViewModel.kt", l = {}, m = "invokeSuspend")
public final class AllSongInsertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final SongListViewModel viewModel;

    public final CalvavoSong song;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        AllSongInsertCoroutine coroutine = new AllSongInsertCoroutine(viewModel, song, completion);
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AllSongInsertCoroutine) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // rethrows a failed result
        e.d.b.c.h0.h.e(result);
        SongRepository songRepository = this.viewModel.repository;
        if (songRepository != null) {
            songRepository.insertSong(this.song);
            return Unit.INSTANCE;
        }
        // Reached only when the repository is null. The throw null below raises a
        // NullPointerException unless this call throws first.
        u.p.c.g.a();
        throw null;
    }

    public AllSongInsertCoroutine(SongListViewModel songListViewModel, CalvavoSong calvavoSong, Continuation completion) {
        // Arity 2 matches the two arguments that invoke takes.
        super(2, completion);
        this.viewModel = songListViewModel;
        this.song = calvavoSong;
    }
}
