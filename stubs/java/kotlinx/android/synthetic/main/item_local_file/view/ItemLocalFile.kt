// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// item_local_file, on View (the plugin does not exist for Kotlin 2).
package kotlinx.android.synthetic.main.item_local_file.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit_hw.R

val View.item_local_file_name: AppCompatTextView get() = findViewById(R.id.item_local_file_name)
val View.item_local_file_size: AppCompatTextView get() = findViewById(R.id.item_local_file_size)
val View.item_local_file_icon: AppCompatImageView get() = findViewById(R.id.item_local_file_icon)
val View.item_local_file_more: View get() = findViewById(R.id.item_local_file_more)
