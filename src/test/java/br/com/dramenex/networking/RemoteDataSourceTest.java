/*
 * Builds the app's Retrofit stack from NetworkModule before each test and drives RemoteDataSource
 * against records seeded into the shared server. Each call gets a callback made by keep, a dynamic
 * proxy that stores its last argument in got. await waits until that slot is filled and then
 * empties it, so calls are made and awaited one at a time. body and refusal unwrap a Response by
 * its status, while the app's own callbacks hand over a body or a NetworkException. Items are
 * placed a known distance north of HERE so ordering and distance limits can be checked with worked
 * numbers.
 */
package br.com.dramenex.networking;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import br.com.dramenex.activity.Culture;
import br.com.dramenex.feedback.Establishment;
import br.com.dramenex.feedback.Review;
import br.com.dramenex.model.Checkin;
import br.com.dramenex.model.CheckinCount;
import br.com.dramenex.model.UserProfile;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;
import br.com.dramenex.ServerTest;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every public call of RemoteDataSource, through the app's network chain, against the stand-in
 * server: it reaches its endpoint with the given values and hands the body, or a NetworkException
 * with the server's message; and the filter, distance, rating and count rules the screens rest on.
 */
public class RemoteDataSourceTest extends ServerTest {

    /**
     * The reference point for the seeded items; item() offsets only the latitude from it.
     */
    private static final String HERE = "-23.5505,-46.6333";
    private static final Gson GSON = new Gson();

    /**
     * One slot shared by every keep proxy; a second result arriving before await reads the first
     * would overwrite it.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();
    private RemoteDataSource api;
    /**
     * Kept so the test can count open connections after a refused answer.
     */
    private ConnectionPool pool;

    @Before
    public void chain() {
        NetworkModule module = new NetworkModule(RuntimeEnvironment.getApplication().getCacheDir());
        Retrofit retrofit = module.buildRetrofit();
        // The call factory is cast to OkHttpClient to reach its connection pool; the cast fails if
        // buildRetrofit uses another factory.
        pool = ((OkHttpClient) retrofit.callFactory()).connectionPool();
        api = module.createRepository(module.createApiService(retrofit));
    }

    @Test
    public void accountCallsSignUpLogInReadUpdateAndUploadTheAvatar() throws Exception {
        JsonObject signUp = json("{'name':'Ana','email':'ana@example.com','password':'secret'}");
        // Signing up twice with the same email must succeed the first time and be refused the
        // second time with the server's message.
        api.signUp(signUp, keep(Callback.class));
        AccountResponse created = body(await());
        api.signUp(signUp, keep(Callback.class));
        assertEquals("Email already exists", refusal(await()));
        api.login(json("{'email':'ana@example.com','password':'wrong'}"), keep(Callback.class));
        assertEquals("login failed", refusal(await()));
        api.login(json("{'email':'ana@example.com','password':'secret'}"), keep(Callback.class));
        AccountResponse session = body(await());
        // Login must return the same user id that sign-up created.
        assertEquals(created.getUserId(), session.getUserId());

        api.fetchCurrentAccount(session.getToken(), keep(Callback.class));
        UserProfile me = body(await());
        assertEquals(asList(created.getUserId(), "Ana", "ana@example.com"), asList(me.getProfileId(), me.getName(), me.getEmail()));
        api.fetchCurrentAccount("expired", keep(Callback.class));
        assertEquals("Authorization Required", refusal(await()));
        assertEquals("the refused answer's connection is released for the retry", 1, pool.connectionCount());

        api.updateAccount(me.getProfileId(), json("{'name':'Ana Maria'}"), keep(Callback.class));
        assertEquals("Ana Maria", this.<UserProfile>body(await()).getName());
        // Only the name is sent, so the stored email must be unchanged.
        assertEquals("ana@example.com", server.list("Accounts").get(0).get("email").getAsString());
        api.updateAccount("nobody", json("{'name':'X'}"), keep(Callback.class));
        assertEquals("Unknown account nobody", refusal(await()));

        // A fixed byte array is uploaded as an image/png part named avatar; the same bytes must
        // come back from the image URL the profile returns.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10, 26};
        api.uploadAvatar(me.getProfileId(), MultipartBody.Part.createFormData("avatar", "avatar.png",
                RequestBody.create(MediaType.parse("image/png"), png)), keep(Callback.class));
        String image = this.<UserProfile>body(await()).getImage();
        assertEquals(server.list("Accounts").get(0).get("image").getAsString(), image);
        // A separate plain OkHttpClient fetches the image, so this check does not go through the
        // app's chain.
        assertArrayEquals(png, new OkHttpClient().newCall(new Request.Builder().url(image).build()).execute().body().bytes());
    }

