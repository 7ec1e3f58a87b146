// Stand-in for the Pexode decoder (outside SDK): decodes image bytes with BitmapFactory.
package com.taobao.pexode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.phenix.intf.BytesPool;

public class Pexode {
    private static BytesPool bytesPool = new BytesPool();

    public static void setBytesPool(BytesPool pool) {
        bytesPool = pool;
    }

    public static BytesPool getBytesPool() {
        return bytesPool;
    }

    public static void prepare(Context context) {
    }

    public static Bitmap decode(byte[] data, int length) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = PexodeOptions.CONFIG;
        return BitmapFactory.decodeByteArray(data, 0, length, options);
    }
}
