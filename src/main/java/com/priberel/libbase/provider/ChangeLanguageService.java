package com.priberel.libbase.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.priberel.libbase.bean.LanguageBean;

import java.util.List;
import java.util.Locale;

/**
 * The app language (route "/service/ChangeLanguage"): the languages the cloud supports, the one
 * chosen, and the switch between them. Languages are named by the server's codes ("_en_US", ...).
 */
public interface ChangeLanguageService extends IProvider {

    /** Stores the chosen language code. */
    void changeLocale(String locale);

    LanguageModel queryLanguage(String str);

    LanguageModel queryLanguage(Locale locale);

    /** Starts the app again from its first screen so that the new language applies. */
    void restartApp(Activity activity);

    /** Keeps the cloud's languages that the app knows. */
    void saveLanguageList(List<LanguageBean> list);

    String getSavedLocale();

    Locale getAppLocale();

    List<LanguageBean> getLanguageList();

    List<String> getDefaultLangs();

    String getNameByLang(String id);

    String getLangByLocale(Locale locale);
}
