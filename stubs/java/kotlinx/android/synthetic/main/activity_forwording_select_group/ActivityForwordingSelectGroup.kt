// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_forwording_select_group (the plugin does not exist for Kotlin 2).
package kotlinx.android.synthetic.main.activity_forwording_select_group

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit_hw.R

val Activity.forwording_select_group_list: RecyclerView get() = findViewById(R.id.forwording_select_group_list)
val Activity.back: AppCompatImageView get() = findViewById(R.id.back)
val Activity.cancel: AppCompatTextView get() = findViewById(R.id.cancel)
