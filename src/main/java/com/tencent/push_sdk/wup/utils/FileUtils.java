package com.tencent.push_sdk.wup.utils;

import com.tencent.push_sdk.service.QBPushService;
import com.tencent.push_sdk.wup.http.ContentType;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FileUtils {

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies the file src to dst; false when src is missing or the copy fails. The same file is
	 * left as it is.
	 */
	public static boolean copy(String src, String dst) {
		if (src == null || dst == null || !new File(src).isFile()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			if (new File(src).getCanonicalPath().equals(new File(dst).getCanonicalPath())) {
				return true;
			}
			in = openInputStream(new File(src));
			out = openOutputStream(new File(dst));
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Folder of the cached push messages, under the service's files dir.
	 */
	public static File getPushDir() {
		File dir = new File(QBPushService.getDataStoreRoot(), "push");
		dir.mkdirs();
		return dir;
	}

	/**
	 * File of the push statistics not reported yet; null without a running service.
	 */
	public static File getStatPushFile() {
		return QBPushService.getInstance() == null ? null : new File(QBPushService.getDataStoreRoot(), "push_stat.dat");
	}

	public static OutputStream openOutputStream(File f) throws IOException {
		File parent = f.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return new FileOutputStream(f);
	}

	public static InputStream openInputStream(File f) throws IOException {
		return new FileInputStream(f);
	}

	/**
	 * Reads exactly len bytes.
	 */
	public static byte[] read(InputStream in, int len) throws IOException {
		byte[] buf = new byte[len];
		new DataInputStream(in).readFully(buf);
		return buf;
	}

	/**
	 * Content type guessed from the file extension of uri.
	 */
	public static ContentType getContentType(String uri) {
		String mime = uri == null ? null : URLConnection.guessContentTypeFromName(uri);
		if (mime == null) {
			mime = "application/octet-stream";
		}
		int slash = mime.indexOf('/');
		return new ContentType(mime.substring(0, slash), mime.substring(slash + 1), null);
	}
}
