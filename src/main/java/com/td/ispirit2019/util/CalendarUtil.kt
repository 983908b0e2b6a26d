/*
 * Copies events between JSON and the Android calendar provider. addEvent writes a JSON array of
 * events into the first calendar the provider returns and skips any event that already matches one
 * stored there. getAllEvent reads back events in a fifteen-day window as JSON. Inserts go through
 * a sync-adapter URI carrying that calendar's account name and type. The projection arrays fix the
 * column order that the cursor reads rely on when they read columns by position.
 */
package com.td.ispirit2019.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.sql.Timestamp
import java.util.TimeZone

class CalendarUtil {
    /**
     * Position of _ID in CALENDAR_PROJECTION, so it must stay 0 while _ID is the first entry.
     */
    private var PROJECTION_ID_INDEX: Int = 0

    private val CALENDAR_PROJECTION = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE)
    /**
     * 86,400,000 ms, used to cut a time down to a day boundary and to size the read window.
     */
    private val onedayMS: Long = 60L * 60 * 24 * 1000//一天的毫秒数
    /**
     * getAllEvent reads columns 0 to 7 by position, so reordering this array changes which value
     * lands under each JSON key.
     */
    private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.SYNC_DATA1,
            CalendarContract.Events._ID
    )

    /**
     * The CALLER_IS_SYNCADAPTER flag, together with the account name and type, is what lets an
     * insert set sync columns such as SYNC_DATA1.
     */
    private fun asSyncAdapter(uri: Uri, account: String, accountType: String): Uri {
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build()
    }

    /**
     * Returns the ids as a comma-separated list with a trailing comma. Any exception returns an
     * empty string, even after some events were already inserted.
     */
    fun addEvent(context: Context, events: JSONArray): String {
        try {
            var retStr = StringBuffer()

            //取第一个日历账户的信息
            var accountName = ""
            var accountType = ""
            var calId: Long = 0
            var cur: Cursor? = null
            val uri = CalendarContract.Calendars.CONTENT_URI
            cur = context.contentResolver.query(uri, CALENDAR_PROJECTION, null, null, null)
            // With no calendars, calId stays 0 and both account strings stay empty, and the
            // inserts still run against them.
            if (cur!!.moveToNext()) {
                calId = cur.getLong(PROJECTION_ID_INDEX)
                accountName = cur.getString(1)
                accountType = cur.getString(2)
            }
            cur.close()

            val syncUri = asSyncAdapter(CalendarContract.Events.CONTENT_URI, accountName, accountType)

            events.forEach {
                (it as JSONObject)
                //已存在的事件不重复插入
                val selection = "((${CalendarContract.Events.SYNC_DATA1} = ?) or " +
                        "(${CalendarContract.Events._ID}=?) or " +
                        "(${CalendarContract.Events.TITLE}=? and ${CalendarContract.Events.DTSTART}=? and ${CalendarContract.Events.DTEND}=?))"
                // eventId is bound twice, once for SYNC_DATA1 and once for _ID; the third match
                // needs the title and the exact start and end values.
                val eqs = arrayOf(it.getString("eventId"), it.getString("eventId"), it.getString("title"),
                        it.getString("starttime"), it.getString("endtime")
                )
                val curs = context.contentResolver.query(CalendarContract.Events.CONTENT_URI, null, selection, eqs, null)
                if (curs != null && curs.moveToNext()) {
                    curs.close()
                    // An event that already exists reports the incoming eventId, while a new event
                    // reports the incoming id.
                    retStr.append(it.getString("eventId")).append(",")
                } else {
                    curs?.close()
                    val values = ContentValues()
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                    values.put(CalendarContract.Events.CALENDAR_ID, calId)
                    // ContentValues keeps the last put for a key, so the stored zone is GMT+8 and
                    // not the device default.
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT+8")
                    values.put(CalendarContract.Events.HAS_ALARM, 1)
                    // The provider keeps DTSTART and DTEND in epoch milliseconds; getAllEvent
                    // divides them by 1000 when it reads them back.
                    values.put(CalendarContract.Events.DTSTART, it.getLongValue("starttime"))
                    values.put(CalendarContract.Events.TITLE, it.getString("title"))
                    values.put(CalendarContract.Events.DESCRIPTION, it.getString("content"))
                    values.put(CalendarContract.Events.DTEND, it.getLongValue("endtime"))
                    // The id stored here is what later duplicate checks compare against the
                    // incoming eventId.
                    values.put(CalendarContract.Events.SYNC_DATA1, it.getLongValue("id"))
                    context.contentResolver.insert(syncUri, values)
                    retStr.append(it.getLongValue("id")).append(",")
                }
            }
            return retStr.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    fun getAllEvent(context: Context): JSONArray {
        val arrays = JSONArray()

        val uri = CalendarContract.Events.CONTENT_URI
        val where = "((${CalendarContract.Events.DTSTART} > ?) AND (${CalendarContract.Events.DTEND} < ?))"
        // Truncates now to UTC midnight, then subtracts the zone's raw offset. For GMT+8 that is
        // UTC midnight minus 28,800,000 ms, which is local midnight.
        val starttime = Timestamp(System.currentTimeMillis() / onedayMS * onedayMS - TimeZone.getDefault().rawOffset).time
        // The window is 15 days. Both comparisons are strict, so an event is read only if it
        // starts after the window opens and ends before it closes.
        val endtime = starttime + onedayMS * 15
        val selectionArgs = arrayOf<String?>(
                starttime.toString(), //开始时间
                endtime.toString()
        )
        var cur: Cursor? = null
        cur = context.contentResolver.query(uri, EVENT_PROJECTION, where, selectionArgs, null)
        if (cur != null) {
            while (cur.moveToNext()) {
                val event = JSONObject()
                event["starttime"] = cur.getString(0).toLong()/1000
                event["endtime"] = cur.getString(1).toLong()/1000
                event["alldayflag"] = cur.getString(2)
                event["location"] = cur.getString(3)
                event["title"] = cur.getString(4)
                // The reminder fields are always returned as "0".
                event["beforeday"] = "0"
                event["beforehour"] = "0"
                event["beforemin"] = "0"
                // Falls back to the title when the description is null or empty.
                event["content"] = if (TextUtils.isEmpty(cur.getString(5))) cur.getString(4) else cur.getString(5)
                // Prefers the id that addEvent stored in SYNC_DATA1 and otherwise uses the
                // provider's _ID; addEvent's duplicate check matches either one.
                event["eventId"] = if (TextUtils.isEmpty(cur.getString(6))) cur.getString(7) else cur.getString(6)
                arrays.add(event)
            }
            cur.close()
        }
        return arrays
    }

}
