/*
 * Appends timestamped lines to log.txt on external storage, but only if the installed APK holds a
 * META-INF entry whose name matches a hash of apkname and key. getInstance creates the single
 * instance and runs that APK check once. create() prepares an empty file, and log() buffers lines
 * and writes them in batches. All state is static, so apkname must be set before the first
 * getInstance call and create() must run before the first write.
 */
package com.quadania.mobileappsdk.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileLog {

    private static StringBuffer sb = new StringBuffer();
    /**
     * Set only by init on a matching entry; while false, log() discards everything.
     */
    private static boolean isCanWriteLog = false;
    private static String key = "YOUR_LOG_KEY";
    private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    public static String apkname = null;

    private static FileLog fileLog;
    private static File logFile;

    // 是否显示输出日志 可以在 logI = true 这里控制
    private static boolean logI = false;

    /**
     * Only the first call runs init, so later changes to apkname do not affect the check.
     */
    public static FileLog getInstance() {
        logFile("加入日志: " + apkname + "\r\n");
        if (fileLog == null) {
            synchronized (FileLog.class) {
                if (fileLog == null) {
                    fileLog = new FileLog();
                    init();
                }
            }
        }
        return fileLog;
    }

    public void log(String s) {
        try {
            if (isCanWriteLog) {
                sb.append(sdf.format(new Date()) + " - " + s + "\r\n");
                logFile("加入日志: " + s + "\r\n");
                // Each entry adds 13 characters of timestamp, separator and line break; four
                // 37-character messages total exactly 200 and stay buffered, a fifth reaches 250
                // and triggers the write.
                if (sb.length() > 200) {
                    logFile("【 开始记录日志 】: " + s + "\r\n");
                    try {
                        // Past 5 MiB (5,242,880 bytes) the old content is discarded before this
                        // batch is appended.
                        if (logFile.length() > 1024 * 1024 * 5) {
                            logFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FileUtils.writeFile(logFile.getAbsolutePath(), sb.toString(), true);
                    // Skipped if writeFile throws, so those lines remain for the next attempt.
                    sb.setLength(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logcat echo gated by logI, independent of isCanWriteLog.
     */
    private static void logFile(String s) {
        if (logI) {
            Log.e("filelog", s + " [ 当前日志长度：] " + sb.length());
        }
    }

    /**
     * An existing log.txt is deleted and recreated empty; without mounted storage, logFile stays
     * as before.
     */
    public void create() {
        try {
            logFile("开始进入 。。 ");
            if (isSDCardAvailable()) {
                File f = Environment.getExternalStorageDirectory();
                File fpath = new File(f.getAbsolutePath() + "/giantztgamelog");
                if (!fpath.exists()) {
                    fpath.mkdir();
                }
                logFile = new File(fpath.getAbsolutePath(), "log.txt");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                    logFile(" 文件被创建 ");
                } else {
                    logFile(" 文件被删除 ");
                    logFile.delete();
                    logFile.createNewFile();
                }
                logFile("isCanWriteLog finish ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void delete() {
        try {
            FileUtils.deleteFile(logFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static void init() {
        try {
            Context context = IZTLibBase.getInstance().getContext();
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(sourceDir);
                Enumeration entries = zipfile.entries();

                // Logging is enabled only when the APK carries a matching marker entry under META-INF
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    if (entryName.startsWith("META-INF")) {
                        // Hashing both sides matches an entry named "META-INF/" plus strMD5 of
                        // apkname and key; a null apkname joins as "null".
                        String temp1 = Md5Util.strMD5(apkname + key);
                        String temp2 = "META-INF/" + temp1;
                        temp2 = Md5Util.strMD5(temp2);
                        entryName = Md5Util.strMD5(entryName);
                        if (temp2.equals(entryName)) {
                            isCanWriteLog = true;
                            break;
                        }
                    }
                }
            } catch (IOException io) {

            } finally {
                try {
                    if (zipfile != null) {
                        zipfile.close();
                    }
                } catch (IOException io2) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
