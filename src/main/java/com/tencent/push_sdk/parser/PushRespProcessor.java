/*
 * Receives packets from the push connection and decodes them in layers: the Command envelope, then
 * a PushRsp, then a list of PushData entries. It validates and de-duplicates those entries, groups
 * them by message type and hands tips and app messages to AppManager. It then queues
 * acknowledgements, which mHandler sends over a separate connection. shouldReceivePacketWithLength
 * treats lengths of 0xff00 and above as heartbeat replies and accepts only positive smaller
 * lengths.
 */
package com.tencent.push_sdk.parser;

import LIGHTAPP.MTT.AppMsg;
import LIGHTAPP.MTT.Command;
import LIGHTAPP.MTT.MsgFeedBackInfo;
import LIGHTAPP.MTT.PushAckReq;
import LIGHTAPP.MTT.PushData;
import LIGHTAPP.MTT.PushRsp;
import LIGHTAPP.MTT.TipsMsg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.push_sdk.cache.PushMessageCache;
import com.tencent.push_sdk.cache.PushStatManager;
import com.tencent.push_sdk.export.RawPushData;
import com.tencent.push_sdk.net.Packet;
import com.tencent.push_sdk.net.PacketObserver;
import com.tencent.push_sdk.net.StreamConnection;
import com.tencent.push_sdk.service.AppManager;
import com.tencent.push_sdk.service.HeartBeater;
import com.tencent.push_sdk.service.QBPushService;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.utils.ByteUtils;
import com.tencent.push_sdk.wup.utils.LogUtils;
import com.tencent.push_sdk.wup.utils.TEACoding;

import java.util.ArrayList;

public class PushRespProcessor implements PacketObserver {

	private static final String TAG = "PushRespProcessor";

	/**
	 * Used only for acknowledgements. doSendFeedback dereferences it, so setFeedbackConnection
	 * must be called before any feedback is queued.
	 */
	private StreamConnection mAckConnection = null;
	/**
	 * Feedback sends run on this handler. It uses the service's hardwork looper when one exists,
	 * otherwise the looper of the thread that constructs this processor.
	 */
	private PrivateHandler mHandler = null;

	public PushRespProcessor() {
		if (QBPushService.getInstance().getHardworkLooper() != null)
		{
			mHandler = new PrivateHandler(QBPushService.getInstance().getHardworkLooper());
		} else {
			mHandler = new PrivateHandler();
		}
	}

	public void setFeedbackConnection(StreamConnection conn) {
		mAckConnection = conn;
	}

	/**
	 * Example: len 0xff00 (65280) or more is counted as a server reply and returns false; len 0
	 * also returns false; 1 to 65279 returns true. Returns false whenever the service instance is
	 * missing.
	 */
	public boolean shouldReceivePacketWithLength(int len) {
		boolean result = false;
		if (QBPushService.getInstance() != null) {
			if (len >= 0xff00) {
				// It's a server pong
				LogUtils.d(TAG, "Heartbeat response received");
				QBPushService.getInstance().responseReceivedFromServer();
			} else if (len > 0) {
				result = true;
			}
		}

		return result;
	}

	public void packetReceived(Packet p) {
		if (QBPushService.getInstance() == null) {
			return;
		}

		QBPushLog.d(TAG, "packet received.");
		byte[] rsp = p.toByte();
		if (rsp == null) {
			QBPushLog.d(TAG, "packet is void, return.");
			return;
		}
		// Any non-empty packet counts as a sign the server is alive, even before decoding is
		// attempted.
		QBPushService.getInstance().responseReceivedFromServer();
		// The wake lock covers the whole decode and dispatch, and the finally block releases it
		// even if decoding throws.
		QBPushService.getInstance().acquireWakeLock();

		try {
			QBPushLog.d(TAG, "decoding the received packet.");
			decodeCommandRsp(rsp);
		} finally {
			QBPushService.getInstance().releaseWakeLock();
		}
	}

