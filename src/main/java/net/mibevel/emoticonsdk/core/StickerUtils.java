/*
 * Helpers for reading sticker data: one drains a stream into a growing direct ByteBuffer, the
 * other opens a raw resource looked up by name.
 */
package net.mibevel.emoticonsdk.core;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class StickerUtils {
	
	private final static int CHUNK_READ_SIZE = 1024;
	
	public static ByteBuffer readInputStream(InputStream src)
			throws Exception {

		ReadableByteChannel byteChannel = Channels.newChannel(src);
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(CHUNK_READ_SIZE);
	
		while (true) {
			// Each read starts with at least CHUNK_READ_SIZE bytes free: once the first 1024 bytes
			// fill the buffer, it doubles to 2048 and the 1024 bytes read so far are copied
			// across.
			if (byteChannel.read(byteBuffer) == -1) {
				break;
			} else if (byteBuffer.remaining() < CHUNK_READ_SIZE) {
				// grow the buffer by doubling and copy what was read so far
				ByteBuffer temp = ByteBuffer.allocateDirect(byteBuffer
						.capacity() * 2);
				((Buffer) byteBuffer).flip();
				temp.put(byteBuffer);
				byteBuffer = temp;
			}
		}
		// The buffer is not flipped: position is the byte count and limit is the capacity, so a
		// reader must flip it first.
		return byteBuffer;
	}
	
	public static InputStream getRawData(Context context, String resName){
		InputStream data = null;
		try
	    {
	        final String package_name = context.getApplicationContext().getPackageName();
	        final Resources resources = context.getApplicationContext().getResources();
	        // getIdentifier returns 0 when no raw resource has that name; then, or on any error,
	        // null is returned, and otherwise the caller must close the stream.
	        final int resource_id = resources.getIdentifier(resName, "raw", package_name);
	        if (0 != resource_id) {
	            data = resources.openRawResource(resource_id);
	            return data;
	        }
	    }
	    catch (Exception e) {
	    	
	    }
		
		return data;
	}
}
