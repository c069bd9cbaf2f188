/*
 * Wraps a single ApiService so that callers get server results through small typed callback
 * interfaces instead of handling Retrofit or RxJava directly. The four nearby-list fetches build
 * an RxJava chain: the request runs on the I/O scheduler, results are observed on the Android main
 * thread, and any error reaches the callback as a NetworkException. The save, rating and count
 * methods enqueue Retrofit Calls instead. A non-2xx response becomes an HttpException and a
 * transport failure is passed on as is, both wrapped in NetworkException. login, signUp,
 * updateAccount, uploadAvatar and fetchCurrentAccount hand the caller's own Retrofit Callback the
 * raw outcome.
 */
package br.com.dramenex.networking;

import android.util.Log;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import br.com.dramenex.model.Checkin;
import br.com.dramenex.model.CheckinCount;
import br.com.dramenex.model.UserProfile;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.feedback.Establishment;
import br.com.dramenex.feedback.Review;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteDataSource {

    /**
     * The only state, set once in the constructor and shared by every request method; each public
     * method is a thin delegation to one of its endpoints.
     */
    private final ApiService service;

    /**
     * No null check is made, so a null service only surfaces as a NullPointerException on the
     * first request.
     */
    public RemoteDataSource(ApiService service) {
        this.service = service;
    }

    /**
     * The five strings go to getNearbyAlimentations unchanged and in the same order. The returned
     * Subscription is the caller's handle: unsubscribing stops further onNext and onError delivery
     * to the callback.
     */
    public Subscription fetchPlaces(String location, String unit, String radius, String limit, String filter, final PlaceListCallback callback) {
        return service.getNearbyAlimentations(location, unit, radius, limit, filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Place>>>() {
                    @Override
                    public Observable<? extends List<Place>> call(Throwable throwable) {
                        Log.w("Observable => ", "ERROR");
                        return Observable.error(throwable);
                    }
                }).subscribe(new Subscriber<List<Place>>() {

                    @Override
                    public void onCompleted() {
                        // Completion triggers no callback; success is signalled only through
                        // onNext, so a caller hears nothing more after its list arrives.
                        Log.w("onCompleted => ", "ERROR");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null", so
                        // the log call never gets a null message argument.
                        Log.w("onError => ", String.valueOf(e.getMessage()));
                        // Every error in the chain, whether an HTTP status error or an I/O
                        // failure, reaches the caller in the same wrapped form.
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void onNext(List<Place> alimentationList) {

                        // Logs the whole list through its toString, which for a long result means
                        // a large log entry.
                        Log.w("gson => ",String.valueOf(alimentationList));
                        // Called once per list the observable emits, on the main thread because of
                        // the observeOn above.
                        callback.onSuccess(alimentationList);

                    }
                });
    }


    /**
     * Same chain as fetchPlaces but against getNearbyCultures. Here the error path and completion
     * do not log; only the received list is logged.
     */
    public Subscription fetchActivities(String location, String unit, String radius, String limit, String filter, final ActivityListCallback callback) {
        return service.getNearbyCultures(location, unit, radius, limit, filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Culture>>>() {
                    @Override
                    public Observable<? extends List<Culture>> call(Throwable throwable) {
                        // Rethrows the same throwable, so this step leaves the error unchanged for
                        // the subscriber.
                        return Observable.error(throwable);
                    }
                }).subscribe(new Subscriber<List<Culture>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void onNext(List<Culture> cultureList) {

                        Log.w("gson => ",String.valueOf(cultureList));
                        callback.onSuccess(cultureList);

                    }
                });
    }


    /**
     * Same chain as fetchActivities, against getNearbyEducations, delivering School lists.
     */
    public Subscription fetchSchools(String location, String unit, String radius, String limit, String filter, final SchoolListCallback callback) {
        return service.getNearbyEducations(location, unit, radius, limit, filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<School>>>() {
                    @Override
                    public Observable<? extends List<School>> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                }).subscribe(new Subscriber<List<School>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void onNext(List<School> educationList) {

                        Log.w("gson => ",String.valueOf(educationList));
                        callback.onSuccess(educationList);

                    }
                });
    }

    /**
     * Same chain as fetchActivities, against getNearbyEvents, delivering Venue lists.
     */
    public Subscription fetchVenues(String location, String unit, String radius, String limit, String filter, final VenueListCallback callback) {
        return service.getNearbyEvents(location, unit, radius, limit, filter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Venue>>>() {
                    @Override
                    public Observable<? extends List<Venue>> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                }).subscribe(new Subscriber<List<Venue>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(new NetworkException(e));
                    }

                    @Override
                    public void onNext(List<Venue> eventList) {

                        Log.w("gson => ",String.valueOf(eventList));
                        callback.onSuccess(eventList);

                    }
                });
    }

    /**
     * enqueue runs the request asynchronously and the method returns at once. Unlike the Rx
     * fetches, no handle is returned, so the caller cannot cancel it through this class.
     */
    public void savePlace(Place alimentation, final PlaceCallback callback) {
        service.postAlimentation(alimentation).enqueue(new Callback<Place>() {

            @Override
            public void onResponse(Call<Place> call, Response<Place> response) {
                // isSuccessful is true only for status codes 200 to 299; anything else, such as
                // 404 or 500, takes the else branch.
                if (response.isSuccessful()) {

                    // A successful response with no body, for example a 204, gives a null body, so
                    // onSuccess can receive null.
                    callback.onSuccess(response.body());


                } else {
                    // HttpException keeps the Response, so the status code and error body stay
                    // reachable through the NetworkException's cause.
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<Place> call, Throwable t) {
                // Reached when no usable HTTP response arrived, such as a connection failure or a
                // body that could not be converted.
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same flow as savePlace, posting through postCulture and returning the server's Culture.
     */
    public void saveActivity(Culture activity, final ActivityCallback callback) {
        service.postCulture(activity).enqueue(new Callback<Culture>() {

            @Override
            public void onResponse(Call<Culture> call, Response<Culture> response) {
                if (response.isSuccessful()) {

                    callback.onSuccess(response.body());


                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<Culture> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same pattern as savePlace.
     */
    public void saveSchool(final School school, final SchoolCallback callback) {
        service.postEducation(school).enqueue(new Callback<School>() {

            @Override
            public void onResponse(Call<School> call, Response<School> response) {
                if (response.isSuccessful()) {

                    callback.onSuccess(response.body());


                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<School> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same flow as savePlace, posting through postEvent and returning the server's Venue.
     */
    public void saveVenue(Venue venue, final VenueCallback callback) {
        service.postEvent(venue).enqueue(new Callback<Venue>() {

            @Override
            public void onResponse(Call<Venue> call, Response<Venue> response) {
                if (response.isSuccessful()) {

                    callback.onSuccess(response.body());


                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<Venue> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    public void saveFlagItem(Establishment establishment, final FlagCallback callback) {
        // The Establishment the server sends back is never read; only whether the status was 2xx
        // decides which callback runs.
        service.postAlimentationRating(establishment).enqueue(new Callback<Establishment>() {

            @Override
            public void onResponse(Call<Establishment> call, Response<Establishment> response) {
                if (response.isSuccessful()) {
                    // Passing true is the only way onSuccess is reached here.
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<Establishment> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * The service takes the review first and the url second, the reverse of this method's parameter
     * order.
     */
    public void updateItem(String url, Review review, final ItemCallback callback) {
        service.postRating(review, url).enqueue(new Callback<Review>() {

            @Override
            public void onResponse(Call<Review> call, Response<Review> response) {

                if (response.isSuccessful()) {

                    callback.onSuccess(response.body());

                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<Review> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * The caller's Callback is enqueued directly, so a non-2xx status arrives in its onResponse,
     * not onFailure, and the caller must check isSuccessful itself.
     */
    public void login(JsonObject credentials, Callback<AccountResponse> callback) {
        service.login(credentials).enqueue(callback);
    }

    /**
     * Uses a one-shot enqueue rather than the Rx chain, so no Subscription is returned. It reuses
     * PlaceListCallback, so the same listener type serves both this and fetchPlaces. The options
     * map is forwarded to getAlimentationsByRating unchanged.
     */
    public void fetchListWithParams(String type, String rating, String maxDistance, Map<String, String> options, final PlaceListCallback callback) {
        service.getAlimentationsByRating(type, rating, maxDistance, options).enqueue(new Callback<List<Place>>() {


            @Override
            public void onResponse(Call<List<Place>> call, Response<List<Place>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<List<Place>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same direct hand-off as login; the caller sees unwrapped outcomes.
     */
    public void signUp(JsonObject profile, Callback<AccountResponse> callback) {
        service.signup(profile).enqueue(callback);
    }

    /**
     * Fetches the Review list for one culture id. A 2xx with an empty body passes null to
     * onSuccess, as in savePlace.
     */
    public void fetchCultureRatings(String cultureId, final ItemListCallback callback) {
        service.getCultureRatings(cultureId).enqueue(new Callback<List<Review>>() {

            @Override
            public void onResponse(Call<List<Review>> call, Response<List<Review>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }

            }

            @Override
            public void onFailure(Call<List<Review>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same flow as fetchCultureRatings, using getEventRatings for one event id.
     */
    public void fetchEventRatings(String eventId, final ItemListCallback callback) {
        service.getEventRatings(eventId).enqueue(new Callback<List<Review>>() {

            @Override
            public void onResponse(Call<List<Review>> call, Response<List<Review>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }

            }

            @Override
            public void onFailure(Call<List<Review>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same flow as fetchCultureRatings, using getEducationRatings for one education id.
     */
    public void fetchEducationRatings(String educationId, final ItemListCallback callback) {
        service.getEducationRatings(educationId).enqueue(new Callback<List<Review>>() {

            @Override
            public void onResponse(Call<List<Review>> call, Response<List<Review>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }

            }

            @Override
            public void onFailure(Call<List<Review>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Unlike the other rating fetches, this one yields Establishment entries and reports them
     * through FlagItemListCallback.
     */
    public void fetchAlimentationRatings(String id, final FlagItemListCallback callback) {
        service.getAlimentationRatings(id).enqueue(new Callback<List<Establishment>>() {

            @Override
            public void onResponse(Call<List<Establishment>> call, Response<List<Establishment>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }

            }

            @Override
            public void onFailure(Call<List<Establishment>> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    public void updateAccount(String id, JsonObject account, final Callback<UserProfile> callback) {
        // The anonymous Callback forwards both methods with their original arguments. The caller
        // sees exactly what passing its callback straight to enqueue would give, so HTTP errors
        // again arrive through onResponse.
        service.updateAccount(id, account).enqueue(new Callback<UserProfile>() {

            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                callback.onFailure(call,t);
            }
        });
    }

    /**
     * Direct hand-off like login. The multipart part is sent as the caller built it, and the
     * caller's Callback receives the unwrapped outcome.
     */
    public void uploadAvatar(String id, MultipartBody.Part avatar, Callback<UserProfile> callback) {
        service.uploadAvatar(id, avatar).enqueue(callback);
    }

    /**
     * Passes the callback straight through, like login; the access token is
     * forwarded as given.
     */
    public void fetchCurrentAccount(String accessToken, Callback<UserProfile> callback) {
        service.getCurrentAccount(accessToken).enqueue(callback);
    }

    /**
     * Both strings go to countWhere in the same order, and the result is a CheckinCount.
     */
    public void fetchPairItem(String model, String where, final ItemPairCallback callback) {
        service.countWhere(model, where).enqueue(new Callback<CheckinCount>() {

            @Override
            public void onResponse(Call<CheckinCount> call, Response<CheckinCount> response) {
                if (response.isSuccessful()) {
                    // Hands over the deserialized CheckinCount, or null if a 2xx response had no
                    // body.
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<CheckinCount> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * Same pattern as savePlace.
     */
    public void saveCheckin(Checkin checkin, final CheckinCallback callback) {
        service.postCheckin(checkin).enqueue(new Callback<Checkin>() {

            @Override
            public void onResponse(Call<Checkin> call, Response<Checkin> response) {
                if (response.isSuccessful()) {

                    callback.onSuccess(response.body());


                } else {
                    callback.onFailure(new NetworkException(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<Checkin> call, Throwable t) {
                callback.onFailure(new NetworkException(t));
            }
        });
    }

    /**
     * In every interface below, onFailure receives a NetworkException wrapping the underlying
     * Throwable.
     */
    public interface PlaceCallback {

        void onSuccess(Place place);

        void onFailure(NetworkException networkError);
    }

    public interface PlaceListCallback {

        /**
         * Serves both fetchPlaces and fetchListWithParams. Only the Rx path, fetchPlaces, is
         * guaranteed by its own observeOn to call back on the main thread.
         */
        void onSuccess(List<Place> item);

        void onFailure(NetworkException networkError);
    }

    public interface ActivityCallback {

        void onSuccess(Culture culture);

        void onFailure(NetworkException networkError);
    }

    public interface ActivityListCallback {

        void onSuccess(List<Culture> item);

        void onFailure(NetworkException networkError);
    }

    public interface SchoolCallback {

        void onSuccess(School school);

        void onFailure(NetworkException networkError);
    }

    public interface SchoolListCallback {

        void onSuccess(List<School> item);

        void onFailure(NetworkException networkError);
    }

    public interface VenueCallback{

        void onSuccess(Venue venue);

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

        void onSuccess(Review review);

        void onFailure(NetworkException networkError);
    }

    public interface ItemPairCallback{

        /**
         * Receives the result of fetchPairItem's countWhere request.
         */
        void onSuccess(CheckinCount count);

        void onFailure(NetworkException networkError);
    }

    public interface CheckinCallback{

        void onSuccess(Checkin checkin);

        void onFailure(NetworkException networkError);
    }

    public interface FlagItemListCallback {

        void onSuccess(List<Establishment> item);

        void onFailure(NetworkException networkError);
    }

    public interface FlagCallback{
        /**
         * Within this class, saveFlagItem is the only caller and it always passes true, so false
         * never comes from here.
         */
        void onSuccess(Boolean saved);

        void onFailure(NetworkException networkError);
    }
}
