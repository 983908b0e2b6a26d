/*
 * Creates random identifiers from a version-4 UUID.
 */
package com.evtania.app.utils;

import java.util.UUID;

/**
 * 生成唯一标识
 */
public class Identifier {

    /**
     * @return 32 位十六进制的随机标识
     */
    public static String create() {
        // A UUID string is 36 characters; removing the four hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
