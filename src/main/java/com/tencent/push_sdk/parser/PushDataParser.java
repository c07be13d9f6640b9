/*
 * Turns raw push payload bytes into typed JCE message structs and back. Each typed parse method
 * passes its bytes, either a RawPushData's mBytes or an array from the caller, to the generic
 * parseRawData. That method builds a fresh instance and fills it from a UTF-8 JceInputStream.
 * toProtocolData does the reverse through a UTF-8 JceOutputStream. Exceptions in either direction
 * are caught and reported as a null result.
 */
package com.tencent.push_sdk.parser;

import LIGHTAPP.MTT.AppMsg;
import LIGHTAPP.MTT.ArticlePvInfo;
import LIGHTAPP.MTT.ChgIconMsg;
import LIGHTAPP.MTT.CmdMsg;
import LIGHTAPP.MTT.CommContentPV;
import LIGHTAPP.MTT.CommMsg;
import LIGHTAPP.MTT.ETPV;
import LIGHTAPP.MTT.ExtendMsg;
import LIGHTAPP.MTT.LightAppAction;
import LIGHTAPP.MTT.Message;
import LIGHTAPP.MTT.OfflineInfo;
import LIGHTAPP.MTT.ReadOpInfo;
import LIGHTAPP.MTT.ReadPvInfo;
import LIGHTAPP.MTT.StatInfo;
import LIGHTAPP.MTT.TipsMsg;
import LIGHTAPP.MTT.VideoStatPlayInfo;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.push_sdk.export.RawPushData;
import com.tencent.push_sdk.wup.utils.LogUtils;

public class PushDataParser {

	private static final String TAG = "PushDataParser";

	/**
	 * Reads m.mBytes, so m itself must not be null; a null or empty payload yields null rather
	 * than an empty struct.
	 */
	public static TipsMsg parseTipsMsg(RawPushData m) {
		return parseRawData(TipsMsg.class, m.mBytes);
	}

	public static AppMsg parseAppMsg(RawPushData m) {
		return parseRawData(AppMsg.class, m.mBytes);
	}

	public static ChgIconMsg parseChgIconMsg(RawPushData m) {
		return parseRawData(ChgIconMsg.class, m.mBytes);
	}

	public static CommMsg parseCommMsg(RawPushData m) {
		return parseRawData(CommMsg.class, m.mBytes);
	}

	/**
	 * This method and the parsers after it take a bare byte array instead of a RawPushData.
	 */
	public static Message parseShareMsg(byte[] bytes) {
		return parseRawData(Message.class, bytes);
	}

	public static CmdMsg parseCmdMsg(RawPushData m) {
		return parseRawData(CmdMsg.class, m.mBytes);
	}

	public static ExtendMsg parseExtMsg(byte[] bytes) {
		return parseRawData(ExtendMsg.class, bytes);
	}

	public static ReadPvInfo parseReadPvInfo(byte[] bytes) {
		return parseRawData(ReadPvInfo.class, bytes);
	}

	public static ReadOpInfo parseReadOpInfo(byte[] bytes) {
		return parseRawData(ReadOpInfo.class, bytes);
	}

	public static StatInfo parseStatInfo(byte[] bytes) {
		return parseRawData(StatInfo.class, bytes);
	}

	public static ArticlePvInfo parseArticlePvInfo(byte[] bytes) {
		return parseRawData(ArticlePvInfo.class, bytes);
	}

	public static OfflineInfo parseOfflineInfo(byte[] bytes) {
		return parseRawData(OfflineInfo.class, bytes);
	}

	public static VideoStatPlayInfo parseVideoStatPlayInfo(byte[] bytes) {
		return parseRawData(VideoStatPlayInfo.class, bytes);
	}

	public static LightAppAction parseLightAppAction(byte[] bytes) {
		return parseRawData(LightAppAction.class, bytes);
	}

	public static ETPV parseETPV(byte[] bytes) {
		return parseRawData(ETPV.class, bytes);
	}

	public static CommContentPV parseCommContentPV(byte[] bytes) {
		return parseRawData(CommContentPV.class, bytes);
	}

	/**
	 * Returns null for null or zero-length input without creating an instance. cls needs an
	 * accessible no-argument constructor because newInstance is used. Any exception from
	 * construction or decoding is logged and also yields null.
	 */
	public static <T extends JceStruct> T parseRawData(Class<T> cls, byte[] bytes) {

		T result = null;
		if (bytes != null && bytes.length != 0) {
			try {
				result = cls.newInstance();
				JceInputStream is = new JceInputStream(bytes);
				// Strings are decoded as UTF-8, matching the encoding used by toProtocolData
				// below.
				is.setServerEncoding("UTF-8");
				result.readFrom(is);
			}
			catch (Exception e) {
				LogUtils.e(TAG, e);
				// Discards a partly filled struct, so callers get either a complete decode or
				// null.
				result = null;
			}
		}
		return result;
	}

	/**
	 * Returns null when st is null or when encoding throws; otherwise returns the struct's JCE
	 * bytes with strings written as UTF-8.
	 */
	public static byte[] toProtocolData(JceStruct st) {
		byte[] bytes = null;
		try {
			if (st != null) {
				final JceOutputStream os = new JceOutputStream();
				os.setServerEncoding("UTF-8");
				st.writeTo(os);
				bytes = os.toByteArray();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}
}
