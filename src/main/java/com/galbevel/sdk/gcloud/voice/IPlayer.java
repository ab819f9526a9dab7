package com.galbevel.sdk.gcloud.voice;

import com.galbevel.sdk.gcloud.voice.listener.IPlayerListener;

/**
 * Player contract: play returns the duration in milliseconds while start or failure arrives later
 * through IPlayerListener, so callers must not treat a returned value as proof that playback
 * began.
 */
public interface IPlayer {
    /**
     * 初始化
     * @return
     */
    public boolean initialize();
    /**
     * 开始播放。通过{@link IPlayerListener#onStart()}，{@link IPlayerListener#onError(String)}回调异步结果。
     * @param filePath
     * @return 播放时长(毫秒)
     */
    public int play(String filePath);
    /**
     * 结束播放
     */
    public boolean stop();
    /**
     * 重置状态
     * @return
     */
    public boolean reset();
    /**
     * 释放内存
     */
    public void destroy();
    /**
     * 设置播放状态监听对象
     * @param listener
     */
    public void setListener(IPlayerListener listener);
    /**
     * 是否正在播放
     * @return
     */
    public boolean isPlaying();
    /**
     * 播放是否已暂停
     * @return
     */
    public boolean isPause();
    /**
     * 暂停播放
     * @return
     */
    public boolean pause();
    /**
     * 继续播放
     * @return
     */
    public boolean resume();
    /**
     * 设置音量;0.0f-1.0f
     * @param leftVolume 左边喇叭
     * @param rightVolume 右边喇叭
     */
    public void setVolume(float leftVolume,float rightVolume);
    /**
     * 获取当前播放的位置时间(毫秒)
     * @return
     */
    public int getPlayPosition();
}
