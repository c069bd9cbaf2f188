package br.com.dramenex.networking;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;

@Module
public class NetworkModule {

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
        Cache cache = null;
        try {
            cache = new Cache(cacheDirectory, 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .a(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Build new request
                        Response originalResponse = chain.proceed(chain.request().newBuilder()
                                .a("Content-Type", "application/json")

                                .b("Pragma")
                                .a("Cache-Control", String.format("max-age=%d",
                                        432000)) // 5 days
                                .build());

                        originalResponse.k();
                        return originalResponse;
                    }
                })
                .a(loggingInterceptor)
                .a(new AuthInterceptor())
                .cache(cache)
                .build();


        return new Retrofit.Builder()
                .baseUrl("http://api.example:3000/")
                .client(client)
                .a(h.b.a.a_2.a())
                .a(h.b.b.c_2.a())
                .a(h.a.a.i_2.a())
                .build();
    }

}
