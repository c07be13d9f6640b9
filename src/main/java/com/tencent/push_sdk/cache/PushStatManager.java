/*
 * Collects push-message show and click statistics per app and message ID, keeps them in memory and
 * in a file, and uploads them as one encrypted WUP request. Each stat merges into one record keyed
 * by the app and message IDs, and the whole map is rewritten to disk after each change.
 * doPushReport sends a snapshot of the map and raises mIsPushStat, so stats that arrive during the
 * upload go to a separate temporary map. When the callback reports the outcome,
 * onFinishReportPushStat clears the sent data only on success, then merges the temporary records
 * back in and saves.
 */
package com.tencent.push_sdk.cache;

import LIGHTAPP.MTT.PushReportMsg;
import LIGHTAPP.MTT.ReportPushMsgReq;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.push_sdk.service.AppManager;
import com.tencent.push_sdk.service.ServersListsManager;
import com.tencent.push_sdk.service.ServersListsManager.ServerType;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.WUPRequest;
import com.tencent.push_sdk.wup.WUPResponse;
import com.tencent.push_sdk.wup.WUPTaskProxy;
import com.tencent.push_sdk.wup.WUPTaskRetrier;
import com.tencent.push_sdk.wup.utils.DesUtils;
import com.tencent.push_sdk.wup.utils.FileUtils;
import com.tencent.push_sdk.wup.utils.LogUtils;
import com.tencent.push_sdk.wup.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class PushStatManager {
    private static final String TAG = "PushStat";
    /**
     * Passed to DesUtils.desEncrypt to encrypt the serialized report in doPushReport.
     */
    static final byte[] PUSH_REPORT_KEY = {0, 0, 0, 0, 0, 0, 0, 0};
    private static PushStatManager sInstance = null;
    /**
     * Created in getInstance rather than in the constructor, because the inner class needs an
     * existing outer instance; doPushReport and the WUP request both use it.
     */
    private PrivateWUPCallback mWUPCallback = null;

    /**
     * True from onStartReportPushStat until onFinishReportPushStat, while statPushMsg sends new
     * stats to mTempPushReportMsgMap instead of the map being uploaded.
     */
    private boolean mIsPushStat = false;
    /**
     * Records not yet reported, keyed as appid + "key" + msgid; only this map is written to the
     * stat file.
     */
    private HashMap<String, PushReportMsg> mPushReportMsgMap = new HashMap<String, PushReportMsg>();

    /**
     * Stats gathered during an upload, merged into mPushReportMsgMap when the upload finishes.
     */
    private HashMap<String, PushReportMsg> mTempPushReportMsgMap = new HashMap<String, PushReportMsg>();

    /**
     * Reads any saved stats back into mPushReportMsgMap, which also removes the file.
     */
    private PushStatManager() {
        loadPushStatMsgs();
    }

    public static PushStatManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushStatManager();
            sInstance.mWUPCallback = sInstance.new PrivateWUPCallback(ServerType.SERVER_TYPE_WUP_PROXY);
        }
        return sInstance;
    }

    /**
     * Show report with open type 0.
     */
    public void statPushMsg(int appid, int msgid, int show) {
        statPushMsg(appid, msgid, show, (byte) 0);
    }

    public void statPushMsg(int appid, int msgid, int show, byte openWay) {
        // click-position和click-status值都为-1，表示这次消息推送而是展示上报
        statPushMsg(appid, msgid, show, -1, -1, openWay);
    }

    /**
     * Click report with position 4 and status 1; the open type of -1 leaves any stored open type
     * unchanged.
     */
    public void statPushMsgCancelled(int appid, int msgid) {
        statPushMsg(appid, msgid, -1, 4, 1, (byte) -1);
    }

    public void statPushMsgCancelled(int appid, int msgid, int clickPos, int clickStatus) {
        statPushMsg(appid, msgid, -1, clickPos, clickStatus, (byte) -1);
    }

    /**
     * Show status, click position and click status are copied as given; -1 in a field means "not
     * reported".
     */
    public void statPushMsg(int appid, int msgid, int show, int clickPos, int clickStatus, byte openWay) {
        PushReportMsg msg = new PushReportMsg();
        msg.iAppId = appid;
        msg.iMsgId = msgid;
        msg.eShowStatus = show;
        msg.eCPosition = clickPos;
        msg.eClickStatus = clickStatus;
        msg.cOpenType = openWay;

        QBPushLog.d(TAG, "statPushMsg, appid=" + appid + ", msgid=" + msgid + ", show-status=" + show
                + ", click-status=" + clickStatus);
        statPushMsg(msg);
    }

    /**
     * @param msg
     *            保证stat的合法性和唯一性，即<appid,msgid>不重复，属于输入参数
     */
    synchronized public void statPushMsg(PushReportMsg msg) {
        // Null messages and negative IDs are dropped without any change or save.
        if (msg == null) {
            return;
        }

        if (msg.iAppId < 0 || msg.iMsgId < 0) {
            return;
        }

        LogUtils.d(TAG, "statPushMsg:" + LogUtils.toString(msg));
        // A single call may report a show or a click, but not both.
        if (msg.eShowStatus != -1 && msg.eClickStatus != -1) {
            throw new IllegalArgumentException("");
        }
        HashMap<String, PushReportMsg> map = mPushReportMsgMap;
        if (mIsPushStat)// 由于已经开始了上报任务，则独立出来；待上报成功后再特别处理
        {
            map = mTempPushReportMsgMap;
        }

        // For appid 12 and msgid 7 the key is "12key7", so repeated reports for the same message
        // update one record.
        String id = new StringBuilder(String.valueOf(msg.iAppId)).append("key").append(msg.iMsgId).toString();
        PushReportMsg temp = map.get(id);
        // A new record takes only the reported half and sets bit 0x02 for a show, 0x04 for a
        // click, or 0x01 when neither is set.
        if (temp == null) {
            temp = new PushReportMsg();
            temp.iAppId = msg.iAppId;
            temp.iMsgId = msg.iMsgId;
            map.put(id, temp);
            if (msg.eShowStatus != -1) {
                temp.eShowStatus = msg.eShowStatus;
                temp.cReportbit = 0x02;
            } else if (msg.eClickStatus != -1) {
                temp.eClickStatus = msg.eClickStatus;
                temp.eCPosition = msg.eCPosition;
                temp.cReportbit = 0x04;
            } else {
                temp.cReportbit = 0x01;
            }
        } else {
            // An existing record ORs in the new bit, so a show followed by a click gives 0x02 |
            // 0x04 = 0x06; a call with neither leaves the bits unchanged.
            if (msg.eShowStatus != -1) {
                temp.eShowStatus = msg.eShowStatus;
                temp.cReportbit |= 0x02;
            } else if (msg.eClickStatus != -1) {
                temp.eClickStatus = msg.eClickStatus;
                temp.eCPosition = msg.eCPosition;
                temp.cReportbit |= 0x04;
            }
        }

        if (msg.cOpenType != -1) {
            temp.cOpenType = msg.cOpenType;
        }

        // Entries added to the temporary map change nothing on disk until onFinishReportPushStat
        // merges and saves them.
        savePushStat();
    }

    /**
     * File layout: a UTF version string, a short record count, then for each record a short byte
     * length followed by its Jce encoding. With an empty map it returns and leaves any existing
     * file untouched.
     */
    private void savePushStat() {
        if (mPushReportMsgMap == null || mPushReportMsgMap.size() <= 0) {
            return;
        }
        File file = FileUtils.getStatPushFile();
        if (file == null) {
            return;
        }
        DataOutputStream dos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            dos = new DataOutputStream(FileUtils.openOutputStream(file));
            // loadPushStatMsgs accepts this tag because it parses to at least 44.
            dos.writeUTF("53");

            dos.writeShort(mPushReportMsgMap.size());
            Iterator<PushReportMsg> itr = mPushReportMsgMap.values().iterator();
            while (itr.hasNext()) {
                PushReportMsg msg = itr.next();
                JceOutputStream jos = new JceOutputStream();
                msg.writeTo(jos);
                byte[] objectData = jos.toByteArray();
                dos.writeShort(objectData.length);
                dos.write(objectData, 0, objectData.length);
            }
        } catch (Exception e) {
            // Write errors, including running out of memory, are printed and the stream is still
            // closed in finally.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                FileUtils.closeQuietly(dos);
            }
        }
    }

    /**
     * Called only from the constructor; the map stays empty when the file is absent, unreadable or
     * rejected by its version.
     */
    private void loadPushStatMsgs() {
        if (mPushReportMsgMap == null) {
            mPushReportMsgMap = new HashMap<String, PushReportMsg>();
        }
        File file = FileUtils.getStatPushFile();
        if (file == null || !file.exists()) {
            return;
        }
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(FileUtils.openInputStream(file));
            String version = dis.readUTF();
            // files written by an older format are discarded
            if (StringUtils.isEmpty(version) || Integer.parseInt(version) < 44) {
                return;
            }

            int count = dis.readShort();
            for (int i = 0; i < count; i++) {
                int length = dis.readShort();
                byte[] objectData = FileUtils.read(dis, length);
                JceInputStream jis = new JceInputStream(objectData);
                PushReportMsg msg = new PushReportMsg();
                msg.readFrom(jis);

                // Rebuilds the same appid + "key" + msgid key that statPushMsg uses, so later
                // stats merge into the loaded records.
                String key = new StringBuilder(String.valueOf(msg.iAppId)).append("key").append(msg.iMsgId).toString();
                mPushReportMsgMap.put(key, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is deleted after every read attempt, so the loaded records live only in
            // memory until the next savePushStat writes them again.
            file.delete();
            if (dis != null) {
                FileUtils.closeQuietly(dis);
            }
        }
    }

    synchronized  private void onStartReportPushStat() {
        mIsPushStat = true;
        LogUtils.d(TAG, "onStartReportStat");
    }

    /**
     * On success the uploaded records and the file are removed first. On failure they are kept so
     * a later doPushReport can send them again.
     */
    synchronized void onFinishReportPushStat(boolean isSuccess) {
        LogUtils.d(TAG, "onFinishReportStat:" + isSuccess);
        if (isSuccess) {
            deletePushStatFile();
        }

        mIsPushStat = false;
        if (mTempPushReportMsgMap != null && !mTempPushReportMsgMap.isEmpty()) {
            LogUtils.d(TAG, "import temp list stat data");
            // An empty formal map, for example after a successful upload, takes the temporary
            // records as they are.
            if (mPushReportMsgMap.isEmpty()) {
                mPushReportMsgMap.putAll(mTempPushReportMsgMap);
            } else {
                Iterator<Entry<String, PushReportMsg>> itr = mTempPushReportMsgMap.entrySet().iterator();
                while (itr.hasNext()) {
                    Entry<String, PushReportMsg> entry = itr.next();
                    String key = entry.getKey();
                    PushReportMsg tempStat = entry.getValue();

                    PushReportMsg formalStat = mPushReportMsgMap.get(key);
                    if (formalStat == null) {
                        mPushReportMsgMap.put(key, tempStat);
                    } else {
                        // For a key in both maps, each temporary field that is not -1 overwrites
                        // the formal one, and the report bits are ORed together.
                        if (tempStat.eClickStatus != -1) {
                            formalStat.eClickStatus = tempStat.eClickStatus;
                        }
                        if (tempStat.eCPosition != -1) {
                            formalStat.eCPosition = tempStat.eCPosition;
                        }
                        if (tempStat.eShowStatus != -1) {
                            formalStat.eShowStatus = tempStat.eShowStatus;
                        }
                        formalStat.cReportbit |= tempStat.cReportbit;
                    }
                }
            }

            mTempPushReportMsgMap.clear();
            // Saves only when temporary records were merged; a successful upload with none leaves
            // no file.
            savePushStat();
        }
    }

    private void deletePushStatFile() {
        LogUtils.d(TAG, "deleteFile");
        if (mPushReportMsgMap != null) {
            mPushReportMsgMap.clear();
        }
        File file = FileUtils.getStatPushFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The work is handed to the retrier's begin. The request uses mWUPCallback, so its result
     * comes back through onSuccess or onRetryTimesExceeded.
     */
    public void doPushReport() {
        mWUPCallback.begin(new Runnable() {
            @Override
            public void run() {
                if (mPushReportMsgMap != null && !mPushReportMsgMap.isEmpty()) {
                	byte[] guid = AppManager.getInstance().getGlobalGUIDBytes();
                	
                    // Set before the snapshot, so any stat recorded from here on goes to the
                    // temporary map and is not lost by the clear that follows a successful upload.
                    onStartReportPushStat();

                    ReportPushMsgReq req = new ReportPushMsgReq();
                    req.vGuid = guid;
                    // The values are copied into a list, so the request holds a snapshot of the
                    // map at this point.
                    ArrayList<PushReportMsg> list = new ArrayList<PushReportMsg>(mPushReportMsgMap.values());
                    LogUtils.d(TAG, "reporting push-stat, list:" + LogUtils.toString(list));
                    req.vtReportMsg = list;

                    byte[] data = DesUtils.desEncrypt(PUSH_REPORT_KEY, req.toByteArray(), 1);
                    WUPRequest request = new WUPRequest("pushreport", "reportMsgStatus", mWUPCallback);

                    String reqUrl = "http://" + ServersListsManager.getInstance().getServer(ServerType.SERVER_TYPE_WUP_PROXY);
                    request.setUrl(reqUrl);
                    request.setIsFromService(true);
                    request.put("vtData", data);
                    WUPTaskProxy.send(request);
                } else {
                    LogUtils.d(TAG, "No push report; ignore");
                    // With nothing to report the retrier is told to stop, and mIsPushStat is not
                    // raised.
                    mWUPCallback.stopRetry();
                    return;
                }
            }
        });
    }

    /**
     * Turns the WUP outcome into a single onFinishReportPushStat call.
     */
    private class PrivateWUPCallback extends WUPTaskRetrier {

        public PrivateWUPCallback(ServerType type) {
            super(type);
        }

        @Override
        public void onSuccess(WUPRequest request, WUPResponse response) {
            // A response that arrives but does not report success counts as a failure, so the
            // records are kept.
            onFinishReportPushStat(response.isSuccess());
        }

        @Override
        public void onRetryTimesExceeded(WUPRequest request) {
            // Once the retries are used up the records stay in the formal map for the next report.
            onFinishReportPushStat(false);
        }
    }
}