    @Test
    public void categoryListsKeepTheNearestMatchingItems() throws Exception {
        // Distances from HERE at about 1.1 km per 0.01 degree: low 0.2 km, cafe 0.6 km, near 1.1
        // km, mid 5.6 km, far about 67 km.
        seed("Alimentations", "mid", 0.05, "'type':{'restaurant':true},'rating':5");
        seed("Alimentations", "near", 0.01, "'type':{'restaurant':true},'rating':4");
        seed("Alimentations", "cafe", 0.005, "'type':{'cafe':true},'rating':5");
        seed("Alimentations", "low", 0.002, "'type':{'restaurant':true},'rating':2");
        seed("Alimentations", "far", 0.6, "'type':{'restaurant':true},'rating':5");
        // Restaurants rated 3 or more: 'low' fails the rating, 'cafe' the type and 'far' the 10 km
        // radius, which leaves near and mid, nearest first.
        String goodRestaurants = "{'where':{'and':[{'type.restaurant':true},{'rating':{'gte':3}}]}}".replace('\'', '"');
        api.fetchPlaces(HERE, "kilometers", "10", "5", goodRestaurants, keep(RemoteDataSource.PlaceListCallback.class));
        assertEquals(asList("near", "mid"), names(await()));
        // The fourth argument caps the count, so with 1 only the nearest match, near, remains.
        api.fetchPlaces(HERE, "kilometers", "10", "1", goodRestaurants, keep(RemoteDataSource.PlaceListCallback.class));
        assertEquals(asList("near"), names(await()));
        // An unknown unit is refused, and the server's text reaches the list callback inside a
        // NetworkException.
        api.fetchPlaces(HERE, "parsecs", "10", null, null, keep(RemoteDataSource.PlaceListCallback.class));
        assertEquals("Unknown unit parsecs", ((NetworkException) await()).getUserMessage());

        seed("Educations", "pending", 0.01, "'status':{'pending':true}");
        seed("Educations", "approved", 0.01, "'status':{'pending':false}");
        seed("Educations", "far", 0.6, "'status':{'pending':true}");
        // With no location arguments, the distance limit travels inside the where clause as a near
        // and maxDistance condition, which keeps only the close pending school.
        api.fetchSchools(null, null, null, null, ("{'where':{'and':[{'status.pending':true},{'localization':{'near':"
                + "{'lat':-23.5505,'lng':-46.6333},'maxDistance':10,'unit':'kilometers'}}]}}").replace('\'', '"'),
                keep(RemoteDataSource.SchoolListCallback.class));
        assertEquals(asList("pending"), names(await()));

        seed("Cultures", "two", 0.02, "");
        seed("Cultures", "one", 0.01, "");
        seed("Cultures", "far", 0.6, "");
        // Without a filter, the two close items come back nearest first and far falls outside 10
        // km.
        api.fetchActivities(HERE, "kilometers", "10", null, null, keep(RemoteDataSource.ActivityListCallback.class));
        assertEquals(asList("one", "two"), names(await()));

        seed("Events", "fair", 0.6, "");
        // With every argument null no distance limit applies, so even the event about 67 km away
        // is listed.
        api.fetchVenues(null, null, null, null, null, keep(RemoteDataSource.VenueListCallback.class));
        assertEquals(asList("fair"), names(await()));
    }

