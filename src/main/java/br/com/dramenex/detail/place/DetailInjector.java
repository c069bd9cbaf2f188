/*
 * Dagger members injector for PlaceDetailFragment. create wraps a RemoteDataSource provider, and
 * each injectMembers call writes one provider result into the fragment's checkInService field.
 * Passing a null fragment throws NullPointerException before the provider is consulted.
 */
package br.com.dramenex.detail.place;

import br.com.dramenex.networking.RemoteDataSource;

public final class DetailInjector implements dagger.MembersInjector<PlaceDetailFragment> {
    private final javax.inject.Provider<RemoteDataSource> provider;


    public DetailInjector(javax.inject.Provider<RemoteDataSource> provider) {

        assert provider != null;
        this.provider = provider;
    }

    public static dagger.MembersInjector<PlaceDetailFragment> create(javax.inject.Provider<RemoteDataSource> provider) {
        return new DetailInjector(provider);
    }

    @Override
    public void injectMembers(PlaceDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A fresh provider.get() runs on every injection, so whether fragments share one instance
        // depends on the provider's scope.
        instance.checkInService = provider.get();


    }
}
