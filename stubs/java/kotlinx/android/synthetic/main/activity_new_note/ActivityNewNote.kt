// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_new_note (the plugin does not exist for Kotlin 2).
package kotlinx.android.synthetic.main.activity_new_note

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit_hw.R

val Activity.new_note_layout: View get() = findViewById(R.id.new_note_layout)
val Activity.new_note_etcontent: AppCompatEditText get() = findViewById(R.id.new_note_etcontent)
val Activity.new_note_changebg: View get() = findViewById(R.id.new_note_changebg)
val Activity.back: View get() = findViewById(R.id.back)
val Activity.new_note_time: AppCompatTextView get() = findViewById(R.id.new_note_time)
