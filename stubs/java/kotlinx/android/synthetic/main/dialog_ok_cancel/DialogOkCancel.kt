// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, gone in
// Kotlin 2) generated for layout dialog_ok_cancel: view properties by id on a Fragment.
package kotlinx.android.synthetic.main.dialog_ok_cancel

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.td.tdcore.R

val Fragment.dialog_ok: AppCompatTextView
    get() = requireView().findViewById(R.id.dialog_ok)

val Fragment.dialog_cancel: AppCompatTextView
    get() = requireView().findViewById(R.id.dialog_cancel)

val Fragment.dialog_msg: AppCompatTextView
    get() = requireView().findViewById(R.id.dialog_msg)

val Fragment.dialog_title: AppCompatTextView
    get() = requireView().findViewById(R.id.dialog_title)

val Fragment.dialog_edit_msg: AppCompatEditText
    get() = requireView().findViewById(R.id.dialog_edit_msg)
