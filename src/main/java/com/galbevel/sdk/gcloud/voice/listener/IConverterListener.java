package com.galbevel.sdk.gcloud.voice.listener;

/**
 * Callbacks for an mp3 to amr conversion; both carry the source mp3 path so a caller can match
 * results to requests.
 */
public interface IConverterListener {
	/**
	 * mp3转amr成功回调
	 * @param mp3Path
	 * @param amrPath
	 */
	public void onSuccess(String mp3Path,String amrPath);
	/**
	 * mp3转amr错误回调
	 * @param mp3Path
	 * @param error
	 */
	public void onError(String mp3Path,String error);
}
