package com.galbevel.sdk.gcloud.voice;

import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;

/**
 * Recorder contract: start reports its outcome asynchronously, and stop below the minimum time
 * deletes the file and reports a negative duration to onStop.
 */
public interface IRecorder {

    /**
     * 录音采用的手机麦克音原始格式配置参数;文件mime type:'audio/mp4a-latm'
     * @param samplerate   范围:8000~ 11025;16000;22050;32000;44100;48000.单位:Hz
     * @param channelCount 声道数 一般都是1(单声道),2(双声道)
     * @param bitrate 比特率 Kbps
     * @param aaclcProfile
     * @return
     */
    public boolean initialize(int samplerate,int channelCount, int bitrate,int aaclcProfile);
    /**
     * 开始录音，开始编码。在异步回调{@link IRecorderListener#onStart()}，{@link IRecorderListener#onError(String)}中知道启动结果。
     * @return
     */
    public boolean start();
    /**
     * 结束录音，结束编码。
     */
    public boolean stop();
    /**
     * 取消录音，删除文件。
     */
    public void cancel();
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
     * 设置录音监听回调对象
     * @param listener
     */
    public void setListener(IRecorderListener listener);
    /**
     * 获取当前振幅。不需要每秒都调用,结合音量时长提示效果使用。
     * @return
     */
    public double getAmplitude();
    /**
     * 录音是否已经开始
     * @return
     */
    public boolean isRecording();
    /**
     * 设置录音文件存放路径。
     * @param savePath
     */
    public void setSavePath(String savePath);
    /**
     * 设置录音最小时间。
     * 注意:录音低于此时间,stop()方法会直接删除文件,并结束录音。
     *       并会在{@link IRecorderListener#onStop(float, String)},duration参数中返回负的已录音时长。
     * @param mintime 秒；支持小数点；整数指定内部也会按小数点转为float类型
     */
    public void setMinTime(float mintime);

    /**
     * 设置录音最大时间。
     * @param maxtime 秒；支持小数点；整数指定内部也会按小数点转为float类型；0指定表示无最大时间限制。
     */
    public void setMaxTime(float maxtime);
}
