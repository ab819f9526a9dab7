/*
 * Receives a player's asynchronous events: start or error as the outcome of play, and completion,
 * stop, pause and resume notices.
 */
package com.galbevel.sdk.gcloud.voice.listener;

public interface IPlayerListener {
    /**
     * 播放成功
     */
    public void onStart();
    /**
     * 播放出错
     * @param error
     */
    public void onError(String error);
    /**
     * 播放结束
     */
    public void onCompleted();
    /**
     * 播放终止
     */
    public void onStop();
    /**
     * 播放暂停
     */
    public void onPause();
    /**
     * 播放继续
     */
    public void onResume();
}
