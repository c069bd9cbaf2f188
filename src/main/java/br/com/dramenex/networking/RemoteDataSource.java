package br.com.dramenex.networking;

import android.util.Log;

import com.google.a.o;

import java.util.List;
import java.util.Map;

import br.com.dramenex.model.Checkin;
import br.com.dramenex.model.CheckinCount;
import br.com.dramenex.model.UserProfile;
import br.com.dramenex.model.activity.Activity;
import br.com.dramenex.feedback.Establishment;
import br.com.dramenex.feedback.Review;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;

/**
 * Wraps ApiService so screens get results through small callback interfaces. The four list fetches
 * build a chain and return its result. The other methods queue a call and report through a
 * callback; nothing is returned.
 */
public class RemoteDataSource {

    private final ApiService service;

    /**
     * The service is stored as given and is not checked here, so a null service only fails with a
     * NullPointerException on the first request.
     */
    public RemoteDataSource(ApiService service) {
        this.service = service;
    }

    public i.k fetchPlaces(String mylatLon, String latLon, String radius, String sortBy, String token, final PlaceListCallback callback) {
        // The five strings are passed to the service unchanged and in the same order; no parsing
        // or range check on coordinates or radius happens here.
        return service.getNearbyAlimentations(mylatLon, latLon, radius, sortBy, token)
                .b(i.g.a_2.a()).a(i.a.b.a_2.a()).a(new i.c.c_2<Throwable, i.d_2<? extends List<Place>>>() {
                    @Override
                    public i.d_2<? extends List<Place>> a(Throwable Throwable) {
                        Log.w("Observable => ", "ERROR");
                        return i.d_2.a(Throwable);
                    }
                }).b(new i.j_2<List<Place>>() {

                    @Override
                    public void a() {
                        Log.w("onCompleted => ", "ERROR");
                    }

                    @Override
                    public void a(Throwable e) {
                        Log.w("onError => ", String.valueOf(e.getMessage()));
                        // Every Throwable reaching the subscriber is wrapped in NetworkException,
                        // so callers of these list fetches only ever see that one failure type.
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void a(List<Place> alimentationList) {

                        Log.w("gson => ",String.valueOf(alimentationList));
                        callback.onSuccess(alimentationList);

                    }
                });
    }


    /**
     * Same chain as fetchPlaces, but without the error and completion logging.
     */
    public i.k fetchActivities(String mylatLon, String latLon, String radius, String sortBy, String token, final ActivityListCallback callback) {
        return service.getNearbyCultures(mylatLon, latLon, radius, sortBy, token)
                .b(i.g.a_2.a()).a(i.a.b.a_2.a()).a(new i.c.c_2<Throwable, i.d_2<? extends List<Activity>>>() {
                    @Override
                    public i.d_2<? extends List<Activity>> a(Throwable Throwable) {
                        return i.d_2.a(Throwable);
                    }
                }).b(new i.j_2<List<Activity>>() {

                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void a(List<Activity> cultureList) {

                        Log.w("gson => ",String.valueOf(cultureList));
                        callback.onSuccess(cultureList);

                    }
                });
    }


    public i.k fetchSchools(String mylatLon, String latLon, String radius, String sortBy, String token, final SchoolListCallback callback) {
        return service.getNearbyEducations(mylatLon, latLon, radius, sortBy, token)
                .b(i.g.a_2.a()).a(i.a.b.a_2.a()).a(new i.c.c_2<Throwable, i.d_2<? extends List<School>>>() {
                    @Override
                    public i.d_2<? extends List<School>> a(Throwable Throwable) {
                        return i.d_2.a(Throwable);
                    }
                }).b(new i.j_2<List<School>>() {

                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void a(List<School> educationList) {

                        Log.w("gson => ",String.valueOf(educationList));
                        callback.onSuccess(educationList);

                    }
                });
    }

    public i.k fetchVenues(String mylatLon, String latLon, String radius, String sortBy, String token, final VenueListCallback callback) {
        return service.getNearbyEvents(mylatLon, latLon, radius, sortBy, token)
                .b(i.g.a_2.a()).a(i.a.b.a_2.a()).a(new i.c.c_2<Throwable, i.d_2<? extends List<Venue>>>() {
                    @Override
                    public i.d_2<? extends List<Venue>> a(Throwable Throwable) {
                        return i.d_2.a(Throwable);
                    }
                }).b(new i.j_2<List<Venue>>() {

                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void a(List<Venue> eventList) {

                        Log.w("gson => ",String.valueOf(eventList));
                        callback.onSuccess(eventList);

                    }
                });
    }

    /**
     * Results for a single saved Place arrive through PlaceCallback.
     */
    public void savePlace(Place alimentation, final PlaceCallback callback) {
        service.postAlimentation(alimentation).a(new h.d_2<Place>() {

            @Override
            public void a(h.b_2<Place> call, h.m<Place> response) {
                // When this check fails, the callback is called with neither onSuccess nor
                // onFailure; only a warning is logged. A caller waiting on the callback gets no
                // signal in that case.
                if (response.d()) {

                    callback.onSuccess(response.e());


                } else {
                    Log.w("RESPONSE", String.valueOf(response.f()));
                }
            }

            @Override
            public void a(h.b_2<Place> call, Throwable t) {
                // onFailure is reached only through this path, so callers see NetworkException
                // only when the call itself fails.
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    public void saveActivity(Activity activity, final ActivityCallback callback) {
        service.postEvent(activity).a(new h.d_2<Activity>() {

            @Override
            public void a(h.b_2<Activity> call, h.m<Activity> response) {
                if (response.d()) {

                    callback.onSuccess(response.e());


                } else {
                    Log.w("RESPONSE", String.valueOf(response.f()));
                }
            }

            @Override
            public void a(h.b_2<Activity> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same pattern as savePlace. When the check fails, the warning holds the submitted school
     * rather than anything from the response.
     */
    public void saveSchool(final School school, final SchoolCallback callback) {
        service.postSchool(school).a(new h.d_2<School>() {

            @Override
            public void a(h.b_2<School> call, h.m<School> response) {
                if (response.d()) {

                    callback.onSuccess(response.e());


                } else {
                    // logs the submitted school serialized as JSON
                    Log.w("RESPONSE => ", new com.google.a.g_2().a().b().a(school));
                }
            }

            @Override
            public void a(h.b_2<School> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    public void saveVenue(Venue school, final VenueCallback callback) {
        service.postVenue(school).a(new h.d_2<Venue>() {

            @Override
            public void a(h.b_2<Venue> call, h.m<Venue> response) {
                if (response.d()) {

                    callback.onSuccess(response.e());


                } else {
                    Log.w("RESPONSE", String.valueOf(response.f()));
                }
            }

            @Override
            public void a(h.b_2<Venue> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * The callback only learns that the save passed. It receives the constant true, never the
     * returned Establishment.
     */
    public void saveFlagItem(Establishment establishment, final FlagCallback callback) {
        service.postEstablishment(establishment).a(new h.d_2<Establishment>() {

            @Override
            public void a(h.b_2<Establishment> call, h.m<Establishment> response) {
                if (response.d()) {
                    // Passing true is the only way onSuccess is reached here. When the check
                    // fails, nothing is passed to the callback.
                    callback.onSuccess(true);
                } else {
                    Log.w("RESPONSE", String.valueOf(response.f()));
                }
            }

            @Override
            public void a(h.b_2<Establishment> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * The service takes the review first and the id second, the reverse of this method's parameter
     * order.
     */
    public void updateItem(String id, Review review, final ItemCallback callback) {
        service.postRating(review, id).a(new h.d_2<Review>() {

            @Override
            public void a(h.b_2<Review> call, h.m<Review> response) {

                if (response.d()) {

                    callback.onSuccess(response.e());

                } else {
                    Log.w("RESPONSE", String.valueOf(response.f()));
                }
            }

            @Override
            public void a(h.b_2<Review> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * The caller's callback is handed straight to the call, so it receives the raw outcome with no
     * NetworkException wrapping and no check on the response.
     */
    public void sendRequest(o login, h.d_2<AccountResponse> callback) {
        service.login(login).a(callback);
    }

    /**
     * Unlike the save methods, this makes no check on the response before onSuccess. Callers must
     * handle whatever e() yields, for every response that arrives.
     */
    public void fetchListWithParams(String mylatLon, String latLon, String radius, Map<String, String> params, final PlaceListCallback callback) {
        service.getAlimentationsByRating(mylatLon, latLon, radius, params).a(new h.d_2<List<Place>>() {


            @Override
            public void a(h.b_2<List<Place>> call, h.m<List<Place>> response) {
                callback.onSuccess(response.e());
            }

            @Override
            public void a(h.b_2<List<Place>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same direct hand-off as sendRequest; the caller sees unwrapped outcomes.
     */
    public void sendRequestSecondary(o singup, h.d_2<AccountResponse> callback) {
        service.signup(singup).a(callback);
    }

    /**
     * Like fetchListWithParams, every response goes to onSuccess unchecked; only a failed call
     * reaches onFailure.
     */
    public void fetchItemListByUser(String ev, final ItemListCallback callback) {
        service.getCultureRatings(ev).a(new h.d_2<List<Review>>() {

            @Override
            public void a(h.b_2<List<Review>> call, h.m<List<Review>> response) {

                callback.onSuccess(response.e());

            }

            @Override
            public void a(h.b_2<List<Review>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    public void fetchItemListById(String ev, final ItemListCallback callback) {
        service.getEventRatings(ev).a(new h.d_2<List<Review>>() {

            @Override
            public void a(h.b_2<List<Review>> call, h.m<List<Review>> response) {

                callback.onSuccess(response.e());

            }

            @Override
            public void a(h.b_2<List<Review>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    public void fetchItemListByName(String edu_id, final ItemListCallback callback) {
        service.getEducationRatings(edu_id).a(new h.d_2<List<Review>>() {

            @Override
            public void a(h.b_2<List<Review>> call, h.m<List<Review>> response) {

                callback.onSuccess(response.e());

            }

            @Override
            public void a(h.b_2<List<Review>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Returns Establishment items through FlagItemListCallback, not Review items, despite the
     * ratings call behind it.
     */
    public void fetchItemsByKey(String id, final FlagItemListCallback callback) {
        service.getAlimentationRatings(id).a(new h.d_2<List<Establishment>>() {

            @Override
            public void a(h.b_2<List<Establishment>> call, h.m<List<Establishment>> response) {

                callback.onSuccess(response.e());

            }

            @Override
            public void a(h.b_2<List<Establishment>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * The wrapper forwards both outcomes unchanged, so the caller's callback behaves as if it had
     * been passed to the call directly.
     */
    public void forwardRequest(String authorization, o account, final h.d_2<UserProfile> callback) {
        service.updateAccount(authorization, account).a(new h.d_2<UserProfile>() {

            @Override
            public void a(h.b_2<UserProfile> call, h.m<UserProfile> response) {
                callback.a(call, response);
            }

            @Override
            public void a(h.b_2<UserProfile> call, Throwable t) {
                callback.a(call,t);
            }
        });
    }

    /**
     * Passes the callback straight through, like sendRequest; the authorization string is
     * forwarded as given.
     */
    public void fetchWithCallback(String authorization, h.d_2<UserProfile> callback) {
        service.getCurrentAccount(authorization).a(callback);
    }

    /**
     * Both strings go to countWhere in the same order, and the result is a CheckinCount delivered
     * without any check on the response.
     */
    public void fetchPairItem(String countWhat, String between, final ItemPairCallback callback) {
        service.countWhere(countWhat, between).a(new h.d_2<CheckinCount>() {

            @Override
            public void a(h.b_2<CheckinCount> call, h.m<CheckinCount> response) {
                callback.onSuccess(response.e());
            }

            @Override
            public void a(h.b_2<CheckinCount> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same pattern as savePlace: if the check fails, the callback is never called.
     */
    public void saveCheckin(Checkin checkin, final CheckinCallback callback) {
        service.postCheckin(checkin).a(new h.d_2<Checkin>() {

            @Override
            public void a(h.b_2<Checkin> call, h.m<Checkin> response) {
                if (response.d()) {

                    callback.onSuccess(response.e());


                } else {
                    Log.w("RESPONSE", String.valueOf(response.f()));
                }
            }

            @Override
            public void a(h.b_2<Checkin> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * In every interface below, onFailure receives a NetworkException wrapping the underlying
     * Throwable. Implementations should not assume onFailure or onSuccess is always called, since
     * the save methods call neither when their response check fails.
     */
    public interface PlaceCallback {

        void onSuccess(Place user);

        void onFailure(NetworkException networkError);
    }

    public interface PlaceListCallback {

        void onSuccess(List<Place> item);

        void onFailure(NetworkException networkError);
    }

    public interface ActivityCallback {

        void onSuccess(Activity user);

        void onFailure(NetworkException networkError);
    }

    public interface ActivityListCallback {

        void onSuccess(List<Activity> item);

        void onFailure(NetworkException networkError);
    }

    public interface SchoolCallback {

        void onSuccess(School user);

        void onFailure(NetworkException networkError);
    }

    public interface SchoolListCallback {

        void onSuccess(List<School> item);

        void onFailure(NetworkException networkError);
    }

    public interface VenueCallback{

        void onSuccess(Venue user);

        void onFailure(NetworkException networkError);
    }

    public interface VenueListCallback{

        void onSuccess(List<Venue> item);

        void onFailure(NetworkException networkError);
    }

    public interface ItemListCallback {

        void onSuccess(List<Review> item);

        void onFailure(NetworkException networkError);
    }

    public interface ItemCallback{

        void onSuccess(Review user);

        void onFailure(NetworkException networkError);
    }

    public interface ItemPairCallback{

        void onSuccess(CheckinCount user);

        void onFailure(NetworkException networkError);
    }

    public interface CheckinCallback{

        void onSuccess(Checkin user);

        void onFailure(NetworkException networkError);
    }

    public interface FlagItemListCallback {

        void onSuccess(List<Establishment> item);

        void onFailure(NetworkException networkError);
    }

    /**
     * The Boolean carries no detail; saveFlagItem only ever passes true.
     */
    public interface FlagCallback{
        void onSuccess(Boolean user);

        void onFailure(NetworkException networkError);
    }
}
