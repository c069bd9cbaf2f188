package br.com.dramenex.detail;

import br.com.dramenex.networking.RemoteDataSource;

/**
 * Injects DetailActivity's api field with a value obtained from the provider each time.
 */
public final class DetailActivity_MembersInjector implements b.a_2<DetailActivity> {
  private final javax.a.a_2<RemoteDataSource> apiProvider;

  public DetailActivity_MembersInjector(javax.a.a_2<RemoteDataSource> apiProvider) {
    // This check runs only when assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static b.a_2<DetailActivity> create(javax.a.a_2<RemoteDataSource> apiProvider) {
    return new DetailActivity_MembersInjector(apiProvider);
  }

  @Override
  public void a(DetailActivity instance) {
    // A null activity is rejected with NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.b();
  }
}
