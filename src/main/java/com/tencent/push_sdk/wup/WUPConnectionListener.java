package com.tencent.push_sdk.wup;

/**
 * Listener of an IWUPConnection's state.
 */
public interface WUPConnectionListener {
}
