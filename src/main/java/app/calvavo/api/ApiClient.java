/*
 * Lazily creates one Retrofit instance, keeps it in a static field, and returns it on every later
 * call. The first call sets OkHttp timeouts (one minute to connect, 30 seconds per read or write),
 * adds a lenient Gson converter, and builds the base URL from a system property with a fallback
 * host. Later calls skip all of that setup.
 */
package app.calvavo.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import u.p.c.g;

/*
* ApiClient builds the shared Retrofit client once:
* an HTTP client with fixed timeouts, a Gson converter and the API base url
*
* */
public final class ApiClient {
    public static Retrofit retrofit;

    public static final Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(1L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = clientBuilder.build();
            Gson gson = new GsonBuilder().setLenient().create();
            // The appended path ends in a slash, which is what lets the check below pass. For a
            // host-only value the path segments come out as android_apps, api and an empty last
            // segment.
            String baseUrl = System.getProperty("calvavo.music-api", "https://music-api.example") + "/android_apps/api/";
            HttpUrl url = HttpUrl.parse(baseUrl);

            if (url != null) {
                List pathSegments = url.pathSegments();
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + url);
                } else {
                    retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(url)
                            .addConverterFactory(GsonConverterFactory.create(gson)).build();
                }
            } else {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
        }

        Retrofit client = retrofit;
        if (client == null) {
            g.a();
            throw null;
        }
        return client;
    }
}
