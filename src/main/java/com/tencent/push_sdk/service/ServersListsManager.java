/*
 * Keeps one rotating list of server addresses (host and port) for each server type, hands out the
 * current pick, and refreshes the lists from a remote route service. Each type's ListManagement
 * starts empty and falls back to a built-in default server. The lists are saved as JSON in global
 * settings under a key tied to the current network. They are loaded on construction and on network
 * switches, and requested anew when nothing can be loaded or when a type's failure count passes
 * its limit. Requests run through one WUPTaskRetrier, whose success handler installs and saves the
 * new lists; exhausted retries post a delayed message on the service's worker looper to try again.
 */
package com.tencent.push_sdk.service;

import LIGHTAPP.MTT.JoinIPInfo;
import LIGHTAPP.MTT.RouteIPListReq;
import LIGHTAPP.MTT.RouteIPListRsp;
import LIGHTAPP.MTT.UserBase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.utils.Utilities;
import com.tencent.push_sdk.wup.WUPRequest;
import com.tencent.push_sdk.wup.WUPResponse;
import com.tencent.push_sdk.wup.WUPTaskProxy;
import com.tencent.push_sdk.wup.WUPTaskRetrier;
import com.tencent.push_sdk.wup.http.Apn;
import com.tencent.push_sdk.wup.utils.LogUtils;
import com.tencent.push_sdk.wup.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServersListsManager {
    private static final String TAG = "ServersListsManager";
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static ServersListsManager mInstance = null;
    /**
     * Prefix of the settings key; getGlobalSettingKeyAccordingToApn appends an underscore and the
     * network name.
     */
    private static final String GLOBAL_KEY_SERVERS_LISTS = "tencent_push_sdk_servers_lists";

    public static synchronized ServersListsManager getInstance() {
        // Lazy creation under the class lock, so threads arriving together share one instance.
        if (mInstance == null) {
            mInstance = new ServersListsManager();
        }
        return mInstance;
    }

    /**
     * Indexed by ServerType.mValue, one entry per type, filled in the constructor and never
     * removed, so lookups by type always find a list afterwards.
     */
    private SparseArray<ListManagement> mLists = null;

    private PrivateHandler mHandler = null;
    /**
     * One retrier shared by every list request, whether started at construction, by a failure
     * report, by a network switch or by the delayed handler message; it is also the WUP callback
     * that receives the route response.
     */
    private PrivateWUPCallback mWUPCallback = null;

    public ServersListsManager() {
        // Needs QBPushService to exist already, because its worker looper runs the delayed retry
        // messages.
        mHandler = new PrivateHandler(QBPushService.getInstance().getHardworkLooper());
        mLists = new SparseArray<ListManagement>(ServerType.values().length);
        mWUPCallback = new PrivateWUPCallback(ServerType.SERVER_TYPE_WUP_PROXY);

        // Each type starts with an empty list, so getServer returns that type's default until a
        // list is loaded or fetched.
        for (ServerType typeIterator : ServerType.values()) {
            ListManagement list = new ListManagement(typeIterator.mDefaultServer);
            mLists.append(typeIterator.mValue, list);
        }

        // Saved lists for this network are used as they are; a fresh request starts only when none
        // can be loaded.
        if (!load()) {
            mWUPCallback.begin(wupRequestToRunnable());
        } else {
            QBPushLog.d(TAG, "servers list was loaded successfully.");
        }
    }

    /**
     * get server which has the highest priority. << INCLUDE PORT >>
     * @param type server type
     * @return highest priority server's url. << INCLUDE PORT >>
     */
    public String getServer(ServerType type) {
        assert (mLists != null && mLists.get(type.mValue) != null) : "list is null when getting a server.";
        QBPushLog.d(TAG, "getting server, type: " + type);
        return mLists.get(type.mValue).getBestServer();
    }

    private String getGlobalSettingKeyAccordingToApn() {
        // On Wi-Fi the name includes the SSID, so each Wi-Fi network keeps its own saved lists.
        return GLOBAL_KEY_SERVERS_LISTS + "_" + getApnName();
    }

    /**
     * Returns false when nothing is saved for this network, the text is not JSON, or an entry is
     * not a string; otherwise it returns true, even if no type key was present. A failure partway
     * through can leave earlier types already replaced.
     */
    public boolean load() {
        QBPushLog.d(TAG, "loading ip lists for " + getApnName());
        String listsInJson;
        listsInJson = Utilities.getGlobalSettingInString(QBPushService.getInstance().getBaseContext(),
                getGlobalSettingKeyAccordingToApn());
        
        if (StringUtils.isEmpty(listsInJson)) {
            QBPushLog.d(TAG, "there is no previously saved ip lists, return");
            return false;
        }

        JSONObject jsonParser;
        try {
            jsonParser = new JSONObject(listsInJson);
        } catch (Exception e) {
            QBPushLog.d(TAG, "error when parsing previsously saved servers' lists: " + e.toString());
            return false;
        }

        try {
            for (ServerType type : ServerType.values()) {
                // A type whose key is absent (its list was empty when saved) keeps its current list.
                JSONArray listOfType = jsonParser.optJSONArray(Integer.toString(type.mValue));
                if (listOfType != null) {
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < listOfType.length(); ++i) {
                        list.add(listOfType.getString(i));
                    }
                    QBPushLog.d(TAG, "list of type " + type + " is parsed: " + list);
                    if (!list.isEmpty()) {
                        mLists.get(type.mValue).setList(list);
                    }
                }
            }
        } catch (JSONException e) {
            QBPushLog.d(TAG, "exception when parsing json string: " + e.toString());
            return false;
        }
        return true;
    }
    
    /**
     * Writes one JSON object keyed by each type's number as text, e.g. {"0":[...],"1":[...]},
     * under the current network's key, replacing what was there; JSON errors are only logged.
     */
    public void save() {
        QBPushLog.d(TAG, "saving ip lists.");
        try {
            JSONObject out = new JSONObject();
            for (ServerType type : ServerType.values()) {
                ListManagement list = mLists.get(type.mValue);
                List<String> innerList = list.getList();
                // Empty lists are left out; a later load keeps that type's current list.
                if (innerList == null || innerList.isEmpty()) {
                    QBPushLog.d(TAG, "list of type " + type + " is empty, ignore it when saving.");
                    continue;
                }
                JSONArray listOfType = new JSONArray();
                for (String server : innerList) {
                    listOfType.put(server);
                }
                out.put(Integer.toString(type.mValue), listOfType);
            }
            Utilities.putGlobalSettingInString(QBPushService.getServiceContext(),
                    getGlobalSettingKeyAccordingToApn(), out.toString());
            return;
        } catch (JSONException e) {
            QBPushLog.d(TAG, "exception when build json string: " + e.toString());
        }
    }

    /**
     * A new list request starts only when the type's list reports it has passed its loop limit;
     * reports that are ignored (offline, default server, not the current pick) change nothing.
     */
    public void notifyFailure(ServerType type, String server) {
        assert mLists != null : "servers's lists is null when notify server failure.";
        if (mLists != null &&
            mLists.get(type.mValue) != null &&
            mLists.get(type.mValue).notifyFailure(server)) {
            mWUPCallback.begin(wupRequestToRunnable());
        }
    }

    /**
     * Lists still in memory from the previous network stay in use until a load or a response
     * replaces them.
     */
    public void notifyApnSwitched() {
        QBPushLog.d(TAG, "apn switched...");
        if (!load()) {
            mWUPCallback.begin(wupRequestToRunnable());
        }
    }
    
    /**
     * Wraps requestNewLists so it can be handed to the retrier as a Runnable.
     */
    private Runnable wupRequestToRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                requestNewLists();
            }
        };
    }

    private void requestNewLists() {
        QBPushLog.d(TAG, "requestIpList");

        // Drops any pending delayed refresh, since this request replaces it.
        mHandler.removeMessages(PrivateHandler.MSG_GET_SERVERS_LISTS);

        /**
         * 1> create request to get ip lists
         */
        RouteIPListReq req = new RouteIPListReq();
        
        // Identifies the client by the current network name plus the QUA and GUID from AppManager.
        UserBase ubClone = new UserBase();
        ubClone.sAPN = getApnName();
        ubClone.sQUA = AppManager.getInstance().getGlobalQua();
        ubClone.sGUID = AppManager.getInstance().getGlobalGUIDBytes();
        
        req.stUB = ubClone;
        
        ArrayList<Integer> listTypes = new ArrayList<Integer>();
        listTypes.add(Integer.valueOf(1));   // for wup proxy
        listTypes.add(Integer.valueOf(10));  // for push socket
        listTypes.add(Integer.valueOf(11));  // for wup push
        req.vIPType = listTypes;

        /**
         * 2> compose the wup request to send
         */
        WUPRequest request = new WUPRequest("proxyip", "getIPListByRouter");

        request.put("req", req);

        request.setType((byte) 53);
        request.setRequestCallBack(mWUPCallback);
        // The list request goes to the current best proxy server, which is the default until a
        // list exists.
        request.setUrl("http://" + getServer(ServerType.SERVER_TYPE_WUP_PROXY));

        /**
         * 3> send the wup request
         */
        WUPTaskProxy.send(request);
    }

    private static String getApnName() {
        int type = Apn.getApnTypeS();
        String name = Apn.getApnName(type);
        if (type == Apn.APN_WIFI) {
            name += Apn.getWifiSSID();
        }
        return name;
    }

    private class PrivateHandler extends Handler {
        private static final int MSG_GET_SERVERS_LISTS = 0;

        public PrivateHandler(Looper hardworkLooper) {
            super(hardworkLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_SERVERS_LISTS:
                    mWUPCallback.begin(wupRequestToRunnable());
                    break;
            }
        }

        /**
         * Removing first keeps at most one delayed refresh queued.
         */
        public void getServersListDelayed(long delayMillis) {
            removeMessages(MSG_GET_SERVERS_LISTS);
            sendEmptyMessageDelayed(MSG_GET_SERVERS_LISTS, delayMillis);
        }
    }

    private class PrivateWUPCallback extends WUPTaskRetrier {

        public PrivateWUPCallback(ServerType type) {
            super(type);
        }

        @Override
        public void onRetryTimesExceeded(WUPRequest request) {
            mHandler.getServersListDelayed(2 * 60 * 60 * 1000); // retry two hours after.
        }

        @Override
        public void onSuccess(WUPRequest request, WUPResponse response) {
            // A failed or empty response leaves all lists unchanged and saves nothing.
            if (!response.isSuccess()) {
                return;
            }
            RouteIPListRsp ipRsp = (RouteIPListRsp)response.get("rsp");
            if (ipRsp == null) {
                return;
            }

            QBPushLog.d(TAG, LogUtils.toString(ipRsp));

            ArrayList<JoinIPInfo> ipLists = ipRsp.vIPInfos;
            // Each returned group replaces its type's list and resets that type's rotation;
            // unknown type codes and empty lists are skipped.
            for (JoinIPInfo list : ipLists) {
                switch (list.eIPType) {
                case 1:
                    QBPushLog.d(TAG, "setting wup proxy server list: " + list.vIPList);
                    mLists.get(ServerType.SERVER_TYPE_WUP_PROXY.mValue).setList(list.vIPList);
                    break;
                case 10:
                    QBPushLog.d(TAG, "setting push socket server list: " + list.vIPList);
                    mLists.get(ServerType.SERVER_TYPE_PUSH_SOCK.mValue).setList(list.vIPList);
                    break;
                case 11:
                    QBPushLog.d(TAG, "setting wup push server list: " + list.vIPList);
                    mLists.get(ServerType.SERVER_TYPE_WUP_PUSH.mValue).setList(list.vIPList);
                    break;
                default:
                    break;
                }
            }

            // Saves under the key of the network that is current when the response arrives.
            save();
        }
    }

    /**
     * mValue is both the index into mLists and the key in the saved JSON, so each type needs its
     * own value.
     */
    public enum ServerType {
        SERVER_TYPE_WUP_PROXY(0,
                "proxy.server-list.example:8080"),
        SERVER_TYPE_PUSH_SOCK(1,
                "socket.server-list.example:8080"),
        SERVER_TYPE_WUP_PUSH(2,
                "proxy.server-list.example:8080");

        private ServerType(int value, String defaultServer) {
            mValue = value;
            mDefaultServer = defaultServer;
        }

        private final int mValue;
        private final String mDefaultServer;
    }

    /**
     * Rotates through one type's servers using a failure counter: the pick is list[counter % size]
     * while the counter is at most MAX_LOOP_TIMES, and the default server after that. Every method
     * holds the instance lock.
     */
    private static class ListManagement {
        private static final int MAX_LOOP_TIMES = 8;

        /**
         * Counts failure reports accepted since the last setList.
         */
        private int mLoopCounter = 0;

        private List<String> mServersList = new ArrayList<String>();

        private final String DEFAULT_SERVER;

        public ListManagement(String defaultServer) {
            DEFAULT_SERVER = defaultServer;
        }

        public synchronized void setList(List<String> servers) {
            if (servers == null || servers.isEmpty()) {
                return;
            }
            // Stores the list passed in and restarts the rotation at its first entry.
            mServersList = servers;
            mLoopCounter = 0;
        }

        public synchronized List<String> getList() {
            return mServersList;
        }

        public synchronized String getBestServer() {
            // With three servers, counters 0 to 8 pick indices 0,1,2,0,1,2,0,1,2; at counter 9 the
            // default is returned.
            if (mServersList.isEmpty() || mLoopCounter > MAX_LOOP_TIMES) {
                return DEFAULT_SERVER;
            }
            QBPushLog.d(TAG, "picking the ip whose index is: " + mLoopCounter);
            return mServersList.get(mLoopCounter % mServersList.size());
        }

        /**
         * Returns true whenever the counter ends above MAX_LOOP_TIMES, first on the step from 8 to
         * 9; that result makes the manager fetch new lists.
         */
        public synchronized boolean notifyFailure(String server) {
            QBPushLog.d(TAG, "notifying failure of server: " + server);
            // While the network is down, reports are dropped without moving the counter.
            if(!Apn.isNetworkAvailable()) {
            	QBPushLog.d(TAG, "network is not available, will not do the actual notify.");
                return false;
            }
            if (server.equals("http://" + DEFAULT_SERVER)) {
                QBPushLog.d(TAG, "the failed server is the default server, ignore.");
                return false;
            }
            if (mServersList.isEmpty() ||
                !server.equals("http://" + mServersList.get(mLoopCounter % mServersList.size()))) {
                QBPushLog.d(TAG, "maybe duplicate notification, ignore.");
                return false;
            }
            ++mLoopCounter;
            QBPushLog.d(TAG, "loop counter is increased to " + mLoopCounter);
            return mLoopCounter > MAX_LOOP_TIMES;
        }
    }
}
