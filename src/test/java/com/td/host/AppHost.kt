package com.td.host

import android.app.Activity
import android.content.Intent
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
import com.td.stub.ImPeerClient
import com.td.stub.ImServerStub
import com.td.test.AppSession
import com.td.stub.OaServerStub
import com.tencent.mmkv.MMKV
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
 *   press ID_NAME | press TEXT            long-press a view by id name or by its text
 *   back                                  press back
 *   wait MS                               let the app run for MS milliseconds
 *   print                                 print the texts on the screen, top window last
 *   shot FILE.png                         save a screenshot drawn with Robolectric's native graphics
 *   restart                               close the app's activities and start the launcher activity again
 *   location LAT,LON                      the device's location (GPS and network providers) moves there
 *   camera FILE.png                       the camera's next frames and pictures show that picture
 *   peer USER PASSWORD                    another user's IM client (ImPeerClient) logs in as that user
 *   peer send|at|quote|read|recall|print  that client sends, @mentions, quotes, reads, recalls, shows what it got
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
    private var peer: ImPeerClient? = null

    @Test
    fun run() {
        val name = launcherActivity()
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null) {
            println("host: no launcher activity is built yet" + (name?.let { " ($it)" } ?: ""))
            return
        }
        startServers()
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
        oa = OaServerStub().start()
        im = ImServerStub(oa).start()
        val mmkv = MMKV.defaultMMKV()
        for ((key, value) in oa.appSettings(im)) {
            if (value is Int) mmkv.encode(key, value) else mmkv.encode(key, value.toString())
        }
        println("host: OA server ${oa.baseUrl()}, IM server ${im.host()}:${im.port()}; accounts: " +
            oa.users().joinToString { "${it.userId}/${it.password}" })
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
    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("host: start ${cls.name}")
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun command(line: String) {
        val parts = line.split(Regex("\\s+"), limit = 3)
        when (parts[0]) {
            "tap" -> tap(line.substringAfter(' ').trim())
            "press" -> press(line.substringAfter(' ').trim())
            "type" -> type(parts[1], parts.getOrElse(2) { "" })
            "back" -> stack.lastOrNull()?.get()?.onBackPressed()
            "wait" -> waitFor(parts[1].toLong())
            "print" -> printScreen()
            "shot" -> shot(File(parts[1]))
            "restart" -> restart()
            "location" -> location(parts[1])
            "camera" -> System.setProperty("host.camera", File(parts[1]).absolutePath)
            "peer" -> peer(line.substringAfter(' ').trim())
            else -> println("host: unknown command ${parts[0]}")
        }
    }

    /**
     * The other user's client: `peer USER PASSWORD` logs it in; `peer send SESSION TEXT`, `peer at SESSION UID TEXT`
     * (UID 0: everyone), `peer quote SESSION MSGID TEXT`, `peer read SESSION` (up to the last message it got there),
     * `peer recall SESSION [MSGID]` (default: its last message there), `peer print`. Sessions as that user names them.
     */
    private fun peer(args: String) {
        val p = args.split(Regex("\\s+"), limit = 4)
        val client = peer
        if (p[0] !in setOf("send", "at", "quote", "read", "recall", "print")) {
            client?.close()
            peer = ImPeerClient(oa, im).also { println("host: peer logged in as uid ${it.login(p[0], p.getOrElse(1) { "" })}") }
            return
        }
        if (client == null) return println("host: no peer logged in")
        fun rest(from: Int) = p.drop(from).joinToString(" ")
        when (p[0]) {
            "send" -> println("host: peer sent #${client.send(p[1], rest(2))}")
            "at" -> println("host: peer sent #${client.sendAt(p[1], rest(3), p[2].toInt())}")
            "quote" -> println("host: peer sent #${client.quote(p[1], p[2].toLong(), rest(3))}")
            "read" -> client.read(p[1], client.received().filter { it.session == p[1] && it.talker != client.uid() }.maxOfOrNull { it.id } ?: 0)
            "recall" -> client.recall(p[1], p.getOrNull(2)?.toLong() ?: client.sent().last { it.session == p[1] }.id)
            "print" -> {
                client.sent().forEach { println("[peer sent] $it") }
                client.received().forEach { println("[peer got] $it") }
            }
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
            start(Intent(next).setComponent(component))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Finished activities go, wherever they stand; the one that comes back on top resumes.
        val top = stack.lastOrNull()
        for (done in stack.filter { it.get().isFinishing || it.get().isDestroyed }) {
            stack.remove(done)
            if (!done.get().isDestroyed) done.pause().stop().destroy()
        }
        if (top != null && stack.isNotEmpty() && stack.last() !== top) stack.last().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        if (stack.isEmpty()) println("host: the app has no activity left")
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

    private fun press(target: String) {
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in roots().asReversed()) {
            var v: View? = if (id != 0) root.findViewById(id) else findByText(root, target)
            while (v != null && !v.isLongClickable) v = v.parent as? View
            if (v != null && v.isShown) return run { v.performLongClick() }
        }
        println("host: nothing to long-press: $target")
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
