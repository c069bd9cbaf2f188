/*
 * Declares the REST endpoints Retrofit turns into HTTP calls: account lookup, signup, login,
 * update and avatar upload; nearby searches for places, schools, cultures and events; rating lists
 * and posts; and counts. The four nearby searches return rx Observables, which rely on the RxJava
 * call adapter registered in NetworkModule. Every other method returns a Retrofit Call that the
 * caller must execute or enqueue. Filters travel as bracketed query keys such as
 * filter[where][establishmentId], and bodies are converted by the Gson converter set up in the
 * same module.
 */
package br.com.dramenex.networking;

import br.com.dramenex.model.Checkin;
import br.com.dramenex.model.CheckinCount;
import br.com.dramenex.model.UserProfile;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.feedback.Establishment;
import br.com.dramenex.feedback.Review;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;

import retrofit2.http.PATCH;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface ApiService {

    /**
     * The token travels here as the access_token query parameter; AuthInterceptor separately adds
     * an Authorization header to the same request.
     */
    @GET("/api/Accounts/me")
    Call<UserProfile> getCurrentAccount(@Query("access_token") String token);

    @GET("/api/Alimentations")
    rx.Observable<List<Place>> getNearbyAlimentations(@Query("filter[where][localization][near]") String location,
                                               @Query("filter[where][localization][unit]") String unit,
                                               @Query("filter[where][localization][maxDistance]") String radius,
                                               @Query("filter[limit]") String limit,
                                               @Query("filter") String filter);

    @GET("/api/Educations")
    rx.Observable<List<School>> getNearbyEducations(@Query("filter[where][localization][near]") String location,
                                                @Query("filter[where][localization][unit]") String unit,
                                                @Query("filter[where][localization][maxDistance]") String radius,
                                                @Query("filter[limit]") String limit,
                                                @Query("filter") String filter);

    @GET("/api/Cultures")
    rx.Observable<List<Culture>> getNearbyCultures(@Query("filter[where][localization][near]") String location,
                                                @Query("filter[where][localization][unit]") String unit,
                                                @Query("filter[where][localization][maxDistance]") String radius,
                                                @Query("filter[limit]") String limit,
                                                @Query("filter") String filter);

    @GET("/api/Events")
    rx.Observable<List<Venue>> getNearbyEvents(@Query("filter[where][localization][near]") String location,
                                              @Query("filter[where][localization][unit]") String unit,
                                              @Query("filter[where][localization][maxDistance]") String radius,
                                              @Query("filter[limit]") String limit,
                                              @Query("filter") String filter);

    /**
     * The fixed keys filter by type, by a minimum rating (gte) and by distance. Every entry of
     * options is appended as a further query pair, with its key used exactly as given.
     */
    @GET("/api/AlimentationRatings/alimentationsByRating")
    Call<List<Place>> getAlimentationsByRating(@Query("filter[where][type]") String type,
                                            @Query("filter[where][rating][gte]") String rating,
                                            @Query("filter[where][localization][maxDistance]") String maxDistance,
                                            @QueryMap Map<String, String> options
                                            );

    /**
     * This path has no leading slash, so it resolves relative to the base URL's path rather than
     * the host root. With the root base URL built in NetworkModule, both forms reach the same
     * address.
     */
    @GET("api/AlimentationRatings")
    Call<List<Establishment>> getAlimentationRatings(@Query("filter[where][establishmentId]") String establishmentId);

    @GET("/api/EducationRatings")
    Call<List<Review>> getEducationRatings(@Query("filter[where][establishmentId]") String establishmentId);

    @GET("/api/CultureRatings")
    Call<List<Review>> getCultureRatings(@Query("filter[where][establishmentId]") String establishmentId);

    @GET("/api/EventRatings")
    Call<List<Review>> getEventRatings(@Query("filter[where][establishmentId]") String establishmentId);


    /**
     * The id value fills the path segment where the other methods put a collection name. where
     * carries the count condition as a single string.
     */
    @GET(value = "/api/{id}/count")
    Call<CheckinCount> countWhere(@Path(value = "id") String id,
                      @Query(value = "where") String where);

    /**
     * The JsonObject is sent as built, so only the fields the caller put in it reach the server;
     * the reply is decoded as a full UserProfile.
     */
    @PATCH(value = "/api/Accounts/{id}")
    Call<UserProfile> updateAccount(@Path(value = "id") String id,
                                 @Body com.google.gson.JsonObject profile);

    /**
     * Signup and login both answer with an AccountResponse whose token comes from the JSON id
     * field.
     */
    @POST(value = "/api/Accounts/signup")
    Call<AccountResponse> signup(@Body com.google.gson.JsonObject profile);

    @POST(value = "/api/Accounts/login")
    Call<AccountResponse> login(@Body com.google.gson.JsonObject credentials);

    @POST(value = "/api/Checkins")
    Call<Checkin> postCheckin(@Body Checkin checkin);

    @POST(value = "/api/Alimentations")
    Call<Place> postAlimentation(@Body Place alimentation);

    @POST(value = "/api/Educations")
    Call<School> postEducation(@Body School education);

    @POST(value = "/api/Cultures")
    Call<Culture> postCulture(@Body Culture culture);

    @POST(value = "/api/Events")
    Call<Venue> postEvent(@Body Venue event);

    @POST
    Call<Review> postRating(@Body Review rating, @Url String url);

    @POST(value = "/api/AlimentationRatings")
    Call<Establishment> postAlimentationRating(@Body Establishment rating);

    @Multipart
    @POST("/api/Accounts/{id}/avatar")
    Call<UserProfile> uploadAvatar(@Path("id") String id, @Part MultipartBody.Part avatar);




}
