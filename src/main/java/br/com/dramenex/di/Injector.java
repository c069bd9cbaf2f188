/*
 * Lists the activity and fragment types that can receive injected members, with one inject
 * overload per type. AppInjector implements it, so a new type needs an overload both here and
 * there before it can be injected.
 */
package br.com.dramenex.di;

import br.com.dramenex.detail.DetailActivity;
import br.com.dramenex.detail.place.PlaceDetailFragment;
import br.com.dramenex.home.HomeFragment;
import br.com.dramenex.login.LoginActivity;
import br.com.dramenex.login.SignUpActivity;
import br.com.dramenex.main.MainActivity;
import br.com.dramenex.maps.MapsActivity;
import br.com.dramenex.profile.ProfileActivity;
import br.com.dramenex.rating.RatingActivity;
import br.com.dramenex.register.RegisterActivity;

public interface Injector {

    void inject(DetailActivity activity);

    void inject(PlaceDetailFragment fragment);

    void inject(HomeFragment fragment);

    void inject(LoginActivity activity);

    void inject(SignUpActivity activity);

    void inject(MainActivity activity);

    void inject(MapsActivity activity);

    void inject(ProfileActivity activity);

    void inject(RatingActivity activity);

    void inject(RegisterActivity activity);
}
