package com.raltebex.nmc.util;

/**
 * Result of an AsyncRequest, delivered on the UI thread.
 */
public interface AsyncRequestCallBack {

    /**
     * @param response   the response body, or "" when the request failed
     * @param statusText the HTTP status (for example "200 OK") or the failure reason
     */
    void asyncResponse(String response, String statusText);
}
