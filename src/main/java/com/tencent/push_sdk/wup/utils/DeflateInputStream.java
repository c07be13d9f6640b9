package com.tencent.push_sdk.wup.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a "deflate" encoded body: zlib framed, or raw deflate when nowrap is set.
 */
public class DeflateInputStream extends InflaterInputStream {

	public DeflateInputStream(InputStream in, int bufferSize, boolean nowrap) {
		super(in, new Inflater(nowrap), bufferSize > 0 ? bufferSize : 512);
	}

	@Override
	public void close() throws IOException {
		super.close();
		inf.end(); // this stream's own Inflater, which InflaterInputStream does not end
	}
}
