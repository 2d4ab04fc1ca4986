/*
 * Converts between a Bitmap and Base64 text. Encoding compresses the bitmap to JPEG at quality 90
 * and then encodes the bytes with Base64.DEFAULT, which inserts line breaks. Decoding reverses
 * these steps. A round trip is lossy because of the JPEG stage, and transparency is not kept.
 */
package fenterio.cybercafe.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class bitmapToBase64 {

    //将bitmap 转换成base64 字符串
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap yields null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                baos.flush();
                baos.close();
                // The bytes are read after close; toByteArray still works because closing a
                // ByteArrayOutputStream has no effect on its buffer.
                byte[]bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }

        } catch (IOException e) {
            // On an I/O error, result is still null and is returned as null.
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    //将base64转换成bitmap图片
    public static Bitmap base64ToBitmap(String base64String) {
        // Base64.decode throws IllegalArgumentException on malformed text. BitmapFactory returns
        // null when the bytes are not a decodable image.
        byte[] btimage = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(btimage, 0, btimage.length);
    }

}
