/*
 * Opens a document in a DJContentView, lets the user handwrite, erase, undo, fill form fields and
 * place a chosen seal, then saves it as OFD and PDF and uploads both files. onCreate reads the
 * launch JSON into fields and applies the write and seal permissions. On the first pre-draw of
 * api_parent it builds the view, then either downloads and opens the file on a worker thread
 * (logging in to the signing server and wiring the toolbar through handleEvent) or opens inline
 * base64 bytes. Seal placement runs through getSealList, onActivityResult, externalEvent and
 * MyHandler in that order, sharing userSealBase64, autoHandleType and the addSeal fields. Pen
 * width and color persist in MMKV across sessions.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.caltemex.showpdf.DJContentView
import com.caltemex.showpdf.DJDC
import com.td.core.ext.getMMKVInt
import com.td.core.ext.putMMKVInt
import com.td.ispirit_hw.R
import com.td.ispirit2019.config.AppConfig
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.model.OfdRSASealEntity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.CRequest
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.seekbar.BubbleSeekBar
import com.td.ispirit2019.widget.spinner.NiceSpinner
import com.td.ispirit2019.widget.spinner.OnSpinnerItemSelectedListener
import com.zhy.http.okhttp.OkHttpUtils

import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.text.SimpleDateFormat

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_handle_write.*

import org.json.JSONException

import dallaVex.CertUtil

/**
 * 手写插件
 */
class HandWriteNoPathActivity : AppCompatActivity() {

