/*
 * Lazily builds and caches two Retrofit clients that share one base URL, certificate pins for the
 * service host, 120-second connect and read timeouts, and scalar-then-Gson converters. The first
 * client also adds AuthenticationInterceptor to its OkHttp chain, and the second does not. Each
 * getter builds its client on the first call, stores it in a static field and returns that same
 * object on every later call.
 */
package com.cyralia.connected.data.remote;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds only static state, so every caller in the process gets the same two clients.
 */
public class RetrofitClientInstance {
    /**
     * Cached client that includes AuthenticationInterceptor; it stays null until
     * getRetrofitInstance first runs.
     */
    private static Retrofit retrofit;
    /**
     * Cached client without AuthenticationInterceptor; it stays null until getRetrofitInstance2
     * first runs.
     */
    private static Retrofit retrofit2_2;

    /**
     * Resolved once at class load from the connected.baseUrl system property, falling back to the
     * built-in default. Retrofit rejects a base URL that does not end in a slash, so any override
     * must end in one too.
     */
    private static final String BASE_URL = System.getProperty("connected.baseUrl", "https://connected.bank.example:4443/Services/");


    /**
     * Returns the shared client whose OkHttp chain includes AuthenticationInterceptor; only the
     * first call builds it.
     */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


            // Connections to the pinned host succeed only if the server's certificate chain
            // matches at least one of these SHA-256 pins; if none matches, OkHttp fails the call.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("connected.bank.example", "sha256/+WvzhBhBzahOd+jD51f44GQRgih1XkkoyH2th3LGGJc=")
                    .add("connected.bank.example", "sha256/980Ionqp3wkYtN9SZVgMzuWQzJta1nfxNPwTem1X0uc=")
                    .add("connected.bank.example", "sha256/du6FkDdMcVQ3u8prumAo6t3i3G27uMP2EOhR8R0at/U=")
                    .build();

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            EncryptionInterceptor encryptionInterceptor = new EncryptionInterceptor();
            AuthenticationInterceptor authenticationInterceptor = new AuthenticationInterceptor();


            // At level NONE this interceptor passes requests and responses through without logging
            // anything.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Application interceptors run in the order they are added. The pinner applies to
            // every connection this client opens to the pinned host.
            httpClient.addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(authenticationInterceptor)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .certificatePinner(certificatePinner)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            // Converter factories are tried in registration order, so String and primitive bodies
            // go through Scalars as plain text and all other types fall through to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())

                    .build();
        }
        return retrofit;
    }

    /**
     * Same settings as getRetrofitInstance, but requests carry only what the caller sets, because
     * no AuthenticationInterceptor is added.
     */
    public static Retrofit getRetrofitInstance2() {
        if (retrofit2_2 == null) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("connected.bank.example", "sha256/+WvzhBhBzahOd+jD51f44GQRgih1XkkoyH2th3LGGJc=")
                    .add("connected.bank.example", "sha256/980Ionqp3wkYtN9SZVgMzuWQzJta1nfxNPwTem1X0uc=")
                    .add("connected.bank.example", "sha256/du6FkDdMcVQ3u8prumAo6t3i3G27uMP2EOhR8R0at/U=")
                    .build();

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();


            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(httpLoggingInterceptor)
                    .certificatePinner(certificatePinner)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            // Built only while retrofit2_2 is null, independently of the first client, so both can
            // exist at the same time.
            retrofit2_2 = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())

                    .build();
        }
        return retrofit2_2;
    }
}
