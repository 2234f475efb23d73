/*
 * Collects one input for a plant-creation pager step and writes it into the host activity's
 * createPlantApiParam before asking the activity to submit the form. For owner-role users the
 * input is an installer organization code; for everyone else it is an owner email. loadData picks
 * the mode, and the single Next handler checks the org lookup state before passing the trimmed
 * text to the matching validator. In installer mode the text watcher drives an OrgInfoPresenter
 * lookup shown in orgInfoComponent. In email mode a server check in commitMessage decides how to
 * submit. Both modes cast the host activity to PlantInfoTableActivity.
 */
package com.priberel.libcreateplant.tapplantinfo

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.AllCapsTransformationMethod
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.config.ps.OrgInfoPresenter
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponent
import com.elmelin.util.common.KeyboardUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.resource.ResourceUtils.format
import com.elmelin.util.resource.ResourceUtils.getStringByKey
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.ExEditText
import com.elmelin.widget.exedittext.validator.InputValidator

class EmailOrInstallerCodeFragment : BaseViewPagerFragment() {
    /**
     * Country ids compared with psCountryId parsed as an Int; for these the org code is marked
     * required and prefilled from the user's dealer org code.
     */
    private val COUNTRYS = arrayOf(30, 147)
    /**
     * Assigned only in showInstallerView, so it exists only in owner-role mode, where the text
     * watcher and the retry and call handlers that use it are also set up.
     */
    private lateinit var installerInfoPresenter: OrgInfoPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container?.context).inflate(R.layout.cp_fragment_email_or_installer_code, container, false)
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun loadData() {
        super.loadData()
        // The mode is read from BaseApplication's role on every loadData call; the view setup and
        // the Next listener both need requireView(), so they run only once the view exists.
        if (BaseApplication.getInstance().isOwnerRole) {
            showInstallerView()
        } else {
            showEmailView()
        }

        requireView().findViewById<BaseButton>(R.id.btnNext).setOnClickListener {
            // The text is trimmed here, so surrounding spaces never reach the validators or
            // createPlantApiParam.
            val inputText = requireView().findViewById<ExEditText>(R.id.editText).text?.trim().toString()
            // A NONEXISTENCE or REQUEST_FAIL lookup state blocks Next with no message here; any
            // other state, including GONE for short input, falls through to validation.
            if (requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).state == OrgInfoCallbackComponent.State.NONEXISTENCE
                || requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).state == OrgInfoCallbackComponent.State.REQUEST_FAIL
            ) {
                return@setOnClickListener
            }

            if (BaseApplication.getInstance().isOwnerRole) {
                validateInstallerCode(inputText)
            } else {
                validateEmail(inputText)
            }
        }
    }

    /**
     * Asks the server about the entered email before submitting, with orgCode sent empty. Reply
     * code 0 or 2 submits at once; 1 submits only after the user confirms a dialog naming the
     * email; 3 shows a mismatch toast; any other code goes to onError with DATA_ERROR. A null
     * result_data does nothing.
     */
    private fun commitMessage(baseActivity: PlantInfoTableActivity) {
        val orgCode = ""
        val email = baseActivity.createPlantApiParam.email
        HttpRequest.isUserIsInstaller(email,
            orgCode,
            object :
                HttpGlobalHandlerCallback<HashMap<String, String>>() {
                override fun onSuccess(jsonResult: JsonResults<HashMap<String, String>>?) {
                    val result = jsonResult?.result_data
                    if (result != null) {
                        when (result["code"]) {
                            "0" -> baseActivity.commitFormToCreatePlant()
                            "1" -> CommonDialog.Builder(baseActivity)
                                .setMessage(format(getStringByKey("I18N_COMMON_CREATE_PLANT_FOR_INSTALLER"), email))
                                .setOnButtonClickListener { _, isPositive ->
                                    if (isPositive) baseActivity.commitFormToCreatePlant()
                                }.show()
                            "2" -> baseActivity.commitFormToCreatePlant()
                            "3" -> ToastUtil.showToast(getStringByKey("I18N_COMMON_MISMATCHED_EMAIL_PHONE"))
                            else -> onError(ErrorNetType.DATA_ERROR)
                        }
                    }
                }
            })
    }


    /**
     * Email mode: hides the keyboard and sets the email labels; the email tip is shown and the org
     * lookup component keeps its layout visibility.
     */
    private fun showEmailView() {
        KeyboardUtils.hideSoftInput(activity)
        val baseActivity = activity as PlantInfoTableActivity
        // psType "3" or "7" hides the required marker, and validateEmail later reads that
        // visibility to accept an empty email.
        if (baseActivity.createPlantApiParam.psType == "3" || baseActivity.createPlantApiParam.psType == "7") {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.emailTitle).text =
            getStringByKey("I18N_COMMON_MAILBOX")
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).text =
            getStringByKey("I18N_COMMON_CONNECT_PLANT_OWER")
        requireView().findViewById<TextView>(R.id.emailTip).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvSubtitle).text =
            getStringByKey("I18N_COMMON_CONNECT_ENTER_OWNER_EMAIL")
    }

    /**
     * Owner-role mode turns the shared input into an org-code field and wires the lookup
     * component. It then uses the country id to decide whether the code is required.
     */
    private fun showInstallerView() {
        KeyboardUtils.hideSoftInput(activity)
        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).visibility = View.VISIBLE
        // The text is shown upper-cased and capped at 8 characters by both maxCharacters and a
        // LengthFilter, which matches InstallerCodeValidate's exact-length rule.
        requireView().findViewById<ExEditText>(R.id.editText).isAllCaps = true
        requireView().findViewById<ExEditText>(R.id.editText).transformationMethod = AllCapsTransformationMethod(true)
        requireView().findViewById<ExEditText>(R.id.editText).inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        requireView().findViewById<ExEditText>(R.id.editText).maxCharacters = 8
        requireView().findViewById<ExEditText>(R.id.editText).filters = arrayOf(InputFilter.LengthFilter(8))
        // The presenter is bound to the component it reports into, and it is built before the
        // watcher that calls it is added.
        installerInfoPresenter = OrgInfoPresenter.build(requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent))
        requireView().findViewById<ExEditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Below 8 characters the component is set to GONE. At 8, the filter's cap,
                    // every change sends a lookup, for example typing the eighth character or
                    // replacing one at full length.
                    if (it.length < 8) {
                        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).state = OrgInfoCallbackComponent.State.GONE
                    } else {
                        installerInfoPresenter.requestOrgInfo(it.toString())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).setOnRetry {
            // Retry re-sends the current field text as is, without trimming.
            installerInfoPresenter.requestOrgInfo(requireView().findViewById<ExEditText>(R.id.editText).text.toString())
        }
        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).setOnCall { phone -> installerInfoPresenter.callPhone(phone) }
        requireView().findViewById<TextView>(R.id.emailTitle).text = ResourceUtils.getStringByKey("I18N_COMMON_ORG_CODE")
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).text = ResourceUtils.getStringByKey("I18N_COMMON_CONNECT_INSTALLER")
        requireView().findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.getStringByKey("I18N_COMMON_CONNECT_ENTER_ORG_CODE")
        requireView().findViewById<TextView>(R.id.emailTip).visibility = View.GONE

        val baseActivity = activity as PlantInfoTableActivity
        val countryCode = if (baseActivity.createPlantApiParam.psCountryId.isNotEmpty()) baseActivity.createPlantApiParam.psCountryId.toInt() else Int.MIN_VALUE
        // the listed countries require an organization code
        if (COUNTRYS.contains(countryCode)) {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.VISIBLE
            // setText fires the watcher added above, so a prefilled 8-character code starts a
            // lookup straight away.
            BaseApplication.getInstance().userDealerOrgCode?.let {
                requireView().findViewById<ExEditText>(R.id.editText).setText(it)
            }

        } else {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.GONE
        }

    }

    private fun validateInstallerCode(inputText: String) {
        val baseActivity = activity as PlantInfoTableActivity
        // An empty code skips validation only where it isn't required. As in showInstallerView,
        // an empty country id matches no listed country.
        val countryCode = if (baseActivity.createPlantApiParam.psCountryId.isNotEmpty()) baseActivity.createPlantApiParam.psCountryId.toInt() else Int.MIN_VALUE
        // Example: empty input with country id 30 goes to the validator, which rejects length 0.
        // Empty input for an unlisted country submits with an empty dealerOrgCode.
        if (TextUtils.isEmpty(inputText) && !COUNTRYS.contains(countryCode)) {
            baseActivity.createPlantApiParam.dealerOrgCode = inputText
            baseActivity.commitFormToCreatePlant()
        } else {
            if (requireView().findViewById<ExEditText>(R.id.editText)
                    .validate(InstallerCodeValidate(ResourceUtils.getString(R.string.I18N_COMMON_OPERATIE_CODE_EXCEED_8, 8)))) {
                baseActivity.createPlantApiParam.dealerOrgCode = inputText
                baseActivity.commitFormToCreatePlant()
            }
        }
    }

    /**
     * A non-empty email must pass EmailValidate and then the server check in commitMessage. An
     * empty one is refused only while the required marker set in showEmailView is visible;
     * otherwise the form is submitted without storing an email.
     */
    private fun validateEmail(inputText: String) {
        val baseActivity = activity as PlantInfoTableActivity
        if (!TextUtils.isEmpty(inputText)) {
            if (requireView().findViewById<ExEditText>(R.id.editText).validate(EmailValidate(getStringByKey("I18N_COMMON_INCORRECT_MAIL_BOX")))) {
                baseActivity.createPlantApiParam.email = inputText
                commitMessage(baseActivity)
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.emailMust).visibility == View.VISIBLE) {
                requireView().findViewById<ExEditText>(R.id.editText).error = getStringByKey("I18N_COMMON_IS_NOT_NULL")
            } else {
                baseActivity.commitFormToCreatePlant()
            }
        }
    }


    /**
     * Puts the owner-mail error text on the input field; requireView() throws
     * IllegalStateException if the view no longer exists.
     */
    fun showEmailDuplicateTip() {
        requireView().findViewById<ExEditText>(R.id.editText).error = getStringByKey("I18N_COMMON_ENTER_OWNER_MAIL")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class EmailValidate(errorMsg: String) : InputValidator(errorMsg) {
        /**
         * Checks the trimmed text with StringUtils.isEmail and ignores the required flag.
         */
        override fun isValid(s: CharSequence, required: Boolean): Boolean {
            return StringUtils.isEmail(s.toString().trim())
        }
    }

    inner class InstallerCodeValidate(errorMsg: String) : InputValidator(errorMsg) {
        override fun isValid(s: CharSequence, required: Boolean): Boolean {
            // Only the trimmed length counts, so any 8 characters pass, for example "AB12CD34",
            // while 7 or 9 fail.
            return s.toString().trim().length == 8
        }
    }
}
