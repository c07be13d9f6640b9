// Stand-in for the sign-in and share SDK: an error passed to IUiListener.onError.
package com.tencent.tauth;

/**
 * Unlike the SDK's UiError, this one carries no error code, message or detail.
 */
public class UiError {
}
