package com.belbelix.sdk.ads;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http Client Factory
 */
public class HttpClientFactory {

    /**
     * Factory instance
     */
    private static HttpClientFactory instance = new HttpClientFactory();
    /**
     * Build http client with given parameters (connection timeout and socket timeout)
     *
     * @param timeout given timing in milliseconds
     * @return HttpClient
     */
    private DefaultHttpClient createClient(int timeout) {
        final BasicHttpParams params = new BasicHttpParams();

        // set timeouts
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        // The connect timeout and the per-read socket timeout use the same value.
        HttpConnectionParams.setSoTimeout(params, timeout);
        // Socket buffer size in bytes.
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        return new DefaultHttpClient(params);
    }

    /**
     * Return http client instance
     *
     * @return HttpClient
     */
    public static DefaultHttpClient create() {
        // 10000 ms, so 10 seconds for each of the two timeouts. Every call builds a new, unshared
        // client.
        return instance.createClient(10000);
    }
}
