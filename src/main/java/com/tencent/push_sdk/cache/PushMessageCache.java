/*
 * Keeps pending push messages grouped by integer type in memory and mirrors each group to its own
 * file in the push directory, along with a separate list of message keys used to spot repeated
 * pushes. The constructor reads both back from disk, so callers normally go through getInstance,
 * which builds the shared object on first use. Each method that changes a group rewrites that
 * group's whole file, or deletes it when the group is empty, and key changes rewrite keys.dat, so
 * disk follows memory after each call. Both file formats start with MAGIC, and a file whose first
 * int differs is deleted on load.
 */
package com.tencent.push_sdk.cache;

import LIGHTAPP.MTT.PushData;
import LIGHTAPP.MTT.TipsMsg;

import android.util.SparseArray;

import com.tencent.push_sdk.export.RawPushData;
import com.tencent.push_sdk.parser.PushDataParser;
import com.tencent.push_sdk.service.AppManager;
import com.tencent.push_sdk.service.PushDataKey;
import com.tencent.push_sdk.wup.utils.FileUtils;
import com.tencent.push_sdk.wup.utils.LogUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushMessageCache {
    private static final String TAG = "PushCache";

    /**
     * Written as the first int of keys.dat and of every cache file; a different value on load
     * marks the file as corrupt.
     */
    private static final int MAGIC = 0xCDCAFE03;
    private static final String KEY_FILE = "keys.dat";
    /**
     * Sentinel returned by getTypeFromFileName for names that do not parse to a type.
     */
    private static final int INVALID_TYPE = Integer.MIN_VALUE;

    private static PushMessageCache mInstance = null;

    /**
     * Keys of received messages that asked for feedback; isDuplicated checks against them and
     * onHeartbeat drops them.
     */
    private ArrayList<PushDataKey> mKeys;
    /**
     * Maps a message type to its cached messages in insertion order; fetchCachedMessage takes from
     * the front.
     */
    private SparseArray<ArrayList<RawPushData>> mCachedMessages;

    /**
     * Lazily created, so the first call pays for reading keys.dat and every cache file.
     */
    public static PushMessageCache getInstance() {
        if (mInstance == null) {
            mInstance = new PushMessageCache();
        }
        return mInstance;
    }

    /**
     * Both fields must exist before the loads, because loadKeys and loadFromFile add straight into
     * them.
     */
    public PushMessageCache() {
        mKeys = new ArrayList<PushDataKey>();
        mCachedMessages = new SparseArray<ArrayList<RawPushData>>();

        loadKeys();
        loadFromFile();
    }

    /**
     * Returns the live list, or null if the type has nothing cached or was cleared by
     * fetchAllCachedMessages; edits made through it are not saved.
     */
    public List<RawPushData> getCacheMessages(int type) {
        return mCachedMessages.get(type);
    }

    /**
     * getMessageList creates the group on first use; the whole group is then rewritten to its
     * file.
     */
    public void add(RawPushData msg) {
        int type = msg.mType;
        ArrayList<RawPushData> list = getMessageList(type);
        list.add(msg);
        saveToFile(type, list);
    }

    public void addAll(int type, ArrayList<RawPushData> msgs) {
        ArrayList<RawPushData> list = getMessageList(type);
        list.addAll(msgs);
        saveToFile(type, list);
    }

    /**
     * Removes only the first message with this id; the file is rewritten only when something was
     * removed.
     */
    public void remove(int type, int id) {
        ArrayList<RawPushData> list = mCachedMessages.get(type);
        if (list != null) {
            boolean removed = false;
            Iterator<RawPushData> iter = list.iterator();
            while (iter.hasNext()) {
                RawPushData m = iter.next();
                if (m.mMsgId == id) {
                    iter.remove();
                    removed = true;
                    break;
                }
            }
            if (removed) {
                saveToFile(type, list);
            }
        }
    }

    /**
     * Same as remove, but on the type 2 group and matched by mAppId instead of message id.
     */
    public void removeCachedAppMsg(int appId) {
        ArrayList<RawPushData> list = mCachedMessages.get(2);
        if (list != null) {
            boolean removed = false;
            Iterator<RawPushData> iter = list.iterator();
            while (iter.hasNext()) {
                RawPushData m = iter.next();
                if (m.mAppId == appId) {
                    iter.remove();
                    removed = true;
                    break;
                }
            }
            if (removed) {
                saveToFile(2, list);
            }
        }
    }

    /**
     * Tries to hand cached messages to AppManager for every group; each message that is dispatched
     * or expired leaves the cache.
     */
    public void notifyCachedMessagesIfAny() {
        int N = mCachedMessages.size();
        for (int i=0; i<N; i++) {
            int type = mCachedMessages.keyAt(i);
            ArrayList<RawPushData> msgs = mCachedMessages.valueAt(i);
            // type 1 holds tips messages
            if (type == 1) {
                boolean changed = false;
                Iterator<RawPushData> iter = msgs.iterator();
                while (iter.hasNext()) {
                    RawPushData m = iter.next();
                    // Expired tips are dropped without being dispatched; a tip whose dispatch
                    // returns false stays for a later call.
                    if (m.isExpired()) {
                        LogUtils.d(TAG, "Remove expired message");
                        iter.remove();
                        changed = true;
                    } else if (AppManager.getInstance().dispatchPushMessage(m)) {
                            iter.remove();
                            changed = true;
                    }
                }
                if (changed) {
                    saveToFile(type, msgs);
                }
            } else {
                boolean notified = false;
                // Dispatches only when the group holds exactly one message; groups of any other
                // size are left as they are.
                if (msgs.size() == 1) {
                    notified = AppManager.getInstance().dispatchPushMessage(msgs.get(0));
                }

                if (notified) {
                    LogUtils.d(TAG, "notified " + msgs.size() + " cached messags");
                    // The emptied list stays in the map, and the file is deleted directly rather
                    // than through saveToFile.
                    msgs.clear();
                    File f = getCacheFile(type);
                    f.delete();
                }
            }
        }
    }

    /**
     * Takes the oldest message of the type, or null when none; saving an emptied list deletes the
     * file.
     */
    public RawPushData fetchCachedMessage(int type) {
        RawPushData msg = null;
        ArrayList<RawPushData> list = mCachedMessages.get(type);
        if (list != null && !list.isEmpty()) {
            msg = list.remove(0);
            saveToFile(type, list);
        }
        return msg;
    }
    /**
     * Scans the type 1 group, dropping expired entries on the way, and returns the first live one
     * whose parsed bTipsType matches. For example, with [expired, type 3, type 5] and tipsType 5,
     * the first is dropped, the second kept, the third returned, and the file rewritten with one
     * message.
     */
    public RawPushData fetchCachedTipsMessage(int tipsType) {
        RawPushData ret = null;
        boolean changed = false;
        ArrayList<RawPushData> list = mCachedMessages.get(1);
        if (list != null && !list.isEmpty()) {
            Iterator<RawPushData> iter = list.iterator();
            while(iter.hasNext()) {
                RawPushData data = iter.next();
                if (data.isExpired()) {
                    iter.remove();
                    changed = true;
                } else {
                    TipsMsg tips = PushDataParser.parseTipsMsg(data);
                    if (tips.bTipsType == tipsType) {
                        ret = data;
                        iter.remove();
                        changed = true;
                        break;
                    }
                }
            }
        }
        if (changed) {
            saveToFile(1, list);
        }
        return ret;
    }

    /**
     * The list reference is taken before clearing, so the caller gets the removed list (or null)
     * and the map and file no longer hold it.
     */
    public List<RawPushData> fetchAllCachedMessages(int type) {
        ArrayList<RawPushData> list = mCachedMessages.get(type);
        clearCachedMessages(type);
        return list;
    }

    /**
     * Only messages with cNeedFeedBack set are remembered; no check is made for a key already
     * present.
     */
    public void addKey(PushData msg) {
        if (msg.cNeedFeedBack != 0) {
            mKeys.add(new PushDataKey(msg.iAppId, msg.iMsgId));
            saveKeys();
        }
    }

    /**
     * Linear scan; PushDataKey.isPushMsg decides whether a key matches the message.
     */
    public boolean isDuplicated(PushData msg) {
        boolean dup = false;
        for (PushDataKey key : mKeys) {
            if (key.isPushMsg(msg)) {
                dup = true;
                break;
            }
        }
        return dup;
    }

    /**
     * Drops every key whose onHeartbeat() returns true, and rewrites keys.dat only if one was
     * dropped.
     */
    public void onHeartbeat() {
        boolean changed = false;
        Iterator<PushDataKey> iter = mKeys.iterator();
        while (iter.hasNext()) {
            PushDataKey key = iter.next();
            if (key.onHeartbeat()) {
                iter.remove();
                changed = true;
            }
        }
        if (changed) {
            saveKeys();
        }
    }

    private void loadKeys() {
        File f = getKeysFile();
        if (f.exists()) {
            loadKeys(f);
        }
    }

    /**
     * With no keys the file is deleted instead of written, so the next load finds nothing to read.
     */
    private void saveKeys() {
        File f = getKeysFile();
        if (mKeys.isEmpty()) {
            LogUtils.d(TAG, "No Keys; remove the file");
            f.delete();
        } else {
            LogUtils.d(TAG, "Save " + mKeys.size() + " keys to file");
            saveKeys(f);
        }
    }

    /**
     * keys.dat holds MAGIC followed by keys with no count, so reading stops at EOFException. Keys
     * read before any other failure stay in mKeys, and only a magic mismatch deletes the file.
     */
    private void loadKeys(File f) {
        ObjectInputStream input = null;
        FileInputStream fileIn = null;
        boolean crashed = false;
        try {
            fileIn = new FileInputStream(f);
            input = new ObjectInputStream(fileIn);
            if (MAGIC == input.readInt()) {
                try {
                    while (true) {
                        PushDataKey key = (PushDataKey) input.readObject();
                        mKeys.add(key);
                    }
                } catch (EOFException e) {
                    // all stored keys have been read
                }
                LogUtils.d(TAG, "Loaded " + mKeys.size() + " keys");
            } else {
                LogUtils.d(TAG, "check magic failed, delete");
                crashed = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(fileIn);
            if (crashed) {
                f.delete();
            }
        }
    }

    /**
     * Overwrites the file; keys follow MAGIC one after another, matching the read-until-EOF loop
     * in loadKeys.
     */
    private void saveKeys(File f) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(f, false));
            output.writeInt(MAGIC);
            for (PushDataKey key : mKeys) {
                output.writeObject(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(output);
        }
    }

    /**
     * Loads each file in the push directory, other than keys.dat, whose name parses as a hex type;
     * a group of the same type already in the map is replaced.
     */
    private void loadFromFile() {
        File dir = FileUtils.getPushDir();
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (KEY_FILE.equals(f.getName())) {
                        continue;
                    }
                    int type = getTypeFromFileName(f.getName());
                    if (type == INVALID_TYPE) {
                        continue;
                    }
                    ObjectInputStream input = null;
                    FileInputStream fileIn = null;
                    boolean crashed = false;
                    try {
                        fileIn = new FileInputStream(f);
                        input = new ObjectInputStream(fileIn);
                        if (MAGIC == input.readInt()) {
                            int N = input.readInt();
                            // The continue still runs the finally block, closing the streams, and
                            // the file is kept.
                            if (N <= 0) {
                                continue;
                            }
                            ArrayList<RawPushData> messages = new ArrayList<RawPushData>(N);
                            for (int i=0; i<N; i++) {
                                RawPushData m = (RawPushData) input.readObject();
                                messages.add(m);
                            }
                            mCachedMessages.put(type, messages);
                        } else {
                            LogUtils.d(TAG, "check magic failed, delete");
                            crashed = true;
                        }
                    } catch (IOException e) {
                        LogUtils.e(TAG, e);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "crashed file, delete");
                        crashed = true;
                    } finally {
                        FileUtils.closeQuietly(input);
                        FileUtils.closeQuietly(fileIn);
                        if (crashed) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    private ArrayList<RawPushData> getMessageList(int type) {
        ArrayList<RawPushData> list = mCachedMessages.get(type);
        if (list == null) {
            list = new ArrayList<RawPushData>();
            mCachedMessages.put(type, list);
        }
        return list;
    }

    /**
     * Cache file format is MAGIC, the message count, then each message; loadFromFile reads the
     * count back to know how many objects follow.
     */
    private void saveToFile(int type, ArrayList<RawPushData> messages) {
        File f = getCacheFile(type);
        if (messages.isEmpty()) {
            f.delete();
        } else {
            ObjectOutputStream output = null;
            try {
                output = new ObjectOutputStream(new FileOutputStream(f));
                output.writeInt(MAGIC);
                output.writeInt(messages.size());
                for (RawPushData m : messages) {
                    output.writeObject(m);
                }
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(output);
            }
        }
    }

    /**
     * Removes the group from the map as well, unlike the notify path which leaves an empty list.
     */
    private void clearCachedMessages(int type) {
        mCachedMessages.remove(type);
        File f = getCacheFile(type);
        f.delete();
    }

    private File getCacheFile(int type) {
        File dir = FileUtils.getPushDir();
        String filename = getFileNameFromType(type);
        return new File(dir, filename);
    }

    private File getKeysFile() {
        File dir = FileUtils.getPushDir();
        return new File(dir, KEY_FILE);
    }

    /**
     * Type becomes uppercase hex, so type 26 is stored as "1A.dat".
     */
    private static String getFileNameFromType(int type) {
        return String.format("%X.dat", type);
    }

    /**
     * Reverses getFileNameFromType: "1A.dat" gives "1A", parsed base 16 to 26; a name such as
     * "keys.dat" fails the parse and yields INVALID_TYPE.
     */
    private static int getTypeFromFileName(String filename) {
        if (filename != null && filename.endsWith(".dat")) {
            String s = filename.substring(0, filename.length() - 4);
            try {
                return Integer.parseInt(s, 16);
            } catch (NumberFormatException e) {
                // not a cache file name
            }
        }
        return INVALID_TYPE;
    }
}
