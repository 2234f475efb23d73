/*
 * Runs a password or token login and then a chain of follow-up requests that fill local storage
 * before the caller is told the result. execute sends the login request and, on a successful
 * status, stores the user, then optionally fetches button privileges and the organisation list,
 * then countries, then time zones. Each step starts the next one only from its success handler.
 * The shared singleton keeps the caller's LoginCallback and the current HttpCall. Every path that
 * ends the chain calls onFailure or onSuccess and then onFinish, so callers can rely on onFinish
 * to close any progress state.
 */
package com.priberel.manager.command

import android.content.Context
import android.database.sqlite.SQLiteException
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.CountryPo
import com.priberel.libbase.bean.Depth
import com.priberel.libbase.bean.LoginUserInfo
import com.priberel.libbase.bean.OrgPo
import com.priberel.libbase.bean.OrgVo
import com.priberel.libbase.bean.TimeZonePo
import com.priberel.libbase.bean.TimeZoneVo
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.mqtt.BusinessMQTTManager
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.provider.ChangeLanguageService
import com.priberel.libbase.utils.AuthorityUtils
import com.priberel.libbase.utils.GsonChangeUtils
import com.priberel.libbase.utils.OperateTool
import com.priberel.libbase.utils.PreferenceUtils
import com.priberel.manager.R
import com.litesuits.orm.db.TableManager
import com.litesuits.orm.db.assit.SQLBuilder
import com.litesuits.orm.db.model.ConflictAlgorithm
import com.elmelin.util.common.ListUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.HttpCall
import com.elmelin.util.http.JsonResults
import com.elmelin.util.i18n.I18nUtil

/**
 * 登录信息获取.
 *
 */
class AsnycLoginCommand private constructor() {
    /**
     * Callback of the latest execute call; every step in the chain reports through it, so a second
     * execute redirects the rest of an earlier chain to the new caller.
     */
    private var mCallback: LoginCallback? = null
    /**
     * Most recent request in the chain; each step overwrites it, so execute can only cancel
     * whichever step was started last.
     */
    private var mHttpCall: HttpCall? = null
    private var mContext:Context? = null



