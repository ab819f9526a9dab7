package com.galbevel.sdk.gcloud.voice.listener;

/**
 * Recording events; onTimeUp marks reaching the maximum time and is meant to be treated as the end
 * of recording.
 */
public interface IRecorderListener {

    /**
     * 开始录音
     */
    public void onStart();
    /**
     * 结束录音
     * @param duration 录音时长
     * @param filePath 录音文件存放路径
     */
    public void onStop(float duration,String filePath);
    /**
     * 出错
     * @param error
     */
    public void onError(String error);
    /**
     * 音量变化回调,用作音量Gui变化
     * @param db
     */
    public void onVolume(double db);
    /**
     * 录音时间只剩一定时间提示回调
     */
    public void onTimeRemain(float time);
    /**
     * 达到最大录音时间回调，用作结束录音事件回调
     */
    public void onTimeUp();
}