    @Test
    public void savesStoreTheItemsAndRatingsUpdateTheirMeans() throws Exception {
        // Gson maps the JSON onto the app's Place before sending, and the returned Place carries
        // the new id.
        api.savePlace(GSON.fromJson(item("Cantina", 0.01, "'type':{'restaurant':true}"), Place.class),
                keep(RemoteDataSource.PlaceCallback.class));
        String placeId = ((Place) await()).getId();
        // This second restaurant has rating 5 and is about 67 km away; it must stay out of the
        // list fetched near HERE below.
        seed("Alimentations", "Distante", 0.6, "'type':{'restaurant':true},'rating':5");
        // Two ratings are saved. generalRating 5 and 2 give 4 (3.5 rounded up), vegan 4 and 2 give
        // 3, and changingRoom 0 and -2 give 0, so the negative level is not averaged in. Parking,
        // rated only -1, and kidMenu, never rated, both stay -1.
        for (String levels : asList("'generalRating':{'level':5},'vegan':{'level':4},'changingRoom':{'level':0},'parking':{'level':-1}",
                "'generalRating':{'level':2},'vegan':{'level':2},'changingRoom':{'level':-2}")) {
            api.saveFlagItem(GSON.fromJson(json("{'establishmentId':'" + placeId + "'," + levels + "}"), Establishment.class),
                    keep(RemoteDataSource.FlagCallback.class));
            assertEquals(true, await());
        }
        // Both saved ratings must come back for this place.
        api.fetchAlimentationRatings(placeId, keep(RemoteDataSource.FlagItemListCallback.class));
        for (Establishment rating : this.<List<Establishment>>cast(await(), 2)) {
            assertEquals(placeId, rating.getEstablishmentId());
        }
        JsonObject place = server.list("Alimentations").get(0);
        assertEquals(asList(4, 3, 0, -1, -1), asList(place.get("rating").getAsInt(), place.get("ratingVegan").getAsInt(),
                place.get("ratingChangingRoom").getAsInt(), place.get("ratingParking").getAsInt(), place.get("ratingKidMenu").getAsInt()));

        // Of the two restaurants only Cantina comes back; Distante, though rated 5, lies about 67
        // km from the near point.
        api.fetchListWithParams("restaurant", "4", "10", Collections.singletonMap("filter[where][localization][near]", HERE),
                keep(RemoteDataSource.PlaceListCallback.class));
        assertEquals(asList("Cantina"), names(await()));
        // With no cafe stored, the answer is an empty list rather than a failure.
        api.fetchListWithParams("cafe", "0", "1000", Collections.singletonMap("filter[where][localization][near]", HERE),
                keep(RemoteDataSource.PlaceListCallback.class));
        assertEquals(asList(), names(await()));

        api.saveSchool(GSON.fromJson(item("Escola", 0, ""), School.class), keep(RemoteDataSource.SchoolCallback.class));
        String schoolId = ((School) await()).getId();
        api.saveActivity(GSON.fromJson(item("Teatro", 0, ""), Culture.class), keep(RemoteDataSource.ActivityCallback.class));
        String cultureId = ((Culture) await()).getId();
        api.saveVenue(GSON.fromJson(item("Feira", 0, ""), Venue.class), keep(RemoteDataSource.VenueCallback.class));
        String eventId = ((Venue) await()).getVenueId();
        // Education ratings 4 and 1 average 2.5 and are stored as 3, while the culture and event
        // items take their single levels 5 and 3.
        for (String[] rating : new String[][]{{"/api/EducationRatings", schoolId, "4"}, {"/api/EducationRatings", schoolId, "1"},
                {"/api/CultureRatings", cultureId, "5"}, {"/api/EventRatings", eventId, "3"}}) {
            api.updateItem(rating[0], GSON.fromJson(json("{'establishmentId':'" + rating[1] + "','rating':{'level':" + rating[2] + "}}"),
                    Review.class), keep(RemoteDataSource.ItemCallback.class));
            assertEquals(rating[1], ((Review) await()).getEstablishmentId());
        }
        api.fetchEducationRatings(schoolId, keep(RemoteDataSource.ItemListCallback.class));
        // Only the size is checked here: both education ratings must come back.
        cast(await(), 2);
        api.fetchCultureRatings(cultureId, keep(RemoteDataSource.ItemListCallback.class));
        assertEquals(cultureId, this.<List<Review>>cast(await(), 1).get(0).getEstablishmentId());
        api.fetchEventRatings(eventId, keep(RemoteDataSource.ItemListCallback.class));
        assertEquals(eventId, this.<List<Review>>cast(await(), 1).get(0).getEstablishmentId());
        assertEquals(asList(3, 5, 3), asList(server.list("Educations").get(0).get("rating").getAsInt(),
                server.list("Cultures").get(0).get("rating").getAsInt(), server.list("Events").get(0).get("rating").getAsInt()));

        // A path the server does not map is refused, and its message reaches the item callback as
        // a NetworkException.
        api.updateItem("/api/Nowhere", new Review(), keep(RemoteDataSource.ItemCallback.class));
        assertEquals("Unknown path POST /api/Nowhere", ((NetworkException) await()).getUserMessage());
    }

