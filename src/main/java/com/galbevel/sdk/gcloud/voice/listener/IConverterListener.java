package com.galbevel.sdk.gcloud.voice.listener;

/**
 * Callbacks for a voice to words conversion; both carry the source file so a caller can match
 * results to requests.
 */
public interface IConverterListener {
	/**
	 * mp3转amr成功回调
	 * @param file
	 * @param words
	 */
	public void onSuccess(String file,String words);
	/**
	 * mp3转amr错误回调
	 * @param file
	 * @param error
	 */
	public void onError(String file,String error);
}
