package com.library.net.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Description: An interface used for handle http request redirect
 *
 */
public interface HttpRedirectHandler {

    /**
     * handle the redirect
     */
    HttpRequestBase getDirectRequest(HttpResponse response);
}
