/*
 * Stand-in for Luban (top.zibin.luban), because no registry serves that library. Written from the
 * app's callers: what a compression reports to, on the main thread (onSuccess once per input, in
 * load order).
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
