package r.b.k;

import android.database.Cursor;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.util.CursorUtil;

import kotlinx.coroutines.CoroutineScope;

/**
 * Forwarding class for a minified name that merges lifecycle-ktx and Room helpers, called on many
 * lines of the app's Java: each method hands on to the real one.
 */
public final class r_2 {
    private r_2() {
    }

    /** The view model's coroutine scope. */
    public static CoroutineScope a(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static int b(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
