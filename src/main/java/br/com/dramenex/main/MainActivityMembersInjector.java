package br.com.dramenex.main;

import br.com.dramenex.networking.RemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects MainActivity.apiService straight from the provider.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RemoteDataSource> providerProvider;

  public MainActivityMembersInjector(Provider<RemoteDataSource> providerProvider) {
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<RemoteDataSource> providerProvider) {
    return new MainActivityMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = providerProvider.get();
  }
}
