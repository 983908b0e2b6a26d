// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// activity_mapinfo that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id.
package kotlinx.android.synthetic.main.activity_mapinfo

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapView
import com.td.ispirit_hw.R

val Activity.map_info: MapView
    get() = findViewById<MapView>(R.id.map_info)

val Activity.go_back: View
    get() = findViewById<View>(R.id.go_back)

val Activity.on_send: View
    get() = findViewById<View>(R.id.on_send)

val Activity.funtion: TextView
    get() = findViewById<TextView>(R.id.funtion)

val Activity.testInfo: TextView
    get() = findViewById<TextView>(R.id.testInfo)
