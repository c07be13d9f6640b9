/*
 * Unchecked exception with a message only, needing no throws clause.
 */
package com.tencent.lightapp.wup.taf;

public class JceEncodeException extends RuntimeException {
    public JceEncodeException(String message) {
        super(message);
    }
}
