/*
 * Product types, with a lenient lookup by name.
 */
package com.evtania.app.support.appcompat;

/**
 * SDK 产品类型
 */
public enum Product {
    OFFICE_ENT,
    OFFICE_PERSONAL;

    /**
     * 按名称取产品类型，名称为空或者无效时返回 OFFICE_ENT
     */
    public static Product safeGet(String name) {
        if (name != null) {
            for (Product product : values()) {
                // Trims the input and ignores case, so " office_personal " matches
                // OFFICE_PERSONAL. Null, empty or unmatched names fall through to OFFICE_ENT.
                if (product.name().equalsIgnoreCase(name.trim())) {
                    return product;
                }
            }
        }
        return OFFICE_ENT;
    }
}
