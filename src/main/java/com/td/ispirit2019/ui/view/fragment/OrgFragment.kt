/*
 * Shows the company's organization tree as one flat list of company, department and user rows in a
 * RecyclerView, and lets the user switch server address and log in again. Departments expand and
 * collapse by inserting or removing the rows that follow them, and each row's childLevel marks its
 * depth. Online counts come from DataManager and are recounted when EventBus delivers a refresh
 * event. Switching address first saves the current address keys in MMKV, then writes the new ones
 * and rebuilds Retrofit. It then logs in by verify code, fingerprint, password or automatically,
 * and loginCallback either restarts MainActivity or writes the saved keys back. initView registers
 * with EventBus before building the list and adapter, and onDestroy unregisters.
 */
package com.td.ispirit2019.ui.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.thread.PictureThreadUtils
import com.td.core.TDApplication
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.gotoPage
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.FragmentFactory
import com.td.ispirit2019.manager.FragmentType
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.model.Origanization
import com.td.ispirit2019.model.User
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.schedulers.SchedulerProvider
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.ui.dialog.AddressChangeDialog
import com.td.ispirit2019.ui.dialog.ConfirmDialog
import com.td.ispirit2019.ui.dialog.InfoDialog
import com.td.ispirit2019.ui.view.activity.BindUserQRCodeActivity
import com.td.ispirit2019.ui.view.activity.MainActivity
import com.td.ispirit2019.ui.view.activity.MyCustomGroupActivity
import com.td.ispirit2019.ui.view.activity.MyGroupActivity
import com.td.ispirit2019.ui.view.activity.OnlineActivity
import com.td.ispirit2019.ui.view.activity.SearchActivity
import com.td.ispirit2019.ui.view.activity.UpdatePwdActivity
import com.td.ispirit2019.ui.view.adapter.OriganizationAdapter
import com.td.ispirit2019.ui.view.dialog.FingerLoginDialog
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen
import com.td.ispirit_hw.data.status.LoginStatus
import com.td.ispirit_hw.viewmodels.LoginViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Also serves as the FingerLoginDialog result listener: a successful fingerprint check arrives in
 * checkSuccess, which logs in with the credentials stored when that dialog was opened.
 */
class OrgFragment : BaseFragment(), FingerLoginDialog.FingerLoginResult {
    override fun setResourceId(): Int {
        return R.layout.fm_organization
    }

    /**
     * Flat tree backing the adapter: each department's user rows come right after it, then its
     * child department rows, each with a larger childLevel. deptClick relies on this order to find
     * which rows to remove.
     */
    private val origanizationList = ArrayList<Origanization>()
    private var origanizationAdapter: OriganizationAdapter? = null
    /**
     * Scoped to the host activity, so other fragments of that activity get the same LoginViewModel
     * instance and address list.
     */
    lateinit var loginViewModel: LoginViewModel
    /**
     * Created on first fingerprint login and reused after that.
     */
    var fingerDialog: FingerLoginDialog? = null
    /**
     * Kept so that the address-list observer can push new data into the open dialog and onDestroy
     * can dismiss it.
     */
    private var currentDialog: AddressChangeDialog? = null


