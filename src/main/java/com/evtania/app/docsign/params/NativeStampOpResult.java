/*
 * Immutable result of a stamp add, edit or delete call: the result code and the written file, both
 * returned as given.
 */
package com.evtania.app.docsign.params;

import java.io.File;

/**
 * 印章的添加、修改、删除的本地调用结果：结果码与写出的文件
 */
public class NativeStampOpResult {
    private final int code;
    private final File filePath;

    public NativeStampOpResult(int code, File filePath) {
        this.code = code;
        this.filePath = filePath;
    }

    public int getCode() {
        return code;
    }

    public File getFilePath() {
        return filePath;
    }
}
