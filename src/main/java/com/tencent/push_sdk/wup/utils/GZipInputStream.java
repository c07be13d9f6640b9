package com.tencent.push_sdk.wup.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a "deflate" encoded body: zlib framed, or raw deflate when nowrap is set.
 */
public class GZipInputStream extends InputStream {
	private final InputStream mIn;

	public GZipInputStream(InputStream in, int bufferSize, boolean nowrap) {
		mIn = new InflaterInputStream(in, new Inflater(nowrap), bufferSize > 0 ? bufferSize : 512);
	}

	@Override
	public int read() throws IOException {
		return mIn.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return mIn.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		mIn.close();
	}
}