    /**
     * Starts a login; the result arrives only through callback, after up to five requests in
     * sequence, or after one if the login itself fails.
     */
    fun execute(
        context: Context,
        loginName: String,
        isVisitor: Boolean,
        password: String,
        loginType: Int,
        callback: LoginCallback) {
        val userName = loginName
        val isVisitor = isVisitor
        val password = password
        val loginType = loginType
        mCallback = callback
        mContext=context
        var suid: String? = ""
        // With push disabled suid stays empty; otherwise it is the push device id, which may be
        // null if the service is not available.
        if (BaseApplication.getApplication().isPushEnable) {
            val pushService = PushServiceFactory.getCloudPushService()
            suid = pushService?.deviceId
        }

        // A previous call that has already started is cancelled so its handlers do not run
        // alongside the new login.
        if (mHttpCall != null && mHttpCall!!.call != null && mHttpCall!!.call.isExecuted)
            mHttpCall!!.cancel()
        // loginType goes out as text, for example 1 becomes "1"; the stored HttpCall lets a later
        // execute cancel this request.
        mHttpCall = HttpRequest.login(
            userName, password, "900", "" + loginType, suid, "android",
            object : HttpGlobalHandlerCallback<LoginUserInfo>() {

                override fun onSuccess(jsonResult: JsonResults<LoginUserInfo>) {
                    // A response whose status is not OK ends the login with a data error before
                    // any user data is read or stored.
                    if (!jsonResult.isStatusOk) {
                        // 返回数据不正确
                        if (mCallback != null) {
                            mCallback!!.onFailure(LOGIN_STATUS_DATA_ERROR, I18nUtil.getString("I18N_COMMON_REQUEST_DATA_ERROR"))
                            mCallback!!.onFinish()
                        }
                        return
                    }


                    // This default matters when login_state cannot be parsed: the status stays
                    // locked and falls to the final branch below.
                    var loginStatus = LOGIN_STATUS_LOCKED
                    val loginUserInfo = jsonResult.result_data as LoginUserInfo
                    // The visitor flag comes from the caller, but the server can still turn it on
                    // with the value "1"; it cannot turn it off.
                    loginUserInfo.setVisitor(isVisitor)
                    if ("1" == loginUserInfo.getIsVisitorAccount()) { // 访问标识
                        loginUserInfo.setVisitor(true)
                    }

                    // Visitors get their privileges replaced by the result of
                    // AuthorityUtils.overWriteAuth before anything is stored or checked.
                    if (loginUserInfo.isVisitor) {
                        val privilege = AuthorityUtils.overWriteAuth(loginUserInfo.privileges)
                        loginUserInfo.privileges = (privilege)
                    }
                    // The password the user typed is put on the user object so that saveUserInfo
                    // persists it under "pwd".
                    loginUserInfo.password=(password)
                    try {
                        // For example "1" gives success, "0" gives wrong credentials, "-1" gives
                        // no account, and "abc" leaves the locked default.
                        loginStatus = Integer.parseInt(loginUserInfo.getLogin_state())
                    } catch (e: NumberFormatException) {
                    }

                    // Only this branch continues the chain; each other branch reports one failure
                    // code and ends.
                    if (loginStatus == LOGIN_STATUS_SUCCESS) {
                        // 登陆成功
                        if (!AuthorityUtils.ifHasLoginAuth(loginUserInfo)) {
                            // Even with a successful state, a user without login authority is
                            // rejected before anything is saved.
                            if (mCallback != null) {
                                mCallback!!.onFailure(LOGIN_STATUS_FAILURE, I18nUtil.getString("I18N_COMMON_NO_PERMISSION_FAULT"))
                                mCallback!!.onFinish()
                            }
                            return
                        }
                        // Storage happens before getOtherInfo because later steps read privileges
                        // through AuthorityUtils, which likely uses the saved or application user.
                        saveUserInfo(loginUserInfo, userName)
                        BaseApplication.setLoginUserInfo(loginUserInfo)
                        com.priberel.libsungrow.BaseApplication.loginUserInfo = null // the older screens rebuild their user from what was stored

                        //登录成功后获取用户信息
                        getOtherInfo(loginUserInfo)
                    } else if (loginStatus == LOGIN_STATUS_FAILURE) {
                        //  用户名或密码错误
                        if (mCallback != null) {
                            mCallback!!.onFailure(LOGIN_STATUS_FAILURE, loginUserInfo.msg)
                            mCallback!!.onFinish()
                        }
                    } else if (loginStatus == LOGIN_STATUS_NO_ACCOUNT) {
                        // 帐号不存在。
                        if (mCallback != null) {
                            // The no-account message is built from six translated parts: title,
                            // comma and subtitle on one line, then three tips each on its own
                            // line.
                            val sb = StringBuilder()
                            sb.append(I18nUtil.getString("I18N_COMMON_ACCOUNT_NO_EXIST_ALERT_TITLE"))
                            sb.append(I18nUtil.getString("I18N_COMMON_COMMA"))
                            sb.append(I18nUtil.getString("I18N_COMMON_ACCOUNT_NO_EXIST_ALERT_SUBTITLE"))
                            sb.append("\n")
                            sb.append(I18nUtil.getString("I18N_COMMON_ACCOUNT_NO_EXIST_ALERT_TIP1"))
                            sb.append("\n")
                            sb.append(I18nUtil.getString("I18N_COMMON_ACCOUNT_NO_EXIST_ALERT_TIP2"))
                            sb.append("\n")
                            sb.append(I18nUtil.getString("I18N_COMMON_ACCOUNT_NO_EXIST_ALERT_TIP3"))
                            mCallback!!.onFailure(LOGIN_STATUS_NO_ACCOUNT, sb.toString())
                            mCallback!!.onFinish()
                        }
                    } else {
                        // Any other state, including an unparseable one, is reported as locked for
                        // a password login (type 1) and as an unusable token for any other type,
                        // such as auto login (type 2).
                        if (loginType == LOGIN_TYPE_PASSWORD) {
                            if (mCallback != null) {
                                // 帐户已锁定
                                mCallback!!.onFailure(LOGIN_STATUS_LOCKED, loginUserInfo.msg)
                                mCallback!!.onFinish()
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback!!.onFailure(LOGIN_STATUS_TOKEN_UNAVILD, loginUserInfo.msg)
                                mCallback!!.onFinish()
                            }
                        }
                    }
                }

                // Transport errors at the login step end the chain with the service error code and
                // a network error message.
                override fun onError(type: ErrorNetType) {
                    super.onError(type)
                    if (mCallback != null) {
                        mCallback!!.onFailure(LOGIN_STATUS_SERVICE_ERROR, I18nUtil.getString(R.string.I18N_COMMON_NETWORK_ERROR))
                        if (mCallback != null) {
                            mCallback!!.onFinish()
                        }
                    }
                }
            })
    }


