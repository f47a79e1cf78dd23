/*
 * Exposes static helpers for opening links, launching an APK install, reading the app's version
 * and manifest meta-data, and downloading a file. They are reached from outside Java and use the
 * running Cocos2dxActivity context. The download runs on its own thread and reports back by
 * building small Lua table source strings. It hands each string to runOnGLThread, which calls the
 * registered Lua function on the engine's GL thread. Every method that calls
 * Cocos2dxActivity.getContext() needs the activity to exist already, and the download and
 * runOnGLThread also need that context to be a Cocos2dxActivity.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Cocos2dxExtra
{
	/**
	 * Hands the URL to the system as an ACTION_VIEW intent, so whichever app handles that scheme
	 * opens it; nothing is reported back to the caller.
	 */
	public static void openURL(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ));
		Cocos2dxActivity.getContext().startActivity(intent);
	}

	/**
	 * 安装 Apk 应用程序包
	 * 
	 * @param url
	 *            安装包自定义存储路径 .apk
	 */
	public static void installPackage(String url)
	{

		// The intent pairs a file Uri with the APK MIME type, so the system's package installer is
		// picked to handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(url);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		Cocos2dxActivity.getContext().startActivity(intent);
	}

	/**
	 * Reads versionCode from the app's own PackageInfo; any exception is printed and 0 is
	 * returned, so a failure looks the same as a real 0.
	 */
	public static int getVersionCode(){
		try {
			PackageInfo pi = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo(
					Cocos2dxActivity.getContext().getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Same lookup as getVersionCode but returns versionName, or an empty string on any exception.
	 */
	public static String getVersionName(){
		try {
			PackageInfo pi = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo(
					Cocos2dxActivity.getContext().getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Overload for callers that pass their own Context instead of relying on
	 * Cocos2dxActivity.getContext().
	 */
	public static String getVersionName(Context context){
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Posts a call of the Lua handle with content onto the GL thread, and a handle of 0 returns at
	 * once. When release is true the handle is freed after the call, so only the last message of a
	 * sequence should pass true.
	 */
	public static void runOnGLThread(final int luaFunc, final String content,final Boolean release){
		if( luaFunc == 0 )
			return;

		((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString( luaFunc,content);

				// release is a boxed Boolean that is unboxed here, so a null value would throw on
				// the GL thread.
				if(release){
					Cocos2dxLuaJavaBridge.releaseLuaFunction( luaFunc );
				}
			}
		});
	}

	/**
	 * Starts a background thread that streams httpUrl into savePath and reports each stage to
	 * luaFunc as a Lua chunk string. Inprogress messages keep the handle alive, while completed
	 * and failed messages release it.
	 */
	public static void dowLoadPackage(final String httpUrl,final String savePath,final int luaFunc)
	{
		// 下载函数
		final Context context = Cocos2dxActivity.getContext();
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				// 创建文件
				File file = new File(savePath);
				URL myURL = null;
				try
				{
					// A malformed URL sends a failed message and ends the thread before any file
					// or connection is opened.
					myURL = new URL(httpUrl);
				}
				catch (MalformedURLException e1)
				{
					e1.printStackTrace();
					//下载失败了
					runOnGLThread( luaFunc,"return {name='failed'}",true );
					return;
				}
				// 下载
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				// totalLength counts the bytes written so far, and progressCache holds that count
				// at the last progress report.
				int totalLength = 0;
			    int progressCache = 0;
				try
				{
					

					conn = (HttpURLConnection) myURL.openConnection();
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = 0;
					int responseCode = 0;
					conn.connect();
					responseCode = conn.getResponseCode();
					// Only status codes below 400 count as success; any other code shows a toast
					// and sends no Lua message.
					if (responseCode < 400)
					{
						// 获取文件大小
						int resLength = conn.getContentLength();
						
						// Copies 1 KB chunks until read returns 0 or -1 at the end of the stream.
						while (is != null)
						{
							ch = is.read(buf);
							if (ch <= 0)
								break;
							totalLength += ch;
							fos.write(buf, 0, ch);

							// 随机间隔（约150KB到1150KB）回报一次进度
						    if(totalLength > progressCache + (Math.random()*1000 + 150) * 1024)
					    	{
					    		// With Math.random() at 0.5, the next report waits until
					    		// (500+150)*1024 = 665,600 bytes past the last one. Sizes are sent
					    		// in KB by integer division, so 1,500,000 bytes gives dlnow=1464.
					    		runOnGLThread( luaFunc,String.format("return {name='inprogress', dltotal=%d, dlnow=%d}",
										resLength / 1024,totalLength / 1024 ),false);
					    		
						        // If the thread has been interrupted, this sleep throws
						        // InterruptedException, which the catch below turns into a failed
						        // message.
						        Thread.sleep(0);
						        // Moving the baseline makes the next report wait a fresh random
						        // interval from this point.
						        progressCache = totalLength;
							}
						}
						
						runOnGLThread( luaFunc,String.format("return {name='completed', dltotal=%d, dlnow=%d}",
								resLength / 1024,totalLength / 1024 ),true);
							
					}
					else
					{
						Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
					}
				}
				catch (IOException e)
				{
					// An I/O error at any step, including a file that cannot be created, sends
					// failed and releases the handle.
					e.printStackTrace();
					//下载失败了
					runOnGLThread( luaFunc,"return {name='failed'}",true );
				}
					catch (InterruptedException e)
				{
					e.printStackTrace();
					//下载失败了
					runOnGLThread( luaFunc,"return {name='failed'}",true );
				}
				finally
				{
					// Runs on every path; the output stream is closed before the input stream, and
					// an error on close is only printed.
					if (conn != null)
						conn.disconnect();
					try
					{
						if (fos != null)
							fos.close();
						if (is != null)
							is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				
			}
		}).start();
	}
	
	/**
	 * Returns the manifest meta-data entry channel_name, or null when it is absent.
	 */
	public static String getChannelName(){
		return getMetaValue( Cocos2dxActivity.getContext(),"channel_name" );
	}
	
	public static String getMetaValue(String k)
	{
		return getMetaValue(Cocos2dxActivity.getContext(), k);
	}

	/**
	 * Looks up a string in the app's manifest meta-data. A null context or key, an unknown
	 * package, a missing bundle or a missing key all give null, and Bundle.getString also returns
	 * null for a value that is not a string.
	 */
	public static String getMetaValue(Context context, String k)
	{
		if ((context == null) || (k == null))
			return null;
        String ret_s = null;
		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = null;
            if(ai!=null)
			    bundle = ai.metaData;
            if(bundle!=null)
                ret_s = bundle.getString(k);
		}
		catch (android.content.pm.PackageManager.NameNotFoundException ex)
		{

		}
        return ret_s;
	}
	
	/**
	 * Integer counterpart of getMetaValue that returns 0 in every missing case; Bundle.getInt also
	 * gives 0 for an absent key, so that looks the same as a stored 0.
	 */
	public static int getMetaValueByInt(Context context, String k)
	{
		if ((context == null) || (k == null))
			return 0;
        int ret_s = 0;
		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = null;
            if(ai!=null)
			    bundle = ai.metaData;
            if(bundle!=null)
                ret_s = bundle.getInt(k);
		}
		catch (android.content.pm.PackageManager.NameNotFoundException ex)
		{

		}
        return ret_s;
	}

}
