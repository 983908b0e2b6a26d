// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// activity_quote_show_msg that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id.
package kotlinx.android.synthetic.main.activity_quote_show_msg

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.td.ispirit_hw.R

val Activity.quote_show_message: TextView
    get() = findViewById<TextView>(R.id.quote_show_message)

val Activity.quote_sohw_message_base: View
    get() = findViewById<View>(R.id.quote_sohw_message_base)

val Activity.back: View
    get() = findViewById<View>(R.id.back)
