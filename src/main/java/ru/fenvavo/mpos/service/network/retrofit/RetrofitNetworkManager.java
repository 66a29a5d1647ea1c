/*
 * Posts request objects to the processing server and gives each outcome once to the caller's
 * receiver. init creates the shared instance, and executePostRequest builds a Retrofit client for
 * the chosen configuration, notifies the flow callbacks and enqueues the call. One callback object
 * follows the request across retries. Transport failures and HTTP errors are retried until the
 * attempts run out, while a parsed answer ends the request.
 */
package ru.fenvavo.mpos.service.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dictionary.LanguageCore;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.network.HttpClientConfiguration;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.RequestFlowCallbacks;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.response.BaseResponse;
import timber.log.Timber;

/**
 * Sends requests to the processing server: each request object is posted as JSON to the
 * configured URL, the answer is read into the caller's response class and handed to the caller's
 * receiver. A request that gets no answer is sent again until the configuration's attempts are
 * used up.
 */
public class RetrofitNetworkManager {

    private static RetrofitNetworkManager instance;

    private final Gson gson = new Gson();
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Copy-on-write, so callbacks can be added from another thread while a request is iterating
     * over the list.
     */
    private final List<RequestFlowCallbacks> requestFlowCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it can be replaced from any thread; a request reads it once, when
     * executePostRequest starts, and keeps it through its retries.
     */
    private volatile HttpClientConfiguration httpClientConfiguration;
    /**
     * Sent in the Accept-Language header as the LanguageCore's code; English until setLanguage is
     * called.
     */
    private volatile LanguageCore language = LanguageCore.English;

    private RetrofitNetworkManager(HttpClientConfiguration httpClientConfiguration) {
        this.httpClientConfiguration = httpClientConfiguration;
    }

    /**
     * Each call replaces the instance, and with it the registered request flow callbacks.
     */
    public static synchronized void init(HttpClientConfiguration httpClientConfiguration) {
        instance = new RetrofitNetworkManager(httpClientConfiguration);
    }

    public static synchronized RetrofitNetworkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Network manager has not been initialized!");
        }
        return instance;
    }

    public HttpClientConfiguration getHttpClientConfiguration() {
        return httpClientConfiguration;
    }

    /**
     * Requests sent from now on use this configuration.
     */
    public void setHttpClientConfiguration(HttpClientConfiguration httpClientConfiguration) {
        this.httpClientConfiguration = httpClientConfiguration;
    }

    /**
     * The language the server is asked to describe its results in.
     */
    public void setLanguage(LanguageCore language) {
        this.language = language;
    }

    public void addRequestFlowCallbacks(RequestFlowCallbacks callbacks) {
        requestFlowCallbacks.add(callbacks);
    }

    public <R extends BaseResponse> void executePostRequest(BaseRequest request, Class<R> responseClass,
                                                            NetworkCallbackReceiver<R> receiver) {
        executePostRequest(request, responseClass, receiver, httpClientConfiguration);
    }

    public <R extends BaseResponse> void executePostRequest(BaseRequest request, Class<R> responseClass,
                                                            NetworkCallbackReceiver<R> receiver,
                                                            HttpClientConfiguration configuration) {
        // Each registered callback hears onRequestSent once per request, not once per attempt, and
        // finish balances it with one onRequestFinished.
        for (RequestFlowCallbacks callbacks : requestFlowCallbacks) {
            callbacks.onRequestSent();
        }
        createApi(configuration)
                .post(configuration.getUrl(), configuration.getContentType(), language.getCode(), request)
                .enqueue(new Callback<JsonElement>() {

                    // The counter lives in this callback object, which is reused for every retry,
                    // so it counts across the cloned calls.
                    private int attempt = 1;

                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // A non-2xx status or an empty body is treated like a transport failure
                        // and retried: for example, HTTP 503 on attempt 1 of 3 leads to
                        // onRepeat(1) and a new call.
                        if (!response.isSuccessful() || response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        R answer;
                        try {
                            // Malformed JSON is not retried, because the server did answer; the
                            // request ends WITH_EXCEPTION with Gson's message.
                            answer = gson.fromJson(response.body(), responseClass);
                        } catch (RuntimeException e) {
                            finish(receiver, ResultType.WITH_EXCEPTION, e.getMessage(), null, null);
                            return;
                        }
                        // A code that ResultCode reads as SUCCESS gives SUCCESSFUL and any other
                        // code gives WITH_ERROR; the parsed answer is handed on in both cases.
                        finish(receiver,
                                ResultCode.fromStringCode(answer.getResultCode()) == ResultCode.SUCCESS
                                        ? ResultType.SUCCESSFUL : ResultType.WITH_ERROR,
                                answer.getDescription(), answer.getResultCode(), answer);
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        Timber.d(t, "Request attempt %d failed", attempt);
                        // attempt++ passes the number of the failed attempt to onRepeat and then
                        // counts the next one; clone is needed because a Call that has already run
                        // cannot be enqueued again.
                        if (attempt < configuration.getAttemptsNumber()) {
                            receiver.onRepeat(attempt++);
                            call.clone().enqueue(this);
                        } else {
                            // The last attempt failed: the receiver gets WITH_EXCEPTION with that
                            // failure's message and no code or answer.
                            finish(receiver, ResultType.WITH_EXCEPTION, t.getMessage(), null, null);
                        }
                    }
                });
    }

    /**
     * The flow callbacks hear of the end first, so that a receiver may start the next request.
     */
    private <R> void finish(NetworkCallbackReceiver<R> receiver, ResultType resultType, String description,
                            String resultCode, R response) {
        for (RequestFlowCallbacks callbacks : requestFlowCallbacks) {
            callbacks.onRequestFinished();
        }
        receiver.onResult(resultType, description, resultCode, response);
    }

    private MposServerApi createApi(HttpClientConfiguration configuration) {
        // newBuilder shares the base client's connection pool and dispatcher, and sets this
        // configuration's timeout for the whole call.
        OkHttpClient.Builder client = okHttpClient.newBuilder()
                .callTimeout(configuration.getTimeout(), TimeUnit.SECONDS);
        // Custom TLS settings apply only when SSLConfiguration returns some for this URL;
        // otherwise the client keeps its default socket factory.
        SSLConfiguration ssl = SSLConfiguration.forUrl(configuration.getUrl());
        if (ssl != null) {
            client.sslSocketFactory(ssl.getSslSocketFactory(), ssl.getTrustManager());
        }
        // Retrofit requires a base URL, so the root of the configured URL is used; the full URL
        // still goes with each call through @Url.
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(configuration.getUrl()).resolve("/"))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(MposServerApi.class);
    }
}
