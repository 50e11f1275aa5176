/*
 * Builds one Retrofit client and one proxy implementing ServiceAPI when the class loads, and hands
 * that proxy out through getService. Each ServiceAPI method describes one HTTP endpoint relative
 * to the base URL. Calling a method returns an unsent Call, which the caller executes or enqueues,
 * typically with a CancelableCallback. Response bodies are parsed into the response types by a
 * lenient Gson converter. Cancelling by tag is passed on to CancelableCallback, which only stops
 * callbacks from running; nothing here stops the HTTP exchange itself.
 */
package com.velnevel.android2.network;

import com.google.gson.GsonBuilder;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.requests.RequestCreateEvent;
import com.velnevel.android2.network.requests.RequestCreatePlayer;
import com.velnevel.android2.network.requests.RequestCreateTeam;
import com.velnevel.android2.network.requests.RequestCreateTest;
import com.velnevel.android2.network.requests.RequestLogin;
import com.velnevel.android2.network.requests.RequestRegisterFCM;
import com.velnevel.android2.network.requests.RequestSaveTagging;
import com.velnevel.android2.network.responses.ResponseActions;
import com.velnevel.android2.network.responses.ResponseAnalyses;
import com.velnevel.android2.network.responses.ResponseBase;
import com.velnevel.android2.network.responses.ResponseCreateEvent;
import com.velnevel.android2.network.responses.ResponseCreatePlayer;
import com.velnevel.android2.network.responses.ResponseCreateTeam;
import com.velnevel.android2.network.responses.ResponseCreateTest;
import com.velnevel.android2.network.responses.ResponseLogin;
import com.velnevel.android2.network.responses.ResponseMTStatusForPlayer;
import com.velnevel.android2.network.responses.ResponseManagerId;
import com.velnevel.android2.network.responses.ResponseMatchTypes;
import com.velnevel.android2.network.responses.ResponseMatches;
import com.velnevel.android2.network.responses.ResponsePlayerPositions;
import com.velnevel.android2.network.responses.ResponsePlayerStatuses;
import com.velnevel.android2.network.responses.ResponsePlayers;
import com.velnevel.android2.network.responses.ResponsePlayersStatusesForMatch;
import com.velnevel.android2.network.responses.ResponseShares;
import com.velnevel.android2.network.responses.ResponseStatRecords;
import com.velnevel.android2.network.responses.ResponseStats;
import com.velnevel.android2.network.responses.ResponseTaggedActions;
import com.velnevel.android2.network.responses.ResponseTeams;
import com.velnevel.android2.network.responses.ResponseTestResultsForPlayer;
import com.velnevel.android2.network.responses.ResponseTrainings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Declared abstract so it is not instantiated; all of its members are static.
 */
public abstract class ApiManager
{
    private static final Retrofit retrofit;

    private static final ServiceAPI service;

    /**
     * Runs once, on first use of the class. If createHttpClient throws, initialization fails with
     * ExceptionInInitializerError, and any later use of the class fails with NoClassDefFoundError.
     */
    static
    {
        // The base URL can be overridden with the system property velnevel.api.url. Retrofit
        // rejects a base URL that does not end in "/". The endpoint paths have no leading slash,
        // so they are appended to the base path; for example, a base ending in /api/v2/ plus
        // "teams" resolves to /api/v2/teams. Lenient Gson accepts slightly malformed JSON instead
        // of failing the call.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("velnevel.api.url", "https://api.teamcoach.example/api/v2/"))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();

        // Retrofit.create returns a dynamic proxy that turns each annotated interface method into
        // a request. It is made once and shared by all callers.
        service = retrofit.create(ServiceAPI.class);
    }

    public static void cancelCallbacks(Object tag)
    {
        CancelableCallback.cancelByTag(tag);
    }

    /**
     * Identical to cancelCallbacks; it adds no extra step of its own.
     */
    public static void cancelRequests(Object tag)
    {
        cancelCallbacks(tag);
    }