	private void decodeCommandRsp(byte[] rsp) {
		if (rsp == null) {
			return;
		}

		LogUtils.d(TAG, "[decodeCommandRsp] rsp:" + rsp.toString());

		Command cmd = new Command();
		try {
			JceInputStream is = new JceInputStream(rsp);
			is.setServerEncoding("utf8");
			cmd.readFrom(is);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}

		final int len = (cmd.vCmdBody == null) ? 0 : cmd.vCmdBody.length;
		LogUtils.d(TAG, "[decodeCommandRsp] recv cmd:" + cmd.shCmdId + ",len:" + len);
		byte[] cmdBody = cmd.vCmdBody;
		// Command id 2 carries a plain PushRsp body. Id 4 carries a TEA-encrypted body, decoded
		// with QBPushService.PUSH_DATA_TEA_KEY_1. Any other id, or a null body, is dropped.
		if (cmdBody != null) {
			if (cmd.shCmdId == 2) {
				decodePushRsp(cmdBody);
			} else if (cmd.shCmdId == 4) {
				TEACoding cmTeaCoding = new TEACoding(QBPushService.PUSH_DATA_TEA_KEY_1);
				byte[] rs = cmTeaCoding.decode(cmdBody);
				if (rs != null) {
					decodePushRsp(rs);
				} else {
					// A failed decryption is logged together with the raw body in hex, and the
					// command is dropped.
					LogUtils.e(TAG, new RuntimeException("TEA decode error"));
					LogUtils.d(TAG, ByteUtils.toHexStr(cmdBody));
				}
			}
		}
	}

	private void decodePushRsp(byte[] data) {
		if (QBPushService.getInstance() == null) {
			return;
		}

		PushRsp rsp = new PushRsp();
		try {
			JceInputStream is = new JceInputStream(data);
			is.setServerEncoding("utf8");
			rsp.readFrom(is);
		} catch (Exception e1) {
			LogUtils.d(TAG, "handlePushRsp ex:" + e1.toString());
			e1.printStackTrace();
			return;
		}

		final int rtnCode = rsp.eRtnCode;
		final int interval = rsp.iNextInterval;
		final boolean keepAlive = rsp.cKeepAlive != 0 ? true : false;
		LogUtils.d(TAG, "[decodePushRsp] PushRsp.eRtnCode:" + rtnCode + " iNextInterval:" + interval + " cKeepAlive:"
				+ keepAlive);

		// Interval and cookie are stored for every decoded response, before the return code is
		// checked, so error replies update them too.
		QBPushService.getInstance().setPushNextInterval(interval);
		QBPushService.getInstance().setCookie(rsp.vCookie);

		// Code 0 delivers messages and code 1 makes the service stop. Other codes leave only the
		// interval and cookie updated.
		if (rtnCode == 0) {
			final ArrayList<PushData> msgs = rsp.vMsgData;
			if (msgs != null && !msgs.isEmpty()) {
				// Validation and dispatch run first. onReceived then sees the full list, including
				// entries that checkValid rejected.
				decodePushMsg(msgs);
				QBPushService.getInstance().onReceived(msgs);
			} else {
				QBPushLog.d(TAG, "push data is void, return.");
			}
		} else if (rtnCode == -3) {
			// return code -3 is ignored
		} else if (rtnCode == 1) {
			QBPushService.getInstance().stopPositively();
		}
	}

	/**
	 * Rejects entries with no payload. For entries with cNeedFeedBack 1, it also rejects keys
	 * already in PushMessageCache and records new ones. Because of this side effect, a second call
	 * on the same message returns false.
	 */
	private boolean checkValid(PushData msg) {
		boolean result = false;
		if (msg.vbData == null) {
			LogUtils.d(TAG, "Empty push data, ignore");
		} else {
			// 校验通过
			result = true;
			// 检查是否重复
			if (msg.cNeedFeedBack == 1) {
				if (PushMessageCache.getInstance().isDuplicated(msg)) {
					result = false;
					LogUtils.d(TAG, "Duplicate message, ignore");
				} else {
					// 不重复、加入cache
					PushMessageCache.getInstance().addKey(msg);
				}
			}
		}

		return result;
	}

