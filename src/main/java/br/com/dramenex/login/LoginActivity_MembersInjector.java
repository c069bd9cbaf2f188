/*
 * Fills LoginActivity's apiService field from a Provider of RemoteDataSource. The provider is kept
 * at construction and asked for a value on each injectMembers call. A null activity throws
 * NullPointerException before the provider is asked.
 */
package br.com.dramenex.login;

import br.com.dramenex.networking.RemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<RemoteDataSource> providerProvider;

  public LoginActivity_MembersInjector(Provider<RemoteDataSource> providerProvider) {
    // This assert runs only when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<RemoteDataSource> providerProvider) {
    return new LoginActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; whether instances are shared depends on the provider.
    instance.apiService = providerProvider.get();
  }
}
