/*
 * Writes streams to, and reads text from, named files in the app's cache directory, with a default
 * file name used when none is given. The context and default name are static, so every instance
 * shares them and each constructor call replaces them. The static deleteCacheFile relies on that
 * context and needs an instance to have been built first, whereas clearStickerCache takes its own
 * context. Read and write failures are printed and swallowed rather than thrown.
 */
package net.mibevel.emoticonsdk.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CacheStorage {

	private static Context mContext;
	/**
	 * Used until a constructor is given a non-empty name, and then shared by all instances.
	 */
	private static String _cacheFileName = "cache.webp";
	
	public CacheStorage(Context context, String cacheFileName) {
		mContext = context;
		if(cacheFileName != null && cacheFileName.length() > 0) {
			_cacheFileName = cacheFileName;
		}
	}
	public String generateCacheFile(InputStream data) throws IOException {
		return generateCacheFile(_cacheFileName, data);
		
	}
	/**
	 * Overwrites the file, copies the stream in 1 KB chunks and leaves the stream open for the
	 * caller to close. The path is returned even when copying failed, so it does not prove the
	 * file was written.
	 */
	public String generateCacheFile(String cacheFileName, InputStream data) {
		if (cacheFileName == null || cacheFileName.length() < 1) {
			cacheFileName  = _cacheFileName;
		}
		File cacheDir = mContext.getCacheDir();
		File cacheFile = new File(
				cacheDir.getAbsolutePath(), cacheFileName);
		
		try (FileOutputStream fOut = new FileOutputStream(cacheFile.getAbsolutePath())) {
			byte[] buf = new byte[1024];
			int len = 0;
			
			while((len = data.read(buf)) != -1) {
				fOut.write(buf, 0, len);
			}
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheFile.getAbsolutePath();
	}
	public String getCacheFile() {
		return getCacheFile(_cacheFileName);
	}
	public String getCacheFile(String cacheFileName) {
		File cacheDir = mContext.getCacheDir();
		File cacheFile = new File(
				cacheDir.getAbsolutePath(), cacheFileName);
		String result = "";
		// A missing file gives an empty string rather than an error.
		if(!cacheFile.exists()) {
			return result;
		}
		
		StringBuilder sb = new StringBuilder(128);
		try {
			FileInputStream fis = new FileInputStream(cacheFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String temp;
			// readLine drops line terminators, so a file holding two lines "a" and "b" reads back
			// as "ab".
			while((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = sb.toString();
		return result;
	}
	
	/**
	 * Checks only the default file name, not names passed to the other methods.
	 */
	public boolean exists() {
		File cacheDir = mContext.getCacheDir();
		File cacheFile = new File(
				cacheDir.getAbsolutePath(), _cacheFileName);

		return cacheFile.exists();
	}
	
	/**
	 * Deletes every .webp file in the cache directory, whichever name or instance wrote it; any
	 * error stops the sweep silently.
	 */
	public static void clearStickerCache(Context context) {
		try {
			File cacheDir = context.getCacheDir();
			if( cacheDir != null) {
				String files[] = cacheDir.list();
				if( files != null && files.length>0) {
					for( String cachedFile : files) {
						if( cachedFile.endsWith(".webp")) {
							File cacheFile = new File(cacheDir.getAbsolutePath(), cachedFile);
							if( cacheFile.exists() ) {
								cacheFile.delete();	
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Returns false when the file does not exist, otherwise the result of the delete.
	 */
	public static boolean deleteCacheFile(String cacheFileName) {
		File cacheDir = mContext.getCacheDir();
		File cacheFile = new File(
				cacheDir.getAbsolutePath(), cacheFileName);
		if(!cacheFile.exists()) {
			return false;
		}
		
		return cacheFile.delete();
	}
}
