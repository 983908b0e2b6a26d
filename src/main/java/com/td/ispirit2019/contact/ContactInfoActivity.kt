/*
 * Shows one contact's details and turns them into call, SMS, email and save-to-device actions. On
 * creation it asks ContactPresenter for the details of the q_id extra and wires up the buttons.
 * setLinkMans copies a contact JSON object into the text views and collects the non-empty phone
 * numbers into phoneList. The call and SMS buttons, and the two list-item listeners, all read
 * phoneList, so its order decides which number each dialog row uses. Saving to the device needs
 * WRITE_CONTACTS: the request uses code 1, and on grant the system contact editor opens prefilled
 * from the text views.
 */
package com.td.ispirit2019.contact

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.luck.picture.lib.permissions.PermissionUtil
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.presenter.ContactPresenter
import com.td.ispirit2019.ui.dialog.ListDialog
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.CircleAvatar
import com.td.ispirit_hw.R

class ContactInfoActivity : BaseWaterMarkActivity() {
    /**
     * Filled only by setLinkMans, in the order mobile, work, home, skipping empty values, and
     * never cleared here. Example: no mobile, work "123" and home "456" give ["123", "456"], so
     * the call button shows a two-row dialog whose second row is the home number.
     */
    val phoneList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_book_info)
        val presenter = ContactPresenter(null, this, null)
        // Only this activity is passed to the presenter, as its second argument; a missing q_id
        // extra is sent as an empty string rather than null.
        presenter.getContactDetails(intent.getStringExtra("q_id")?:"")
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.send_sms).setOnClickListener {
            if (phoneList.isNotEmpty()) {
                // With two or more numbers the user picks one from a ListDialog, and
                // SmsListItemListener uses that row's entry; with exactly one number it goes
                // straight to messaging.
                if (phoneList.size > 1) {
                    ListDialog.create(phoneList, SmsListItemListener(this)).show(supportFragmentManager, "CALL_PHONE")
                } else {
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_SENDTO)
                    // ACTION_SENDTO with an smsto: URI opens a new message to that number in a
                    // messaging app.
                    intent.setData(Uri.parse("smsto:" + phoneList[0].toString()))
                    startActivity(intent)
                }
            } else {
                ToastUtil.show(getString(R.string.tip_no_telephone), 1000)
            }
        }
        findViewById<AppCompatImageView>(R.id.send_email).setOnClickListener {
            // The address is read back from the email text view, not from the JSON, so whatever
            // setLinkMans last wrote there is used.
            if (TextUtils.isEmpty(findViewById<AppCompatTextView>(R.id.email).text.toString()))
                ToastUtil.show(getString(R.string.tip_no_email), 1000)
            else {
                sendEmail(this, findViewById<AppCompatTextView>(R.id.email).text.toString())
            }
        }
        findViewById<AppCompatImageView>(R.id.call_phone).setOnClickListener {
            if (phoneList.isNotEmpty()) {
                if (phoneList.size > 1) {
                    ListDialog.create(phoneList, CallListItemListener(this)).show(supportFragmentManager, "CALL_PHONE")
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.setData(Uri.parse("tel:" + phoneList[0].toString()))
                    startActivity(intent)
                }
            } else {
                ToastUtil.show(getString(R.string.tip_no_telephone), 1000)
            }
        }

        findViewById<AppCompatImageView>(R.id.sync_contact).setOnClickListener {
            val permission = Manifest.permission.WRITE_CONTACTS
            // When WRITE_CONTACTS is missing, request code 1 routes the user's answer to
            // onRequestPermissionsResult, which runs startSync on grant.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(permission), 1)
            } else {
                startSync()
            }
        }
    }

    private fun startSync() {
        // Hands the data to the system contact editor instead of writing to the provider; the user
        // confirms the save there.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.setType("vnd.android.cursor.dir/raw_contact")
        // These extra keys are the string values of ContactsContract.Intents.Insert, so the editor
        // prefills name, email, phone, company, job title and two more phones from the views'
        // current text, even when it is empty.
        intent.putExtra("name", findViewById<AppCompatTextView>(R.id.cantact_name).text);
        intent.putExtra("email", findViewById<AppCompatTextView>(R.id.email).text);
        intent.putExtra("phone", findViewById<AppCompatTextView>(R.id.mobile_no).text);
        intent.putExtra("company", findViewById<AppCompatTextView>(R.id.company).text);
        intent.putExtra("job_title", findViewById<AppCompatTextView>(R.id.job).text);
        intent.putExtra("secondary_phone", findViewById<AppCompatTextView>(R.id.work_phone).text);
        intent.putExtra("tertiary_phone", findViewById<AppCompatTextView>(R.id.home_phone).text);
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    startSync()
                }
                else{
                    // On denial a dialog explains why contact permission is needed; both of its
                    // answers finish this activity.
                    DialogTool.createRequestPermissionDialog(this,supportFragmentManager,
                        getString(R.string.tip_contact_permission),object : DialogTool.PermissionSettingCallback{
                            // Opens this app's page in system settings, identified by a package:
                            // URI built from packageName, so the user can grant the permission by
                            // hand.
                            override fun onOk() {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                finish()
                            }
                            override fun onCanel() {
                                finish()
                            }
                        })
                }
            }
        }
    }

    //调出系统对话框,执行下一个功能
    private fun sendEmail(context: Context, address: String) {
        // ACTION_SENDTO uses the mailto: URI to pick and fill email apps, and the chooser lets the
        // user pick one under the select_email title.
        val uri = Uri.parse("mailto:$address")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        context.startActivity(Intent.createChooser(intent, getString(R.string.select_email)))
    }

    /**
     * Copies one contact's fields into the views by key, so the keys must match the server's
     * spelling, such as mobil_no and oicq_no. Then it appends the non-empty mobile, work and home
     * numbers to phoneList.
     */
    fun setLinkMans(jsonObject: JSONObject) {
        findViewById<AppCompatTextView>(R.id.cantact_name).text = jsonObject.getString("psn_name")
        val avatar = jsonObject.getString("avatar")
        // The avatar path is joined to AppUtil.loginIp with a slash. It is fetched with a Cookie
        // header that sets PHPSESSID to AppUtil.session, so the request carries the logged-in
        // session.
        val url = GlideUrl(
            AppUtil.loginIp + "/" + avatar,
            LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.session).build()
        )
        val contactAvatar = findViewById<CircleAvatar>(R.id.contact_avatar)
        Glide.with(this).load(url).into(contactAvatar)
        findViewById<AppCompatTextView>(R.id.psn_group).text = jsonObject.getString("group_name")
        findViewById<AppCompatTextView>(R.id.company).text = jsonObject.getString("dept_name")
        findViewById<AppCompatTextView>(R.id.company_address).text = jsonObject.getString("add_dept")
        findViewById<AppCompatTextView>(R.id.job).text = jsonObject.getString("ministration")
        findViewById<AppCompatTextView>(R.id.mobile_no).text = jsonObject.getString("mobil_no")
        // Emptiness is tested on the view's text after it is set, so a null or empty JSON value
        // adds nothing to phoneList.
        if (!TextUtils.isEmpty(findViewById<AppCompatTextView>(R.id.mobile_no).text))
            phoneList.add(findViewById<AppCompatTextView>(R.id.mobile_no).text.toString())
        findViewById<AppCompatTextView>(R.id.email).text = jsonObject.getString("email")
        findViewById<AppCompatTextView>(R.id.brithday).text = jsonObject.getString("birthday")
        findViewById<AppCompatTextView>(R.id.nickname).text = jsonObject.getString("nick_name")
        findViewById<AppCompatTextView>(R.id.work_phone).text = jsonObject.getString("tel_no_dept")
        if (!TextUtils.isEmpty(findViewById<AppCompatTextView>(R.id.work_phone).text))
            phoneList.add(findViewById<AppCompatTextView>(R.id.work_phone).text.toString())
        findViewById<AppCompatTextView>(R.id.home_phone).text = jsonObject.getString("tel_no_home")
        if (!TextUtils.isEmpty(findViewById<AppCompatTextView>(R.id.home_phone).text))
            phoneList.add(findViewById<AppCompatTextView>(R.id.home_phone).text.toString())
        findViewById<AppCompatTextView>(R.id.home_address).text = jsonObject.getString("add_home")
        findViewById<AppCompatTextView>(R.id.work_fax).text = jsonObject.getString("fax_no_dept")
        findViewById<AppCompatTextView>(R.id.pernal_page).text = jsonObject.getString("per_web")
        findViewById<AppCompatTextView>(R.id.qq).text = jsonObject.getString("oicq_no")
        findViewById<AppCompatTextView>(R.id.zipcode).text = jsonObject.getString("post_no_dept")
        findViewById<AppCompatTextView>(R.id.remark).text = jsonObject.getString("notes")
    }

    //插入系统联系人操作
    private fun insertSystemContact(name: String, mobileNumber: String, homeNumber: String): Boolean {
        try {
            val values = ContentValues()
            //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            val rawContactUri = contentResolver.insert(RawContacts.CONTENT_URI, values)
            rawContactUri?.let {
                val rawContactId = ContentUris.parseId(rawContactUri)
                //往data表入姓名数据
                values.clear()
                values.put(Data.RAW_CONTACT_ID, rawContactId)
                values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)//内容类型
                values.put(StructuredName.GIVEN_NAME, name)
                contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)

                //往data表入移动电话数据
                values.clear()
                values.put(Data.RAW_CONTACT_ID, rawContactId)
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                values.put(Phone.NUMBER, mobileNumber)
                values.put(Phone.TYPE, Phone.TYPE_MOBILE)
                contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)

                //往data表入座机数据
                values.clear()
                values.put(Data.RAW_CONTACT_ID, rawContactId)
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                values.put(Phone.NUMBER, homeNumber)
                values.put(Phone.TYPE, Phone.TYPE_HOME)
                contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