    //获取按钮权限、机构、国家及时区信息
    private fun getOtherInfo(loginUserInfo: LoginUserInfo) {
        // With authority "801" the button privilege and organisation steps are skipped and the
        // chain goes straight to countries.
        if (AuthorityUtils.ifHasAuth("801", false)) {
            queryCountryList(loginUserInfo)
        } else {
            queryUserBtnPriNet(loginUserInfo)
        }
    }

    /**
     * 查询用户按钮权限
     *
     * @param loginUserInfo 登录信息
     */
    private fun queryUserBtnPriNet(loginUserInfo: LoginUserInfo) {
        // Replacing mHttpCall lets a new execute cancel this step instead of the finished login
        // request.
        mHttpCall = HttpRequest.queryUserBtnPri(loginUserInfo.user_id,
            object : HttpGlobalHandlerCallback<Any>() {
                // Any response, even a null one or a failed code, moves on to the organisation
                // list; only transport errors stop the chain here.
                override fun onSuccess(jsonResult: JsonResults<Any>?) {
                    if (jsonResult != null) {
                        // A missing or non-numeric result_code leaves 0, so nothing is stored but
                        // the chain continues.
                        var result_code = 0
                        try {
                            result_code = Integer.parseInt(jsonResult.result_code)
                        } catch (e: NumberFormatException) {
                        }

                        // Button privileges are saved only for non-visitors with result code 1;
                        // for visitors the earlier "button_pri" value is left as it was.
                        if (result_code == 1 && !loginUserInfo.isVisitor) {
                            val arrayList = jsonResult.result_data as List<*>
                            PreferenceUtils.getInstance().setString(
                                "button_pri",
                                GsonChangeUtils.ChangeTojson(arrayList)
                            )
                        }
                    }
                    getOrgListByUserId(loginUserInfo)
                }

                override fun onError(type: ErrorNetType) {
                    super.onError(type)
                    if (mCallback != null) {
                        mCallback!!.onFailure(LOGIN_STATUS_SERVICE_ERROR, I18nUtil.getString(R.string.I18N_COMMON_NETWORK_ERROR))
                        if (mCallback != null) {
                            mCallback!!.onFinish()
                        }
                    }
                }


            })
    }

    /**
     * Replaces the stored organisations and their depth, then continues to the country list.
     */
    private fun getOrgListByUserId(model: LoginUserInfo) {
        mHttpCall = HttpRequest.getOrgListByUserId(model.user_id,
            object : HttpGlobalHandlerCallback<OrgVo>() {
                override fun onSuccess(jsonResult: JsonResults<OrgVo>) {
                    // On code "1" both tables are cleared even when the new list is empty, so an
                    // empty response leaves no organisations stored.
                    if ("1" == jsonResult.result_code) {
                        val application = BaseApplication.getApplication()
                        val orm = application.orm
                        orm.deleteAll(OrgPo::class.java)
                        orm.deleteAll(Depth::class.java)
                        val vo = jsonResult.result_data
                        // The depth row is written only with a non-empty list, keeping Depth empty
                        // whenever OrgPo is empty.
                        if (ListUtils.isNotEmpty(vo.list)) {
                            orm.insert(vo.list, ConflictAlgorithm.Abort)
                            val depthBean = Depth()
                            depthBean.setDepth(vo.depth)
                            orm.insert(depthBean)
                        }
                    }
                    // Runs for any result code, so a failed organisation response still leads to
                    // the country step.
                    queryCountryList(model)
                }

                override fun onError(type: ErrorNetType) {
                    super.onError(type)
                    if (mCallback != null) {
                        mCallback!!.onFailure(LOGIN_STATUS_SERVICE_ERROR, I18nUtil.getString(R.string.I18N_COMMON_NETWORK_ERROR))
                        if (mCallback != null) {
                            mCallback!!.onFinish()
                        }
                    }
                }

            })
    }

