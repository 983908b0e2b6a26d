/*
 * Shows the user's notes from the server in a refreshable list, opens the editor for an existing
 * note or a new one, and deletes several notes at once in a delete mode. getAllNote loads the list
 * on onResume and on pull-to-refresh, and hands it to setData, which also leaves delete mode.
 * While the adapter is in delete mode, taps collect note ids in deleteNoteIds. The delete button
 * sends those ids to delteNote, which reloads the list on success. Every request is held in
 * compositeDisposable and disposed in onDestroy.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.listener.CustomLinearLayoutManager
import com.td.ispirit2019.model.Note
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.view.adapter.NoteAdapter
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.IconTextView
import com.td.ispirit_hw.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NoteListActivity : BaseWaterMarkActivity() {

    /**
     * The first callback receives the id of the tapped note, and the second only makes the delete
     * bar visible.
     */
    var mNoteAdapter: NoteAdapter = NoteAdapter({
        // In delete mode a click toggles the note's selection
        if (mNoteAdapter.isDeleteModel) {
            if (deleteNoteIds.contains(it)) {
                deleteNoteIds.remove(it)
            } else {
                deleteNoteIds.add(it)
            }
        } else {
            toEditNote(it)
        }
    }, {
        findViewById<RelativeLayout>(R.id.note_list_delete).visibility = View.VISIBLE
    })

    /**
     * Holds every in-flight request so that onDestroy can dispose them and no callback reaches the
     * views of a destroyed activity.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The contains check keeps the ids unique.
     */
    private val deleteNoteIds = ArrayList<String>()


    private fun getAllNote() {
        try {
            // If no userRequest is available, nothing is loaded and the refresh indicator is left
            // as it is.
            ApiRetrofit.getInstance().userRequest?.let {
                // The request runs on the IO scheduler and its result is handled on the main
                // thread, where setData updates views.
                val disposable = it.getAllNote()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { jsonObject ->
                                    var noteList: List<Note>? = null
                                    when {
                                        jsonObject.getString("code") == "0" -> setData(noteList)
                                    }
                                    // The data field is parsed with fastjson into Note objects and
                                    // passed to setData.
                                    noteList = JSON.parseArray(jsonObject.getString("data"), Note::class.java)
                                    setData(noteList)
                                }
                        ) { throwable -> AppUtil.log(BaseApplication.ZZRTAG, "获取note失败,message" + throwable.message) }
                compositeDisposable.add(disposable)
            }
        } catch (e: Exception) {
            // Exceptions thrown while the request is being built are only printed.
            e.printStackTrace()
        }
    }

    private fun toEditNote(noteId: String) {
        val intent = Intent(this, EditNoteActivity::class.java)
        // The editor receives the note id under note_id, and -1 is the value the new-note button
        // passes.
        intent.putExtra("note_id", noteId)
        startActivity(intent)
    }

    private fun delteNote(ids: String) {
        // ids is the comma-joined string built by the delete button. On failure the error is only
        // logged and the selection stays as it was.
        val disposable = ApiRetrofit.getInstance().userRequest!!.deleteNote(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // After a successful delete, the selection is cleared and the list
                            // reloaded. The reload also leaves delete mode.
                            deleteNoteIds.clear()
                            getAllNote()
                        }
                ) { throwable -> AppUtil.log(BaseApplication.ZZRTAG, "获取note失败,message" + throwable.message) }
        compositeDisposable.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout).setOnRefreshListener {
            // In delete mode the pull is cancelled at once, because a reload would go through
            // setData and drop the current selection.
            if (!mNoteAdapter.isDeleteModel) {
                getAllNote()
            } else {
                findViewById<SwipeRefreshLayout>(R.id.refreshlayout).isRefreshing = false
            }
        }
        findViewById<IconTextView>(R.id.note_list_btn_delete).setOnClickListener {
            // Each id is followed by a comma, so ids 3 and 7 become "3,7," with the trailing comma
            // included.
            val ids = StringBuffer()
            deleteNoteIds.forEach { ids.append(it).append(",") }
            delteNote(ids.toString())
        }
        findViewById<FloatingActionButton>(R.id.note_list_new).setOnClickListener {
            toEditNote("-1")
        }
        findViewById<IconTextView>(R.id.back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.note_list).layoutManager = CustomLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.note_list).adapter = mNoteAdapter
        // The spinner starts at 35 px and stops 60 dp down. On a screen with density 3, that end
        // point is 180 px.
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout).setProgressViewOffset(false, 35, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, resources.displayMetrics).toInt())
    }

    private fun setData(noteList: List<Note>?) {
        // Every reload leaves delete mode, so the selection made in it is dropped too.
        deleteNoteIds.clear()
        mNoteAdapter.isDeleteModel = false
        findViewById<RelativeLayout>(R.id.note_list_delete).visibility = View.GONE
        // An empty list shows the empty view and clears the adapter data.
        if (noteList == null || noteList.isEmpty()) {
            findViewById<LinearLayout>(R.id.empty_note).visibility = View.VISIBLE
            mNoteAdapter.setNewData(ArrayList<Note>())
        } else {
            findViewById<LinearLayout>(R.id.empty_note).visibility = View.GONE
            mNoteAdapter.setNewData(noteList)
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout).isRefreshing = false
    }

    /**
     * In delete mode, back leaves that mode without closing the screen: it hides the bar, clears
     * the selection and redraws all rows. Outside delete mode, back finishes the activity.
     */
    override fun onBackPressed() {
        if (mNoteAdapter.isDeleteModel) {
            findViewById<RelativeLayout>(R.id.note_list_delete).visibility = View.GONE
            mNoteAdapter.isDeleteModel = false
            deleteNoteIds.clear()
            mNoteAdapter.notifyDataSetChanged()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows changes made in the editor once the user comes back.
        getAllNote()
    }

    override fun onDestroy() {
        // Disposing before super stops pending requests from calling setData on views that are
        // being torn down.
        compositeDisposable.dispose()
        super.onDestroy()
    }

}
