// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// item_forwording_user, on View (the plugin does not exist for Kotlin 2).
package kotlinx.android.synthetic.main.item_forwording_user.view

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit_hw.R

val View.item_forwording_user_name: AppCompatTextView get() = findViewById(R.id.item_forwording_user_name)
val View.item_forwording_select: CheckBox get() = findViewById(R.id.item_forwording_select)
val View.item_forwording_user_avatar: AppCompatImageView get() = findViewById(R.id.item_forwording_user_avatar)
