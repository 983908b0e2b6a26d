// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_ai (the plugin does not exist for Kotlin 2).
package kotlinx.android.synthetic.main.activity_ai

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.widget.RippleView
import com.td.ispirit2019.widget.WaveView
import com.td.ispirit_hw.R

val Activity.dialog_ai_android: AppCompatImageView get() = findViewById(R.id.dialog_ai_android)
val Activity.dialog_ai_button: AppCompatImageView get() = findViewById(R.id.dialog_ai_button)
val Activity.ai_tips: View get() = findViewById(R.id.ai_tips)
val Activity.dialog_ai_output: AppCompatTextView get() = findViewById(R.id.dialog_ai_output)
val Activity.dialog_ai_close: View get() = findViewById(R.id.dialog_ai_close)
val Activity.dialog_ai_ripple: RippleView get() = findViewById(R.id.dialog_ai_ripple)
val Activity.aivoice_wave: WaveView get() = findViewById(R.id.aivoice_wave)
