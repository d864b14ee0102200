/*
 * Builds a Retrofit client that uses Gson conversion and takes its base URL from the
 * "geopro.api.url" system property, falling back to a default. Each call creates a new OkHttp
 * client and Retrofit instance; nothing is cached.
 */
package com.galverix.geopro.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String BASE_URL = System.getProperty("geopro.api.url", "https://backend.example/utmareameasure/web/");

    public static Retrofit getClient() {

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Connects and reads each wait up to five minutes before failing.
        client.connectTimeout(5, TimeUnit.MINUTES);
        client.readTimeout(5, TimeUnit.MINUTES);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        client.addInterceptor(loggingInterceptor);

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
