/*
 * Drives a code-verification step. First, updateMaskedEmail or updateMaskedPhone stores the
 * account, token and, for a phone, the country code, and publishes a masked target. Then
 * requestValidateCode asks the server to send a code, and verifyCode submits it. A successful send
 * starts a one-second countdown that locks the send button and, when the server returns an env id,
 * a ten-second poll that looks up a delivery error for that id. Results reach the UI through the
 * observable fields and LiveData: requestRunning is set while a request runs, codeVerified turns
 * true once the code is accepted, and cancelTimers stops both timers.
 */
package com.priberel.libhomeplus.logic

import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.ErrMsgDto
import com.priberel.libhomeplus.bean.ValidateCodeDto
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.HttpCall
import com.elmelin.util.http.JsonResults
import java.util.Timer
import java.util.TimerTask

class PsDeleteVarifyModel : ViewModel() {

    val progressVisible = ObservableBoolean(false)
    val sendEnabled = ObservableBoolean(true)
    /**
     * Starts as the send-code label. startCountdown later replaces it with the resend text plus
     * the seconds left, and finally with the renew label.
     */
    val sendButtonText = ObservableField(ResourceUtils.getString(R.string.I18N_COMMON_SEND_CODE))
    val maskedTarget = ObservableField<String>()
    val bindHint = ObservableField<String>()

    /**
     * account, token and countryCode are filled by updateMaskedEmail or updateMaskedPhone and sent
     * with both requests, so one of those must run first. An email update leaves countryCode as it
     * was.
     */
    private var account = ""
    private var token = ""
    private var countryCode = ""
    private var countdownTimer: Timer? = null
    private var pollTimer: Timer? = null
    /**
     * Only the error-message lookup is kept here, so queryErrorMessage and verifyCode can cancel a
     * lookup that is still in flight.
     */
    private var httpCall: HttpCall? = null

    val codeVerified = MutableLiveData(false)
    val requestRunning = MutableLiveData(false)
    val errorMessage = MutableLiveData<String>()
    /**
     * Seconds left on the resend countdown. It is reset to 60 when it reaches zero, so the next
     * countdown starts full.
     */
    var countdownSeconds: Int = 60
    /**
     * Sent by verifyCode and assigned by callers. requestValidateCode passes the server's env id
     * only to the poll and does not store it here.
     */
    var envId: String = ""

    private fun startEnvPolling(envId: String) {
        pollTimer?.cancel()
        pollTimer = Timer()
        // The first run comes after 10 s and then every 10 s. PollTimerTask cancels this timer
        // itself after six lookups.
        pollTimer?.schedule(PollTimerTask(this, envId), 10000L, 10000L)
    }

