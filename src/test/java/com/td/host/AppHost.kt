package com.td.host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.td.stub.ImServerStub
import com.td.test.AppSession
import com.td.stub.OaServerStub
import com.tencent.mmkv.MMKV
import com.garsadex.gateway.VpnGatewayStub
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command's host: launches the manifest's MAIN/LAUNCHER activity within the manifest's
 * application under Robolectric, then reads commands one a line from the file named by the system
 * property host.commands (the start script puts standard input there):
 *
 *   tap ID_NAME | tap TEXT | tap X,Y     click a view by id name or by its text (views and Compose), or touch at x,y
 *   type ID_NAME TEXT | type HINT TEXT    set the text of an edit field, found by id name or by its hint
 *                                         (Compose: by its text, test tag, or the label written before it)
 *   back                                  press back
 *   wait MS                               let the app run for MS milliseconds
 *   print                                 print the texts on the screen, top window last
 *   shot FILE.png                         save a screenshot drawn with Robolectric's native graphics
 *   restart                               close the app's activities and start the launcher activity again
 *   location LAT,LON                      the device's location (GPS and network providers) moves there
 *   camera FILE.png                       the camera's next frames and pictures show that picture
 *   open URL                              a link opened in the browser: its VIEW intent goes to the app that takes it
 *   finger ok | finger fail               a finger that matches (or not) is put on the fingerprint sensor
 *   (in any command, $SMS is the code of the last SMS that the phone got, as the keyboard offers it, and
 *   $OA_PORT the OA server's port)
 *   sms USER on|off                       the OA server's administrator turns SMS login codes on or off for a user
 *   qr server|pc-login|meeting FILE.png   writes the QR code that the OA server's settings page, the web client's
 *                                         login page or meeting 1's room shows (for the camera command)
 *
 * It is not a test: surefire runs it only when asked by name (-Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val width = 720
    private val height = 1280
    private lateinit var launcher: Intent
    private lateinit var oa: OaServerStub
    private lateinit var im: ImServerStub
    /** An activity started for a result: who asked, with which intent. */
    private val callers = HashMap<ActivityController<out Activity>, Pair<Activity, Intent>>()
    private var toasts = 0
    private var lastAsked: Any? = null
    /** The code of the last SMS the phone got, which the keyboard offers as $SMS (Android's SMS code autofill). */
    @Volatile private var smsCode = ""

    @Test
    fun run() {
        val name = launcherActivity()
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null) {
            println("host: no launcher activity is built yet" + (name?.let { " ($it)" } ?: ""))
            return
        }
        startServers()
        device()
        AppSession.bindImService()
        launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, cls.name)
        start(launcher)
        val file = System.getProperty("host.commands")
        val lines = if (file.isNullOrEmpty()) emptyList() else File(file).readLines()
        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            try {
                command(line)
            } catch (e: Throwable) {
                println("host: '$line' failed: $e")
            }
            settle()
        }
    }

    /**
     * The stand-in OA and IM servers of stubs/servers, on this machine's loopback, with their sample
     * accounts; the app's server setting points at them, as a user would set it.
     */
    private fun startServers() {
        val oa = OaServerStub().start()
        val im = ImServerStub(oa).start()
        val mmkv = MMKV.defaultMMKV()
        for ((key, value) in oa.appSettings(im)) {
            if (value is Int) mmkv.encode(key, value) else mmkv.encode(key, value.toString())
        }
        println("host: OA server ${oa.baseUrl()}, IM server ${im.host()}:${im.port()}; accounts: " +
            oa.users().joinToString { "${it.userId}/${it.password}" })
        this.oa = oa
        this.im = im
        val sms = java.util.function.BiConsumer<String, String> { to, text ->
            println("host: SMS to $to: $text")
            smsCode = Regex("\\d{4,8}").find(text)?.value ?: smsCode
        }
        oa.smsSender = sms
        val gateway = VpnGatewayStub()
        gateway.smsSender = sms
        val vpn = gateway.start()
        gateway.addAccount("vpnuser", VpnGatewayStub.Account("vpn12345", "13800001111", true, false, ""))
        println("host: VPN gateway $vpn; account vpnuser/vpn12345 (with an SMS code)")
    }

    private fun sensor() = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))

    /** The phone: a fingerprint sensor with a finger enrolled, and a back camera (HostCamera). */
    private fun device() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        sensor().apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
    }

    private fun launcherActivity(): String? {
        val props = javaClass.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties")
            ?.bufferedReader()?.readText() ?: return null
        val manifest = Regex("android_merged_manifest=(.*)").find(props)?.groupValues?.get(1)?.trim() ?: return null
        val xml = File(manifest).readText()
        for (m in Regex("<activity\\b[^>]*?(/>|>.*?</activity>)", RegexOption.DOT_MATCHES_ALL).findAll(xml)) {
            val body = m.value
            if ("android.intent.action.MAIN" in body && "android.intent.category.LAUNCHER" in body) {
                val name = Regex("android:name=\"([^\"]+)\"").find(body)!!.groupValues[1]
                return if (name.startsWith(".")) app.packageName + name else name
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): ActivityController<out Activity> {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("host: start ${cls.name}")
        return Robolectric.buildActivity(cls, intent).setup().also { stack.add(it) }
    }

    private fun command(typed: String) {
        val line = typed.replace("\$SMS", smsCode).replace("\$OA_PORT", oa.port().toString())
        val parts = line.split(Regex("\\s+"), limit = 3)
        when (parts[0]) {
            "tap" -> tap(line.substringAfter(' ').trim())
            "type" -> type(parts[1], parts.getOrElse(2) { "" })
            "back" -> stack.lastOrNull()?.get()?.onBackPressed()
            "wait" -> waitFor(parts[1].toLong())
            "print" -> printScreen()
            "shot" -> shot(File(parts[1]))
            "restart" -> restart()
            "location" -> location(parts[1])
            "camera" -> System.setProperty("host.camera", File(parts[1]).absolutePath)
            "open" -> open(parts[1])
            "finger" -> sensor().run {
                if (parts[1] == "ok") authenticationSucceeds() else authenticationFails()
            }
            "qr" -> qr(parts[1], File(parts[2]))
            "sms" -> oa.user(parts[1])?.needSms = parts[2] == "on"
            else -> println("host: unknown command ${parts[0]}")
        }
    }

    /** As a user reopening the app: its activities close, then the launcher activity starts again. */
    private fun restart() {
        for (c in stack.asReversed()) if (!c.get().isDestroyed) c.pause().stop().destroy()
        stack.clear()
        start(launcher)
    }

    /** The device's GPS and network providers report LAT,LON, as a phone that has moved there. */
    private fun location(latLon: String) {
        val (lat, lon) = latLon.split(",").map { it.trim().toDouble() }
        val lm = app.getSystemService(android.location.LocationManager::class.java)
        for (provider in listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)) {
            shadowOf(lm).setProviderEnabled(provider, true)
            shadowOf(lm).simulateLocation(android.location.Location(provider).apply {
                latitude = lat
                longitude = lon
                time = System.currentTimeMillis()
            })
        }
    }

    /** A link opened in the browser: the VIEW intent, as the browser sends it, to the activity that takes it. */
    private fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null) println("host: no app opens $url") else start(Intent(intent).setClassName(info.packageName, info.name))
    }

    /**
     * The QR code of what another screen shows: the OA server's address for the app (server: the JSON of its
     * address, sealed with the app's StringUtil.autuCode behind an 8-character prefix), a web client's login
     * page (pc-login) or meeting 1's room (meeting).
     */
    private fun qr(what: String, file: File) {
        val text = when (what) {
            "server" -> AppSession.serverQr(oa, im.host(), im.port().toString())
            "pc-login" -> oa.newLoginQr("pc")
            "meeting" -> oa.meetingQr(1)
            else -> return println("host: qr server|pc-login|meeting FILE.png")
        }
        HostCamera.writeQr(text, file)
        println("host: QR code of $what saved as ${file.path}")
    }

    /** Lets the app run for ms of real time (its network threads), its main looper's clock kept in step. */
    private fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle()
        }
    }

    /** Runs what the command posted, then follows activities that were started or finished. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: stack.asReversed().firstNotNullOfOrNull {
                shadowOf(it.get()).nextStartedActivity
            } ?: break
            val component = next.component ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.let {
                android.content.ComponentName(it.packageName, it.name)
            }
            if (component == null || runCatching { Class.forName(component.className) }.isFailure) {
                println("host: started outside the app: $next")
                continue
            }
            val caller = stack.lastOrNull()?.get()
            val forResult = caller?.let { shadowOf(it).nextStartedActivityForResult }
            val started = start(Intent(next).setComponent(component))
            if (caller != null && forResult != null && forResult.requestCode >= 0) callers[started] = caller to next
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A finished activity's result goes back to the activity that started it for one.
        for (done in stack.filter { it.get().isFinishing || it.get().isDestroyed }) {
            val (caller, intent) = callers.remove(done) ?: continue
            if (!caller.isFinishing) shadowOf(caller).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
        }
        // Finished activities go, wherever they stand; the one that comes back on top resumes.
        val top = stack.lastOrNull()
        for (done in stack.filter { it.get().isFinishing || it.get().isDestroyed }) {
            stack.remove(done)
            if (!done.get().isDestroyed) done.pause().stop().destroy()
        }
        if (top != null && stack.isNotEmpty() && stack.last() !== top) stack.last().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        allowPermissions()
        roots().forEach { HostCamera.giveSurfaces(it) }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount()
            println("host: toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        if (stack.isEmpty()) println("host: the app has no activity left")
    }

    /** The system's permission dialog: the user allows what the top activity asks for. */
    private fun allowPermissions() {
        val activity = stack.lastOrNull()?.get() ?: return
        val asked = shadowOf(activity).lastRequestedPermission ?: return
        if (asked === lastAsked) return
        lastAsked = asked
        println("host: permission ${asked.requestedPermissions.joinToString()} asked and allowed")
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The window roots: the activity's window first, dialogs and popups over it. */
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    private fun tap(target: String) {
        val xy = Regex("^(\\d+),(\\d+)$").find(target)
        if (xy != null) {
            touch(roots().last(), xy.groupValues[1].toFloat(), xy.groupValues[2].toFloat())
            return
        }
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in roots().asReversed()) {
            val view = if (id != 0) root.findViewById(id) else findByText(root, target)
            if (view != null && view.isShown) {
                clickable(view).performClick()
                return
            }
            val node = composeNodes(root).firstOrNull { nodeText(it).any { t -> t == target } }
            if (node != null) {
                var n: SemanticsNode? = node
                while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
                n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
                return
            }
        }
        println("host: nothing to tap: $target")
    }

    private fun type(target: String, text: String) {
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in roots().asReversed()) {
            val view = if (id != 0) root.findViewById<View>(id) else findAll(root).firstOrNull {
                it is EditText && it.hint?.toString() == target
            }
            if (view is TextView) {
                view.requestFocus()
                view.text = text
                return
            }
            val node = composeNodes(root).firstOrNull {
                it.config.getOrNull(SemanticsActions.SetText) != null &&
                    (nodeText(it).contains(target) || it.config.getOrNull(SemanticsProperties.TestTag) == target)
            } ?: composeNodes(root).lastOrNull { nodeText(it).contains(target) }?.let { label ->
                // a field by the label written before it (the last such label: a new row is at the end)
                label.parent?.children?.dropWhile { it.id != label.id }
                    ?.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            }
            if (node != null) {
                node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
                return
            }
        }
        println("host: no text field: $target")
    }

    private fun touch(root: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun findAll(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun findByText(root: View, text: String): View? =
        findAll(root).firstOrNull { it is TextView && it.isShown && it.text?.toString()?.trim() == text }

    private fun composeNodes(root: View): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out.add(n)
            n.children.forEach { walk(it) }
        }
        findAll(root).filterIsInstance<ViewRootForTest>().filter { it.view.isShown }
            .forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun nodeText(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    private fun printScreen() {
        val activity = stack.lastOrNull()?.get()
        println("[screen] ${activity?.javaClass?.name ?: "none"}")
        for (root in roots()) {
            println("[window] ${(root.layoutParams as? WindowManager.LayoutParams)?.title ?: root.javaClass.simpleName}")
            for (v in findAll(root)) {
                if (v is android.webkit.WebView && v.isShown && v.url != null) println("[web page] ${v.url}")
                if (v is TextView && v.isShown) {
                    val text = v.text?.toString()?.trim().orEmpty()
                    val hint = v.hint?.toString()?.trim().orEmpty()
                    if (text.isNotEmpty()) println(text)
                    else if (hint.isNotEmpty()) println("[$hint]")
                }
            }
            composeNodes(root).forEach { n -> nodeText(n).filter { it.isNotBlank() }.forEach { println(it) } }
        }
    }

    private fun shot(file: File) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots()) {
            val lp = root.layoutParams as? WindowManager.LayoutParams
            val full = root === roots().first()
            val w = if (full || lp?.width == ViewGroup.LayoutParams.MATCH_PARENT) width else width * 9 / 10
            root.measure(
                View.MeasureSpec.makeMeasureSpec(w, if (full || lp?.width == ViewGroup.LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, if (full) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST)
            )
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val x = (width - root.measuredWidth) / 2f
            val gravity = lp?.gravity ?: 0
            val y = when {
                full -> 0f
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM -> (height - root.measuredHeight).toFloat()
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP -> 0f
                else -> (height - root.measuredHeight) / 2f
            }
            canvas.save()
            canvas.translate(x, y)
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("host: saved ${file.path}")
    }
}
