// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// item_quote_show_imagetext that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id.
package kotlinx.android.synthetic.main.item_quote_show_imagetext.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.td.ispirit_hw.R

val View.quote_imagetext_avatar: ImageView
    get() = findViewById<ImageView>(R.id.quote_imagetext_avatar)

val View.quote_imagetext_nickname: TextView
    get() = findViewById<TextView>(R.id.quote_imagetext_nickname)

val View.quote_imagetext_time: TextView
    get() = findViewById<TextView>(R.id.quote_imagetext_time)

val View.quote_imagetext_image: ImageView
    get() = findViewById<ImageView>(R.id.quote_imagetext_image)

val View.quote_imagetext_content: TextView
    get() = findViewById<TextView>(R.id.quote_imagetext_content)
