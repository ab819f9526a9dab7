/*
 * Gives Unity a few device helpers: the locale's country, saving an image into the camera folder,
 * and copying to or reading from the clipboard. The asynchronous helpers report results through
 * SendMessage on the shared instance as a pipe-separated string sent to the Unity target set by
 * connect. An album save uses what 1 and a copy uses what 2, with param1 "0" for success or "1"
 * for failure. Each save or copy call refreshes the static context and mainActivity from
 * UnityPlayer before posting its work to the UI thread.
 */
package com.quadania;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class NativeExt {

    private String mUnityGameObjectName;
    private String mUnityMethodName;

    /**
     * Refreshed by each save or copy call and read by the tasks those calls post.
     */
    private static Context context;
    private static Activity mainActivity;
    private static String TAG = "Unity";
    /**
     * Cached ClipboardManager shared by copyTextToClipboard and getTextFromClipboard; null until
     * one of them fetches it.
     */
    public static ClipboardManager clipboard = null;
    public static NativeExt sInstance = null;

    public void SendMessage(int what, String param1, String param2, String param3, String param4) {
        /* format: what|param1|param2|param3|param4 */
        String formatdata = String.format("%d|%s|%s|%s|%s", what, str(param1), str(param2), str(param3), str(param4));
        UnityPlayer.UnitySendMessage(mUnityGameObjectName, mUnityMethodName, formatdata);
    }

    private String str(String str) {
        return (str == null || str.equals("")) ? "" : str;
    }

    private static Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }


    public static NativeExt getInstance() {
        if (sInstance == null) {
            sInstance = new NativeExt();
        }
        return sInstance;
    }

    /**
     * Only records the Unity target and starts nothing; messages sent before this carry null
     * target names.
     */
    public static void connect(String unityGameObjectName, String unityMethodName) {
        getInstance().mUnityGameObjectName = unityGameObjectName;
        getInstance().mUnityMethodName = unityMethodName;
    }

    public static String getCountryCode() {
        // Country of the default locale, which is empty text when that locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static void saveToPhotosAlbum(final String filePath) {
        mainActivity = getCurrentActivity();
        context = mainActivity.getApplicationContext();

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // decodeFile yields null for a missing or undecodable file, which is reported as
                // a failure.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    NativeExt.getInstance().SendMessage(1, "1", null, null, null);
                    return;
                }
                // The saved copy keeps the source file's last path segment as its name. For
                // example, /x/y/shot.png becomes DCIM/Camera/shot.png under external storage.
                String[] filePathSplit = filePath.split("/");
                String fileName = filePathSplit[filePathSplit.length - 1];

                File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", fileName);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    NativeExt.getInstance().SendMessage(1, "1", null, null, null);
                    return;
                }

                // Writes PNG data whatever the source format or file extension; PNG ignores the
                // quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    // A flush or close failure reports "1" and stops there, so Unity gets one result.
                    fos.flush();
                } catch (IOException e) {
                    NativeExt.getInstance().SendMessage(1, "1", null, null, null);
                    return;
                }

                try {
                    fos.close();
                } catch (IOException e) {
                    NativeExt.getInstance().SendMessage(1, "1", null, null, null);
                    return;
                }
                bitmap.recycle();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName)));

                NativeExt.getInstance().SendMessage(1, "0", null, null, null);
            }
        });
    }

    @SuppressLint("NewApi")
    public static void copyTextToClipboard(final String str) throws Exception {
        mainActivity = getCurrentActivity();
        context = mainActivity.getApplicationContext();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored statically; getTextFromClipboard fetches it itself when no copy has
                // happened yet.
                clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Sets plain text under the label data, then reports success to Unity with what 2.
                ClipData clip = ClipData.newPlainText("data", str);
                clipboard.setPrimaryClip(clip);
                NativeExt.getInstance().SendMessage(2, "0", null, null, null);
            }
        });

    }

    @SuppressLint("NewApi")
    public String getTextFromClipboard() {
        // Returns the literal text null, not a null reference, when no plain-text clip is present.
        String str = "null";
        if (clipboard == null) {
            clipboard = (ClipboardManager) getCurrentActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Reads a primary clip only when its description lists text/plain, and then reads only its
        // first item.
        if (clipboard != null && clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClipDescription()
                .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            CharSequence charSequence = item.getText();
            str = charSequence.toString();
        }
        return str;
    }
}
