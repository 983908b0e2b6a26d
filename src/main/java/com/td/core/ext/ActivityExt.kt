package com.td.core.ext

import android.app.Activity
import android.content.Intent

/**
 * Opens the page from an activity, as Fragment.gotoPage does from a fragment.
 */
fun Activity.gotoPage(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
}

/**
 * requestCode comes back in this activity's onActivityResult.
 */
fun Activity.gotoPageForResult(clazz: Class<*>, requestCode: Int) {
    startActivityForResult(Intent(this, clazz), requestCode)
}

/*
 * The same two called with the activity as the first argument: gotoPage(this, X::class.java).
 */
@JvmName("gotoPageOf")
fun gotoPage(activity: Activity, clazz: Class<*>) = activity.gotoPage(clazz)

@JvmName("gotoPageForResultOf")
fun gotoPageForResult(activity: Activity, clazz: Class<*>, requestCode: Int) = activity.gotoPageForResult(clazz, requestCode)
