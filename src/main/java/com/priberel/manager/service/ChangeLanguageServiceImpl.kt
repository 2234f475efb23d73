/*
 * Builds the app's language list from a bundled asset JSON catalogue and from language rows stored
 * in the ORM database, and answers lookups against that list. It is registered as an ARouter
 * service at "/service/ChangeLanguage". init must run first: it reads the asset into
 * languageString and calls intLanguageList, which fills languageList for both queryLanguage
 * methods. saveLanguageList filters incoming beans by getDefaultLangs, replaces the stored rows
 * and rebuilds the list. The chosen language code lives in the "language_set" preferences under
 * "language", and getAppLocale turns it back into a Locale through getLocaleByLang.
 */
package com.priberel.manager.service

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.LanguageBean
import com.priberel.libbase.provider.ChangeLanguageService
import com.priberel.libbase.provider.LanguageModel
import com.elmelin.util.common.SPUtils
import java.io.ByteArrayOutputStream
import java.util.Locale

@Route(path = "/service/ChangeLanguage")
class ChangeLanguageServiceImpl :ChangeLanguageService{

    /**
     * Preference store shared by changeLocale, which writes the code, and getSavedLocale, which
     * reads it.
     */
    private val mSpUtils = SPUtils.getInstance("language_set")

    /**
     * Raw catalogue text kept so intLanguageList can parse it again after saveLanguageList changes
     * the stored rows.
     */
    private var languageString: String? = ""

    /**
     * Assigned only by intLanguageList, so queries need init to have run first.
     */
    private lateinit var languageList: List<LanguageModel>

    override fun init(context: Context?) {
        var jsonString: String? = null
        // A null context gives a null stream, which leaves languageString null.
        val inputStream = context?.assets?.open("language.json")
        if (inputStream != null) {
            val arrayOutputStream = ByteArrayOutputStream()
            // The buffer is sized from the stream's available() estimate, and each chunk that is
            // read is appended to the output stream.
            val buffer = ByteArray(inputStream.available())

            while (inputStream.read(buffer) != -1) {
                arrayOutputStream.write(buffer)
            }

            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            jsonString = arrayOutputStream.toString()
            arrayOutputStream.close()
            inputStream.close()
        }

        languageString = jsonString

        intLanguageList()


    }

