/*
 * Fills HomeFragment's apiService field from a Provider of RemoteDataSource. The provider is kept
 * at construction, and injectMembers asks it for a value on each injection. A null fragment throws
 * NullPointerException before the provider is asked.
 */
package br.com.dramenex.home;

import br.com.dramenex.networking.RemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<RemoteDataSource> providerProvider;

  public HomeFragment_MembersInjector(Provider<RemoteDataSource> providerProvider) {
    // This assert runs only when assertions are enabled; otherwise a null provider surfaces later,
    // in injectMembers.
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<RemoteDataSource> providerProvider) {
    return new HomeFragment_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; whether instances are shared depends on the provider.
    instance.apiService = providerProvider.get();
  }
}
