// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// activity_forwording that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id.
package kotlinx.android.synthetic.main.activity_forwording

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit_hw.R

val Activity.back: View
    get() = findViewById<View>(R.id.back)

val Activity.btnOK: View
    get() = findViewById<View>(R.id.btnOK)

val Activity.forwording_all_user: View
    get() = findViewById<View>(R.id.forwording_all_user)

val Activity.forwording_recent_list: RecyclerView
    get() = findViewById<RecyclerView>(R.id.forwording_recent_list)

val Activity.forwording_select_group: View
    get() = findViewById<View>(R.id.forwording_select_group)
