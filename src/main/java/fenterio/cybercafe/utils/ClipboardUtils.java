/*
 * Puts labelled plain text on the system clipboard, using the context inherited from BaseUtils,
 * and does nothing when the clipboard service is unavailable.
 */
package fenterio.cybercafe.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils extends BaseUtils {

    public static void copyToClipboard(String label, String msg){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null)
            clipboardManager.setPrimaryClip(ClipData.newPlainText(label, msg));
    }

}
