/*
 * Fills the injected ratingService field of a RatingActivity from a provider of RemoteDataSource,
 * and throws NullPointerException when asked to inject into a null activity.
 */
package br.com.dramenex.rating;

import br.com.dramenex.networking.RemoteDataSource;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RatingActivity_MembersInjector implements MembersInjector<RatingActivity> {
	private final Provider<RemoteDataSource> serviceProvider;

	public RatingActivity_MembersInjector(Provider<RemoteDataSource> serviceProvider) {
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
	}

	public static MembersInjector<RatingActivity> create(Provider<RemoteDataSource> serviceProvider) {
		return new RatingActivity_MembersInjector(serviceProvider);
	}

	@Override
	public void injectMembers(RatingActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// Each call asks the provider again, so what the activity gets depends on how the
			// provider is scoped.
			instance.ratingService = serviceProvider.get();
		}
	}
}
