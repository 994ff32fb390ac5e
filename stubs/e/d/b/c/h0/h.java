package e.d.b.c.h0;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Forwarding class for a minified name that merges Kotlin and kotlinx.coroutines helpers, called on
 * many lines of the app's Java: each method hands on to the real one, the mask choosing the
 * defaults of the Kotlin parameters left out.
 */
public final class h {
    private h() {
    }

    /** {@code launch} with its default context (mask bit 1) and start (mask bit 2). */
    public static Job a(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    /** {@code String.replace} with its default ignoreCase (mask bit 4). */
    public static String a(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** Rethrows a failed coroutine result. */
    public static void e(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
