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
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.td.stub.HuaweiPushStub
import com.td.stub.ImPeerClient
import androidx.recyclerview.widget.RecyclerView
import com.td.stub.ImServerStub
import com.td.test.AppSession
import com.td.test.HostFaceDetector
import com.td.test.PageWebView
import com.td.stub.OaServerStub
import com.tencent.mmkv.MMKV
import com.garsadex.gateway.VpnGatewayStub
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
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
 *   place LAT,LON NAME ADDRESS            the phone's geocoding service knows the place NAME at LAT,LON, with ADDRESS
 *   camera FILE.png                       the camera's next frames and pictures show that picture (the camera app's too)
 *   gallery FILE                          the phone's gallery (its media store, Pictures folder) gets a copy of FILE
 *   say TEXT                              the user says TEXT to the phone: the speech recogniser's next session hears it
 *   hold ID_NAME | hold TEXT              long-press a view by id name or by its text
 *   hold ID_NAME MS | hold TEXT MS        a finger on the view for MS milliseconds (down, wait, up)
 *   draw X,Y X,Y ...                      a finger stroke through the points (down, moves, up)
 *   bridge HANDLER JSON                   the open web page calls the app's bridge handler (what pages get is printed)
 *   push JSON                             Huawei's push sends {"title","content",...fields} to this phone (a HUAWEI)
 *   tap notification N                    opens the Nth notification that the host printed, as the system does
 *   peer USER PASSWORD                    another user's IM client (ImPeerClient) logs in as that user
 *   peer send|at|quote|read|recall|print  that client sends, @mentions, quotes, reads, recalls, shows what it got
 *   peer file SESSION FILE                that client uploads FILE (an attachment on the OA server) and sends it
 *   peer location SESSION LAT,LON ADDRESS that client sends the place as a location message
 *   peer voice SESSION FILE               that client uploads FILE (an AMR-NB recording) and sends it as a voice message
 *   peer group ACTION SESSION [ARG [MIN]] that client, a group's manager, changes the group on the OA server as the app does
 *   peer call SESSION                     that client calls the session's user (2122; token from get_token.php)
 *   peer call answer|refuse|hangup|cancel|busy SESSION   that client signals so in the session's call
 *   peer image SESSION FILE               that client uploads FILE and sends it as a photo (an image message)
 *   download FILE                         the phone's Download folder (shared storage) gets a copy of FILE
 *   open URL                              a link opened in the browser: its VIEW intent goes to the app that takes it
 *   finger ok | finger fail               a finger that matches (or not) is put on the fingerprint sensor
 *   (in any command, $SMS is the code of the last SMS that the phone got, as the keyboard offers it, and
 *   $OA_PORT, $IM_PORT, $VPN_PORT the OA and IM servers' and the VPN gateway's ports, $SESSION the app's OA session)
 *   sms USER on|off                       the OA server's administrator turns SMS login codes on or off for a user
 *   qr server|pc-login|meeting FILE.png   writes the QR code that the OA server's settings page, the web client's
 *                                         login page or meeting 1's room shows (for the camera command)
 *   drag FROM TO                          long-press the list or grid item showing FROM, move it onto TO's place, let go
 *   document FILE                         the document SDK's caller opens FILE: a .pdf in its PDF reader, a .ofd in its OFD viewer
 *   workitem MODULE USER TITLE            the OA server gets a new item of MODULE (workflow, notify...) for USER (login name)
 *
 * It is not a test: surefire runs it only when asked by name (-Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class, HostFaceDetector::class])
class AppHost {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val width = 720
    private val height = 1280
    private lateinit var launcher: Intent
    /** An activity started for a result: who asked, with which intent. */
    private val callers = HashMap<ActivityController<out Activity>, Pair<Activity, Intent>>()
    private var toasts = 0
    private var lastAsked: Any? = null
    private lateinit var push: HuaweiPushStub
    private val posted = ArrayList<android.app.Notification>()
    private var badge = -1
    private lateinit var oa: OaServerStub
    private lateinit var im: ImServerStub
    private var peer: ImPeerClient? = null
    /** The app's started services that run, by class. */
    private val services = HashMap<String, org.robolectric.android.controller.ServiceController<out android.app.Service>>()
    /** The code of the last SMS the phone got, which the keyboard offers as $SMS (Android's SMS code autofill). */
    @Volatile private var smsCode = ""
    /** The VPN gateway stand-in's port, which commands name as $VPN_PORT. */
    private var vpnPort = 0

