/*
 * Downloads from an address after first resolving its redirect chain, then exposes the response as
 * raw bytes or text lines. openStream must run before read or readLine, since it creates the
 * stream and reader they use; it also replaces the stored address with the resolved one. Timeouts
 * set through the setters apply to connections opened after the call. close and finalize release
 * the reader and stream, tolerating either being unset.
 */
package com.galbevel.sdk.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class GWebClient {

	URL						url;
	URLConnection			urlConnection;
	InputStream				inputStream	           =null;
	BufferedReader			bufferReader;
	String					urlpath;
	private int 			readTimeout				=	5000;			// 读取数据超时
	private int				connectTimeout			=	5000;			// 连接服务器超时
	
	public GWebClient(String addr) throws Exception {
		super();
		urlpath=addr ;
	}
	
	/**
	 * 寻找重定向后的真实文件地址
	 * @param path
	 * @return
	 */
	public String redirectPath(String path) throws MalformedURLException {
		// Lets the connection follow redirects itself; getResponseCode forces the request so
		// getURL reports the final address. An IOException is printed and null is returned, while
		// a malformed address is rethrown.
		HttpURLConnection conn = null;
		String realURL = null;
		
		try {
			URL url = new URL(path);
			// 配置连接
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setInstanceFollowRedirects(true);
			conn.getResponseCode();// 可能实际没连上会有io异常
			realURL = conn.getURL().toString();// 重定向后，这里获取到的就是重定向后的路径
		}
		catch (MalformedURLException e) {
			throw e;
		}
		catch (IOException e) {
			 e.printStackTrace();
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return realURL;
	}
	
	
	/**
	 * Follows 301, 302, 303 and 307 by hand, one connection per hop and at most 20 hops, and returns
	 * the last address reached; on any failure it returns the address it was given for that hop.
	 */
	public String recursiveTracePath(String path){
		return recursiveTracePath(path, 0);
	}

	private String recursiveTracePath(String path, int redirects){
		HttpURLConnection conn = null;
		String realURL = path;
		
		try
		{
			URL url = new URL(path);
			// 配置连接
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setInstanceFollowRedirects(false);
			int code = conn.getResponseCode();
			// Once redirects reaches 20 the current address is returned as is, even when it still
			// answers with a redirect.
			if (needRedirect(code) && redirects < 20){    //判断返回码是不是重定向
                String location = conn.getHeaderField("Location");    //获取新的地址
                if (location ==null) location = conn.getHeaderField("location");
                if ((!location.startsWith("http://"))&&(!location.startsWith("https://"))) {
                	URL originUrl = new URL(path);
                	location = originUrl.getProtocol() + "://"+ originUrl.getHost()+location;
                }
                realURL = recursiveTracePath(location, redirects + 1);
            }	
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			 e.printStackTrace();
		}
		catch (Exception e) {
			 e.printStackTrace();
		}
		finally {
			// Each hop's connection stays open until the hops after it have returned, then is
			// disconnected here.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return realURL;
	}
	
	 private boolean needRedirect(int code) {
	        return code == 301 || code == 302 || code == 303 || code == 307;
	  }
	 
	public InputStream openStream() throws IOException,SocketTimeoutException {

        // 先解析重定向后的真实地址
        urlpath = recursiveTracePath(urlpath);
        url = new URL(urlpath);
        urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        inputStream = urlConnection.getInputStream();
        bufferReader = new BufferedReader(new InputStreamReader(inputStream));
        return inputStream;

	}
	
	public int read(byte[] buffer) throws IOException {
		return read(buffer,0,buffer.length);
	}
	
	public int read(byte[] buffer,int byteOffset,int byteCount) throws IOException {
		return inputStream.read(buffer,byteOffset,byteCount);
	}
	
	public String readLine() throws IOException {
		return bufferReader.readLine();
	}
	
	public boolean close() throws IOException {
		// Closes the reader before the stream it wraps; fields are nulled so a second close does
		// nothing.
		if(bufferReader!=null) {
			bufferReader.close(); bufferReader =	null;
		}
		if(inputStream!=null) {
			inputStream.close();inputStream	=	null;
		}
		return true;
	}
	
	public void setConnectTimeout(int timeoutMillis)
	  {
			connectTimeout =	timeoutMillis;
	  }
	  
	  
	  public void setReadTimeout(int timeoutMillis)
	  {
			readTimeout	=	timeoutMillis;
	  }
	  
	  protected void finalize() throws Throwable
	  {
			super.finalize();
			
			this.close();
	  }
	  
}
