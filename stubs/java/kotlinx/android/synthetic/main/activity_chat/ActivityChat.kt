// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// activity_chat that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id.
package kotlinx.android.synthetic.main.activity_chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.td.ispirit2019.chat.chat_emo_fragment.AudioButton
import com.td.ispirit2019.widget.AtEmoEditText
import com.td.ispirit_hw.R

val Activity.main_list: RecyclerView
    get() = findViewById<RecyclerView>(R.id.main_list)

val Activity.chat_swipe_layout: SwipeRefreshLayout
    get() = findViewById<SwipeRefreshLayout>(R.id.chat_swipe_layout)

val Activity.edit_text: AtEmoEditText
    get() = findViewById<AtEmoEditText>(R.id.edit_text)

val Activity.btn_press_to_speak: AudioButton
    get() = findViewById<AudioButton>(R.id.btn_press_to_speak)

val Activity.emotion_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.emotion_rv)

val Activity.layout_function: View
    get() = findViewById<View>(R.id.layout_function)

val Activity.layout_emotion: View
    get() = findViewById<View>(R.id.layout_emotion)

val Activity.chat_content_view: View
    get() = findViewById<View>(R.id.chat_content_view)

val Activity.btn_icon_emotion: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.btn_icon_emotion)

val Activity.btn_icon_function: View
    get() = findViewById<View>(R.id.btn_icon_function)

val Activity.btn_icon_voice: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.btn_icon_voice)

val Activity.jinyan: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.jinyan)

val Activity.tuceng: View
    get() = findViewById<View>(R.id.tuceng)

val Activity.chat_quote: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.chat_quote)

val Activity.quote_text: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.quote_text)

val Activity.quote_close: View
    get() = findViewById<View>(R.id.quote_close)

val Activity.title_text: TextView
    get() = findViewById<TextView>(R.id.title_text)

val Activity.chat_back: View
    get() = findViewById<View>(R.id.chat_back)

val Activity.header_right_send: View
    get() = findViewById<View>(R.id.header_right_send)

val Activity.header_right_tv_menu: View
    get() = findViewById<View>(R.id.header_right_tv_menu)

val Activity.chat_keyboard: View
    get() = findViewById<View>(R.id.chat_keyboard)
