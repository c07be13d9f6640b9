package com.tencent.lightapp.Tencent.set;

/**
 * Package-private class with no fields or methods.
 */
class SetPlaceholder {

}
