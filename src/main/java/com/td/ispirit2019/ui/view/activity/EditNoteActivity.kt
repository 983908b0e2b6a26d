/*
 * Shows one note for creating or editing, tinted with a color from a fixed palette. onCreate picks
 * the mode from the note_id extra: "-1" starts a blank note with a random color, and any other
 * value loads the note through getNote, which also stores the loaded text as the baseline for
 * change checks. Pressing back goes through saveNote, which calls addNote for a new note or
 * editNote for a changed existing one, or simply finishes. changeBackground applies a picked color
 * and sets the isColorChange flag that saveNote reads. Every request is held in
 * compositeDisposable until onDestroy clears it.
 */
package com.td.ispirit2019.ui.view.activity

import android.graphics.Color
import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.base.BaseApplication.Companion.ZZRTAG
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.view.dialog.NoteDialogFragment
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit_hw.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_new_note.*

class EditNoteActivity : BaseWaterMarkActivity(){
  var noteId="-1"
    // The server stores and returns an index into this array, not the hex string, so reordering
    // the entries changes how saved notes are colored.
    private val colors= arrayOf(
        "#fc6583",
        "#46b606",
        "#d1bb00",
        "#4a9de0",
        "#999999",
        "#4680ff",
        "#f89202",
        "#008992",
        "#ff5e3a",
        "#7d4cff"
    )
    // Holds every in-flight request so that onDestroy can dispose all of them together.
    private  val compositeDisposable = CompositeDisposable()
    var colorPosition:Int=0
    var isColorChange=false
    var noteContent=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_note)
        // A missing extra becomes "", which is not "-1", so it takes the load path rather than the
        // new-note path.
        noteId=intent.getStringExtra("note_id")?:""
        // Paints the first color right away so the screen has a background before the random pick
        // or the network load runs.
        new_note_layout.setBackgroundColor(Color.parseColor(colors[0]))
        new_note_etcontent.setBackgroundColor(Color.parseColor(colors[0]))
        // (0..7) is inclusive, so new notes only ever get the first eight of the ten colors.
        when(noteId){
            "-1"-> changeBackground((0..7).random())
            else->{
                getNote()
            }
        }
        new_note_changebg.setOnClickListener {
            val dialog= NoteDialogFragment()
            val bundle= Bundle()
            bundle.putInt("currentColor",colorPosition)
            dialog.arguments=bundle
            dialog.show(supportFragmentManager,"COLOR-PANEL")
        }
        back.setOnClickListener {
            InputMethodUtils.hideKeyboard(this)
            // Empty text skips saving, so clearing an existing note and backing out leaves the
            // server copy unchanged.
            if(new_note_etcontent.text.toString().length>0){
                saveNote()
            }else{
                finish()
            }
        }
    }
    private fun saveNote(){
        if(noteId=="-1"){
            newNote()
        }else{
            // Compares against the text saved by getNote; for example, if "abc" was loaded, the
            // text is still "abc" and no color was picked, the screen closes without a request.
            if(isColorChange==false && noteContent==new_note_etcontent.text.toString()){
                finish()
            }else{
                editNote()
            }
        }
    }
    private fun editNote(){
        try {
            // The color goes out as the index in string form, for example 3 becomes "3". The
            // screen closes only when the response code is "1"; any other code or a failure leaves
            // it open, and failures are only logged.
            ApiRetrofit.getInstance().userRequest?.editNote(noteId,new_note_etcontent.text.toString(),colorPosition.toString())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response: JSONObject ->
                            if (response.getString("code") == "1") {
                                finish()
                            }
                },
                        { t: Throwable ->
                            AppUtil.log(ZZRTAG, "保存note失败,message" + t.message)
                        })
                ?.let { compositeDisposable.add(it) }
        }catch (e:Exception){
        }
    }
    private fun newNote(){
        try{
            // Like editNote, this closes the screen only when the response code is "1".
            ApiRetrofit.getInstance().userRequest?.addNote(new_note_etcontent.text.toString(),colorPosition.toString())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe( {response:JSONObject->
                    if(response.getString("code")=="1"){
                        AppUtil.log(ZZRTAG,"保存成功$response}")
                        finish()
                    }
                },{t:Throwable->
                    AppUtil.log(ZZRTAG,"保存note失败,message"+t.message.toString())
                })
                ?.let { compositeDisposable.add(it) }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }
    private fun getNote(){
        try{
            ApiRetrofit.getInstance().userRequest?.getNote(noteId)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe( {response: JSONObject ->
                        if(response.getString("code")=="1"){
                            val data=response.getJSONObject("data")
                            new_note_time.text=data.getString("EDIT_TIME")
                            // Kept as the baseline that saveNote compares the edited text against.
                            noteContent=data.getString("CONTENT")
                            new_note_etcontent.setText(data.getString("CONTENT"))
                        // Setting the color here leaves isColorChange false, so a loaded color
                        // does not count as an edit.
                        colorPosition=data.getIntValue("COLOR")
                        new_note_layout.setBackgroundColor(Color.parseColor(colors[data.getIntValue("COLOR")]))
                        new_note_etcontent.setBackgroundColor(Color.parseColor(colors[data.getIntValue("COLOR")]))
                        }
                    },
                            {t:Throwable->
                                AppUtil.log(ZZRTAG,"获取note失败,message"+t.message.toString())
                            })
                    ?.let { compositeDisposable.add(it) }
        }catch (e:Exception){

        }

    }
   // This is the only place that sets isColorChange. position must be between 0 and 9 to index
   // colors.
   fun changeBackground(position: Int){
        colorPosition=position
        isColorChange=true
        new_note_layout.setBackgroundColor(Color.parseColor(colors[position]))
       new_note_etcontent.setBackgroundColor(Color.parseColor(colors[position]))
    }

    override fun onDestroy() {
        // Disposing pending requests stops late responses from touching views or calling finish
        // after the screen is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
