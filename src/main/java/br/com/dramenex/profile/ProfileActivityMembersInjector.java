package br.com.dramenex.profile;

import br.com.dramenex.networking.RemoteDataSource;

/**
 * Sets apiService from the provider each time it is applied.
 */
public final class ProfileActivityMembersInjector implements b.a_2<ProfileActivity> {

  private final javax.a.a_2<RemoteDataSource> userServiceProvider;

  public ProfileActivityMembersInjector(
      javax.a.a_2<RemoteDataSource> userServiceProvider) {
    // The assert is checked only when assertions are enabled; otherwise a null provider fails
    // later, at injection time.
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  public static b.a_2<ProfileActivity> create(
      javax.a.a_2<RemoteDataSource> userServiceProvider) {
    return new ProfileActivityMembersInjector(userServiceProvider);
  }

  @Override
  public void a(ProfileActivity instance) {
    if (instance == null) {
      // A null target is rejected before the provider is queried.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = userServiceProvider.b();
  }
}
