/*
 * Fills the apiClient field of a RegisterActivity with a RemoteDataSource taken from a provider
 * given at construction. create is a static factory for the same object.
 */
package br.com.dramenex.register;

import br.com.dramenex.networking.RemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivityMembersInjector implements MembersInjector<RegisterActivity> {
    private final Provider<RemoteDataSource> networkServiceProvider;

    public RegisterActivityMembersInjector(Provider<RemoteDataSource> networkServiceProvider) {
        assert networkServiceProvider != null;
        this.networkServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<RegisterActivity> create(Provider<RemoteDataSource> networkServiceProvider) {
        return new RegisterActivityMembersInjector(networkServiceProvider);
    }

    @Override
    public void injectMembers(RegisterActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // A value is requested from the provider on each injection, so each activity instance
        // receives whatever the provider hands out at that moment.
        instance.apiClient = this.networkServiceProvider.get();
    }
}