  /**
   * Null until the first pre-draw creates it, and set back to null in onDestroy, so every use goes
   * through a safe call.
   */
  var contentView: DJContentView? = null //OFD控件
  var imm: InputMethodManager? = null  //输入法管理类
  /**
   * Cleared on the first pre-draw callback so the view is built and the file opened only once,
   * while the listener keeps returning true on every later frame.
   */
  private var isListener = true  //只执行一次drawing
  /**
   * Built in onCreate from FileConstant.attachments plus the trimmed file name; the save handler
   * derives the PDF path from it by replacing ".ofd".
   */
  var filePath = ""  //本地存放路径
  private var fileName = "" //文件名称
  private var uploadUrl = "" //上传地址
  /**
   * Overwritten from permissionList when the document is visible; 0 hides the seal button.
   */
  private var sealPermission = 1 //盖章权限
  /**
   * externalEvent places a seal only when this equals AppConfig.AUTO_SEAL; onActivityResult sets
   * that value, while the auto-write and auto-seal buttons set their own strings.
   */
  private var autoHandleType = ""  //盖章类型
  var format = SimpleDateFormat("yyyy-MM-dd")
  private var mMapData = ""  //表单域值
  /**
   * Filled from the seal data's "data" field in onActivityResult, cleared on every getSealList
   * call, and sent to the seal entity with a "STRDATA:" prefix.
   */
  private var userSealBase64 = ""  //选址印章base64
  var userName = "" //登录名
  /**
   * Read from the view only after a successful server login; otherwise it stays null and is passed
   * as it is to OfdRSASealEntity.
   */
  private var pubKey: String? = null  //公钥
  private var entity: OfdRSASealEntity? = null //RAS印章实体类
  /**
   * Captured from the touch point in externalEvent just before the seal thread reads them.
   */
  private var addSealPage = 0 //盖章页码
  private var addSealX = 0 //盖章坐标x
  private var addSealY = 0 //盖章坐标y

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_handle_write)
    back.setOnClickListener {
      finish()
    }
    val result = intent.getStringExtra("data")
    //只能通过JSONObject传直接跳转时无法转实体类
    val jsonObject = JSON.parseObject(result)
    // Keys must match the caller's spelling exactly, including "visiable"; missing string keys
    // fall back to empty strings.
    val status = jsonObject.getBoolean("visiable")
    val fileUrl: String = jsonObject.getString("url") ?: ""
    val isAutoSave = jsonObject.getString("savepdf") ?: ""
    userName = jsonObject.getString("userName") ?: ""
    val djPass: String = jsonObject.getString("password") ?: ""
    val totalPage = jsonObject.getString("totalPage") ?: ""
    val djIp = jsonObject.getString("djIp") ?: ""
    // The server address is set before any view exists, so the later serverLogin call runs after
    // it.
    DJDC.setServerAddress(djIp)
    val mappingData = jsonObject.getJSONObject("mMappingData") ?: JSONObject()
    base64Data = jsonObject.getString("mBase64Data") ?: ""
    // Copies each form mapping value into param; these values are applied only when the document
    // arrives as base64, while the download path uses the URL query parameters instead.
    for (key in mappingData.keys) {
      param[key] = mappingData.getString(key)
    }
    // Width defaults to 10 and color to red; index 1 is selected only when the stored color is
    // black, so any other stored value shows red.
    val penWidth = getMMKVInt("handWritePenWidth", 10)
    val penColor: Int = getMMKVInt("handWritePenColor", Color.RED)
    pen_width.setProgress(penWidth)
    val mHandWriteColor = listOf("红色", "黑色")
    pen_color.attachDataSource(mHandWriteColor)
    if (penColor == Color.BLACK) {
      pen_color.setSelectedIndex(1)
    }
    pen_color.setOnSpinnerItemSelectedListener(object : OnSpinnerItemSelectedListener {
      override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
        // Position 0 stores red and any other position black, and the saved width is re-read so a
        // color change keeps it; a selection made before contentView exists is neither applied nor
        // saved.
        contentView?.let { djView ->
          if (position == 0) {
            putMMKVInt("handWritePenColor", Color.RED)
            djView.setPenAttr(getMMKVInt("handWritePenWidth"), Color.RED)
          } else {
            putMMKVInt("handWritePenColor", Color.BLACK)
            djView.setPenAttr(getMMKVInt("handWritePenWidth"), Color.BLACK)
          }
        }

      }
    })
    save.setOnClickListener {
      // Action 0 is set before saving; the same value is restored after a seal result and by the
      // browse button.
      contentView?.setCurrAction(0)
      // Both saves and the upload run off the UI thread, so toasts and finish are posted back with
      // runOnUiThread.
      thread {
        val ofdSaveResult = contentView?.saveFileEx(filePath, 0)
        //获取pdf路径
        val pdfPath: String = filePath.replace(".ofd", ".pdf")
        val pdfSaveResult = contentView?.saveFile(pdfPath)  //生成pdf文件

        // Both saves must return exactly 1; a null view yields null here and counts as a failure.
        if (ofdSaveResult != 1 || pdfSaveResult != 1) {
          runOnUiThread {
            ToastUtil.showShort("保存失败")
          }
        } else {
          val file: File = File(pdfPath)
          // A failed connection is a null response, and only a successful status counts as saved.
          val response = try {
            // One multipart POST carries the session id, the OFD under ATTACHMENT with its stored
            // name and the PDF under ATTACHMENT_PDF with its file name.
            OkHttpUtils.post()
              .addParams("PHPSESSID", AppUtil.getSession())
              .addFile(
                "ATTACHMENT", fileName,
                File(filePath)
              )
              .addFile(
                "ATTACHMENT_PDF", file.name,
                file
              )
              .url(uploadUrl)
              .build()
              .execute()
          } catch (e: IOException) {
            e.printStackTrace()
            null
          }
          val result = response?.body
          println("保存接口返回:" + result?.string())
          runOnUiThread {
            // isSuccessful holds for 2xx statuses; only then does the activity close, and a null
            // response from a caught IOException lands in the failure branch.
            if (response?.isSuccessful == true) {
              ToastUtil.showShort("保存成功")
              finish()
            } else {
              ToastUtil.showShort("保存失败")
            }
          }
        }
      }
    }

    // A missing permissionList becomes an empty object, so getIntValue yields 0 for both
    // permissions and the edit, seal and save buttons are hidden.
    val permissionList = jsonObject.getJSONObject("permissionList") ?: JSONObject()
    val url = jsonObject.getString("uploadUrl")
    val formData = jsonObject.getJSONArray("formData")
    //====================以上为参数获取====================
    if (status) {
      writePermission = permissionList.getIntValue("write")
      sealPermission = permissionList.getIntValue("seal")
      // Save and browse stay visible when either permission is granted.
      if (writePermission == 0 && sealPermission == 0) {
        browse.visibility = View.GONE
        save.visibility = View.GONE
      }
      if (writePermission == 0) {
        public_sign.visibility = View.GONE
        btnAutoHandWrite.visibility = View.GONE
        revoke.visibility = View.GONE
        eraser.visibility = View.GONE
        pizhu.visibility = View.GONE
      } else {//有手写权限
        public_sign.visibility = View.VISIBLE
        // Auto-write, annotation and OFD seal buttons are hidden in both branches, whatever the
        // permission.
        btnAutoHandWrite.visibility = View.GONE
        revoke.visibility = View.VISIBLE
        eraser.visibility = View.VISIBLE
        pizhu.visibility = View.GONE
      }
      if (sealPermission == 0) {
        addSeal.visibility = View.GONE
        addOfdSeal.visibility = View.GONE
      } else {
        addSeal.visibility = View.VISIBLE
        addOfdSeal.visibility = View.GONE
      }

      // Parses the query parameters of the file URL; ATTACHMENT_NAME is decoded as GBK when
      // oa_domestic is 0 and as UTF-8 otherwise.
      val urlParams = CRequest.URLRequest(fileUrl)
      val encode = getMMKVInt("oa_domestic", 0)
      fileName = if (encode == 0) {
        URLDecoder.decode(urlParams["ATTACHMENT_NAME"], "GBK")
      } else {
        URLDecoder.decode(urlParams["ATTACHMENT_NAME"], "utf-8")
      }
      // File(...).name keeps only the part after the last path separator.
      fileName = File(fileName).name
      uploadUrl = url
      // Keeps the last 100 characters so the extension survives; a 130-character name loses its
      // first 30.
      if (fileName.length > 100) {
        fileName = fileName.substring(fileName.length - 100)
      }
      filePath = FileConstant.attachments + "/" + fileName

      api_parent.visibility = View.VISIBLE
      // Layout has happened by the first pre-draw, so the view is created here; returning true
      // lets every draw go ahead.
      api_parent.viewTreeObserver.addOnPreDrawListener {
        if (isListener) {
          isListener = false
          contentView = DJContentView(this)
          contentView?.setMyhandler(handler) //注册回调
          val fontRes = contentView?.setValue("SET_FONTFILES_PATH", FileConstant.font)
          //设置字体路径

          AppUtil.log("caltemex", "fontRes=" + fontRes)
          // An empty base64Data means downloading from fileUrl; otherwise the bytes open directly,
          // and that branch does no login, toolbar wiring or addView.
          if (TextUtils.isEmpty(base64Data)) {
            Thread {
              try {
                // The session id is appended as one more query parameter because fileUrl already
                // carries a query.
                val url = "$fileUrl&PHPSESSID=${AppUtil.getSession()}"
                val response = OkHttpUtils.post()
                  .url(url)

                  .build()
                  .execute()

                val body = response.body
                // The download goes to filePath, the same file that is later saved and uploaded.
                FileUtil.writeFileToSDCard(body?.byteStream(), filePath)
                contentView?.verifyUc("XSLSjA36jgtp5xM9qypF4SXqM0KOksF5z9FE+IsRZzo=")

                // The -1000 start value stays when the extension is none of pdf, aip or ofd, so
                // the file counts as not opened; PDF uses openFile, while aip and ofd use
                // openTempFile.
                var openRes: Int? = -1000
                if (filePath.endsWith(".pdf")) {
                   openRes = contentView?.openFile(filePath)
                } else if (filePath.endsWith(".aip")) {
                  openRes = contentView?.openTempFile(filePath)
                } else if (filePath.endsWith(".ofd")) {
                  openRes = contentView?.openTempFile(filePath)
                }

                if (openRes != null && openRes > 0) {
                  // Each query parameter of the file URL is handed to the view under its own key.
                  if (urlParams != null) {
                    val set = urlParams.keys
                    if (set != null) {
                      for (key in set) {
                        contentView?.setValue(key, urlParams[key])
                      }
                    }
                  }

                  // Only the exact reply "ok" counts as a login, and only then is the public key
                  // fetched for later seals.
                  val loginRet = contentView?.serverLogin(userName, djPass, "1")
                  if ("ok" == loginRet) {
                    pubKey = contentView?.getPublicKey()
                    contentView?.freshClearPDF()
                    println("服务器地址:$djIp,用户${userName}登录成功，可以进行手写")
                  } else {
                    ToastUtil.show("当前用户与签章系统用户不匹配", 2000)
                    println("服务器地址:$djIp,用户${userName}登录失败，不可以进行手写" + "error=${loginRet}")
                  }
                  contentView?.canMoveWriteArea = true
                  contentView?.canZoomWriteArea = true
                  // Every touch goes to the view first, then to externalEvent, and is reported as
                  // consumed.
                  contentView?.setOnTouchListener { _, event ->
                    contentView?.onTouchEvent(event)
                    externalEvent(event)
                    true
                  }

                } else {
                  println("打开文件失败openRes=$openRes")
                }
                // The toolbar is wired whether or not the file opened, but only on the download
                // path.
                handleEvent()
                runOnUiThread {
                  // Adding the view and applying the stored pen must happen on the UI thread.
                  api_parent.addView(contentView)
                  contentView?.setPenAttr(getMMKVInt("handWritePenWidth", 10), getMMKVInt("handWritePenColor", Color.RED))
                }
              } catch (e: IOException) {
                e.printStackTrace()
              }
            }.start()
          } else {
            val res: Int? = contentView?.verifyUc("XSLSjA36jgtp5xM9qypF4SXqM0KOksF5z9FE+IsRZzo=")
            // The base64 text is decoded with default flags and opened in memory, then each form
            // value from param is set on the view.
            contentView?.openTempFile(Base64.decode(base64Data, Base64.DEFAULT))
            for (key in param.keys) {
              contentView?.setValue(key, param[key])
            }
          }
        }
        true
      }
    } else {
      api_parent.visibility = View.GONE
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the seal-list request with result code 1 is handled; the chosen seal's data comes from
    // CertUtil as JSON whose "code" must be 1.
    if (requestCode == AppConfig.RQ_SEALLIST && resultCode == 1) {
      val sealId = data!!.getStringExtra("sealId")
      val sname = data.getStringExtra("sname")
      val certUtil = CertUtil()
      val sealdata = certUtil.getSealData(sealId)
      try {
        val jsonObject = org.json.JSONObject(sealdata)
        val code = jsonObject.getInt("code")
        if (code != 1) {
          Toast.makeText(this, "获取印章数据错误：sealdata=$sealdata", Toast.LENGTH_LONG).show()
          return
        }
        userSealBase64 = jsonObject.getString("data")
        Toast.makeText(this, "已选择印章$sname", Toast.LENGTH_SHORT).show()
        // Action 13 together with AUTO_SEAL makes the next finger release on the document place
        // the seal in externalEvent.
        contentView?.setCurrAction(13)
        autoHandleType = AppConfig.AUTO_SEAL
        Toast.makeText(this, "请在文档上点击确认盖章位置", Toast.LENGTH_SHORT).show()

      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }

  }

  /**
   * 设置btn白色
   */
  fun setBtnColor(
    publicSignClick: Boolean = false,//手写
    autoHandWrite: Boolean = false,//自动手写
    autoHandSeal: Boolean = false,//自动盖章
    ofdSeal: Boolean = false,//添加盖章
    browserB: Boolean = false,//浏览
    pizhuB: Boolean = false,//批注
    eraserB: Boolean = false,//橡皮擦
    delnodeB: Boolean = false,//清除
    revokeB: Boolean = false,//撤销
    wenziB: Boolean = false,//文字
    sealB: Boolean = false,//印章
  ) {
    // Gives white text and the selected state to each button whose flag is true and resets the
    // rest to dark gray; each caller passes one flag, so one button is highlighted at a time.
    if (publicSignClick) {
      public_sign.setTextColor(Color.WHITE)
      public_sign.isSelected = true
    } else {
      public_sign.setTextColor(Color.parseColor("#333333"))
      public_sign.isSelected = false
    }

    if (autoHandWrite) {
      btnAutoHandWrite.setTextColor(Color.WHITE)
      btnAutoHandWrite.isSelected = true
    } else {
      btnAutoHandWrite.setTextColor(Color.parseColor("#333333"))
      btnAutoHandWrite.isSelected = false

    }
    if (autoHandSeal) {
      btnAutoHandSeal.setTextColor(Color.WHITE)
      btnAutoHandSeal.isSelected = true
    } else {
      btnAutoHandSeal.setTextColor(Color.parseColor("#333333"))
      btnAutoHandSeal.isSelected = false

    }
    if (ofdSeal) {
      addOfdSeal.setTextColor(Color.WHITE)
      addOfdSeal.isSelected = true
    } else {
      addOfdSeal.setTextColor(Color.parseColor("#333333"))
      addOfdSeal.isSelected = false

    }

    if (browserB) {
      browse.setTextColor(Color.WHITE)
      browse.isSelected = true
    } else {
      browse.setTextColor(Color.parseColor("#333333"))
      browse.isSelected = false

    }

    if (pizhuB) {
      pizhu.setTextColor(Color.WHITE)
      pizhu.isSelected = true
    } else {
      pizhu.setTextColor(Color.parseColor("#333333"))
      pizhu.isSelected = false

    }

    if (eraserB) {
      eraser.setTextColor(Color.WHITE)
      eraser.isSelected = true
    } else {
      eraser.setTextColor(Color.parseColor("#333333"))
      eraser.isSelected = false
    }

    if (delnodeB) {
      delNode.setTextColor(Color.WHITE)
      delNode.isSelected = true
    } else {
      delNode.setTextColor(Color.parseColor("#333333"))
      delNode.isSelected = false
    }

    if (revokeB) {
      revoke.setTextColor(Color.WHITE)
      revoke.isSelected = true
    } else {
      revoke.setTextColor(Color.parseColor("#333333"))
      revoke.isSelected = false
    }

    if (wenziB) {
      wenzi.setTextColor(Color.WHITE)
      wenzi.isSelected = true
    } else {
      wenzi.setTextColor(Color.parseColor("#333333"))
      wenzi.isSelected = false
    }
    if (sealB) {
      addSeal.setTextColor(Color.WHITE)
      addSeal.isSelected = true
    } else {
      addSeal.setTextColor(Color.parseColor("#333333"))
      addSeal.isSelected = false
    }

  }

  private fun handleEvent() {

    // Width is saved and applied only when the finger lifts; progress during dragging is ignored.
    pen_width.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
      override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
      ) {
      }

      override fun getProgressOnActionUp(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
      ) {
        putMMKVInt("handWritePenWidth", progress)
        contentView?.setPenAttr(progress, getMMKVInt("handWritePenColor"))
      }

      override fun getProgressOnFinally(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
      ) {
      }
    })

    public_sign.setOnClickListener {
      contentView?.setCurrAction(4)
      setBtnColor(publicSignClick = true)

    }

    btnAutoHandWrite.setOnClickListener {
      // Resets the pen to width 10 in red without saving it to MMKV.
      contentView?.setPenAttr(10,Color.RED)
      contentView?.setCurrAction(13)
      autoHandleType = "SIGN_AUTO"
      setBtnColor(autoHandWrite = true)


    }

    btnAutoHandSeal.setOnClickListener {
      contentView?.setCurrAction(13)
      autoHandleType = "SIGN_AUTO_PFX"
      setBtnColor(autoHandSeal = true)

    }

    addOfdSeal.setOnClickListener {
      setBtnColor(ofdSeal = true)

    }

    browse.setOnClickListener {
      contentView?.setCurrAction(0)
      setBtnColor(browserB = true)

    }

    pizhu.setOnClickListener {
      contentView?.setCurrAction(6)
      setBtnColor(pizhuB = true)

    }

    eraser.setOnClickListener {
      setBtnColor(eraserB = true)
      contentView?.setCurrAction(3)

    }

    delNode.setOnClickListener {
      setBtnColor(delnodeB = true)
      contentView?.setCurrAction(14)

    }

    revoke.setOnClickListener {
      setBtnColor(revokeB = true)
      // Undoes the edits, then freshClearPDF redraws the page.
      contentView?.undoAll(false)
      contentView?.freshClearPDF()
    }

    wenzi.setOnClickListener {
      setBtnColor(wenziB = true)
      // These node names are handed to the view before switching to action 7.
      val list: MutableList<String> = ArrayList()
      list.add("bbxr")
      list.add("lxdh")
      list.add("dz")
      list.add("yzbm")
      list.add("cphm")
      list.add("cpxh")
      list.add("fdjhm")
      list.add("cjhm")
      list.add("jqxbdh")
      list.add("cbgs")
      list.add("syxbdh")
      list.add("syxcbgs")
      list.add("cxsj")
      list.add("bbxrlist")
      list.add("ComboBox")
      list.add("xxje")
      list.add("dxje")
      list.add("QFR")
      list.add("HQ")
      list.add("f_mishuchangyijian")
      contentView?.setEditNodes(list)
      contentView?.setCurrAction(7)

    }

    addSeal.setOnClickListener {
      setBtnColor(sealB = true)
      // getSealList clears any earlier seal, so a seal must be chosen again on each press.
      getSealList()
    }

  }

  private var writePermission: Int = 1//手写权限

  /**
   * Asks CertUtil for the seals of userName with the other filters empty and opens SealsActivity;
   * the choice returns in onActivityResult, and any exception is only printed.
   */
  private fun getSealList() {
    try {
      userSealBase64 = ""
      val seals = CertUtil().getSealList("", "", userName, "")
      println("seals=" + seals)
      val intent = Intent(this, SealsActivity::class.java)
      intent.putExtra("seals", seals)
      startActivityForResult(intent, AppConfig.RQ_SEALLIST)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun externalEvent(event: MotionEvent) {
    // Acts only on finger release, when the screen is not locked, the view is in action 13 and
    // autoHandleType equals AUTO_SEAL.
    if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
      if (contentView!!.isLockScreen) return
      if (contentView != null && contentView?.getCurrAction() == 13) {
        //addSealEx 为 单签当前页对应的页码，坐标X，坐标Y

        val clickPage = contentView?.getClickPage() ?: 0 //当前页
        val clickNodeX = contentView?.getClickNodeX() ?: 0 //x坐标
        val clickNodeY = contentView?.getClickNodeY() ?: 0 //y坐标
        val width = contentView?.getClickNodeWidth()
        val height = contentView?.getClickNodeHeight()  //图片宽高

        if (AppConfig.AUTO_SEAL == autoHandleType) {

          addSealPage = clickPage
          addSealX = clickNodeX
          addSealY = clickNodeY
          // The seal is built and applied off the UI thread; the result string is posted to
          // handler, which unlocks the screen and restores action 0 on the main thread.
          thread {
            entity = OfdRSASealEntity(this, pubKey)
            entity!!.setUser(userName)
            entity!!.setSealData("STRDATA:$userSealBase64")
            val ret = contentView?.addSealEx(entity, addSealPage, addSealX, addSealY)

            println("盖章结果=" + ret)
            val msg = Message()
            msg.what = AppConfig.MSG_WHAT_SEAL_RES
            msg.obj = ret
            handler.sendMessage(msg)
          }

        }
      }
    }
  }

  /**
   * Form values from mMappingData, read only on the base64 open path.
   */
  private val param = HashMap<String, String>()

  override fun onDestroy() {
    if (contentView != null) {
      // Disposal happens before nulling, so later safe calls from still-running worker threads do
      // nothing.
      contentView?.saveFile("")
      contentView?.disposeResource()
      contentView = null
    }
    super.onDestroy()
  }
  private val handler = MyHandler()
  private var base64Data = ""


  /**
   * Created with no Looper argument, it binds to the thread that builds the activity, so seal
   * results sent from the worker thread are handled on the main thread.
   */
  inner class MyHandler : Handler() {

    override fun handleMessage(msg: Message) {
      // 处理UI
      if (msg.what == AppConfig.MSG_WHAT_SEAL_RES) {
        contentView?.unLockScreen()
        contentView?.closeColorAreas()
        contentView?.setCurrAction(0)
        val result = msg.obj as String
        // A reply beginning with "success" shows the success toast; any other reply is shown in
        // full inside the failure toast.
        if (result.startsWith("success")) {
          Toast.makeText(this@HandWriteNoPathActivity, "盖章成功", Toast.LENGTH_LONG).show()
        } else {
          Toast.makeText(
            this@HandWriteNoPathActivity,
            "盖章失败error=$result",
            Toast.LENGTH_LONG
          ).show()

        }
        contentView?.freshClearPDF()  //刷新

      }

    }
  }

}