    @Test
    fun run() {
        val name = launcherActivity()
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null) {
            println("host: no launcher activity is built yet" + (name?.let { " ($it)" } ?: ""))
            return
        }
        // The display's frames come at its pace, one each frame delay of the clock, not at once: an animation that
        // runs on (a waiting call's dots) then holds no idle, and the app's other messages run between its frames.
        ShadowChoreographer.setPaused(true)
        org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI")
        startServers()
        device()
        AppSession.bindImService()
        Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider::class.java, android.provider.CalendarContract.AUTHORITY)
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider::class.java, android.provider.MediaStore.AUTHORITY)
        HostApps.installWps()
        AppSession.startProviders()
        HostApps.deviceId()
        HostApps.bindPdfWriter()
        HostApps.bindOfdConverter()
        launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, cls.name)
        start(launcher)
        settle()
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
            try {
                settle()
            } catch (e: Throwable) {
                println("host: after '$line': $e")
            }
            synchronized(PageWebView.log) {
                PageWebView.log.forEach { println(it) }
                PageWebView.log.clear()
            }
        }
    }

    /**
     * The stand-in OA and IM servers of stubs/servers, on this machine's loopback, with their sample
     * accounts; the app's server setting points at them, as a user would set it.
     */
    private fun startServers() {
        oa = OaServerStub().start()
        im = ImServerStub(oa).start()
        push = HuaweiPushStub(oa, app)
        val mmkv = MMKV.defaultMMKV()
        for ((key, value) in oa.appSettings(im)) {
            if (value is Int) mmkv.encode(key, value) else mmkv.encode(key, value.toString())
        }
        println("host: OA server ${oa.baseUrl()}, IM server ${im.host()}:${im.port()}; accounts: " +
            oa.users().joinToString { "${it.userId}/${it.password}" } + "; the phone is a ${android.os.Build.MANUFACTURER}")
        val sms = java.util.function.BiConsumer<String, String> { to, text ->
            println("host: SMS to $to: $text")
            smsCode = Regex("\\d{4,8}").find(text)?.value ?: smsCode
        }
        oa.smsSender = sms
        val gateway = VpnGatewayStub()
        gateway.smsSender = sms
        val vpn = gateway.start()
        vpnPort = java.net.URI(vpn).port
        gateway.addAccount("vpnuser", VpnGatewayStub.Account("vpn12345", "13800001111", true, false, ""))
        println("host: VPN gateway $vpn; account vpnuser/vpn12345 (with an SMS code)")
    }

    private fun sensor() = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))

    /** The phone: a fingerprint sensor with a finger enrolled, a back camera (HostCamera) and its app, its shared storage. */
    private fun device() {
        val storage = ShadowEnvironment.addExternalDir("emulated/0").toPath()
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        // its camera app, which takes photos for other apps (takePicture)
        android.content.ComponentName("com.android.camera", "com.android.camera.Camera").let {
            shadowOf(app.packageManager).addActivityIfNotPresent(it)
            shadowOf(app.packageManager).addIntentFilterForActivity(it, android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                .apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        sensor().apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        // the phone's ringtone, which plays as a sound of 30 s
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
            android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE)), org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 0))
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
        val line = typed.replace("\$SMS", smsCode).replace("\$OA_PORT", oa.port().toString()).replace("\$IM_PORT", im.port().toString())
            .replace("\$VPN_PORT", vpnPort.toString()).replace("\$SESSION", com.td.ispirit2019.util.AppUtil.getSession())
        val parts = line.split(Regex("\\s+"), limit = 3)
        when (parts[0]) {
            "tap" -> if (parts.getOrNull(1) == "notification") posted[parts[2].toInt() - 1].contentIntent.send()
                else tap(line.substringAfter(' ').trim())
            "type" -> type(parts[1], parts.getOrElse(2) { "" })
            "back" -> back()
            "wait" -> waitFor(parts[1].toLong())
            "print" -> printScreen()
            "shot" -> shot(File(parts[1]))
            "restart" -> restart()
            "location" -> location(parts[1])
            "place" -> line.split(Regex("\\s+"), limit = 4).let { p -> p[1].split(",").let { HostGeocoder.add(it[0].toDouble(), it[1].toDouble(), p[2], p[3]) } }
            "camera" -> System.setProperty("host.camera", File(parts[1]).absolutePath)
            "say" -> System.setProperty("host.speech", line.substringAfter(' ').trim())
            "bridge" -> bridge(parts[1], parts.getOrElse(2) { "" })
            "draw" -> draw(line.substringAfter(' ').trim().split(Regex("\\s+")).map { p -> p.split(",").map { it.toFloat() } })
            "hold" -> line.substringAfter(' ').trim().let { typed ->
                val ms = Regex("^(.+?)\\s+(\\d+)$").find(typed)?.groupValues
                val what = ms?.get(1) ?: typed
                front().asReversed().firstNotNullOfOrNull { findByText(it, what) ?: it.findViewById<View>(app.resources.getIdentifier(what, "id", app.packageName)) }
                    ?.let { v -> if (ms != null) press(v, ms[2].toLong()) else (generateSequence(v) { it.parent as? View }.firstOrNull { it.isLongClickable } ?: v).performLongClick() }
                    ?: println("host: nothing to hold: $what")
            }
            "push" -> if (!push.push(line.substringAfter(' ').trim())) println("host: the push server holds no token of this phone")
            "peer" -> peer(line.substringAfter(' ').trim())
            "open" -> open(parts[1])
            "share" -> share(File(parts[1]))
            "download" -> File(parts[1]).copyTo(File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), File(parts[1]).name), true)
                .let { println("host: saved in the phone's Download folder: ${it.name}") }
            "gallery" -> gallery(File(parts[1]))
            "finger" -> sensor().run {
                if (parts[1] == "ok") authenticationSucceeds() else authenticationFails()
            }
            "qr" -> qr(parts[1], File(parts[2]))
            "sms" -> oa.user(parts[1])?.needSms = parts[2] == "on"
            "drag" -> drag(parts[1], parts[2])
            "document" -> document(File(parts[1]))
            "workitem" -> line.split(Regex("\\s+"), limit = 4).let { oa.addWorkItem(it[1], oa.user(it[2]).uid, it[3]) }
            else -> println("host: unknown command ${parts[0]}")
        }
    }

    /**
     * The other user's client: `peer USER PASSWORD` logs it in; `peer send SESSION TEXT`, `peer at SESSION UID TEXT`
     * (UID 0: everyone), `peer quote SESSION MSGID TEXT`, `peer read SESSION` (up to the last message it got there),
     * `peer recall SESSION [MSGID]` (default: its last message there), `peer print`; `peer group ACTION SESSION [ARG [MIN]]`
     * (ImPeerClient.group), `peer call SESSION` and `peer call answer|refuse|hangup|cancel|busy SESSION`.
     * Sessions as that user names them.
     */
    private fun peer(args: String) {
        val p = args.split(Regex("\\s+"), limit = 4)
        val client = peer
        if (p[0] !in setOf("send", "at", "quote", "read", "recall", "print", "file", "location", "voice", "group", "call", "image")) {
            client?.close()
            peer = ImPeerClient(oa, im).also { println("host: peer logged in as uid ${it.login(p[0], p.getOrElse(1) { "" })}") }
            return
        }
        if (client == null) return println("host: no peer logged in")
        fun rest(from: Int) = p.drop(from).joinToString(" ")
        when (p[0]) {
            "send" -> println("host: peer sent #${client.send(p[1], rest(2))}")
            "file" -> File(rest(2)).let { f -> oa.addAttachment(client.uid(), f.name, f.readBytes()) }
                .let { a -> println("host: peer sent #${client.send(p[1], 2, "[fm]${a.aid}|${a.name}|${a.data.size}[/fm]", 0)}") }
            "location" -> println("host: peer sent #${client.send(p[1], 5, "[lm]${p[2].replace(',', '|')}|${rest(3)}[/lm]", 0)}")
            "voice" -> File(rest(2)).let { f -> HostMicrophone.amrMillis(f).takeIf { it >= 0 }?.let { it to oa.addAttachment(client.uid(), f.name, f.readBytes()) } }
                ?.let { (ms, a) -> println("host: peer sent #${client.send(p[1], 4, "[vm]${a.aid}|${a.name}|$ms[/vm]", 0)}") } ?: println("host: not an AMR-NB recording: ${rest(2)}")
            "group" -> println("host: peer ${p[1]}: ${p.getOrElse(3) { "" }.split(" ").let { a -> client.group(p[1], p[2], a[0], a.getOrElse(1) { "" }) }}")
            "image" -> File(rest(2)).let { f -> oa.addAttachment(client.uid(), f.name, f.readBytes()) }
                .let { a -> println("host: peer sent #${client.send(p[1], 3, "[im]${a.aid}|${a.name}|${a.data.size}[/im]", 0)}") }
            "at" -> println("host: peer sent #${client.sendAt(p[1], rest(3), p[2].toInt())}")
            "quote" -> println("host: peer sent #${client.quote(p[1], p[2].toLong(), rest(3))}")
            "call" -> if (p.size > 2) client.signal(p[2], p[1]) else client.call(p[1])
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

    /**
     * The document SDK's caller, from the top activity, on a copy of FILE in the phone's Download folder: a .ofd opens in
     * the SDK's OFD viewer (fonts from the OA server), else in its PDF reader.
     */
    private fun document(file: File) {
        val activity = stack.last().get()
        val copy = file.copyTo(File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), file.name), true)
        val params = com.evtania.app.support.Params(com.evtania.app.support.Params.SourceType.LOCAL).apply {
            documentLocalAddress = copy.path
            documentTitle = copy.nameWithoutExtension
        }
        val sdk = com.evtania.app.support.DocumentsLibrary.getInstance().newSDKInstance(activity).init(null, null)
        if (copy.extension == "ofd") com.evtania.app.support.RhOfdApiAdapter::class.java
            .getDeclaredConstructor(Activity::class.java, com.evtania.app.support.appcompat.RhDocumentApi::class.java).apply { isAccessible = true }
            .newInstance(activity, sdk).openLocalOfdDocument(params, com.evtania.app.ofd.params.OfdReaderProperties().apply { resourceServer = oa.baseUrl() })
        else sdk.openLocalPDFDocument(params.apply { rawFileType = com.evtania.app.support.Params.RawFileType.PDF },
            com.evtania.app.pdf.params.PDFSettings(), com.evtania.app.support.CustomFields.empty())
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

    /** The open page (the top window's web view) calls the app's bridge handler with JSON, as its script would. */
    private fun bridge(handler: String, json: String) {
        val view = front().asReversed().flatMap { findAll(it) }.firstOrNull { it is android.webkit.WebView && it.isShown }
            ?: return println("host: no web page open")
        Shadow.extract<PageWebView>(view).call(handler, json)
    }

    /** A link opened in the browser: the VIEW intent, as the browser sends it, to the activity that takes it. */
    private fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null) println("host: no app opens $url") else start(Intent(intent).setClassName(info.packageName, info.name))
    }

    /** Another app shares the file: its SEND intent goes to the activity that takes it, as the system's chooser does. */
    private fun share(file: File) {
        val intent = Intent(Intent.ACTION_SEND).setType(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.absoluteFile))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null) println("host: no app takes a shared file") else start(Intent(intent).setClassName(info.packageName, info.name))
    }

    /** The media scanner's part: FILE is copied into the Pictures folder and gets its row in the media store. */
    private fun gallery(file: File) {
        val copy = file.copyTo(File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), file.name), true)
        app.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, android.content.ContentValues().apply {
            put(android.provider.MediaStore.MediaColumns.DATA, copy.path)
            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, copy.name)
            put(android.provider.MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(copy.name) ?: "image/jpeg")
        })
        println("host: the gallery has ${copy.name}")
    }

    /** The phone's camera app, asked for a photo: it saves the camera's picture (JPEG) where it was asked to and hands back OK. */
    private fun takePicture(request: Intent) {
        val caller = stack.last().get()
        shadowOf(caller).nextStartedActivityForResult
        val out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val picture = System.getProperty("host.camera")?.let { android.graphics.BitmapFactory.decodeFile(it) }
        if (out == null || picture == null) return shadowOf(caller).receiveResult(request, Activity.RESULT_CANCELED, null).also { println("host: the camera app took no photo") }
        app.contentResolver.openOutputStream(out)!!.use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        println("host: the camera app took a photo into $out")
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, Intent())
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

    /**
     * A finger drag in the list or grid that shows FROM: held on FROM until the long press, moved in steps a little
     * past TO's place (so the list takes it as a move there), then lifted.
     */
    private fun drag(from: String, to: String) {
        fun item(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { child ->
            findByText(child, text) != null || composeNodes(child).any { text in nodeText(it) }
        }
        val list = front().asReversed().flatMap { findAll(it) }.filterIsInstance<RecyclerView>().firstOrNull { item(it, from) != null }
        val a = list?.let { item(it, from) }
        val b = list?.let { item(it, to) }
        if (list == null || a == null || b == null) return println("host: nothing to drag: $from to $to")
        AppSession.drag(list, a, b)
    }

    /** Lets the app run for ms of real time (its network threads), its main looper's clock kept in step. */
    private fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle(false)
        }
    }

    /** The display's frames that the app asks for, one each frame delay of the clock, for at most half a second of it. */
    private fun frames() {
        val end = SystemClock.uptimeMillis() + 500
        while (ShadowChoreographer.getNextVsyncTimeNanos() != 0L && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        }
    }

    /**
     * Runs what the command posted, then follows activities that were started or finished; the frames that
     * this asked for are shown, unless the clock runs on (wait), which brings them as it passes.
     */
    private fun settle(frames: Boolean = true) {
        shadowOf(Looper.getMainLooper()).idle()
        val pending = ArrayList<Intent>()
        while (true) {
            // Robolectric hands them back last first: activities started together go in the order started.
            if (pending.isEmpty()) generateSequence {
                shadowOf(app).nextStartedActivity ?: stack.asReversed().firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
            }.toCollection(pending).reverse()
            val next = pending.removeFirstOrNull() ?: break
            val component = next.component ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.let {
                android.content.ComponentName(it.packageName, it.name)
            }
            if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                allowPermissions(next)
                continue
            }
            if (next.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE) {
                takePicture(next)
                continue
            }
            if (component == null || runCatching { Class.forName(component.className) }.isFailure) {
                println("host: started outside the app: $next")
                continue
            }
            // a running activity of launch mode singleTask comes forward with the intent, the ones above it closing
            val running = stack.lastOrNull { it.get().componentName == component && !it.get().isFinishing }
            if (running != null && app.packageManager.getActivityInfo(component, 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                stack.drop(stack.indexOf(running) + 1).forEach { it.get().finish() }
                running.newIntent(Intent(next).setComponent(component))
                continue
            }
            // the one that started it: the top activity, unless it is closing (its result's handler starts the next one)
            val caller = stack.lastOrNull { !it.get().isFinishing }?.get() ?: stack.lastOrNull()?.get()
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
        if (frames) frames()
        allowPermissions()
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount()
            println("host: toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        roots().forEach { HostSurfaceView.show(it) }
        // The display draws a window when a view in it asked to be drawn again (Compose lays out what changed as it draws).
        roots().filter { it.isDirty }.forEach { runCatching { AppSession.frame(it) }.onFailure { e -> println("host: drawing ${it.javaClass.simpleName} failed: $e") } }
        if (stack.isEmpty()) println("host: the app has no activity left")
        // The app's started services run as Android runs them: created once, each start to onStartCommand; stopped, destroyed.
        // Robolectric lists binds as starts too: the services bound as Android binds them (AppSession, HostApps) are left out.
        val bound = setOf(com.td.im.service.MarsServiceNative::class.java.name, com.evtania.app.wps.RHOfficeService::class.java.name)
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.packageName == app.packageName && it.component?.className !in bound }.forEach { i ->
            services.getOrPut(i.component!!.className) {
                Robolectric.buildService(Class.forName(i.component!!.className).asSubclass(android.app.Service::class.java), i).create()
            }.withIntent(i).startCommand(0, 0)
        }
        generateSequence { shadowOf(app).nextStoppedService }.forEach { services.remove(it.component?.className)?.destroy() }
        services.values.removeIf { shadowOf(it.get()).isStoppedBySelf.also { stopped -> if (stopped) it.destroy() } }
        system()
    }

    /** The system's part: the app's task as ActivityManager reports it, the notifications posted, the launcher badge. */
    private fun system() {
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setTasks(stack.map { it.get().componentName }
            .takeIf { it.isNotEmpty() }?.let { listOf(android.app.ActivityManager.RunningTaskInfo().apply {
                baseActivity = it.first()
                topActivity = it.last()
            }) } ?: emptyList())
        for (n in shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications) {
            if (posted.any { it === n }) continue
            posted.add(n)
            println("host: notification ${posted.size}: ${n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)}: " +
                "${n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}")
        }
        if (push.badge() != badge) println("host: launcher badge ${push.badge().also { badge = it }}")
    }

    /**
     * The system's permission dialog: the user allows what the top activity asks for. A request that the activity
     * started (its REQUEST_PERMISSIONS intent) is answered as Android answers it, which also ends the activity's
     * pending request; a request made while one was pending the activity has already turned down itself.
     */
    private fun allowPermissions(request: Intent? = null) {
        val activity = stack.lastOrNull()?.get() ?: return
        val asked = shadowOf(activity).lastRequestedPermission ?: return
        if (request == null && asked === lastAsked) return
        lastAsked = asked
        val names = request?.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: asked.requestedPermissions
        println("host: permission ${names.joinToString()} asked and allowed")
        shadowOf(app).grantPermissions(*names)
        val granted = IntArray(names.size) { PackageManager.PERMISSION_GRANTED }
        val code = request?.let { shadowOf(activity).nextStartedActivityForResult?.requestCode }
        if (code == null) activity.onRequestPermissionsResult(asked.requestCode, names, granted)
        else Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.javaPrimitiveType, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, code, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shown windows back to front, as the window manager stacks them: each activity's window in the order of the
     * stack, its dialogs over it, popups over those; windows of no activity (toasts) on top.
     */
    private fun stacked(): List<View> {
        val activities = stack.map { it.get() }
        return roots().sortedWith(compareBy({ root ->
            activities.indexOfFirst { it.window.peekDecorView() === root }.takeIf { it >= 0 }
                ?: generateSequence(root.context) { (it as? android.content.ContextWrapper)?.baseContext }.firstOrNull { it is Activity }
                    ?.let { activities.indexOf(it) }?.takeIf { it >= 0 } ?: activities.size
        }, { root -> (root.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }))
    }

    /** What shows on the screen and a finger reaches: the top activity's window and the windows over it, back to front. */
    private fun front(): List<View> = stacked().let { all ->
        all.drop(all.indexOfLast { root -> stack.any { it.get().window.peekDecorView() === root } }.coerceAtLeast(0))
    }

    /** The back key goes to the window in front (a shown dialog or popup takes it first), else to the top activity. */
    private fun back() {
        val window = front().lastOrNull { (it.layoutParams as? WindowManager.LayoutParams)?.flags?.and(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 }
        val top = stack.lastOrNull()?.get() ?: return
        if (window == null || window === top.window.peekDecorView()) return top.onBackPressed()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** The window roots, in the order they were added. */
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
            touch(front().last(), xy.groupValues[1].toFloat(), xy.groupValues[2].toFloat())
            return
        }
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in front().asReversed()) {
            val view = if (id != 0) root.findViewById(id) else findByText(root, target)
            if (view != null && view.isShown) {
                var v: View = view
                while (!v.isClickable && v.parent !is AdapterView<*> && v.parent is View) v = v.parent as View
                val list = v.parent as? AdapterView<*>
                // an item of a list (a dialog's items too): the list hands the tap to its item listener
                if (!v.isClickable && list != null) list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
                else v.performClick()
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
        for (root in front().asReversed()) {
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
                    // or the field that shows it as its hint (a decoration box's text)
                    ?: generateSequence(label.parent) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            }
            if (node != null) {
                node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
                return
            }
        }
        println("host: no text field: $target")
    }

    private fun draw(points: List<List<Float>>) {
        val root = front().last()
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
        }
    }

    /** A finger on the view's middle for ms (the app runs meanwhile), then lifted. */
    private fun press(view: View, ms: Long) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        waitFor(ms)
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun touch(root: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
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
        for (root in front()) {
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
        val windows = front()
        for (root in windows) {
            val lp = root.layoutParams as? WindowManager.LayoutParams
            // an activity's window fills the screen; dialogs and popups wrap
            val full = root === windows.first() || lp?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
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
            HostSurfaceView.draw(root, canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("host: saved ${file.path}")
    }
}