    @Test
    public void checkinsAreStoredAndCountedAndTheTokenStaysOutOfTheLog() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        // The token kept in LoginPersistence after logIn is read so the log can be searched for
        // it.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE)
                .getString("token", null);
        // p1 is checked in twice and p2 once, so the pair count for p1 with user u1 is 2 and p2 is
        // the third stored record.
        for (String place : asList("p1", "p1", "p2")) {
            api.saveCheckin(new Checkin().setUserId("u1").setEstablishmentId(place), keep(RemoteDataSource.CheckinCallback.class));
            await();
        }
        assertEquals("p2", server.list("Checkins").get(2).get("establishmentId").getAsString());
        api.fetchPairItem("Checkins", "{\"establishmentId\":\"p1\",\"userId\":\"u1\"}", keep(RemoteDataSource.ItemPairCallback.class));
        assertEquals(Integer.valueOf(2), ((CheckinCount) await()).getCount());
        // A truncated filter string is refused with a message that quotes it.
        api.fetchPairItem("Checkins", "{\"establishmentId\"", keep(RemoteDataSource.ItemPairCallback.class));
        assertEquals("Not a JSON object: {\"establishmentId\"", ((NetworkException) await()).getUserMessage());
        // No log line may contain the token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
    }

    /** A callback of the given interface that keeps the last thing it is handed (body, Response or failure). */
    private <T> T keep(Class<T> type) {
        // Any method of the proxied interface stores its last argument and returns null; args is
        // null for a method without parameters.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            got.set(args[args.length - 1]);
            return null;
        }));
    }

    /**
     * Returns the value and clears the slot in one step, so the next await waits for a new result.
     */
    private Object await() throws Exception {
        idleUntil(() -> got.get() != null);
        return got.getAndSet(null);
    }

    @SuppressWarnings("unchecked")
    private <T> T body(Object response) {
        // Fails the test on any status other than 200 before unwrapping the body.
        assertEquals(200, ((Response<T>) response).code());
        return ((Response<T>) response).body();
    }

    /** A refused Response's message as the app reads it. */
    private static String refusal(Object response) {
        assertTrue(((Response<?>) response).code() >= 400);
        // The status must be at least 400; the text is what NetworkException.getUserMessage gives
        // for an HttpException built from this Response.
        return new NetworkException(new HttpException((Response<?>) response)).getUserMessage();
    }

    @SuppressWarnings("unchecked")
    private <T extends List<?>> T cast(Object list, int size) {
        // Checks the size, then hands the list back typed as the caller expects; the cast itself
        // is unchecked.
        assertEquals(size, ((List<?>) list).size());
        return (T) list;
    }

    private static List<String> names(Object items) {
        List<String> names = new ArrayList<>();
        for (Object item : (List<?>) items) {
            // Each item is serialized back to JSON and its name field is read, so any of the model
            // classes with a name field can be listed.
            names.add(GSON.toJsonTree(item).getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static JsonObject json(String singleQuoted) {
        // Lets the tests write JSON with single quotes; an apostrophe inside a value would also
        // become a double quote.
        return new JsonParser().parse(singleQuoted.replace('\'', '"')).getAsJsonObject();
    }

    /** An item north of HERE by the given degrees of latitude (0.01 is about 1.1 km). */
    private static JsonObject item(String name, double north, String fields) {
        // Only the latitude moves, so north 0.05 gives about -23.5005. An empty fields string adds
        // nothing; otherwise it is appended after a comma.
        return json("{'name':'" + name + "','localization':{'lat':" + (-23.5505 + north) + ",'lng':-46.6333}"
                + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    private static void seed(String model, String name, double north, String fields) {
        server.insert(model, item(name, north, fields));
    }
}
