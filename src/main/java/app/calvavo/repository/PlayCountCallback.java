package app.calvavo.repository;

import android.util.Log;

import java.io.IOException;

import u.p.c.g;

import x.n;

/**
 * Play-count callback that only logs; it updates no LiveData.
 */
public final class PlayCountCallback implements x.d<String> {
    @Override
    public void a(x.b<String> call, n<String> response) {
        if (call == null) {
            g.a("call");
            throw null;
        } else if (response == null) {

            g.a("response");
            throw null;
        } else {
            if (response.b != null) {
                Log.i("repository", (String)response.b);
            }

        }
    }

    @Override
    public void a(x.b<String> call, Throwable t) {
        if (call == null) {
            g.a("call");
            throw null;
        } else if (t == null) {
            g.a("t");
            throw null;
        } else {
            // Network failures are ignored silently; other errors are logged.
            if (!(t instanceof IOException)) {
                Log.i("Retrofit error", t.getMessage());
            }

        }
    }

}