    private static OkHttpClient createHttpClient()
    {
        try
        {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Read and connect timeouts are both raised to 60 seconds; the write timeout stays at
            // the OkHttp default.
            builder.readTimeout(60L, TimeUnit.SECONDS);
            builder.connectTimeout(60L, TimeUnit.SECONDS);

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

            // full request/response bodies are logged only when logging is enabled in the build
            interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            // Added as an application interceptor, so each call is logged once, as the app built
            // it, rather than once per network hop.
            builder.interceptors().add(interceptor);

            return builder.build();
        }
        catch (Exception e)
        {
            // Wraps any builder failure unchecked so that it can surface from the static
            // initializer.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the same shared proxy on every call.
     */
    public static ServiceAPI getService()
    {
        return service;
    }

    /**
     * For the query and field parameters below, Retrofit leaves out any parameter whose value is
     * null. Parameters typed as primitive long can never be left out.
     */
    public interface ServiceAPI
    {
        /**
         * Sends only the request object as JSON, with no api_key query parameter.
         */
        @POST("auth")
        Call<ResponseLogin> login(@Body RequestLogin request);

        @GET("players/positions")
        Call<ResponsePlayerPositions> getPlayerPositions(@Query("api_key") String apiKey);

        @GET("matches/types")
        Call<ResponseMatchTypes> getMatchTypes(@Query("api_key") String apiKey);

        @GET("status/match")
        Call<ResponsePlayerStatuses> getMatchStatuses(@Query("api_key") String apiKey);

        @GET("status/training")
        Call<ResponsePlayerStatuses> getTrainingStatuses(@Query("api_key") String apiKey);

        @GET("manager_id")
        Call<ResponseManagerId> getManagerId(@Query("api_key") String apiKey);

        @GET("teams")
        Call<ResponseTeams> getTeams(@Query("api_key") String apiKey);

        @POST("teams")
        Call<ResponseCreateTeam> createTeam(@Body RequestCreateTeam request);

        @GET("players")
        Call<ResponsePlayers> getPlayers(@Query("api_key") String apiKey);

        @POST("players/new")
        Call<ResponseCreatePlayer> createPlayer(@Body RequestCreatePlayer request);

        /**
         * Sent as multipart form data. teamId and api_key go as named text parts, and the file
         * part carries its own name and content type inside the MultipartBody.Part.
         */
        @Multipart
        @POST("players")
        Call<ResponseBase> importPlayers(@Part("teamId") RequestBody teamId, @Part("api_key") RequestBody apiKey, @Part MultipartBody.Part file);

        @GET("match-status")
        Call<ResponsePlayersStatusesForMatch> getPlayersStatusesForMatch(@Query("match_id") Long matchId, @Query("api_key") String apiKey);

        /**
         * Uses the same path as getTaggedActions and deleteMatch; only the HTTP method differs.
         * The request object is sent as JSON.
         */
        @PUT("matches/{id}")
        Call<ResponseTaggedActions> saveTagging(@Path("id") long matchId, @Body RequestSaveTagging request);

        @POST("matches")
        Call<ResponseCreateEvent> createEvent(@Body RequestCreateEvent request);

        @POST("stats")
        Call<ResponseCreateTest> createTest(@Body RequestCreateTest request);

        @GET("stats/{id}")
        Call<ResponseStatRecords> getStatRecords(@Path("id") long stat_id, @Query("api_key") String apiKey);

        /**
         * Same request as getStatRecords plus a team filter. Passing a null teamId sends exactly
         * what getStatRecords sends.
         */
        @GET("stats/{id}")
        Call<ResponseStatRecords> getStatRecordsForTeam(@Path("id") long stat_id, @Query("api_key") String apiKey, @Query("team") Long teamId);

        @GET("stats")
        Call<ResponseStats> getStats(@Query("api_key") String apiKey);

        @POST("notifications")
        Call<ResponseBase> registerFcm(@Body RequestRegisterFCM request);

        @GET("analysis")
        Call<ResponseAnalyses> getAnalyses(@Query("api_key") String apiKey);

        @GET("matches/training")
        Call<ResponseTrainings> getTrainings(@Query("api_key") String apiKey);

        @GET("matches")
        Call<ResponseMatches> getMatches(@Query("api_key") String apiKey);

        /**
         * The show value selects which objects the server includes; a null value drops the
         * parameter.
         */
        @GET("matches/{id}")
        Call<ResponseTaggedActions> getTaggedActions(@Path("id") long matchId, @Query("api_key") String apiKey, @Query("show") String objects);

        /**
         * Hits the same "stats" path as getStats but parses the reply as
         * ResponseTestResultsForPlayer. The start, end and player filters narrow the query.
         */
        @GET("stats")
        Call<ResponseTestResultsForPlayer> getTestResultsForPlayer(@Query("api_key") String apiKey, @Query("start") String start, @Query("end") String end, @Query("player") Long player);

        /**
         * Shares the match-status path with getPlayersStatusesForMatch but sends a different set
         * of filters and parses a different response type.
         */
        @GET("match-status")
        Call<ResponseMTStatusForPlayer> getMatchTypeStatusForPlayer(@Query("api_key") String apiKey, @Query("start") String start, @Query("end") String end, @Query("type") String type, @Query("player") Long player);

        @GET("actions")
        Call<ResponseActions> getActions(@Query("api_key") String apiKey);

        /**
         * Sent as a URL-encoded form. Retrofit repeats the recipient field once for each list
         * element, so two recipients produce two recipient fields.
         */
        @FormUrlEncoded
        @POST("shared")
        Call<ResponseBase> createShare(@Field("api_key") String apiKey, @Field("object") String object, @Field("target") Long target, @Field("recipient") ArrayList<String> recipients, @Field("password") String password, @Field("valid_until") String validUntil);

        @GET("shared")
        Call<ResponseShares> getShares(@Query("api_key") String apiKey);

        @DELETE("shared/{id}")
        Call<ResponseBase> deleteShare(@Path("id") long share_id, @Query("api_key") String apiKey);

        @DELETE("matches/{id}")
        Call<ResponseBase> deleteMatch(@Path("id") long match_id, @Query("api_key") String apiKey);
    }
}
