package ru.fenvavo.mpos.service.network.retrofit;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The processing server's one call: a request object posted as JSON to the configured URL.
 */
interface MposServerApi {

    @POST
    Call<JsonElement> post(@Url String url,
                           @Header("Content-Type") String contentType,
                           @Header("Accept-Language") String language,
                           @Body Object request);
}
