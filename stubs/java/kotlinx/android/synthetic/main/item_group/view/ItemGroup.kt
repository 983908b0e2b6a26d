// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// item_group, on View (the plugin does not exist for Kotlin 2).
package kotlinx.android.synthetic.main.item_group.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit_hw.R

val View.item_group_name: AppCompatTextView get() = findViewById(R.id.item_group_name)
val View.item_group_num: AppCompatTextView get() = findViewById(R.id.item_group_num)
val View.item_group_item: View get() = findViewById(R.id.item_group_item)
val View.item_group_avatar: AppCompatImageView get() = findViewById(R.id.item_group_avatar)
