/*
 * Reports a download's outcome by URL: the local file path on success, or an error text.
 */
package com.galbevel.sdk.gcloud.listener;

/**
 * File download callback
 */
public interface IDownloaderListener {
    void onSuccess(String url, String filePath);
    void onFailed(String url, String error);
}
