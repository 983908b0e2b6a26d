// Stands in for Luban's (top.zibin.luban, not served by a registry) compression callback.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Called before compression starts. */
    void onStart();

    /** Called with the compressed file (or the source itself when it needed no compression). */
    void onSuccess(File file);

    void onError(Throwable e);
}
