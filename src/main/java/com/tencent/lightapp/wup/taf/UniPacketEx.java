/*
 * Adds to UniPacket a lookup of one context string by key in the inherited _package. The result is
 * null when the package or its context map is absent, or when the key is missing.
 */
package com.tencent.lightapp.wup.taf;

import java.util.Map;

public class UniPacketEx
        extends UniPacket {

    public UniPacketEx() {
        super();
    }


    public String getContext(String key)
    {
        String value = null;
        if(_package != null)
        {
            Map<String,String>  context = _package.context;
            value = context != null?context.get(key):null;
        }
        return value;
    }
}
