/*
 * Collects the last contact detail on the plant form and then asks the hosting
 * PlantInfoTableActivity to submit. Users with the owner role enter an installer organization
 * code; all other users enter the owner's email. loadData chooses the mode and wires the Next
 * button, and the show methods set up the texts, the required marker and, in code mode, a live
 * lookup through OrgInfoPresenter. The visibility of the emailMust marker is the shared state that
 * tells the validate methods whether an empty field may be submitted. Valid input is written into
 * the activity's createPlantApiParam before commitFormToCreatePlant is called.
 */
package com.priberel.libcreateplantold.tapplantinfo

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
import com.priberel.libbase.utils.AllCapsTransformationMethod
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.config.ps.OrgInfoPresenter
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponent
import com.elmelin.util.common.KeyboardUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.ExEditText
import com.elmelin.widget.exedittext.validator.InputValidator

class EmailOrInstallerCodeFragment : BaseViewPagerFragment() {
    /**
     * Only showInstallerView creates this presenter, and only the watcher and the retry and call
     * handlers set up there use it, so it stays uninitialized in email mode.
     */
    private lateinit var installerInfoPresenter: OrgInfoPresenter

    //这些国家id下组织码为必填
    private val COUNTRYS = arrayOf(30, 147)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(container?.context)
            .inflate(R.layout.cp_fragment_email_or_installer_code, container, false)
    }

    /**
     * The role is read again on each Next press, so the validator used later matches the mode
     * chosen here.
     */
    override fun loadData() {
        super.loadData()
        if (BaseApplication.getInstance().isOwnerRole) {   //业主角色
            showInstallerView()
        } else {    //非业主角色
            showEmailView()
        }
        //下一步按钮
        requireView().findViewById<BaseButton>(R.id.btnNext).setOnClickListener {
            val input = requireView().findViewById<ExEditText>(R.id.editText).text?.trim().toString()
            // Next does nothing while the lookup component reports NONEXISTENCE or REQUEST_FAIL.
            // Any other state, including GONE for a short code, goes on to validation.
            if (requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).state
                != OrgInfoCallbackComponent.State.NONEXISTENCE) {
                if (requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).state
                    != OrgInfoCallbackComponent.State.REQUEST_FAIL) {
                    if (BaseApplication.getInstance().isOwnerRole) {   //业主角色
                        validateInstallerCode(input)
                    } else {   //非业主角色
                        validateEmail(input)
                    }
                }
            }
        }
    }

    override fun onVisible() {
        super.onVisible()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //展示业主的邮箱
    private fun showEmailView() {
        KeyboardUtils.hideKeyboard(activity)
        // The host activity is cast here, so this fragment works only inside
        // PlantInfoTableActivity, whose parameter object it reads and fills.
        val param = (activity as PlantInfoTableActivity).createPlantApiParam
        if (param.psType == "3" || param.psType == "7") {   //电站类型为3或7时非必填
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.VISIBLE
        }
        //邮箱
        requireView().findViewById<TextView>(R.id.emailTitle).setText(ResourceUtils.getString("I18N_COMMON_MAILBOX"))
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString("I18N_COMMON_CONNECT_PLANT_OWER"))
        requireView().findViewById<TextView>(R.id.tvSubtitle).setText(ResourceUtils.getString("I18N_COMMON_CONNECT_ENTER_OWNER_EMAIL"))

    }

    /**
     * Marks the field with an error, but does not touch the form parameters and does not submit.
     */
    fun showEmailDuplicateTip() {
        requireView().findViewById<ExEditText>(R.id.editText).setError(ResourceUtils.getString("I18N_COMMON_ENTER_OWNER_MAIL"))
    }

    //展示安装商的组织码
    private fun showInstallerView() {
        KeyboardUtils.hideKeyboard(activity)
        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).visibility = View.VISIBLE
        // The code is displayed in upper case. Both the widget counter and a LengthFilter cap
        // input at 8 characters, the exact length the validator requires.
        requireView().findViewById<ExEditText>(R.id.editText).setAllCaps(true)
        requireView().findViewById<ExEditText>(R.id.editText).transformationMethod = AllCapsTransformationMethod(true)
        requireView().findViewById<ExEditText>(R.id.editText).inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        requireView().findViewById<ExEditText>(R.id.editText).setMaxCharacters(8)
        requireView().findViewById<ExEditText>(R.id.editText).filters = arrayOf(InputFilter.LengthFilter(8))
        installerInfoPresenter = OrgInfoPresenter.build(requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent))
        requireView().findViewById<ExEditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    return
                }
                // Below 8 characters the lookup card is hidden. At exactly 8 characters, the
                // longest length the filter allows, the code goes to the presenter, which sets the
                // component state that Next checks.
                if (s.length < 8) {
                    requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).state = OrgInfoCallbackComponent.State.GONE
                } else {
                    installerInfoPresenter.queryOrgInfo(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Retry sends a new query with whatever text the field holds at that moment.
        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).setOnRetry { installerInfoPresenter.queryOrgInfo(requireView().findViewById<ExEditText>(R.id.editText).text.toString()) }
        requireView().findViewById<OrgInfoCallbackComponent>(R.id.orgInfoComponent).setOnCall { installerInfoPresenter.callInstaller(it) }
        //组织码
        requireView().findViewById<TextView>(R.id.emailTitle).setText(ResourceUtils.getString("I18N_COMMON_ORG_CODE"))
        requireView().findViewById<BaseTitleView>(R.id.tvTitle).setText(ResourceUtils.getString("I18N_COMMON_CONNECT_INSTALLER"))
        requireView().findViewById<TextView>(R.id.tvSubtitle).setText(ResourceUtils.getString("I18N_COMMON_CONNECT_ENTER_ORG_CODE"))
        //加载国家id，判断是否必填
        val param = (activity as PlantInfoTableActivity).createPlantApiParam
        val countryStr = param.psCountryId
        // An empty country id becomes Integer.MIN_VALUE, so it matches none of the listed ids and
        // the code stays optional.
        val countryInt = if (countryStr.isNotEmpty()) {countryStr.toInt()} else {Integer.MIN_VALUE}
        if (COUNTRYS.contains(countryInt)) {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.VISIBLE
            val dealerOrgCode = BaseApplication.getInstance().userDealerOrgCode
            if (dealerOrgCode != null) {
                // Setting the text fires the watcher registered above, so a stored 8-character
                // code starts a lookup right away.
                requireView().findViewById<ExEditText>(R.id.editText).setText(dealerOrgCode)
            }
        } else {
            requireView().findViewById<TextView>(R.id.emailMust).visibility = View.GONE
        }
    }

    //验证邮箱格式
    private fun validateEmail(value: String) {
        val param = (activity as PlantInfoTableActivity).createPlantApiParam
        // Example: an address that passes StringUtils.isEmail is stored in param.email and
        // submitted. A non-empty address that fails shows the incorrect-mailbox error, and nothing
        // is stored.
        if (!TextUtils.isEmpty(value)) {   //有输入
            if (requireView().findViewById<ExEditText>(R.id.editText).validate(EmailValidate(ResourceUtils.getString("I18N_COMMON_INCORRECT_MAIL_BOX")))) {
                param.email = (value)
                (activity as PlantInfoTableActivity).commitFormToCreatePlant()
            }
        } else { //没有输入
            // With no input, the marker set by showEmailView decides. If it is visible, a not-null
            // error is shown; if it is hidden, the form is submitted with param.email left
            // unchanged.
            if (requireView().findViewById<TextView>(R.id.emailMust).getVisibility() == View.VISIBLE) {   //必填
                requireView().findViewById<ExEditText>(R.id.editText).setError(ResourceUtils.getString("I18N_COMMON_IS_NOT_NULL"))
            } else {
                (activity as PlantInfoTableActivity).commitFormToCreatePlant()
            }
        }
    }

    //验证安装商code格式
    private fun validateInstallerCode(value: String) {
        //判断组织码获取正确性
        val param = (activity as PlantInfoTableActivity).createPlantApiParam
        val countryStr = param.psCountryId
        val countryInt = if (countryStr.isNotEmpty()) {countryStr.toInt()} else {Integer.MIN_VALUE}
        // An empty code is accepted, and stored as empty, only outside the listed countries.
        // Otherwise the trimmed text must be exactly 8 characters, so "AB12" shows the exceed-8
        // error while "AB12CD34" is stored and submitted.
        if (TextUtils.isEmpty(value) &&
                !COUNTRYS.contains(countryInt)
        ) {
            param.dealerOrgCode = (value)
            (activity as PlantInfoTableActivity).commitFormToCreatePlant()
        } else if (requireView().findViewById<ExEditText>(R.id.editText)
                .validate(InstallerCodeValidate(ResourceUtils.getString(R.string.I18N_COMMON_OPERATIE_CODE_EXCEED_8, 8)))
        ) {
            param.dealerOrgCode = (value)
            (activity as PlantInfoTableActivity).commitFormToCreatePlant()
        }
    }

    inner class EmailValidate(errorMsg: String) : InputValidator(errorMsg) {
        override fun isValid(charSequence: CharSequence, isAllRequired: Boolean): Boolean {
            // The text is trimmed before the check, matching the trim applied to the submitted
            // value in loadData.
            val input = charSequence.toString().trim()
            return StringUtils.isEmail(input)
        }
    }


    inner class InstallerCodeValidate(errorMsg: String) : InputValidator(errorMsg) {
        override fun isValid(charSequence: CharSequence, isAllRequired: Boolean): Boolean {
            // The isAllRequired flag is ignored; only the trimmed length counts.
            val length = charSequence.toString().trim()
            return length.length == 8
        }
    }
}
