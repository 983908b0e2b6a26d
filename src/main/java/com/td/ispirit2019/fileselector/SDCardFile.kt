/*
 * Serializable holder for one picker row's name, path and folder flag.
 */
package com.td.ispirit2019.fileselector

import java.io.Serializable

class SDCardFile : Serializable {
    var fileName: String = ""
    var filePath: String = ""
    var isDirectory: Boolean = false
}
