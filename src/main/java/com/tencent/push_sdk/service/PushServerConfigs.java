/*
 * Turns the push socket address from ServersListsManager into a ConnectionConfiguration with no
 * read timeout and a 20-second connect timeout. It returns null when there is no address or the
 * address cannot be parsed.
 */
package com.tencent.push_sdk.service;

import android.text.TextUtils;

import com.tencent.push_sdk.net.ConnectionConfiguration;
import com.tencent.push_sdk.utils.QBPushLog;

import java.net.MalformedURLException;

public class PushServerConfigs
{
    private static final int CONNECT_TIMEOUT_MS = 20 * 1000;
    private static final String TAG = "PushServerConfigs";
    
    private static final String TEST_SERVER_ADDR = "203.0.113.10:8080";
    
    /**
     * A null result covers both an empty address and a MalformedURLException raised while parsing
     * it.
     */
    ConnectionConfiguration createConnConfig()
    {
        String addr = getServerAddr();
        
        QBPushLog.d(TAG, "[createConnConfig] addr:" + addr);
        
        if (TextUtils.isEmpty(addr))
        {
            return null;
        }
        
        ConnectionConfiguration config = null;
        try {
        	config = new ConnectionConfiguration(addr);
            config.setReadTimeout(0);    // Not recv any thing for a long time is possible
            // The connect timeout is in milliseconds, so 20 * 1000 gives 20 seconds.
            config.setConnectTimeout(CONNECT_TIMEOUT_MS);
        } catch (MalformedURLException e) {
            QBPushLog.d(TAG, e.getLocalizedMessage());
            config = null;
        }
        
        return config;
    }
    
    /**
     * Each call asks ServersListsManager again, so the address can change between configurations.
     */
    public String getServerAddr()
    {
        return ServersListsManager.getInstance().getServer(ServersListsManager.ServerType.SERVER_TYPE_PUSH_SOCK);
    }
}
