/*
 * Builds a multipart/form-data body of text parts and file parts read through the content
 * resolver. addFieldData renders each part's header text at once and adds its bytes to a running
 * length, plus the file size and trailing CRLF for files. getLen adds the closing boundary line.
 * sendTo writes the headers, copies file content in 4096-byte chunks, writes the closing boundary
 * and closes the stream. cancel sets a volatile flag that the copy loop checks.
 */
package com.tencent.push_sdk.wup.http;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.wup.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

class PostDataFileBuf implements IPostDataBuf {
	private static final String TAG = "PostDataFileBuf";
	public static final byte TYPE_NORMAL = 0x01;
	public static final byte TYPE_FILE = 0x03;
	private ArrayList<FieldData> mDataList; // 以数组形式保存多个FieldData对象
	private volatile boolean mCanceled;// 是否已经取消
	/**
	 * Counted bytes so far, without the closing boundary that getLen adds.
	 */
	private int mDataLen; // 总数据长度
	/**
	 * Turns false once any file part fails in addFieldData, and hasValidData then reports false
	 * for the whole body.
	 */
	private boolean mFileValid = true; // 是否有有效的文件数据

	public PostDataFileBuf() {
		mDataList = new ArrayList<FieldData>();
	}

	@Override
	public boolean hasValidData() {
		return (mDataLen > 0) && mFileValid;
	}

	@Override
	public boolean isUploadFile() {
		return true;
	}

	@Override
	public String getBoundary() {
		return "7d92bf36e1196";
	}

	@Override
	public void setPostData(byte[] aDataMsg) {
	}


	@Override
	public void addFieldData(String aName, String aValue, String aFilePath) {
		// A text field a=1 renders as --boundary, CRLF, Content-Disposition: form-data; name="a",
		// CRLF, CRLF, 1, CRLF. A file part instead ends its header with filename and Content-Type
		// lines, and sendTo supplies the content.
		StringBuilder sb = new StringBuilder();
		byte type = TYPE_NORMAL;
		if( aFilePath != null )
			type = TYPE_FILE;
		
		sb.append("--");
		sb.append(getBoundary());
		sb.append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"");
		if (aName != null) {
			sb.append(aName);
		}
		if (type == TYPE_NORMAL) {
			sb.append("\"");
			sb.append("\r\n");
			sb.append("\r\n");
			if (aValue != null) {
				sb.append(aValue);
			}
			sb.append("\r\n");
		} else if (type == TYPE_FILE) {
			if (aFilePath != null) {
				sb.append("\";");

				sb.append("filename=");
				sb.append("\"");

				// 取得文件名
				try {
					String filename = PostDataBuilder.getUriFileName(
							QBPushManager.getContext(), aFilePath);

					if (filename != null) {
						sb.append(filename);
					}
					sb.append("\"\r\n");
					sb.append("Content-Type: ");
					sb.append(PostDataBuilder.getUriType(QBPushManager.getContext(), aFilePath));
					sb.append("\r\n\r\n");

					// Counts the file content that sendTo streams through the content resolver, and
					// the CRLF that sendTo writes after it, neither of which sb holds.
					AssetFileDescriptor afd = QBPushManager.getContext().getContentResolver()
							.openAssetFileDescriptor(Uri.parse(aFilePath), "r");
					mDataLen += afd.getLength();
					afd.close();
					mDataLen += "\r\n".length(); // 为文件头的后面的newline\r\n的长度
				} catch (Exception e) {
					// The failed part is never added to the list, and its header bytes are not
					// counted.
					mFileValid = false;
					LogUtils.d(TAG, e.toString());
					return;
				}
			}
		}