    /**
     * Rebuilds the country table from the server and then starts the time zone step; unlike the
     * earlier steps, a bad result here ends the login.
     */
    private fun queryCountryList(loginUserInfo: LoginUserInfo) {
        mHttpCall = HttpRequest.queryCountryList(object : HttpGlobalHandlerCallback<ArrayList<CountryPo>>() {
            override fun onSuccess(jsonResult: JsonResults<ArrayList<CountryPo>>) {
                if ("1" == jsonResult.result_code) {
                    val application = BaseApplication.getApplication()
                    val orm = application.orm
                    try {
                        // 清空之前的缓存数据
                        orm.dropTable(TableManager.getTable(CountryPo::class.java, false).name)
                        val table = TableManager.getTable(CountryPo::class.java)
                        val sqlStatement = SQLBuilder.buildCreateTable(table)
                        sqlStatement.execute(orm.writableDatabase)
                    } catch (e: SQLiteException) {
                    }

                    val result_data = jsonResult.result_data as List<CountryPo>
                    if (ListUtils.isNotEmpty(result_data)) {
                        // save returns the number of rows written; for example 200 countries with
                        // 199 saved counts as a data error.
                        val i = orm.save(result_data).toInt()
                        if (i != result_data.size) {
                            //失败处理
                            onError(ErrorNetType.DATA_ERROR)
                            return
                        } else {
                            sysTimeZoneList(loginUserInfo)
                        }
                    } else {
                        //失败处理
                        onError(ErrorNetType.DATA_ERROR)
                    }
                } else {
                    //失败处理
                    onError(ErrorNetType.DATA_ERROR)
                }
            }

            // Every country failure, whether bad code, empty list or short save, reaches this
            // handler and ends the chain.
            override fun onError(type: ErrorNetType) {
                super.onError(type)
                if (mCallback != null) {
                    mCallback!!.onFailure(LOGIN_STATUS_SERVICE_ERROR, I18nUtil.getString(R.string.I18N_COMMON_NETWORK_ERROR))
                    if (mCallback != null) {
                        mCallback!!.onFinish()
                    }
                }
            }


        })
    }


    /**
     * Last step of the chain: stores time zones, checks the privacy agreement, binds push and
     * reports the final result.
     */
    private fun sysTimeZoneList(model: LoginUserInfo) {
        mHttpCall = HttpRequest.sysTimeZoneList(object : HttpGlobalHandlerCallback<TimeZoneVo>() {
            override fun onSuccess(jsonResult: JsonResults<TimeZoneVo>) {


                val resultCode = jsonResult.result_code


                // Started before the result code is checked and not kept in mHttpCall, so it runs
                // on its own even when this step fails and a new execute cannot cancel it.
                getShieldMapCountryIdList()

                if ("1" == resultCode) {
                    val application = BaseApplication.getApplication()
                    val orm = application.orm
                    // Old time zones are deleted only on code "1"; an empty list then fails the
                    // login with nothing left stored.
                    orm.deleteAll(TimeZonePo::class.java)
                    val vo = jsonResult.result_data
                    val timeZonePoList = vo.result
                    if (ListUtils.isNotEmpty(timeZonePoList)) {
                        val i = orm.save(timeZonePoList).toInt()
                        if (i != timeZonePoList.size) {
                            //失败处理
                            onError(ErrorNetType.DATA_ERROR)
                            return
                        }
                        // Checks whether the "login_showgdpr_dialog" operation is recorded for
                        // this account and registration id.
                        val gdprDialogNotShown = !OperateTool.getInstance(model.getUser_account(), URLConstant.getRegisterCloudid()).isOperated("login_showgdpr_dialog")
                        // Visitors skip this check; any other user who has not agreed or has no
                        // recorded dialog stops here, for example an agreed user without the
                        // record still gets the privacy error.
                        if (!model.isVisitor && (!model.isAgreeGdpr || gdprDialogNotShown)) {
                            //需要隐私协议
                            if (mCallback != null) {
                                // The description is the fixed "gdpr_error" code instead of a
                                // translated message, so the caller can tell this case apart.
                                mCallback!!.onFailure(LOGIN_STATUS_GDPR_FAILED, LOGIN_STATUS_GDPR_ERROR)
                                if (mCallback != null) {
                                    mCallback!!.onFinish()
                                }
                            }
                            // The MQTT base info is set up on this path as well as on success,
                            // because user data is already stored at this point.
                            BusinessMQTTManager.getInstance().initBaseInfo(false)
                            return
                        }
                        // Binding happens only after the privacy check passes, and its outcome
                        // does not affect the result.
                        bindPush(model.user_id)
                        //成功回调
                        if (mCallback != null) {
                            mCallback!!.onSuccess(model)
                            if (mCallback != null) {
                                mCallback!!.onFinish()
                            }
                        }
                        // Called after the callback, so the caller sees success before the MQTT
                        // setup runs.
                        BusinessMQTTManager.getInstance().initBaseInfo(false)
                    } else {
                        //失败处理
                        onError(ErrorNetType.DATA_ERROR)
                    }
                } else {
                    //失败处理
                    onError(ErrorNetType.DATA_ERROR)
                }
            }

            override fun onError(type: ErrorNetType) {
                super.onError(type)
                if (mCallback != null) {
                    mCallback!!.onFailure(LOGIN_STATUS_SERVICE_ERROR, I18nUtil.getString(R.string.I18N_COMMON_NETWORK_ERROR))
                    if (mCallback != null) {
                        mCallback!!.onFinish()
                    }
                }
            }
        })
    }

