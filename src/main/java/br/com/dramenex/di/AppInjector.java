/*
 * Builds one dependency graph from a NetworkModule and fills the injected members of the app's
 * screens from it. A Retrofit instance feeds the ApiService, which feeds the RemoteDataSource;
 * each is memoized per AppInjector, so every screen injected by one AppInjector gets the same
 * RemoteDataSource. Callers get an instance only through builder(): they pass a non-null module
 * and call build(), then call the inject overload matching the object they hold. Each overload
 * forwards to the MembersInjector prepared for that type.
 */
package br.com.dramenex.di;

import javax.inject.Provider;

import br.com.dramenex.detail.DetailActivity;
import br.com.dramenex.detail.DetailActivity_MembersInjector;
import br.com.dramenex.detail.place.DetailInjector;
import br.com.dramenex.detail.place.PlaceDetailFragment;
import br.com.dramenex.home.HomeFragment;
import br.com.dramenex.home.HomeFragment_MembersInjector;
import br.com.dramenex.login.LoginActivity;
import br.com.dramenex.login.LoginActivity_MembersInjector;
import br.com.dramenex.login.SignUpActivity;
import br.com.dramenex.login.SignUpActivity_MembersInjector;
import br.com.dramenex.main.MainActivity;
import br.com.dramenex.main.MainActivityMembersInjector;
import br.com.dramenex.maps.MapsActivity;
import br.com.dramenex.maps.MapsActivityMembersInjector;
import br.com.dramenex.networking.ApiService;
import br.com.dramenex.networking.ApiServiceFactory;
import br.com.dramenex.networking.NetworkModule;
import br.com.dramenex.networking.RemoteDataSource;
import br.com.dramenex.networking.RepositoryFactory;
import br.com.dramenex.networking.RetrofitFactory;
import br.com.dramenex.profile.ProfileActivity;
import br.com.dramenex.profile.ProfileActivityMembersInjector;
import br.com.dramenex.rating.RatingActivity;
import br.com.dramenex.rating.RatingActivity_MembersInjector;
import br.com.dramenex.register.RegisterActivity;
import br.com.dramenex.register.RegisterActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class AppInjector implements Injector {
    /**
     * Chained providers: each one is built from the one declared above it, so initialize must
     * create them in this order.
     */
    private Provider<Retrofit> retrofit;
    private Provider<ApiService> apiClient;
    private Provider<RemoteDataSource> service;
    /**
     * One MembersInjector per type in Injector, all built from the same service provider.
     */
    private MembersInjector<HomeFragment> homeInjector;
    private MembersInjector<LoginActivity> loginInjector;
    private MembersInjector<MainActivity> mainInjector;
    private MembersInjector<MapsActivity> mapsInjector;
    private MembersInjector<DetailActivity> detailInjector;
    private MembersInjector<PlaceDetailFragment> placeDetailInjector;
    private MembersInjector<RegisterActivity> registerInjector;
    private MembersInjector<RatingActivity> ratingInjector;
    private MembersInjector<ProfileActivity> profileInjector;
    private MembersInjector<SignUpActivity> signUpInjector;

    private AppInjector(InjectorBuilder builder) {
        // Asserts run only when the VM enables them; build() has already rejected a missing
        // module.
        assert builder != null;

        this.initialize(builder);
    }

    public static InjectorBuilder builder() {
        return new InjectorBuilder();
    }

    /**
     * Runs once from the constructor, so every field is set before any inject call can happen.
     */
    private void initialize(InjectorBuilder builder) {
        // The network objects are wrapped so that each one is created once and shared
        this.retrofit = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule));
        // Takes this.retrofit, so it has to come after the line above; in the other order it would
        // receive a null provider.
        this.apiClient = DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, this.retrofit));
        // Depends on apiClient just as apiClient depends on retrofit; with DoubleCheck, none of
        // the three is created until the first get() reaches it.
        this.service = DoubleCheck.provider(RepositoryFactory.create(builder.networkModule, this.apiClient));
        // Every screen injector receives this same service provider rather than a fresh one, which
        // is how the screens end up sharing one RemoteDataSource.
        this.homeInjector = HomeFragment_MembersInjector.create(this.service);
        this.loginInjector = LoginActivity_MembersInjector.create(this.service);
        this.mainInjector = MainActivityMembersInjector.create(this.service);
        this.mapsInjector = MapsActivityMembersInjector.create(this.service);
        this.detailInjector = DetailActivity_MembersInjector.create(this.service);
        this.placeDetailInjector = DetailInjector.create(this.service);
        this.registerInjector = RegisterActivityMembersInjector.create(this.service);
        this.ratingInjector = RatingActivity_MembersInjector.create(this.service);
        this.profileInjector = ProfileActivityMembersInjector.create(this.service);
        this.signUpInjector = SignUpActivity_MembersInjector.create(this.service);
    }

    /**
     * The overload is chosen by the static type at the call site, so a caller holding a reference
     * of a subclass type gets the overload for the declared type.
     */
    @Override
    public void inject(DetailActivity activity) {
        this.detailInjector.injectMembers(activity);
    }

    @Override
    public void inject(PlaceDetailFragment fragment) {
        this.placeDetailInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HomeFragment fragment) {
        this.homeInjector.injectMembers(fragment);
    }

    @Override
    public void inject(LoginActivity activity) {
        this.loginInjector.injectMembers(activity);
    }

    @Override
    public void inject(SignUpActivity activity) {
        this.signUpInjector.injectMembers(activity);
    }

    @Override
    public void inject(MainActivity activity) {
        this.mainInjector.injectMembers(activity);
    }

    @Override
    public void inject(MapsActivity activity) {
        this.mapsInjector.injectMembers(activity);
    }

    @Override
    public void inject(ProfileActivity activity) {
        this.profileInjector.injectMembers(activity);
    }

    @Override
    public void inject(RatingActivity activity) {
        this.ratingInjector.injectMembers(activity);
    }

    @Override
    public void inject(RegisterActivity activity) {
        this.registerInjector.injectMembers(activity);
    }

    /**
     * The only way to get an AppInjector, since its constructor is private; it holds the module
     * until build().
     */
    public static final class InjectorBuilder {
        private NetworkModule networkModule;

        private InjectorBuilder() {
        }

        public AppInjector.InjectorBuilder networkModule(NetworkModule module) {
            // checkNotNull throws a NullPointerException on null, so the field is either unset or
            // non-null.
            this.networkModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Each call makes a new AppInjector whose providers memoize separately, so two builds from
         * one builder give two independent graphs.
         */
        public Injector build() {
            // Fails fast, with the module's class name in the message, when networkModule(...) was
            // never called.
            if(this.networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            } else {
                return new AppInjector(this);
            }
        }
    }
}
