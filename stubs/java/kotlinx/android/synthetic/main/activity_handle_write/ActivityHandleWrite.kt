// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) properties of layout
// activity_handle_write that the Kotlin 2 compiler no longer generates: one property per view id the app uses,
// each looking the view up by id (view types as the hand-writing screens use them).
package kotlinx.android.synthetic.main.activity_handle_write

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.widget.seekbar.BubbleSeekBar
import com.td.ispirit2019.widget.spinner.NiceSpinner
import com.td.ispirit_hw.R

val Activity.back: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.back)

val Activity.save: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.save)

val Activity.api_parent: LinearLayout
    get() = findViewById<LinearLayout>(R.id.api_parent)

val Activity.pen_width: BubbleSeekBar
    get() = findViewById<BubbleSeekBar>(R.id.pen_width)

val Activity.pen_color: NiceSpinner
    get() = findViewById<NiceSpinner>(R.id.pen_color)

val Activity.browse: Button
    get() = findViewById<Button>(R.id.browse)

val Activity.public_sign: Button
    get() = findViewById<Button>(R.id.public_sign)

val Activity.btnAutoHandWrite: Button
    get() = findViewById<Button>(R.id.btnAutoHandWrite)

val Activity.btnAutoHandSeal: Button
    get() = findViewById<Button>(R.id.btnAutoHandSeal)

val Activity.revoke: Button
    get() = findViewById<Button>(R.id.revoke)

val Activity.eraser: Button
    get() = findViewById<Button>(R.id.eraser)

val Activity.pizhu: Button
    get() = findViewById<Button>(R.id.pizhu)

val Activity.delNode: Button
    get() = findViewById<Button>(R.id.delNode)

val Activity.wenzi: Button
    get() = findViewById<Button>(R.id.wenzi)

val Activity.addSeal: Button
    get() = findViewById<Button>(R.id.addSeal)

val Activity.addOfdSeal: Button
    get() = findViewById<Button>(R.id.addOfdSeal)
