/*
 * Works out a promoter id at startup and keeps it in a static field that getPromoterId reads. init
 * first tries a trailer at the end of the installed APK. If that fails, getPromoteridOtherMode
 * tries a META-INF entry name, then the config.promoterid user-info value, then shared
 * preferences, then a file on external storage, in that order. A value from any source but the
 * file is saved to both preferences and the file; a value from the file goes back into
 * preferences.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZTPromoterUtils {
	private static ZTPromoterUtils mInstance = null;
	private static final String PROMOTEID_SHAREDPREF = "promoterid";
	private static final String PROMOTEID_FILE_NAME = "promoterid.txt";
	private static String PROMOTEID_STORAGE_PATH = "/giant/config/";
	private static String promoterid = "";
	private static final String PROMOTEID_START_FLAG = "META-INF/proid_";
	
	public static ZTPromoterUtils init(){
		/**
		 *推广号获取路线
		 *apk注释 > META-INF > supersdk配置信息 > 本地存储
		 */
		try {
			// If this line throws, for example on a null package path or a trailer length that
			// reads as negative, the catch below takes the fallback route. The storage path then
			// keeps its default, because it is set only on the next line.
			String channelStr = readApk(new File(getPackagePath(IZTLibBase
					.getInstance().getContext())));
			PROMOTEID_STORAGE_PATH = "/giant/"
					+IZTLibBase.getInstance().getContext().getPackageName() + "/config/";
			if(TextUtils.isEmpty(channelStr) || !channelStr.contains("proid")) {
				//走其他途径找回 渠道id
				getPromoteridOtherMode();
			}else{
				// The id is the text between the first and second underscore, so a trailer
				// "proid_1234" gives "1234". A trailer with no underscore throws here and falls
				// back through the catch.
				String[] parts = channelStr.split("_");
				promoterid = parts[1];
				if(!TextUtils.isEmpty(promoterid)){
					ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(),PROMOTEID_SHAREDPREF, promoterid);
					ZTGiantTools.writeTOSDCard(PROMOTEID_STORAGE_PATH, PROMOTEID_FILE_NAME, promoterid);
				}else {
					getPromoteridOtherMode();
				}
			}
		} catch (Exception e) {
			System.out.println("--------------异常==============");
			getPromoteridOtherMode();
		}
		return mInstance;
	}
		
	public static void getPromoteridOtherMode(){
			// getPromoteridFromMetaINF returns early when the field is non-empty, so a value
			// already held from an earlier call wins over the archive scan.
			promoterid = getPromoteridFromMetaINF();
			if(!TextUtils.isEmpty(promoterid)){
				ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(),PROMOTEID_SHAREDPREF, promoterid);
				ZTGiantTools.writeTOSDCard(PROMOTEID_STORAGE_PATH, PROMOTEID_FILE_NAME, promoterid);
			}else {
				//supersdk 配置中的推广号
				promoterid = IZTLibBase.getInstance().getUserInfo().get("config.promoterid");
				if(!TextUtils.isEmpty(promoterid)){
					ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(),PROMOTEID_SHAREDPREF, promoterid);
					ZTGiantTools.writeTOSDCard(PROMOTEID_STORAGE_PATH, PROMOTEID_FILE_NAME, promoterid);
				}else{
					promoterid = ZTSharedPrefs.getString(IZTLibBase.getInstance().getContext(),PROMOTEID_SHAREDPREF);
					if(TextUtils.isEmpty(promoterid)){
						String filePath = PROMOTEID_STORAGE_PATH + PROMOTEID_FILE_NAME ;
						// A value read from the file is copied back into shared preferences only,
						// and it may be null until the check below replaces it.
						promoterid = ZTGiantTools.readFromSDCard(filePath);
						ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(),PROMOTEID_SHAREDPREF, promoterid);
					}
				}
			}
			
			// Callers of getPromoterId thus get "" rather than null when every source fails.
			if(TextUtils.isEmpty(promoterid)){
				promoterid = "";
			}
	}
		
	
	
	/**
	 * 获取整包文件 路径地址
	 * */
	public static String getPackagePath(Context context) {
		if (context != null) {
			return context.getPackageCodePath();
		}
		return null;
	}
	/**
	 * 读取apk末尾的注释信息
	 * */
	public static String readApk(File apkFile) {
		try (RandomAccessFile apkRaf = new RandomAccessFile(apkFile, "r")) {
			byte[] buffer = null;
			long length = apkRaf.length();
			// 截取最后两个字节，为注释长度
			buffer = new byte[2];
			length -= buffer.length;
			apkRaf.seek(length);
			apkRaf.readFully(buffer);
			// 读取注释内容
			int channelLength = stream2Short(buffer, 0);
			buffer = new byte[channelLength];
			length -= buffer.length;
			apkRaf.seek(length);
			apkRaf.readFully(buffer);
			return new String(buffer, "utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 小端字节转short
	 * */
	private static short stream2Short(byte[] b, int offset) {
		// Low byte first: b[offset]=0x34 and b[offset+1]=0x12 give 0x1234, or 4660. Pairs from
		// 0x8000 up come out negative.
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(b[offset]);
		bb.put(b[offset + 1]);
		return bb.getShort(0);
	}

	public static ZTPromoterUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ZTPromoterUtils();
		}
		return mInstance;
	}
	 /**
	 * 获取推广号信息
	 *
	 */
	public static String getPromoterId() {
		return promoterid;
	}
	
	public static String getPromoteridFromMetaINF() {
        if (!TextUtils.isEmpty(promoterid)) {
            return promoterid;
        }
        ApplicationInfo appinfo = IZTLibBase.getInstance().getContext().getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        
            ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Only the first entry whose name contains the flag is used, with the flag text
                // removed: "META-INF/proid_5678" gives "5678".
                if (entryName.contains(PROMOTEID_START_FLAG)){
                	promoterid = entryName.replace(PROMOTEID_START_FLAG, "");
                	System.out.println("promoterid = " + promoterid);
                	break;
                }
            }
        } catch (IOException e) {
        	// An unreadable archive, or a failing close, leaves the id empty instead of throwing.
        	promoterid = "";
        } finally{
        	if(zipfile != null){
		        try {
					zipfile.close();
				} catch (IOException e) {
					promoterid = "";
				}
        	}
        }
        
        if(TextUtils.isEmpty(promoterid)){
			promoterid = "";
		}
        return promoterid;
    }
}