    /**
     * Writes the logged-in user to preferences; the keys are what other screens read back, so
     * renaming one breaks its reader.
     */
    private fun saveUserInfo(loginUserInfo: LoginUserInfo, loginName: String) {
        val util = PreferenceUtils.getInstance()
        util.setString("login_account_for_show", loginName)
        util.setString("login_language", loginUserInfo.language)
        util.setString("pwd", loginUserInfo.password)
        util.setString("acount", loginUserInfo.user_account)
        util.setString("phone", loginUserInfo.mobile_tel)
        util.setString("email", loginUserInfo.email)
        util.setString("org_name", loginUserInfo.org_name)
        util.setString("user_name", loginUserInfo.user_name)
        util.setString("user_level", loginUserInfo.user_level)
        util.setString("login_min_time", loginUserInfo.min_date)
        util.setString("user_logo", loginUserInfo.logo)
        util.setString("user_id", loginUserInfo.user_id)
        // Unlike the other fields, this value is stored as an int.
        util.setInt("is_upload_location", loginUserInfo.isUploadLocation)
        util.setString("is_gdpr", loginUserInfo.isGdpr)
        util.setString("is_disable_map", loginUserInfo.isDisableMap)
        util.setString("is_share_position", loginUserInfo.isSharePosition)
        util.setString("is_receive_notice", loginUserInfo.isReceiveNotice)
        // Stores whether this was a visitor login, after the server flag and the caller's flag
        // were combined.
        util.setBoolean("last_login_type", loginUserInfo.isVisitor)
        util.setString("login_user_role_id_list", JSON.toJSONString(loginUserInfo.userRoleIdList))
        if (!TextUtils.isEmpty(loginUserInfo.user_id)) {
            util.setString("user_id", loginUserInfo.user_id)
        }
        // An empty token leaves the previously stored token in both stores.
        if (!TextUtils.isEmpty(loginUserInfo.token)) {
            util.setString("token", loginUserInfo.token)
            com.obsato.plug.utils.TpzIniUtils.putString("token_login", loginUserInfo.token) // the token the older generation's requests carry
        }
        // Missing privileges are stored as an empty string instead of leaving an older user's
        // value.
        if (loginUserInfo.privileges != null) {
            util.setString("privileges", GsonChangeUtils.ChangeTojson(loginUserInfo.privileges))
        } else {
            util.setString("privileges", "")
        }
    }