		String aData = sb.toString();
		mDataList.add(new FieldData(aData, aFilePath, type));
		// Length uses the platform default charset, the same one sendTo uses, so the count and the
		// bytes sent agree.
		mDataLen += aData.getBytes().length;
	}

	@Override
	public int getLen() {
		// 尾部附加上结尾的byte[]
		return mDataLen + ("--" + getBoundary() + "--" + "\r\n").length();
	}

	@Override
	public void sendTo(OutputStream aOut) throws IOException, InterruptedException {
		if (aOut == null) {
			LogUtils.d(TAG, "end sending to ");
			return;
		}

		// 先写fieldValue的值
		for (FieldData data : mDataList) {
			// Header text uses the platform default charset, as in addFieldData's count.
			aOut.write(data.mDataBuf.getBytes());
			LogUtils.d(TAG, data.mDataBuf);
			// 再写文件内容，直接read/write
			boolean valid = false;
			InputStream fs = null;
			if (data.mType == TYPE_FILE) {
				if (data.mFilePath != null && !data.mFilePath.equals("")) {
					try {
						Uri uri = Uri.parse(data.mFilePath);
						fs = QBPushManager.getContext().getContentResolver()
								.openInputStream(uri);

						// 文件可读
						if (fs != null && fs.available() > 0) {
							valid = true;

							File f = new File(uri.getPath());
							long filelen = f.length();
							Runtime runtime = Runtime.getRuntime();
							long maxmem = runtime.maxMemory();
							long totalmem = runtime.totalMemory();
							long freemem = runtime.freeMemory();
							// The limit is 120% of the memory the heap can still use, max minus
							// total plus free. With max 256 MB, total 64 MB and free 16 MB that is
							// 208 MB, so files over about 249 MB raise OutOfMemoryError.
							if (filelen > (maxmem - totalmem + freemem) * 120 / 100) {
								fs.close();
								throw new OutOfMemoryError();
							}
						}

					} catch (FileNotFoundException e) {
						LogUtils.d(TAG, e.toString());
						aOut.close();
						throw new FileNotFoundException();
					} catch (Exception e) {
						LogUtils.d(TAG, e.toString());
					}
					if (valid) {
						int amountRead;
						byte[] buffer = new byte[4096]; // 每 次4096 bytes
						LogUtils.d(TAG, "start sending file " + mDataLen);
						try {
							// The cancel flag is checked before and after each read, so cancelling
							// stops within one chunk; bytes already written stay sent.
							while (!mCanceled) {
								amountRead = fs.read(buffer);
								if (amountRead == -1 || mCanceled) {
									break;
								}
								aOut.write(buffer, 0, amountRead);
							}
						} finally {
							fs.close();
						}
					}

					if (fs != null) {
						fs.close();
					}
					LogUtils.d(TAG, "end sending file ");
				}
			}

			if (data.mType == TYPE_FILE) {
				// 最后为一个\r\n
				aOut.write("\r\n".getBytes());
			}
		}

		// 写尾部boundary
		LogUtils.d(TAG, "--" + getBoundary() + "--" + "\r\n");
		aOut.write(("--" + getBoundary() + "--" + "\r\n").getBytes());
		aOut.flush();
		// sendTo closes the output stream itself, so nothing can be written after it.
		aOut.close();

		LogUtils.d(TAG, "end sending to ");
	}

	/**
	 * 取消上传文件
	 */
	@Override
	public void cancel() {
		mCanceled = true;
	}

	/**
	 * 通过ByteArrayOutputStream获得字节数组
	 */
	@Override
	public byte[] toByteArray() {
		// Renders the whole body into memory through sendTo; any exception yields null rather than
		// a partial array.
		byte[] bs = null;
		try {
			ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
			sendTo(bufferStream);
			bs = bufferStream.toByteArray();
		} catch (Exception e) {
		}
		return bs;
	}

	private class FieldData {
		public String mDataBuf;
		public String mFilePath;
		public byte mType;

		public FieldData(String aData, String aFilePath, byte aType) {
			mDataBuf = aData;
			mFilePath = aFilePath;
			mType = aType;
		}
	}
	@Override
	public void sendTo(OutputStream aOut, boolean isBackgroundRequest)
			throws IOException, InterruptedException {
	}
}
