package com.galbevel.sdk.gcloud.listener;

/**
 * Get server address callback
 */
public interface IServerGetterListener {
    /**
     * Delivers the upload server's ip and port on success.
     */
    void onSuccess(String ip, int port);
    void onError(String error);
}
