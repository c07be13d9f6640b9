/*
 * Unchecked wrapper keeping another exception as cause, message taken from it.
 */
package com.tencent.lightapp.wup.taf;

public class ObjectCreateException extends RuntimeException {
    public ObjectCreateException(Exception cause) {
        super(cause);
    }
}
