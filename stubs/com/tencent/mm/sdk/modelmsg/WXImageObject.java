// Stand-in for the messaging app's share SDK: image content.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public final Bitmap bitmap;
    public String imageUrl;
    public String imagePath;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