    private fun queryErrorMessage(envId: String) {
        httpCall?.cancel()
        // Clears any earlier message before the lookup, so observers see an empty value while it
        // runs.
        errorMessage.postValue("")
        httpCall = HttpRequest.getErrMsgByEnvId(
            envId,
            object : HttpGlobalHandlerCallback<ErrMsgDto?>() {
                override fun onSuccess(result: JsonResults<ErrMsgDto?>?) {
                    if (result != null && result.isStatusAndDataOk) {
                        val data = result.result_data!!
                        // Status 1, or an empty err_msg, leaves the poll running. Only a non-empty
                        // err_msg stops the poll and publishes the message.
                        if (data.status != null && data.status == 1) {
                            return
                        }
                        if (!TextUtils.isEmpty(data.err_msg)) {
                            pollTimer?.cancel()
                            errorMessage.value = data.err_msg
                        }
                    }
                }

                override fun onError(errorNetType: ErrorNetType?) {
                    super.onError(errorNetType)
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    private fun startCountdown() {
        sendEnabled.set(false)
        // The delay is 0, so the first tick runs at once and the label shows 59s right away. After
        // sixty ticks the count reaches zero.
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                countdownSeconds -= 1
                // At zero the counter is restored to 60, the timer is cancelled and the button is
                // re-enabled with the renew label.
                if (countdownSeconds <= 0) {
                    countdownSeconds = 60
                    countdownTimer?.cancel()
                    sendEnabled.set(true)
                    sendButtonText.set(ResourceUtils.getString(R.string.I18N_COMMON_RENEW_GET))
                } else {
                    sendButtonText.set(ResourceUtils.getString(R.string.I18N_COMMON_RESEND) + "(" + countdownSeconds + "s)")
                }
            }
        }, 0L, 1000L)
    }

    fun verifyCode() {
        httpCall?.cancel()
        // Stopping the poll and any pending lookup keeps a late send error from reaching
        // errorMessage after the code has been submitted.
        pollTimer?.cancel()
        requestRunning.value = true
        HttpRequest.compareValidateCode(
            account, envId, countryCode, BaseApplication.getUserInfo().getUser_id(), token,
            object : HttpGlobalHandlerCallback<Any?>() {
                override fun onSuccess(result: JsonResults<Any?>?) {
                    if (result != null && result.isStatusAndDataOk) {
                        val map = result.result_data as MutableMap<Any, Any>
                        // The code counts as accepted only when validate_state is the string "1".
                        // Any other value, or a missing key, shows the code-tip toast instead.
                        if (map.containsKey("validate_state") && map["validate_state"] == "1") {
                            codeVerified.value = true
                        } else {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CODE_TIP))
                        }
                    } else {
                        // A failed or empty result goes to the same onError handling as a network
                        // failure.
                        onError(ErrorNetType.DATA_ERROR)
                    }
                }

                override fun onError(errorNetType: ErrorNetType?) {
                    super.onError(errorNetType)
                }

                override fun onFinish() {
                    super.onFinish()
                    requestRunning.value = false
                }
            })
    }

    fun updateMaskedEmail(email: String?, validToken: String?) {
        bindHint.set(ResourceUtils.getString(R.string.I18N_COMMON_BINDING_EMAIL))
        val source = email ?: ""
        val resolvedToken = validToken ?: ""
        token = resolvedToken
        account = source

        var masked = source
        if (!TextUtils.isEmpty(source) && source.contains("@")) {
            val atIndex = source.lastIndexOf("@")
            val localPart = source.substring(0, atIndex)
            val domain = source.substring(atIndex, source.length)
            if (!TextUtils.isEmpty(localPart)) {
                val localLen = localPart.length
                if (localLen > 9) {
                    val head = localPart.subSequence(0, 3).toString()
                    val tail = localPart.subSequence(localLen - 3, localLen).toString()
                    var stars = ""
                    for (i in 0 until localLen - 6) {
                        stars = "*$stars"
                    }
                    masked = head + stars + tail + domain
                } else if (localLen >= 6) {
                    masked = localPart.replaceRange(3, 6, "***").toString() + domain
                } else if (localLen > 3) {
                    var head = localPart.subSequence(0, 3).toString()
                    for (i in 3 until localLen) {
                        head = "$head*"
                    }
                    masked = head + domain
                } else {
                    masked = source
                }
            } else {
                masked = source
            }
        } else {
            masked = source
        }
        maskedTarget.set(masked)
    }

    fun updateMaskedPhone(phone: String?, code: String?, validToken: String?) {
        bindHint.set(ResourceUtils.getString(R.string.I18N_COMMON_BINDING_PHONE))
        countryCode = code ?: ""
        token = validToken ?: ""
        account = phone ?: ""

        var masked = account
        if (!TextUtils.isEmpty(masked)) {
            val length = masked.length
            // Eleven or more digits keep the first three and last four, so 13812345678 becomes
            // 138****5678.
            if (length >= 11) {
                val prefix = masked.subSequence(0, 3).toString()
                val suffix = masked.subSequence(length - 4, length).toString()
                var stars = ""
                for (i in 0 until length - 7) {
                    stars = "*$stars"
                }
                masked = prefix + stars + suffix
            } else if (length >= 8) {
                // Eight to ten digits: the four digits before the last four are starred, so
                // 1234567890 becomes 12****7890.
                masked = masked.replaceRange(length - 8, length - 4, "****").toString()
            } else if (length >= 6) {
                val suffix = masked.subSequence(length - 4, length).toString()
                var stars = ""
                // Six or seven digits: length - 4 stars followed by the last four, so 123456
                // becomes **3456. Shorter numbers are shown as given.
                for (i in 0..length - 5) {
                    stars = "*$stars"
                }
                masked = stars + suffix
            }
        }
        maskedTarget.set(masked)
    }

    /**
     * Stops only the countdown and the poll; an HTTP request in flight is not cancelled here.
     */
    fun cancelTimers() {
        countdownTimer?.cancel()
        pollTimer?.cancel()
    }

    fun requestValidateCode() {
        requestRunning.value = true
        HttpRequest.getValidateCodeDeletePs(
            account, countryCode, BaseApplication.getUserInfo().getUser_id(), token,
            object : HttpGlobalHandlerCallback<ValidateCodeDto?>() {
                override fun onSuccess(result: JsonResults<ValidateCodeDto?>?) {
                    if (result != null && result.isStatusAndDataOk) {
                        val data = result.result_data!!
                        val sendResult = data.send_result
                        // With state "1", a send status of "1" starts the countdown and, if an env
                        // id came back, the error poll. Another send status shows its err_msg, and
                        // a missing send_result still starts the countdown.
                        if (data.state == "1") {
                            if (sendResult != null) {
                                if (sendResult.status == "1") {
                                    startCountdown()
                                    if (!TextUtils.isEmpty(sendResult.env_id)) {
                                        startEnvPolling(sendResult.env_id)
                                    }
                                } else {
                                    ToastUtil.show(sendResult.err_msg)
                                }
                            } else {
                                startCountdown()
                            }
                        } else if (sendResult != null && sendResult.status != "1" && !TextUtils.isEmpty(
                                sendResult.err_msg
                            )
                        ) {
                            ToastUtil.show(sendResult.err_msg)
                        } else if (!TextUtils.isEmpty(data.msg)) {
                            ToastUtil.show(data.msg)
                        } else {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CODE_SEND_FAIL))
                        }
                    } else {
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CODE_SEND_FAIL))
                    }
                }

                override fun onError(errorNetType: ErrorNetType?) {
                    super.onError(errorNetType)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Clears the busy flag that was set when the request started.
                    requestRunning.value = false
                }
            })
    }

    // Polls the send status up to six times, then stops the poll timer
    private class PollTimerTask(
        private val model: PsDeleteVarifyModel,
        private val envId: String
    ) : TimerTask() {
        /**
         * Counts the lookups made by this task. Each startEnvPolling call creates a new task, so
         * the count starts fresh.
         */
        private var count = 0

        override fun run() {
            if (count < 6) {
                count++
                model.queryErrorMessage(envId)
            } else {
                // The seventh run, about 70 s after the send, cancels the shared poll timer.
                model.pollTimer?.cancel()
            }
        }
    }
}
