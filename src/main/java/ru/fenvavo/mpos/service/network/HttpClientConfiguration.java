/*
 * Immutable request settings that can be built only through createConfiguration.
 * RetrofitNetworkManager reads the URL, timeout, attempts and content type for each request. A
 * request keeps the configuration it started with, even if the manager's configuration is replaced
 * while it runs.
 */
package ru.fenvavo.mpos.service.network;

/**
 * Where and how requests go: the server's URL, the timeout of one attempt in seconds, the number
 * of attempts and the content type of the request body.
 */
public class HttpClientConfiguration {

    private final String url;
    private final boolean gzipEnabled;
    /**
     * In seconds; it is used as OkHttp's call timeout, so it bounds one attempt from connecting to
     * reading the whole answer, not all retries together.
     */
    private final int timeout;
    /**
     * Counts all sends, including the first: with 3, a request that never gets an answer is sent
     * three times and onRepeat is called with 1 and then 2.
     */
    private final int attemptsNumber;
    private final String contentType;
    private final ServerChoose serverChoose;

    private HttpClientConfiguration(String url, boolean gzipEnabled, int timeout, int attemptsNumber,
                                    String contentType, ServerChoose serverChoose) {
        this.url = url;
        this.gzipEnabled = gzipEnabled;
        this.timeout = timeout;
        this.attemptsNumber = attemptsNumber;
        this.contentType = contentType;
        this.serverChoose = serverChoose;
    }

    public static HttpClientConfiguration createConfiguration(String url, boolean gzipEnabled, int timeout,
                                                              int attemptsNumber, String contentType,
                                                              ServerChoose serverChoose) {
        return new HttpClientConfiguration(url, gzipEnabled, timeout, attemptsNumber, contentType, serverChoose);
    }

    public String getUrl() {
        return url;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getAttemptsNumber() {
        return attemptsNumber;
    }

    public String getContentType() {
        return contentType;
    }

    public ServerChoose getServerChoose() {
        return serverChoose;
    }
}
