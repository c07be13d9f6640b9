/*
 * Unchecked exception that carries only a message, so throwers need no throws clause.
 */
package com.tencent.lightapp.wup.taf;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
