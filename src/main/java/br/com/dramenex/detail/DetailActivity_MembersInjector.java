/*
 * Injects DetailActivity.api from a Provider of RemoteDataSource. create is a static factory for
 * the injector. Each injectMembers call asks the provider for a value and throws
 * NullPointerException when the target activity is null.
 */
package br.com.dramenex.detail;

import br.com.dramenex.networking.RemoteDataSource;

public final class DetailActivity_MembersInjector implements dagger.MembersInjector<DetailActivity> {
  private final javax.inject.Provider<RemoteDataSource> apiProvider;

  public DetailActivity_MembersInjector(javax.inject.Provider<RemoteDataSource> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static dagger.MembersInjector<DetailActivity> create(javax.inject.Provider<RemoteDataSource> apiProvider) {
    return new DetailActivity_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }
}
