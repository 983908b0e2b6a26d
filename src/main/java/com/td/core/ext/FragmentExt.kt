/*
 * Fragment shortcuts that start an activity by class, with an optional request code.
 */
package com.td.core.ext

import android.content.Intent
import androidx.fragment.app.Fragment

fun Fragment.gotoPage(clazz: Class<*>) {
    startActivity(Intent(context, clazz))
}

fun Fragment.gotoPageForResult(clazz: Class<*>,requestCode:Int) {
    startActivityForResult(Intent(context, clazz),requestCode)
}