    override fun initView() {
        loginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        requireView().findViewById<AppCompatTextView>(R.id.organization_header_title)
            .text =
            getMMKVString("app_title")
        // With isHideOrg set, the tree is hidden and the no-permission panel is shown instead; the
        // online button checks the same flag again when tapped.
        if (getMMKVBool("isHideOrg", false)) {
            requireView().findViewById<ConstraintLayout>(R.id.no_permissions).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.origanization_list).visibility =
                View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.origanization_list).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.no_permissions).visibility =
                View.GONE
        }
        if (AppUtil.hideChat()) {
            requireView().findViewById<AppCompatButton>(R.id.origanization_btn_mygroup).visibility =
                View.GONE
        }
        // 观察地址列表变化，更新对话框数据
        setupAddressListObserver()
        // 初始化切换网络按钮点击事件
        requireView().findViewById<AppCompatImageView>(R.id.org_toggle_net)
            .setOnClickListener {
                showAddressSelectionDialog()
            }
        // Registered here and unregistered in onDestroy; the @Subscribe methods below get no
        // events outside that span.
        EventBus.getDefault().register(this)
        // Fills origanizationList before the adapter is built, so the first draw already has the
        // company and root departments.
        initData()
        // The first callback receives a row position, used to expand or collapse a department. The
        // second receives a user id and opens that user's info screen.
        origanizationAdapter =
            OriganizationAdapter(origanizationList, requireContext(), { deptClick(it) }, {
                userClick(it)
            })
        requireView().findViewById<RecyclerView>(R.id.origanization_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.origanization_list).adapter =
            origanizationAdapter
        requireView().findViewById<AppCompatButton>(R.id.origanization_btn_mygroup).setOnClickListener {
            gotoPage(MyGroupActivity::class.java)
        }
        requireView().findViewById<AppCompatButton>(R.id.origanization_btn_custom_group).setOnClickListener {
            gotoPage(MyCustomGroupActivity::class.java)
        }
        requireView().findViewById<AppCompatButton>(R.id.origanization_btn_online)
            .setOnClickListener {
                // The flag is read when the button is tapped, not when the view is set up, so a
                // later change to isHideOrg takes effect here.
                if (getMMKVBool("isHideOrg", false)) {
                    ToastUtil.showShort(getString(R.string.no_seeuser_permission))
                } else {
                    gotoPage(OnlineActivity::class.java)
                }
            }
        requireView().findViewById<ConstraintLayout>(R.id.origanization_search_header)
            .setOnClickListener {
                gotoPage(SearchActivity::class.java)
            }

    }
    /**
     * Posted to the UI thread because the login flow collector may call it. getString or show can
     * throw when the fragment is not attached; the exception is printed and no dialog appears.
     */
    fun showLoginError(msg: String) {
        PictureThreadUtils.runOnUiThread {
            try {
                val infoDialog = InfoDialog()
                val bundle  = Bundle()
                bundle.putString("title", getString(R.string.login_error))
                bundle.putString("content",msg)
                infoDialog.arguments = bundle
                infoDialog.show(
                    parentFragmentManager,
                    "LOGIN_ERROR"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupAddressListObserver() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. A null
        // currentDialog makes an update a no-op.
        loginViewModel.addressList.observe(viewLifecycleOwner) { addresses ->
            // 地址列表更新时，更新对话框数据
            currentDialog?.updateData(addresses)
        }
    }

    /**
     * Credentials of the chosen address, saved for the fingerprint path because checkSuccess logs
     * in later with no access to the selected address.
     */
    private var userName: String = ""
    private var password: String = ""
    /**
     * Snapshot of the address settings taken before a switch; restoreOldAddress writes these
     * values back.
     */
    private var oldUrl  = ""
    private var oldImUrl  = ""
    private var oldImPort  = ""
    private var oldIndex  = 0
    private var oldShowName  = ""

    /**
     * 显示地址选择对话框
     */
    private fun showAddressSelectionDialog() {
        // 获取最新的地址列表
        loginViewModel.reloadAddress()
        // Reads whatever the LiveData holds right now. Values that arrive later reach the open
        // dialog through setupAddressListObserver.
        val addresses = loginViewModel.addressList.value
        // A null or empty list shows a toast and returns, so no dialog opens and nothing in MMKV
        // changes.
        if (addresses.isNullOrEmpty()) {
            ToastUtil.showShort("没有可用的地址配置")
            return
        }
        // 如果当前对话框已经存在，先关闭
        currentDialog?.dismiss()
        // 创建对话框
        val dialog = AddressChangeDialog(addresses) { selectedAddress, index ->
            requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.VISIBLE
            // Snapshot the current address settings before they are overwritten, so that
            // cancelling a login dialog, an unknown loginType or a LoginError can write them back.
            oldUrl  = AppUtil.getLoginIp()
            oldIndex  = getMMKVInt("address_index")
            oldImUrl  = getMMKVString("imUrl")
            oldImPort  = getMMKVString("imPortLocal")
            oldShowName  = getMMKVString("address_name")
            // 处理选中的地址
            val baseUrl =
                if (selectedAddress.ip.lowercase(Locale.CHINA).startsWith("http")) selectedAddress.ip else "http://${selectedAddress.ip}"
            putMMKVString("baseurl", baseUrl)
            putMMKVString("imUrl", selectedAddress.imIp)
            putMMKVString("imPortLocal", selectedAddress.imPort)
            putMMKVInt("address_index", index)
            putMMKVString("address_name", selectedAddress.name)
            // Rebuilt after all keys are written, so needVerifyCode and the later login calls go
            // to the newly selected server.
            ApiRetrofit.instance.initRetrofit()
            lifecycleScope.launch {
                val needVerifyCode = loginViewModel.needVerifyCode()
                val smsShowUser = getMMKVString("smsShowUser")
                // The user name is matched against smsShowUser ignoring case. A null name becomes
                // "", which every string contains, so in that case only needVerifyCode decides.
                if (needVerifyCode && smsShowUser.contains(selectedAddress.userName?:"",true)) {
                    val view = layoutInflater.inflate(R.layout.dialog_verify_coce, null)
                    val etCode = view.findViewById<EditText>(R.id.et_verify_code)
                    val btnGetCode = view.findViewById<Button>(R.id.btn_get_code)
                    btnGetCode.setOnClickListener {
                        btnGetCode.isEnabled = false
                        // A 60 000 ms countdown with 1 000 ms ticks keeps the button disabled. The
                        // label shows whole seconds left, e.g. 42 500 ms left shows "42s后重试",
                        // until onFinish enables the button again.
                        val timer = object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                btnGetCode.text = "${millisUntilFinished / 1000}s后重试"
                            }

                            override fun onFinish() {
                                btnGetCode.isEnabled = true
                                btnGetCode.text = "获取验证码"
                            }
                        }
                        timer.start()
                        lifecycleScope.launch {
                            // The flow is collected only to run the request. The "code sent" toast
                            // appears once the flow completes, whatever it emitted.
                            loginViewModel.getVerifyCode(
                                selectedAddress.userName ?: "",
                                selectedAddress.password ?: ""
                            ).collect()
                            ToastUtil.showShort("验证码已发送")
                        }

                    }

                    // Not cancelable, so back or an outside tap cannot close it; only the two
                    // buttons can, and cancel writes the old address back.
                    val builder = AlertDialog.Builder(requireContext())
                        .setView(view)
                        .setCancelable(false)
                    builder.setPositiveButton("确定") { _, _ ->
                        lifecycleScope.launch {
                            // The typed code goes to login together with the stored credentials of
                            // the selected address. Results go to loginCallback.
                            val code = etCode.text.toString()
                            loginViewModel.login(
                                selectedAddress.userName ?: "",
                                selectedAddress.password ?: "", code
                            ).collect(
                                loginCallback

                            )
                        }
                    }.setNegativeButton("取消") { _, _ ->
                        // Cancel restores every address key written above and rebuilds Retrofit
                        // for them.
                        restoreOldAddress()
                    }.show()
                } else {
                    // A null loginType, or a value matching none of the branches, restores the
                    // previous address with no login attempt.
                    when (selectedAddress.loginType) {
                        "use_finger" -> {
                            if (null == fingerDialog) {
                                fingerDialog = FingerLoginDialog()
                            }
                            // Saved for checkSuccess, which runs after the fingerprint dialog
                            // reports success.
                            userName = selectedAddress.userName ?: ""
                            password = selectedAddress.password ?: ""
                            fingerDialog?.show(parentFragmentManager, "FINGER")
                        }

                        "use_pwd" -> {
                            // Only the password is typed; the user name still comes from the
                            // selected address. Both the cancel button and dismissing with back
                            // restore the old address.
                            val editText = EditText(requireContext())
                            val builder = AlertDialog.Builder(requireContext())
                                .setTitle("请输入密码")
                                .setView(editText)
                                .setOnCancelListener { restoreOldAddress() }
                            builder.setPositiveButton("确定") { _, _ ->
                                lifecycleScope.launch {
                                    val pwd = editText.text.toString()
                                    loginViewModel.login(
                                        selectedAddress.userName ?: "",
                                        pwd
                                    ).collect(
                                        loginCallback

                                    )
                                }
                            }.setNegativeButton("取消") { _, _ ->
                                restoreOldAddress()
                            }.show()
                        }

                        "auto_login" -> {
                            // Logs in at once with the stored credentials, collecting in the
                            // coroutine already launched above.
                            loginViewModel.login(
                                selectedAddress.userName ?: "",
                                selectedAddress.password ?: ""
                            ).collect(
                                loginCallback
                            )

                        }

                        else -> restoreOldAddress()
                    }
                }
            }

        }
        // Assigned after the callback is built but before showing, so address updates that arrive
        // while the dialog is open reach it.
        currentDialog = dialog

        dialog.show(parentFragmentManager, "CUSTOM_ADDRESS_DIALOG")


    }




    /**
     * Hides the loading view and writes the snapshot back to the same five MMKV keys. Retrofit is
     * then rebuilt so that later requests go to the previous server again.
     */
    private fun restoreOldAddress() {
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
        putMMKVString("baseurl", oldUrl)
        putMMKVString("imUrl", oldImUrl)
        putMMKVString("imPortLocal", oldImPort)
        putMMKVInt("address_index", oldIndex)
        putMMKVString("address_name", oldShowName)
        ApiRetrofit.instance.initRetrofit()
    }

    /**
     * Shared by every login path. Only LoginError restores the old address; BindDevice, UpdatePwd
     * and BindError keep the new address in effect.
     */
    val loginCallback = FlowCollector<LoginStatus> { loginStatus ->
        when (loginStatus) {
            is LoginStatus.LoginSuccess -> {
                requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                // Before the cached data is cleared, the IM connection is flagged as down and the
                // Mars service is torn down, so nothing from the previous server lingers in
                // memory.
                DataManager.im_connection = false
                // 清除缓存
                MarsServiceProxy.instant.onDestory()
                DataManager.clearOnlineUser()
                DataManager.clearDept()
                UserDaoProxy.instant.clearCache()

                ChatDataCore.instant.reset()
                MessageManager.instant.reset()

                // 关闭所有页面
                FragmentFactory.instance.destoryFragment(this@OrgFragment.parentFragmentManager)
                DataManager.cacheOriganization()


                // 跳转到主页
                val intent = Intent(requireContext(), MainActivity::class.java)
                // The ordinal tells MainActivity to open the organization tab. CLEAR_TOP together
                // with NEW_TASK clears the activities above it.
                intent.putExtra("fragment_type", FragmentType.ORIGANIZATION.ordinal)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                requireActivity().startActivity(intent)
            }

            is LoginStatus.LoginError -> {
                restoreOldAddress()
                // 登录失败提示
                showLoginError(loginStatus.msg)
            }

            is LoginStatus.BindDevice -> {
                requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                // 设备绑定
                deviceBind(loginStatus.uid)
            }

            is LoginStatus.UpdatePwd -> {
                // A required password change opens UpdatePwdActivity; the new address stays
                // written in MMKV.
                requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                val intent = Intent(context, UpdatePwdActivity::class.java)
                startActivity(intent)
            }
            is LoginStatus.BindError -> {
                requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                bindError(loginStatus.errorMessage)
            }
        }
    }

    /**
     * Rebuilds the top level: one company row, then every department with parent id 0, folded at
     * childLevel 0. With no company stored, the list is left empty.
     */
    private fun initData() {
        origanizationList.clear()
        val company = DaoManager.getInstance().company ?: return
        origanizationList.add(Origanization("company", company.company_name))
        val depts = DeptDaoProxy.instant.getDeptsByParentId(0)
        depts.forEach {
            val origanization =
                Origanization("dept", deptName = it.dept_name, fold = true, deptId = it.dept_id)
            origanization.childLevel = 0
            // The total counts every user found by the department path, not only the department's
            // direct members.
            val deptUserIds =

                UserDaoProxy.instant.getAllUserByDeptPath(it.dept_path)
                    .map { it.user_id }
            val onlineUser = DataManager.getAllOnlineUserId()
            origanization.allUserNum = deptUserIds.size
            // With no online users at all, the per-user lookup is skipped.
            if (onlineUser.isEmpty()) origanization.onlineNum = 0
            else origanization.onlineNum = getOnlineNum(deptUserIds)
            origanizationList.add(origanization)
        }

    }

    /**
     * Counts how many of the given ids are online by checking each one against the current set.
     * For example, ids [3, 5, 9] with 5 and 9 online give 2.
     */
    private fun getOnlineNum(allUserList: List<Int>): Int {
        val onlineUserIds = DataManager.getAllOnlineUserId()
        var sum = 0
        allUserList.forEach {
            if (onlineUserIds.contains(it)) sum += 1
        }
        return sum
    }

    /**
     * Collapsing removes the rows after the department while their childLevel is deeper, stopping
     * at the first row at the same or a shallower level. Expanding inserts the direct users and
     * then the direct child departments, all one level deeper.
     */
    private fun deptClick(position: Int) {
        val clickedDept = origanizationList[position]
        if (!clickedDept.fold) {
            // 收起
            clickedDept.fold = true
            // Starts at the clicked row and steps past it, so the row itself is never removed.
            var removeIndex = position
            while (removeIndex < origanizationList.size) {
                if (removeIndex == position) {
                    removeIndex++
                    continue
                }
                val row = origanizationList[removeIndex]
                if (row.childLevel > clickedDept.childLevel)
                    // The index does not advance after a removal, because the next row has shifted
                    // into removeIndex.
                    origanizationList.removeAt(removeIndex)
                else break

            }
        } else {
            // 展开
            clickedDept.fold = false
            // Only direct members of this department, not those in sub-departments.
            val users = UserDaoProxy.instant.getUsersByDeptId(clickedDept.deptId)
            users.forEachIndexed { index, user ->
                origanizationList.add(
                    index + position + 1,
                    Origanization(
                        "user",
                        avatar = user.user_avatar,
                        userName = user.user_name,
                        roleName = if (getMMKVString("person_display_field", "1") == "0") user.user_job else user.role,
                        userId = user.user_id,
                        avatarTime = user.user_avatar_time
                    ).apply {
                        this.childLevel = clickedDept.childLevel + 1
                        this.userSex = user.user_sex
                    }
                )
            }
            // Direct sub-departments only; each is inserted folded and expands on its own click.
            val deptList = DeptDaoProxy.instant.getDeptsByParentId(clickedDept.deptId)
            deptList.forEachIndexed { index, dept ->
                addChildDeptRow(index, dept, clickedDept, users, position)
            }
        }
        origanizationAdapter?.notifyDataSetChanged()

    }
    /**
     * Places the sub-department after the parent and all of the parent's user rows. For example, a
     * department at position 4 with 2 users gets its first child department at 4 + 1 + 2 + 0 = 7
     * and its second at 8.
     */
    private fun addChildDeptRow(index: Int, dept: Dept, parentDept: Origanization, users: List<User>, position: Int) {
        val origanization =
            Origanization("dept", dept.dept_name, true, deptId = dept.dept_id)

        // Marks the row as a sub-department. The third constructor argument starts it folded, so
        // the next click expands it.
        origanization.childDept = true
        val deptUserIds =

            UserDaoProxy.instant.getAllUserByDeptPath(dept.dept_path)
                .map { it.user_id }
        origanization.allUserNum = deptUserIds.size
        // Unlike initData, this counts online users even when the online set is empty, which also
        // gives 0.
        origanization.onlineNum = getOnlineNum(deptUserIds)

        origanization.childLevel = parentDept.childLevel + 1
        origanizationList.add(
            index + position + 1 + users.size,
            origanization

        )
    }

    private fun userClick(userId: Int) {
        // The user id comes from the adapter's user-row callback.
        startActivity(UserInfoScreen.getUserInfoIntent(requireActivity(), userId))
    }

    /**
     * Only REFRESH_AVATAR redraws the rows; other MessageEvent values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAvatar(event: MessageEvent) {
        try {
            when (event.event) {
                MessageEvent.Event.REFRESH_AVATAR -> {
                    origanizationAdapter?.notifyDataSetChanged()
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only REFRESH_ONLINE triggers a recount; other MainEvent values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOnline(event: MainEvent) {
        try {
            when (event.event) {
                MainEvent.Event.REFRESH_ONLINE -> {
                    countOnline()
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recounts the online number of every row, including company and user rows, from the users
     * returned for that row's deptId. Any exception stops the pass and is printed.
     */
    private fun countOnline() {
        try {
            origanizationList.forEach {
                val users =
                    UserDaoProxy.instant.getAllUserByDeptId(it.deptId)
                        .map { it.user_id }
                it.onlineNum = getOnlineNum(users)
            }
            // Points the adapter at the same list instance and then redraws every row.
            origanizationAdapter?.origanizationList = origanizationList
            origanizationAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks MainActivity's presenter for fresh online users. Its answer is expected back as
     * REFRESH_ONLINE. A host that is not MainActivity throws on the cast, and that exception is
     * caught.
     */
    override fun onResume() {
        try {
            super.onResume()
            (activity as MainActivity).presenter?.getOnlineUser()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * dismissAllowingStateLoss avoids the error a normal dismiss raises once the state is saved.
     * Unregistering here matches the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentDialog?.dismissAllowingStateLoss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fingerprint success logs in with the userName and password saved by the use_finger branch.
     */
    override fun checkSuccess() {
        lifecycleScope.launch {
            loginViewModel.login(userName, password).collect(
                loginCallback
            )

        }
    }

    //手机端绑定
    private fun deviceBind(uid: String) {
        // Confirming binds this phone to uid using the phone number, the device id and the bind
        // type "login".
        val confirmResult = object : ConfirmDialog.ConfirmResult {
            override fun onOk(tag: String, editText: String) {
                this@OrgFragment.bindUser(uid, AppUtil.getTelePhone(), AppUtil.getDeviceId(), "login")
            }
        }
        val dialog = ConfirmDialog.create(confirmResult)
        val bundle = Bundle()
        bundle.putString("dialog_msg", AppUtil.getDeviceId() + getString(R.string.tip_replace_by_admin))
        bundle.putString("dialog_title", getString(R.string.tip_binding_this))
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, "BIND_DEVICE")
    }

    /**
     * Sends the bind request with the device model added. A null loginRequest means no request is
     * sent and no toast appears.
     */
    fun bindUser(
        uid: String,
        telePhone: String,
        deviceId: String,
        bindType: String
    ) {
        val requestMap: MutableMap<String, String> = HashMap()
        requestMap["MOBIL_NO"] = telePhone
        requestMap["DEVICE_NUMBER"] = deviceId
        requestMap["UID"] = uid
        requestMap["BIND_TYPE"] = bindType
        requestMap["PHONE_MODEL"] = Build.MODEL
        ApiRetrofit.instance.loginRequest?.bindUser(requestMap)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.subscribe { jsonString ->
                val msg = if ("error" == JSON.parseObject(jsonString)
                        .getString("status")
                ) {
                    if ("2" == JSON.parseObject(jsonString).getString("type")) {
                        TDApplication.TD_CONTEXT.getString(R.string.devices_occupy)
                    } else if ("3" == JSON.parseObject(jsonString).getString("type")) {
                        TDApplication.TD_CONTEXT.getString(R.string.devices_exceed)
                    } else {
                        TDApplication.TD_CONTEXT.getString(R.string.devices_occ_user)
                    }
                } else {
                    if (JSON.parseObject(jsonString).getString("status")=="1") {
                        TDApplication.TD_CONTEXT.getString(R.string.binding_success)
                    } else {
                        TDApplication.TD_CONTEXT.getString(R.string.binding_success)
                    }
                }
                ToastUtil.showShort(msg)
            }
    }

    /**
     * The OK button opens the QR-code binding screen and passes the text of the login_username
     * field from this fragment's view.
     */
    fun bindError(errorMessage: String) {
        val confirmResult = object : ConfirmDialog.ConfirmResult {
            override fun onOk(tag: String, editText: String) {
                val intent = Intent(requireActivity(), BindUserQRCodeActivity::class.java)
                intent.putExtra("login_username", requireView().findViewById<AppCompatEditText>(R.id.login_username).text.toString())
                startActivity(intent)
            }
        }
        val dialog = ConfirmDialog.create(confirmResult)
        val bundle = Bundle()
        bundle.putString("dialog_msg", errorMessage)
        bundle.putString("dialog_title", getString(R.string.bingding_error))
        bundle.putString("dialog_ok_text", getString(R.string.scan_binding))
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, "BIND_DEVICE")
    }
}