    /**
     * Links the push account to the user id only when push is enabled, the id is non-empty and at
     * least one of the three authorities is held.
     */
    private fun bindPush(userId: String?) {
        val baseApplication = BaseApplication.getApplication()
        if (baseApplication.isPushEnable) {
            // 绑定推送
            if (!TextUtils.isEmpty(userId) &&
                (AuthorityUtils.ifHasAuth("700101103", false) || AuthorityUtils.ifHasAuth("700101104", false) || AuthorityUtils.ifHasAuth("801104101", false))
            ) {
                val pushService = PushServiceFactory.getCloudPushService()
                // Both outcomes are ignored, so a failed bind is silent and does not change the
                // login result.
                pushService.bindAccount(userId, object : CommonCallback {
                    override fun onSuccess(s: String) {
                    }

                    override fun onFailed(s: String, s1: String) {
                    }
                })
            }
        }
    }


    /**
     * Fire-and-forget request whose errors are ignored; it updates the blocked country list and
     * may mark the map as disabled for the current user.
     */
    private fun getShieldMapCountryIdList(){
        HttpRequest.getShieldMapCountryIdList(object : HttpGlobalHandlerCallback<String>() {
            override fun onSuccess(jsonResult: JsonResults<String>) {
                val jsonObject=JSONObject.parseObject(jsonResult.result_data)
                var countryId=""

                // Each id is prefixed with a comma, for example [12, 34] gives ",12,34", and the
                // first character is dropped below to store "12,34".
                val builder=StringBuilder(countryId)
                if(jsonObject.containsKey("disable_map_country_id_list")){
                    val idList= jsonObject.getJSONArray("disable_map_country_id_list")
                    if(idList!=null){
                        idList.forEach{
                            builder.append(",")
                            builder.append(it.toString())
                        }
                    }
                    // The list is written only when the key is present; an empty array stores
                    // countryId unchanged.
                    PreferenceUtils.getInstance().setString("black_country_list",if(builder.isNotEmpty()) builder.substring(1) else countryId)
                }
                if(jsonObject.containsKey("disable_map_language_list")){
                    val path= ARouter.getInstance().build("/service/ChangeLanguage").navigation() as ChangeLanguageService
                    val languageList=jsonObject.getJSONArray("disable_map_language_list")
                    val languageModel=path.queryLanguage(path.getSavedLocale())
                    // If the saved locale's server id is in the blocked language list, the
                    // in-memory user gets isDisableMap "1"; the value stored in preferences
                    // earlier is not changed.
                    if(languageModel!=null&&languageList.contains(languageModel.serverID)){
                        val loginUserInfo= BaseApplication.getLoginUserInfo()
                        loginUserInfo.isDisableMap="1"
                    }
                }
            }

            override fun onError(type: ErrorNetType?) {
            }

        })
    }

    companion object {
        /**
         * A single shared instance keeps mCallback and mHttpCall between logins, which is what
         * lets execute cancel an earlier chain.
         */
        private var instance: AsnycLoginCommand? = null
        const val LOGIN_STATUS_NO_ACCOUNT = -1 // 帐号不存在。
        const val LOGIN_STATUS_FAILURE = 0 // 登录失败账号或密码错误
        const val LOGIN_STATUS_SUCCESS = 1 // 登录成功
        /**
         * Also the default used when login_state cannot be parsed.
         */
        const val LOGIN_STATUS_LOCKED = -100 // 账户已锁定
        const val LOGIN_STATUS_TOKEN_UNAVILD = -400 // token不可用
        const val LOGIN_STATUS_DATA_ERROR = -200
        const val LOGIN_STATUS_GDPR_FAILED = -500//gdpr错误
        /**
         * Passed as the description text of a LOGIN_STATUS_GDPR_FAILED failure, not as a code.
         */
        const val LOGIN_STATUS_GDPR_ERROR="gdpr_error"
        /**
         * Used for transport errors and for failed country or time zone data alike.
         */
        const val LOGIN_STATUS_SERVICE_ERROR = 404 // 服务器错误。
        const val LOGIN_TYPE_PASSWORD = 1
        const val LOGIN_TYPE_AUTO = 2

        /**
         * Creates the instance on first use and returns the same one afterwards.
         */
        fun getInstance(): AsnycLoginCommand {
            if (null == instance) {
                instance = AsnycLoginCommand()
            }
            return instance!!
        }
    }

    /**
     * Each run ends with either onSuccess or onFailure, followed by onFinish.
     */
    interface LoginCallback {
        fun onSuccess(loginUserInfo: LoginUserInfo)
        fun onFailure(errorCode: Int, errorDesc: String)
        fun onFinish()
    }

}
