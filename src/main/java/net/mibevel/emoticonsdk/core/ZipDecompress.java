/*
 * Extracts every file entry of a zip archive into a target directory, which the constructor
 * creates. UnZip walks the entries once, skips directory entries and any whose resolved path
 * leaves the target, creates each file's parent folders and writes its bytes. A failure on one
 * entry is logged and extraction moves to the next, while a failure opening the archive or moving
 * to the next entry ends the run.
 */
package net.mibevel.emoticonsdk.core;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecompress {
	private File mZipFile;
	private File mLocationFile;
	public ZipDecompress(File zipFile, File location) {
		mZipFile = zipFile;
		mLocationFile = location;
		
		CreateDir("");
	}
	private void CreateDir(String s){
		// The suffix is appended to the location path as plain text, so an empty suffix names the
		// location itself.
		File f = new File(mLocationFile + s);
		if(!f.isDirectory()){
			f.mkdirs();
		}
	}
	
	public void UnZip() {
		try (FileInputStream fis = new FileInputStream(mZipFile);
				ZipInputStream zis = new ZipInputStream(fis)) {
			ZipEntry ze;
			while((ze = zis.getNextEntry()) != null) {
				Log.v("Decompress", ZipDecompress.class.getName() + ze.getName());
				if(ze.isDirectory()) {
					zis.closeEntry();
					continue;
				}
				try {
					// skip entries whose path would end up outside the target directory
					File target = new File(mLocationFile + File.separator + ze.getName());
					// Entry "../x.webp" under /data/cache/s resolves to /data/cache/x.webp and is
					// skipped; the trailing separator also stops a sibling such as /data/cache/s2
					// from matching.
					if (!target.getCanonicalPath().startsWith(mLocationFile.getCanonicalPath() + File.separator)) {
						zis.closeEntry();
						continue;
					}
					// A file inside a folder of the archive gets that folder first.
					target.getParentFile().mkdirs();
					try (FileOutputStream fout = new FileOutputStream(target)) {
						Log.v("Decompress", mLocationFile + File.separator + ze.getName());
						// The whole entry is buffered in memory before it is written, so an
						// entry's size is bounded by available memory.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int count;
						while ((count = zis.read(buffer)) != -1){
							baos.write(buffer, 0, count);
						}
						baos.writeTo(fout);
						zis.closeEntry();
					}
				}catch(Exception e){
					Log.v("Decompress", ZipDecompress.class.getName(), e);
				}
			}
		}catch(Exception e){
			Log.e("Decompress", ZipDecompress.class.getName(), e);
		}
	}
}
