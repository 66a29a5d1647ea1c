package ru.fenvavo.mpos.service.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Receives the outcome of a request sent by
 * {@link ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager}.
 *
 * @param <R> the class the server's answer is read into
 */
public interface NetworkCallbackReceiver<R> {

    /**
     * @param resultType  SUCCESSFUL when the server answered with code 0, WITH_ERROR for any other
     *                    code, WITH_EXCEPTION when no answer could be had
     * @param description the server's description, or the reason no answer could be had
     * @param resultCode  the server's code; null without an answer
     * @param response    the answer; null without one
     */
    void onResult(ResultType resultType, String description, String resultCode, R response);

    /**
     * Called before the request is sent again.
     *
     * @param attempt number of the attempt that failed, starting at 1
     */
    void onRepeat(int attempt);
}
