package app.calvavo.api;

import e.d.e.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import u.p.c.g;

import v.j0.c;
import v.t_2;
import v.x_2;

import x.l;
import x.o;
import x.q_2;

/*
* ApiClient builds the shared Retrofit client once:
* an HTTP client with fixed timeouts, a Gson converter and the API base url
*
* */
public final class ApiClient {
    /**
     * Built once on first use and shared; not guarded for concurrent first calls.
     */
    public static o retrofit;

    /**
     * Lazily builds the client; later calls return the same instance.
     */
    public static final o getClient() {
        if (retrofit == null) {
            x_2.b clientBuilder = new x_2.b();
            // Connect timeout one minute, read and write timeouts thirty seconds each.
            clientBuilder.x = c.a("timeout", 1L, TimeUnit.MINUTES);
            clientBuilder.y = c.a("timeout", 30L, TimeUnit.SECONDS);
            clientBuilder.z = c.a("timeout", 30L, TimeUnit.SECONDS);
            x_2 okHttpClient = new x_2(clientBuilder);
            e.d.e.c0.o excluder = e.d.e.c0.o.j;
            e.d.e.x_2 longSerializationPolicy = e.d.e.x_2.DEFAULT;
            e.d.e.c fieldNamingPolicy = e.d.e.c.IDENTITY;
            HashMap instanceCreators = new HashMap();
            ArrayList factories = new ArrayList();
            ArrayList hierarchyFactories = new ArrayList();
            ArrayList allFactories = new ArrayList();
            allFactories.addAll(factories);
            // Both lists are empty here, so the reverse and merge keep the converter factory list
            // empty.
            Collections.reverse(allFactories);
            allFactories.addAll(hierarchyFactories);
            e_2 gson = new e_2(excluder, fieldNamingPolicy, instanceCreators, false, false, false, true, false, true, false, longSerializationPolicy, allFactories);
            l platform = l.a;
            List converterFactories = new ArrayList();
            List adapterFactories = new ArrayList();
            // The built-in converter goes first, so it is tried before Gson for every type.
            converterFactories.add(new x.a());
            String baseUrl = "https://music-api.example/android_apps/api/";
            q_2.a(baseUrl, "baseUrl == null");
            t_2.a builder = new t_2.a();
            t_2.a.a_2 status = builder.a((t_2) null, baseUrl);
            t_2 url;
            if (status == t_2.a.a_2.SUCCESS) {
                url = builder.a();
            } else {
                url = null;
            }

            if (url != null) {
                q_2.a(url, "baseUrl == null");
                List pathSegments = url.f;
                // The parsed URL ends with an empty path segment only when it ends in a slash;
                // without it relative endpoint paths would drop the last segment.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + url);
                } else {
                    q_2.a(okHttpClient, "client == null");
                    q_2.a(okHttpClient, "factory == null");
                    x.r.a.a factory = new x.r.a.a(gson);
                    q_2.a(factory, "factory == null");
                    converterFactories.add(factory);
                    Executor callbackExecutor = platform.a();
                    List callAdapterFactories = new ArrayList(adapterFactories);
                    callAdapterFactories.add(platform.a(callbackExecutor));
                    List allConverterFactories = new ArrayList(converterFactories);
                    retrofit = new o(okHttpClient, url, allConverterFactories, callAdapterFactories, callbackExecutor, false);
                }
            } else {
                // A base url that fails to parse stops client creation here.
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
        }

        o client = retrofit;
        if (client == null) {
            // Unreachable after the assignment above; it only satisfies the null check.
            g.a();
            throw null;
        }
        return client;
    }
}
