/*
 * Handles the String reply of a play-count request by logging it under the repository tag. Network
 * I/O failures produce no log, while any other failure is logged with its message.
 */
package app.calvavo.repository;

import android.util.Log;

import java.io.IOException;

import u.p.c.g;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayCountCallback implements Callback<String> {
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Null arguments never reach the body handling, because each null branch ends in throw
        // null.
        if (call == null) {
            g.a("call");
            throw null;
        } else if (response == null) {

            g.a("response");
            throw null;
        } else {
            if (response.body() != null) {
                Log.i("repository", response.body());
            }

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (call == null) {
            g.a("call");
            throw null;
        } else if (t == null) {
            g.a("t");
            throw null;
        } else {
            if (!(t instanceof IOException)) {
                Log.i("Retrofit error", t.getMessage());
            }

        }
    }

}
