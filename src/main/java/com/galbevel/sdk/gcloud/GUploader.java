/*
 * Uploads one local file to a socket server and reports the resulting URL, and is meant to run on
 * a worker thread through run(). upload() connects and asks for the server time. It then sends a
 * verify request with the user, game and zone ids, the file extension and length, and an MD5
 * token. After that it streams the file in packets of up to 8192 bytes and reads back one reply
 * holding the URL. setUploadFile and setSocketClient must be called before run, and the listener
 * hears the outcome on the UI thread of the Activity passed as context.
 */
package com.galbevel.sdk.gcloud;

import android.app.Activity;
import android.content.Context;

import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.net.GSocketClient;
import com.galbevel.sdk.net.protocol.GReqServerTimeCmd;
import com.galbevel.sdk.net.protocol.GReqServerUploadCmd;
import com.galbevel.sdk.net.protocol.GReqServerVerifyCmd;
import com.galbevel.sdk.net.protocol.GRtnServerTimeCmd;
import com.galbevel.sdk.net.protocol.GRtnServerUploadCmd;
import com.galbevel.sdk.net.protocol.GRtnServerVerifyCmd;
import com.galbevel.sdk.utils.GByteUtils;
import com.galbevel.sdk.utils.GFileUtils;
import com.galbevel.sdk.utils.GMD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class GUploader implements Runnable {

	/**
	 * Largest payload of one upload packet in bytes; it fits in the short length field each packet
	 * carries.
	 */
	private static final int eVMP_Max = 1024 * 8;

	protected Context context;
	private int nChunkCount;
	private File file = null;
	private FileInputStream fileInputStream = null;

	protected long UID = 0;
	protected int GID = 0;
	protected int ZID = 0;
	
	protected String uploadFileName;
	protected String fileExt;
	protected IUploaderListener listener = null;

	protected String url;
	protected String urlFileName;

	protected GSocketClient socketClient = null;

	public GUploader(Context con,long userID,int gameID, int zoneID) {
		context = con;
		UID = userID;
		GID = gameID;
		ZID = zoneID;
	}

	public void setUploadFile(String file) {
		this.uploadFileName = file;
		fileExt = GFileUtils.getFileExtension(uploadFileName);
	}

	public void setListener(IUploaderListener listener) {
		this.listener = listener;
	}

	public void setSocketClient(GSocketClient client) {
		this.socketClient = client;
	}

	/**
	 * Copies the listener into a final local so the posted Runnable uses the value seen now;
	 * context must be an Activity or the cast throws ClassCastException.
	 */
	protected void onSuccess(final String file, final String url) {

		final IUploaderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onSuccess(file, url);
				}

			});
		}
	}

	protected void onFailed(final String file, final String msg) {
		final IUploaderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onFailed(file, msg);
				}

			});
		}
	}
	
	protected boolean upload() {
		// Returns without calling onFailed, so in this case the listener is never told about the
		// failure.
		if (socketClient == null) {
			GCloudLog.e("socketClient is null");
			return false;
		}
		GCloudLog.d("---------------------连接上传服务器---------------------");
		try {
			if (socketClient.connect()) {
				// --先获取服务器时间戳
				GReqServerTimeCmd reqServerTimeCmd = new GReqServerTimeCmd(20160531);
				socketClient.sendCmd(reqServerTimeCmd);
				GRtnServerTimeCmd rtnServerTimeCmd = new GRtnServerTimeCmd();
				socketClient.receiveCmd(rtnServerTimeCmd);
				if (rtnServerTimeCmd.isSuccess()) {
					// --验证
					long serverTime = rtnServerTimeCmd.getServerTime() / 30;

					// Dividing the server time by 30 maps times in the same 30-unit window to one
					// value; with 1800 the hashed string is "60" followed by UID, ZID and "60"
					// again.
					String MD5Str = GMD5Utils.stringToMD5("" + serverTime + UID + ZID + serverTime);
					// 打开文件
					file = new File(uploadFileName);
					int voiceLength = (int) file.length();
					
					GReqServerVerifyCmd reqServerVerifyCmd = new GReqServerVerifyCmd(UID, GID, ZID, fileExt.toCharArray(), voiceLength, MD5Str.toCharArray());
					socketClient.sendCmd(reqServerVerifyCmd);

					GRtnServerVerifyCmd rtnServerVerifyCmd = new GRtnServerVerifyCmd();
					socketClient.receiveCmd(rtnServerVerifyCmd);
					if (rtnServerVerifyCmd.isSuccess()) {
						GCloudLog.d("---------------------服务器连接成功---------------------");
						GCloudLog.d("---------------------开始发送录音---------------------");
						fileInputStream = new FileInputStream(file);
						int nRead = 0;
						GCloudLog.d("voiceLength = " + voiceLength);

						if (voiceLength > 0) {
							// Example: a 20000-byte file gives 20000 / 8192 = 2 full chunks, and
							// the remainder of 3616 adds a third; an exact multiple adds none.
							nChunkCount = voiceLength / eVMP_Max;
						}
						if(voiceLength % eVMP_Max != 0) {
							nChunkCount++;
						}
						
						// 接着需要分批上传了
						byte[] tempData = new byte[eVMP_Max];
						for (int i = 0; i < nChunkCount; i++) {

							// Each chunk is 8192 bytes except the last, which gets whatever
							// remains, 20000 - 2 * 8192 = 3616 in the example above.
							int nLeft = 0;
							// 计算本次的上传长度
							if (i + 1 == nChunkCount) {
								// 最后一次上传
								nLeft = voiceLength - (nChunkCount - 1) * eVMP_Max;
							} else {
								nLeft = eVMP_Max;
							}

							byte[] data = new byte[nLeft];
							int idx = 0;
							// read may return fewer bytes than asked for, so the loop keeps
							// reading into tempData at the advancing offset until the chunk is
							// full.
							while (nLeft > 0) {
								try {
									nRead = fileInputStream.read(tempData, idx, nLeft);
								} catch (Exception e) {
									e.printStackTrace();
									onFailed(uploadFileName, "上传读取文件失败," + socketClient.toString());
									return false;
								}
								idx += nRead;
								nLeft -= nRead;
							}

							// Only the first data.length bytes of tempData belong to this chunk,
							// so exactly that many are copied out.
							System.arraycopy(tempData, 0, data, 0, data.length);

							GCloudLog.i("第" + (i + 1) + "次上传，本次上传的数据长度为" + data.length);

							// Flag 3 marks a file sent in a single packet, 1 the first of several,
							// 2 the last and 0 any middle one; for three chunks the flags go 1, 0,
							// 2.
							byte packetFlag = 0;
							if (1 == nChunkCount) {
								GCloudLog.i("只发一个数据包");
								packetFlag = 3;
							} else if (i + 1 == nChunkCount) {
								GCloudLog.i("最后一个数据包");
								packetFlag = 2;
							} else if (i == 0) {
								GCloudLog.i("第一个数据包");
								packetFlag = 1;
							} else {
								GCloudLog.i("中间数据包");
							}

							GReqServerUploadCmd reqServerUploadCmd = new GReqServerUploadCmd((short) data.length, packetFlag,
									GByteUtils.bytesToChars(data));

							socketClient.sendCmd(reqServerUploadCmd);

						}
						
						// 接收返回
						GCloudLog.d("数据传输完毕，准备接收返回数据");
						// The server answers once, after all packets have been sent; no reply is
						// read per packet.
						GRtnServerUploadCmd rtnServerUploadCmd = new GRtnServerUploadCmd();
						socketClient.receiveCmd(rtnServerUploadCmd);
						if (rtnServerUploadCmd.isSuccess()) {
							GCloudLog.d("数据传输完毕,返回成功");
							// Stored in the field so that run can pass it to onSuccess after
							// upload returns true.
							url = rtnServerUploadCmd.getUrl();
							GCloudLog.d("服务器返回的url：" + url);
						} else {
							onFailed(uploadFileName, "上传服务器上传文件返回失败," + socketClient.toString());
							GCloudLog.e("---------------------上传服务器上传文件返回失败---------------------");

							return false;

						}

						// 需要关闭录音文件了
						if (fileInputStream != null) {
							fileInputStream.close();
							fileInputStream = null;
						}

						file = null;

						GCloudLog.d("---------------------上传成功---------------------");
						return true;
					} else {
						onFailed(uploadFileName, "上传服务器验证失败," + socketClient.toString());
						GCloudLog.e("---------------------上传服务器验证失败---------------------");
					}
					
				} else {
					onFailed(uploadFileName, "上传服务器获取服务器时间失败," + socketClient.toString());
					GCloudLog.e("---------------------上传服务器获取服务器时间失败---------------------");

				}

			} else {
				onFailed(uploadFileName, "连接服务器失败," + socketClient.toString());

			}

		} catch (SocketTimeoutException e) {
			onFailed(uploadFileName, "上传服务器SocketTimeoutException," + socketClient.toString());
			GCloudLog.e("GCloudUpload SocketTimeoutException", e);
		} catch (Exception e) {
			onFailed(uploadFileName, "上传服务器GCloudUpload Exception," + socketClient.toString());
			GCloudLog.e("GCloudUpload Exception", e);
		} finally {
			// Closes the file stream and the socket after every attempt, whether it succeeded or
			// failed.
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
					fileInputStream = null;
				}
			} catch (IOException e) {
				GCloudLog.e("GCloudUpload文件读取流关闭异常！");
			}

			if (socketClient != null) {
				try {
					socketClient.close();

				} catch (IOException e) {
					GCloudLog.e("GCloudUpload socketClient close关闭异常！");
				}
			}
		}

		return false;

	}

	@Override
	public void run() {
		// Every failure path in upload except a missing socket client has already called onFailed,
		// so only success is reported here.
		if (upload()) {
			onSuccess(uploadFileName, url);
		}		
	}
	

}
