/*
 * Produces a RemoteDataSource on each get() call. It pulls an ApiService from its provider, which
 * may itself build a fresh Retrofit, hands it to NetworkModule.createRepository, and throws a
 * NullPointerException with the given message if the module returns null. The constructor asserts
 * guard the arguments only when assertions are enabled.
 */
package br.com.dramenex.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<RemoteDataSource> {
    private final NetworkModule module;
    private final Provider<ApiService> apiServiceProvider;

    public RepositoryFactory(NetworkModule module, Provider<ApiService> apiServiceProvider) {
        assert module != null;
        this.module = module;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public RemoteDataSource get() {
        return Preconditions.checkNotNull(module.createRepository(apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RemoteDataSource> create(NetworkModule module, Provider<ApiService> apiServiceProvider) {
        return new RepositoryFactory(module, apiServiceProvider);
    }
}
