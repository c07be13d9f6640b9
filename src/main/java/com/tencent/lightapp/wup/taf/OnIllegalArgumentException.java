/*
 * Callback receiving an IllegalArgumentException with the buffer, position and length involved.
 */
package com.tencent.lightapp.wup.taf;

import java.nio.ByteBuffer;

public abstract interface OnIllegalArgumentException {
    public abstract void onException(IllegalArgumentException exception, ByteBuffer buffer, int position, int length);
}
