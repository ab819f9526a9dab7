/*
 * Reports an upload's outcome by file name: the resulting file URL, or an error text.
 */
package com.galbevel.sdk.gcloud.listener;

/**
 * File upload callback
 */
public interface IUploaderListener {
    void onSuccess(String fileName, String fileURL);
    void onFailed(String fileName, String error);
}
