/*
 * Sets a MapsActivity's apiService field to whatever the RemoteDataSource provider returns, asking
 * the provider once per injectMembers call; create and the constructor only store the provider, so
 * nothing is obtained until injection runs.
 */
package br.com.dramenex.maps;

import br.com.dramenex.networking.RemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects MapsActivity.apiService straight from the provider.
 */
public final class MapsActivityMembersInjector implements MembersInjector<MapsActivity> {
  private final Provider<RemoteDataSource> providerProvider;

  public MapsActivityMembersInjector(Provider<RemoteDataSource> providerProvider) {
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<MapsActivity> create(Provider<RemoteDataSource> providerProvider) {
    return new MapsActivityMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(MapsActivity instance) {
    // A null activity fails at once with NullPointerException, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = providerProvider.get();
  }
}
