// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// activity_quote_show_image_text that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id.
package kotlinx.android.synthetic.main.activity_quote_show_image_text

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit_hw.R

val Activity.quote_image_text: RecyclerView
    get() = findViewById<RecyclerView>(R.id.quote_image_text)

val Activity.quote_show_back: View
    get() = findViewById<View>(R.id.quote_show_back)
