// Stand-in for Icons.Filled.ArrowBackIosNew of androidx.compose.material:material-icons-extended, which
// the registry here does not serve (material-icons-core, which is served, lacks it). A left-pointing
// chevron drawn with material-icons-core's materialIcon/materialPath on the usual 24x24 grid.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

private var arrowBackIosNew: ImageVector? = null

val Icons.Filled.ArrowBackIosNew: ImageVector
    get() {
        arrowBackIosNew?.let { return it }
        val icon = materialIcon(name = "Filled.ArrowBackIosNew") {
            materialPath {
                moveTo(16.0f, 2.0f)
                lineTo(17.77f, 3.77f)
                lineTo(9.54f, 12.0f)
                lineTo(17.77f, 20.23f)
                lineTo(16.0f, 22.0f)
                lineTo(6.0f, 12.0f)
                close()
            }
        }
        arrowBackIosNew = icon
        return icon
    }