	private void decodePushMsg(ArrayList<PushData> vMsgData) {
		// A single message skips grouping. Several messages are bucketed by cMsgType in a
		// SparseArray, so they are dispatched in ascending type order, with arrival order kept
		// within each type.
		if (vMsgData.size() != 1) {
			SparseArray<ArrayList<RawPushData>> txn = new SparseArray<ArrayList<RawPushData>>();
			for (PushData msg : vMsgData) {
				if (checkValid(msg)) {
					ArrayList<RawPushData> list = txn.get(msg.cMsgType);
					if (list == null) {
						list = new ArrayList<RawPushData>();
						txn.put(msg.cMsgType, list);
					}

					list.add(new RawPushData(msg));
				}
			}
			final int N = txn.size();
			for (int i = 0; i < N; i++) {
				dispatchPushMsg(txn.keyAt(i), txn.valueAt(i));
			}
		} else {
			PushData msg = vMsgData.get(0);
			if (checkValid(msg)) {
				dispatchPushMsg(new RawPushData(msg));
			}
		}
	}

	/**
	 * Types 1 and 2 are counted in PushStatManager with -1 and then handled. Type 4 is only
	 * parsed, and other types do nothing here.
	 */
	private void dispatchPushMsg(RawPushData m) {
		LogUtils.d(TAG, "[dispatchPushMsg] push type:" + m.mType);

		switch (m.mType) {
			case 1: {
				PushStatManager.getInstance().statPushMsg(m.mAppId, m.mMsgId, -1);
				handleTipsMsg(m);
			}
				break;

			case 2: {
				PushStatManager.getInstance().statPushMsg(m.mAppId, m.mMsgId, -1);
				handleAppMsg(m);
			}
				break;

			case 4: {
				if (isFromCurrentUser(m)) {
					PushDataParser.parseCommMsg(m);
				} else {
					LogUtils.d(TAG, "Share from others, ignore");
				}
			}
				break;

			default:
				break;
		}
	}

	private void handleTipsMsg(RawPushData m) {
		TipsMsg tips = PushDataParser.parseTipsMsg(m);
		if (tips != null) {
			LogUtils.d(TAG, "handleTipsMsg:" + LogUtils.toString(tips));

			// bTipsType 0 goes to the software-tips path. Any other value has its effect time
			// copied into m, is handed to AppManager and is then acknowledged with flag 0 if
			// feedback was requested.
			if (tips.bTipsType == 0) {
				handleSoftwareTips(m.mAppId, m.mMsgId, tips, m.needRemind());
			} else {
				m.mEffectTime = tips.iEffectTime;
				AppManager.getInstance().dispatchTipsMessage(m, tips);
				if (m.mNeedFeedback == 1) {
					sendFeedback(m.mAppId, m.mMsgId, (byte) 0);
				}
			}
		}
	}

	private void handleSoftwareTips(int appId, int msgId, TipsMsg tips, boolean needRemind) {
		if (tips.bTipsType == 0 && tips.stEvent.eType != 4) {
			return;
		}
	}

	/**
	 * Type 4 lists pass through filterPageMessages first, and emptiness is checked again
	 * afterwards. One message is dispatched directly. Several messages of a type other than 1 or 2
	 * go to handleUndispatchedMessage instead.
	 */
	private void dispatchPushMsg(int msgType, ArrayList<RawPushData> txn) {
		LogUtils.d(TAG, "dispatch " + txn.size() + " push type:" + msgType);
		if (txn.isEmpty()) return;

		if (msgType == 4) {
			filterPageMessages(txn);
		}
		if (txn.isEmpty()) return;

		if (txn.size() == 1) {
			dispatchPushMsg(txn.get(0));
		} else if (msgType != 1 && msgType != 2) {
			for (RawPushData m : txn) {
				handleUndispatchedMessage(m);
			}
		} else {
			// tips and app messages are dispatched one by one
			for (RawPushData m : txn) {
				dispatchPushMsg(m);
			}
		}
	}

	private void filterPageMessages(ArrayList<RawPushData> txn) {
	}

	private boolean isFromCurrentUser(RawPushData m) {
		return true;
	}

	/**
	 * Type 4 is dropped; every other type is stored in PushMessageCache.
	 */
	private void handleUndispatchedMessage(RawPushData m) {
		LogUtils.d(TAG, "[handleUndispatchedMessage] m getType:" + m.mType);
		switch (m.mType) {
			case 4:
				break;

			default:
				PushMessageCache.getInstance().add(m);
		}
	}

