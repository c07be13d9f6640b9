// Stands in for the app-store download client SDK: downloads over HTTP on worker threads into the app's
// download folder, with progress and state callbacks, pause, resume by Range and cancel.
package com.tencent.tmassistantsdk.downloadclient;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TMAssistantDownloadSDKClient {

    // start results: 0 started, 1 already running, 3 bad arguments, 4 already downloaded
    private final File dir;
    private final Map<String, TMAssistantDownloadTaskInfo> infos = new HashMap<>();
    private final Map<String, Worker> workers = new HashMap<>();
    private final List<ITMAssistantDownloadSDKClientListener> listeners = new CopyOnWriteArrayList<>();

    public TMAssistantDownloadSDKClient(Context context) {
        File d = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir = d != null ? d : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    public boolean registerDownloadTaskListener(ITMAssistantDownloadSDKClientListener listener) {
        return listeners.add(listener);
    }

    public int startDownloadTask(String url, String contentType) {
        return start(url, contentType, null, null);
    }

    public int startDownloadTask(String url, String contentType, Map<String, String> headers) {
        return start(url, contentType, null, headers);
    }

    public int startDownloadTask(String url, String contentType, String fileName) {
        return start(url, contentType, fileName, null);
    }

    public synchronized TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
        return infos.get(url);
    }

    public synchronized void pauseDownloadTask(String url) {
        Worker w = workers.get(url);
        if (w != null)
            w.stop(1);
    }

    public synchronized void cancelDownloadTask(String url) {
        TMAssistantDownloadTaskInfo info = infos.remove(url);
        Worker w = workers.remove(url);
        if (w != null)
            w.stop(2);
        if (info != null && info.mState != 4)
            new File(info.mSavePath).delete();
    }

    private synchronized int start(String url, String contentType, String fileName, Map<String, String> headers) {
        if (url == null)
            return 3;
        TMAssistantDownloadTaskInfo info = infos.get(url);
        if (info != null && info.mState == 2)
            return 1;
        if (info != null && info.mState == 4 && new File(info.mSavePath).exists())
            return 4;
        if (info == null || info.mState == 4) {
            info = new TMAssistantDownloadTaskInfo();
            infos.put(url, info);
        }
        // unfinished data sits under a name made from the URL, so a later start resumes it
        File part = new File(dir, ".partial/" + UUID.nameUUIDFromBytes(url.getBytes()));
        part.getParentFile().mkdirs();
        info.mSavePath = part.getPath();
        info.mContentType = contentType;
        info.mState = 2;
        Worker w = new Worker(url, info, fileName, headers);
        workers.put(url, w);
        w.start();
        return 0;
    }

    /** Reports a state unless the task was cancelled meanwhile. */
    private synchronized void fireState(String url, TMAssistantDownloadTaskInfo info, int state, int code, String msg) {
        if (infos.get(url) != info)
            return;
        info.mState = state;
        for (ITMAssistantDownloadSDKClientListener l : listeners)
            l.OnDownloadSDKTaskStateChanged(this, url, state, code, msg);
    }

    private String finalName(String url, String contentType, String fileName) {
        if (fileName != null && fileName.length() > 0)
            return fileName;
        String name = url.replaceFirst("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[\\\\:*?\"<>|]", "_");
        if (name.length() == 0)
            name = "download";
        if ("application/vnd.android.package-archive".equals(contentType) && !name.endsWith(".apk"))
            name += ".apk";
        return name;
    }

    private class Worker extends Thread {
        final String url;
        final TMAssistantDownloadTaskInfo info;
        final String fileName;
        final Map<String, String> headers;
        volatile int stopMode;
        volatile HttpURLConnection conn;

        Worker(String url, TMAssistantDownloadTaskInfo info, String fileName, Map<String, String> headers) {
            this.url = url;
            this.info = info;
            this.fileName = fileName;
            this.headers = headers;
        }

        void stop(int mode) {
            stopMode = mode;
            HttpURLConnection c = conn;
            if (c != null)
                c.disconnect();
        }

        @Override
        public void run() {
            fireState(url, info, 2, 0, null);
            File part = new File(info.mSavePath);
            int state = 5;
            String msg = null;
            try {
                download(part, true);
                if (stopMode == 0) {
                    File f = new File(dir, finalName(url, info.mContentType, fileName));
                    String name = f.getName();
                    int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
                    for (int i = 1; f.exists(); i++)
                        f = new File(dir, name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
                    if (!part.renameTo(f))
                        throw new IOException("cannot save " + f);
                    info.mSavePath = f.getPath();
                    info.mTotalDataLen = info.mReceiveDataLen;
                    state = 4;
                }
            } catch (Exception e) {
                msg = e.toString();
            }
            if (stopMode == 2)
                part.delete();
            synchronized (TMAssistantDownloadSDKClient.this) {
                if (workers.get(url) == this)
                    workers.remove(url);
            }
            if (state == 5 && stopMode == 1)
                state = 3;
            fireState(url, info, state, state == 5 ? 1 : 0, msg);
        }

        private void download(File part, boolean retry) throws IOException {
            long have = part.length();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            conn = c;
            if (stopMode != 0)
                return;
            try {
                if (headers != null)
                    for (Map.Entry<String, String> h : headers.entrySet())
                        c.setRequestProperty(h.getKey(), h.getValue());
                if (have > 0)
                    c.setRequestProperty("Range", "bytes=" + have + "-");
                int code = c.getResponseCode();
                if (code == 416 && retry) {
                    // the kept part no longer fits the file on the server: start over
                    part.delete();
                    download(part, false);
                    return;
                }
                if (code / 100 != 2)
                    throw new IOException("HTTP " + code);
                if (code != 206)
                    have = 0;
                long len = c.getContentLengthLong();
                info.mReceiveDataLen = have;
                info.mTotalDataLen = len < 0 ? 0 : have + len;
                byte[] buf = new byte[8192];
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part, have > 0)) {
                    for (int n; stopMode == 0 && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        info.mReceiveDataLen += n;
                        for (ITMAssistantDownloadSDKClientListener l : listeners)
                            if (stopMode == 0)
                                l.OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient.this, url, info.mReceiveDataLen, info.mTotalDataLen);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // a pause or cancel disconnects: whatever that breaks is no failure
                if (stopMode == 0)
                    throw e;
            } finally {
                c.disconnect();
            }
        }
    }
}
