package com.galbevel.sdk.gcloud.listener;

/**
 * Get server address callback
 */
public interface IServerGetterListener {
    /**
     * Delivers the protocol string and the resolved service id on success.
     */
    void onSuccess(String serviceProtocol, int realServiceId);
    void onError(String error);
}
