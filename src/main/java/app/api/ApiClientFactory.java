/*
 * Builds a Retrofit client for the base URL from ApiConfig, with a lenient Gson converter and an
 * OkHttp client whose connect, read and write timeouts are each ten seconds.
 */
package app.api;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {
    public static Retrofit getRetrofit() {
        // Every call builds a new Retrofit and a new OkHttpClient, and nothing is cached.
        return new Retrofit.Builder().baseUrl(ApiConfig.getBaseUrl()).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create())).client(getOkHttpClient()).build();
    }

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
    }
}
