/*
 * Abstract Cocos2dx activity that initializes PSNative and PSNetwork, then on every creation
 * copies bundled asset folders into the engine's writable directory when Version.txt there is
 * missing or holds an older version code. The file is rewritten with the current code after each
 * check.
 */
package org.cocos2dx.ralbenor;

import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public abstract class RalbeNorActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//init PSNative
		PSNative.init(this);
		PSNetwork.init(this);
		super.onCreate(savedInstanceState);
		// The copy runs synchronously inside onCreate, on the main thread, after the engine's own
		// creation.
		copyApkFileToWritablePath();
	}
	/*
	 *  检测Lua代码版本，如果版本发生变化，更新assets目录下的文件
	 */
	private void copyApkFileToWritablePath() {
		String writablePath = Cocos2dxHelper.getCocos2dxEnvironmentWritablePath();
		System.out.println("==========" + writablePath);
		File versionFile = new File(writablePath + "/Version.txt");
		if (!versionFile.exists()) {
			UpdateAssets(writablePath);
			FileOutputStream out = null;		
			try {
				versionFile.createNewFile();	
				out = new FileOutputStream(versionFile);
				// write(int) stores a single byte, the low eight bits of the version code.
				out.write(getVersionCode());
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			FileInputStream in= null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(versionFile);
				// read returns that byte as 0-255, or -1 for an empty file, which is below any
				// version code and forces a copy.
				int versionCode = in.read();
				System.out.println("versionCode = " + versionCode);
				if (versionCode < getVersionCode()) {
					UpdateAssets(writablePath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
			try {
				out = new FileOutputStream(versionFile);
				out.write(getVersionCode());
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the installed package's version code, or 0 if the lookup throws.
	 */
	private int getVersionCode(){
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	private void UpdateAssets(String Path) {
		CopyAssets("framework", Path+"/framework");
		CopyAssets("scripts", Path+"/scripts");
		CopyAssets("image", Path+"/image");
		CopyAssets("music", Path+"/music");
	}
	/**
	 * Recursively copies the asset folder filePath into targetPath; names containing a dot are
	 * copied as files and the rest are treated as subfolders, and a failed listing copies nothing.
	 * For example, in the scripts folder, entry main.lua goes to base/scripts/main.lua, while
	 * entry app recurses into scripts/app.
	 */
	private void CopyAssets(String filePath,String targetPath){
		File target = new File(targetPath);
		if (!target.exists()) {
			target.mkdirs();
		}
		String[] fileNames;
		try {
			fileNames = this.getResources().getAssets().list(filePath);
		} catch (IOException e) {
			return;
		}
		for (int i = 0; i < fileNames.length; i++) {
			// a failure on one entry does not stop copying the rest
			try {
				String path = fileNames[i];
				if (path.contains(".")) {
					File targetFile = new File(target, path);
					// Deleting an existing copy first makes each asset replace what an earlier run
					// left there.
					if (targetFile.exists()) {
						targetFile.delete();
					}
					InputStream in;
					if (filePath.length() != 0) {
						in = getAssets().open(filePath+"/"+path);
					}
					else {
						in = getAssets().open(path);
					}
					OutputStream out = new FileOutputStream(targetFile);
					byte[] bytes = new byte[1024];
					int len = -1;
					while ((len=in.read(bytes))>0) {
						out.write(bytes, 0, len);
					}
					in.close();
					out.close();
				} else {
					// An empty filePath means the asset root, so entry names are used without a
					// folder prefix.
					if (filePath.length() == 0 ) {
						CopyAssets(path,targetPath+path+"/");
					} 
					else {
						CopyAssets(filePath+"/"+path,targetPath+"/"+path+"/");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
}
