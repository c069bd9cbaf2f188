/*
 * Dagger module that wires the network stack. buildRetrofit makes an OkHttp client with a disk
 * cache and three interceptors. createApiService turns that Retrofit into the ApiService
 * implementation, and createRepository wraps the service in a RemoteDataSource. The factories call
 * these methods on every get(), so each ApiService or RemoteDataSource that is requested brings
 * its own new client and Retrofit.
 */
package br.com.dramenex.networking;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.io.IOException;

@Module
public class NetworkModule {

    /**
     * Directory for OkHttp's disk cache; it is read only in buildRetrofit.
     */
    File cacheDirectory;

    public NetworkModule(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    @Provides
    public ApiService createApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }


    @Provides
    public RemoteDataSource createRepository(ApiService apiService) {
        return new RemoteDataSource(apiService);
    }

    @Provides
    Retrofit buildRetrofit() {
        // If the Cache cannot be made, cache stays null and the client runs without a response
        // cache. Its size is 10 * 1024 * 1024 = 10,485,760 bytes.
        Cache cache = null;
        try {
            cache = new Cache(cacheDirectory, 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies as well as the headers.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Application interceptors run in the order they are added: the cache-header one, then
        // logging, then AuthInterceptor. As a result, the logged requests do not yet carry the
        // Accept or Authorization headers, and AuthInterceptor's 401 retry passes through neither
        // of the first two.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Build new request
                        Response originalResponse = chain.proceed(chain.request().newBuilder()
                                .header("Content-Type", "application/json")

                                .removeHeader("Pragma")
                                .header("Cache-Control", String.format("max-age=%d",
                                        432000)) // 5 days
                                .build());

                        originalResponse.networkResponse();
                        return originalResponse;
                    }
                })
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new AuthInterceptor())
                .cache(cache)
                .build();


        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.baseUrl", "http://api.example:3000/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

}
