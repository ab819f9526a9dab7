/*
 * Speech-to-text engine contract used by GVoice: initialize once, set a listener and language,
 * pass a file to convert, then destroy.
 */
package com.galbevel.sdk.gcloud.voice;

import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;

/* 语音转文字接口 */
public interface IConverter {

	public boolean initialize();
	
	public void destroy();

	public void setListener(IConverterListener listener);

	public boolean convert(final String file);
	
	public void setVoiceLanguage(final String language);

}