	private void handleAppMsg(RawPushData m) {
		final AppMsg appMsg = PushDataParser.parseAppMsg(m);
		if (appMsg != null) {
			LogUtils.d(TAG, "AppMsg:" + m.mAppId + "," + appMsg.sIconText + "," + appMsg.sShowText + ", need-feedback="
					+ m.mNeedFeedback);

			// The acknowledgement is queued only after AppManager has taken the message.
			AppManager.getInstance().dispatchAppMessage(m, appMsg);

			if (m.mNeedFeedback == 1) {
				sendFeedback(m.mAppId, m.mMsgId, (byte) 0);
			}

			if (!TextUtils.isEmpty(appMsg.sIconText)) {
			}
		}
	}

	private static boolean hasNotification(AppMsg msg) {
		return (msg.ePicType == 0 && msg.vPicInfo != null && msg.vPicInfo.length > 0) || !TextUtils.isEmpty(msg.sShowText);
	}

	private class PrivateHandler extends Handler {

		private static final int MSG_FEEDBACK = 0;

		public PrivateHandler() {
		}

		public PrivateHandler(Looper hardworkLooper) {
			super(hardworkLooper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FEEDBACK: {
					@SuppressWarnings("unchecked")
					final ArrayList<MsgFeedBackInfo> fbs = (ArrayList<MsgFeedBackInfo>) msg.obj;
					// a non-zero arg1 closes the connection after sending
					final boolean done = (msg.arg1 != 0);
					doSendFeedback(fbs, done);
				}
					break;
			}
		}
	}

	/**
	 * Runs on mHandler's looper. If the ack connection is down, the service is asked to connect
	 * before the synchronous send. Send failures are only logged, so the acknowledgement is not
	 * retried here.
	 */
	void doSendFeedback(ArrayList<MsgFeedBackInfo> fbs, boolean closeConnection) {
		if (fbs == null) {
			return;
		}
		final Command cmd = buildFeedbackCommand(fbs, !mAckConnection.isConnected());
		if (cmd != null) {
			LogUtils.d(TAG, "doSendFeedback");
			final byte[] bytes = jceToBytesWithLen(cmd);
			try {
				if (!mAckConnection.isConnected()) {
					QBPushService.getInstance().doConnect();
				}
				final Packet pkt = new Packet(bytes);
				mAckConnection.sendPacketSync(pkt);
				LogUtils.d(TAG, "Send feedback to server succ");
				if (closeConnection) {
					mAckConnection.disconnect();
				}
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		}
	}

	/**
	 * Returns null for an empty list, so nothing is sent. Otherwise wraps a PushAckReq in command
	 * id 9 via HeartBeater.buildCommand.
	 */
	private Command buildFeedbackCommand(ArrayList<MsgFeedBackInfo> fbs, boolean needGuid) {
		if (fbs.isEmpty()) { return null; }

		final PushAckReq ackReq = new PushAckReq(fbs);
		byte[] body = jceToBytes(ackReq);
		return HeartBeater.buildCommand(body, 9);
	}

	/**
	 * Queues a one-entry list with arg1 left at 0, so the connection stays open after the send.
	 */
	public void sendFeedback(int appId, int msgId, byte flag) {
		final ArrayList<MsgFeedBackInfo> fbs = new ArrayList<MsgFeedBackInfo>();
		final MsgFeedBackInfo info = new MsgFeedBackInfo(appId, msgId, flag);
		fbs.add(info);
		mHandler.obtainMessage(PrivateHandler.MSG_FEEDBACK, fbs).sendToTarget();
	}

	/**
	 * Encodes with the stream's default string encoding, unlike the UTF-8 set in
	 * PushDataParser.toProtocolData.
	 */
	private byte[] jceToBytes(JceStruct msg) {
		JceOutputStream os = new JceOutputStream();
		msg.writeTo(os);
		return os.toByteArray();
	}

	/**
	 * Prefixes the JCE bytes with a two-byte length that counts the prefix itself. For example, a
	 * 30-byte body gives len 32, written at offset 0, with the body copied from offset 2.
	 */
	private byte[] jceToBytesWithLen(JceStruct msg) {
		byte[] data = jceToBytes(msg);
		short len = (short) (data.length + 2);
		byte[] rs = new byte[len];

		ByteUtils.wordToBytes(rs, 0, len);
		System.arraycopy(data, 0, rs, 2, data.length);
		return rs;
	}
}
