/*
 * Holds one lazily created PhotoManager, built on first access under synchronized locking.
 */
package com.td.ispirit2019.util

class PhotoManager {

    companion object {
        val instant: PhotoManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PhotoManager()
        }
    }


}
