/*
 * Fills a profile screen's network service field from a provider. The screen's requests read that
 * field, so injection has to happen before any of them run.
 */
package br.com.dramenex.profile;

import br.com.dramenex.networking.RemoteDataSource;

public final class ProfileActivityMembersInjector implements dagger.MembersInjector<ProfileActivity> {

  private final javax.inject.Provider<RemoteDataSource> userServiceProvider;

  public ProfileActivityMembersInjector(
      javax.inject.Provider<RemoteDataSource> userServiceProvider) {
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  public static dagger.MembersInjector<ProfileActivity> create(
      javax.inject.Provider<RemoteDataSource> userServiceProvider) {
    return new ProfileActivityMembersInjector(userServiceProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so the provider's scope decides whether screens
    // share one service.
    instance.apiService = userServiceProvider.get();
  }
}