    private fun intLanguageList(){
        try {
            // Each call parses fresh objects, so field changes made on an earlier pass do not
            // carry over.
            val tempList = JSON.parseArray(languageString, LanguageModel::class.java)
            languageList = tempList

            // Each stored bean is matched to catalogue models whose serverID equals its
            // languageValue. Matches take the stored name, lang and order and are appended in
            // stored-row order. For example, two stored rows that match two of five catalogue
            // entries give a two-item list.
            val saveLangList = getLanguageList()
            val list = ArrayList<LanguageModel>()
            saveLangList.forEach { tempBean ->
                languageList.forEach { model ->
                    if (model.serverID == tempBean.languageValue) {

                        model.displayName = tempBean.languageName
                        model.lang = tempBean.lang
                        model.orderId = tempBean.orderId
                        model.locale = getLocaleByLang(model.localID)

                        list.add(model)
                    }
                }

            }
           // With no stored rows, or no matches, the full parsed catalogue is kept.
           if (list.size>0){
               languageList = list
           }

        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    override fun changeLocale(locale: String) {
        mSpUtils.put("language", locale)
    }

    override fun queryLanguage(str: String?): LanguageModel? {

        // A null or empty string returns null without scanning.
        if (TextUtils.isEmpty(str)){
            return null
        }
        // The first model in list order whose isEqual accepts the string is returned.
        languageList.forEach {model->
            if (model.isEqual(str)){
                return model
            }
        }

        return null
    }

    override fun queryLanguage(local: Locale?): LanguageModel?  {
        if (null == local){
            return null
        }
        languageList.forEach {model->
            if (model.isEqual(local)){
                return model
            }
        }
        return null
    }

    override fun restartApp(activity: Activity) {
        // Clears the activities tracked by BaseApplication, then opens the splash route so the app
        // starts over from its entry screen.
        BaseApplication.clearActivity()
        ARouter.getInstance().build("/app/SplashActivity").navigation()
    }

    override fun saveLanguageList(list: List<LanguageBean>) {
        val defaultLangs = getDefaultLangs()
        val langList = ArrayList<LanguageBean>()
        // Keeps only beans whose lang is one of the thirteen default codes.
        list.forEach { bean ->
            if (defaultLangs.contains(bean.lang)) {
                langList.add(bean)
            }
        }
        // If nothing passes the filter, the stored rows stay as they are; otherwise all rows are
        // deleted and the filtered ones are saved.
        if (langList.isNotEmpty()) {
            val application = BaseApplication.getApplication()
            val orm = application.getOrm()
            orm.delete(LanguageBean::class.java)
            orm.save(langList)

        }

        // The list is rebuilt in both cases, so it follows whatever is now stored.
        intLanguageList()
    }

    override fun getSavedLocale(): String {
        return mSpUtils.getString("language")
    }

    override fun getAppLocale(): Locale {
        val locale: String? = getSavedLocale()
        // For example, a saved "_de_DE" gives Locale("de"), while an unknown or empty code falls
        // to Locale.ENGLISH.
        return getLocaleByLang(locale)
    }

    override fun getLanguageList(): List<LanguageBean> {
        val application = BaseApplication.getApplication()
        val orm = application.getOrm()


        return orm.query(LanguageBean::class.java)
    }

    private fun getLocaleByLang(id: String?): Locale {
       // Only the two Chinese codes map to locales that carry a country or script; every other
       // code maps to a language-only Locale.
       return when(id){
            "_zh_CN"->Locale.SIMPLIFIED_CHINESE
            "_en_US"->Locale("en")
            "_zh_TW"->Locale.TRADITIONAL_CHINESE
            "_de_DE"-> Locale("de")
            "_es_ES"->Locale("es")
            "_fr_FR"->Locale("fr")
            "_it_IT"->Locale("it")
            "_ja_JP"-> Locale("ja")
            "_ko_KR"->Locale("ko")
            "_nl_NL"->Locale("nl")
            "_pl_PL"->Locale("pl")
            "_pt_BR"->Locale("pt")
            "_vi_VN"->Locale("vi")
            else -> Locale.ENGLISH
        }
    }
    /**
     * These are the codes that saveLanguageList accepts, and the same set that getNameByLang and
     * getLangByLocale handle.
     */
    override fun getDefaultLangs(): List<String> {
        return listOf(
            "_zh_CN",
            "_en_US",
            "_de_DE",
            "_it_IT",
            "_pl_PL",
            "_nl_NL",
            "_pt_BR",
            "_es_ES",
            "_fr_FR",
            "_ja_JP",
            "_ko_KR",
            "_vi_VN",
            "_zh_TW"
        )
    }
    override fun getNameByLang(id: String): String {
        // Unknown codes fall back to the English label.
        return when(id){
            "_zh_CN"->"简体中文"
            "_zh_TW"->"繁體中文"
            "_en_US"->"English"
            "_fr_FR"-> "Français"
            "_de_DE"->"Deutsch"
            "_it_IT"->"Italiano"
            "_pl_PL"->"Polski"
            "_nl_NL"->"Nederlands"
            "_pt_BR"->"Português"
            "_es_ES"->"Español"
            "_ko_KR"->"한국어"
            "_ja_JP"->"日本語"
            "_vi_VN"->"Tiếng việt"
            else -> "English"
        }
    }

    override fun getLangByLocale(locale: Locale): String {
        // Returned when the locale's language matches none of the cases below.
        var lang = "_en_US"
        // Locale.getScript() is only available from API 21
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

            if (locale.language=="zh"&&locale.script=="Hant"){
                return "_zh_TW"
            }else if (locale.language=="zh"&&locale.script=="Hans"){
                return "_zh_CN"
            }
        }
        // Covers locales with no script or older APIs, so zh_TW gives "_zh_TW" and zh_CN gives
        // "_zh_CN".
        if (locale.language=="zh"&&locale.country=="TW"){
            return "_zh_TW"
        }else if (locale.language=="zh"&&locale.country=="CN"){
            return "_zh_CN"
        }


        // Any other Chinese locale, such as zh_HK without a script, reaches here and becomes
        // "_zh_CN".
        when (locale.language) {
            "zh" -> lang = "_zh_CN"
            "en" -> lang = "_en_US"
            "de" -> lang = "_de_DE"
            "it" -> lang = "_it_IT"
            "pl" -> lang = "_pl_PL"
            "nl" -> lang = "_nl_NL"
            "pt" -> lang = "_pt_BR"
            "es" -> lang = "_es_ES"
            "fr" -> lang = "_fr_FR"
            "ja" -> lang = "_ja_JP"
            "ko" -> lang = "_ko_KR"
            "vi" -> lang = "_vi_VN"
        }

        return lang
    }


}
