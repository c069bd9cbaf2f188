/*
 * Supplies Retrofit by calling NetworkModule.buildRetrofit on every get(), so each call makes a
 * new OkHttp client and Cache object; a null result throws a NullPointerException.
 */
package br.com.dramenex.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    public RetrofitFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(module.buildRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module) {
        return new RetrofitFactory(module);
    }
}
