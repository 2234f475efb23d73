/*
 * Loads parameter menus through MenuCategory for whichever device flag is set in PreferenceUtils.
 * It checks their sections, registers, privilege levels, confirm writes and list names. flag sets
 * exactly one of the five known flags true and the rest false before a lookup. This lets a single
 * test switch device type and see the menus change.
 */
package com.elmelin.libbase.bean.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parameter menus of the device type the log-in flagged, from its config XML. */
@RunWith(RobolectricTestRunner.class)
public class MenuCategoryTest {

    private static void flag(String deviceFlag) {
        // BaseApp is initialised first so the preferences and menu lookups have the application.
        BaseApp.init(RuntimeEnvironment.getApplication());
        PreferenceUtils preferences = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        // Every flag is written, not only the chosen one, so a flag left true by an earlier call
        // is cleared; a name outside the list leaves all five false.
        for (String f : new String[]{"app_protocol_number", "stringInverter", "storageEnergyInverter", "sweepRobot", "sd"}) {
            preferences.setBoolean(f, f.equals(deviceFlag));
        }
    }

    @Test
    public void anInvertersRunInfoListsItsRegistersBySection() {
        flag("stringInverter");
        MenuCategory runInfo = MenuCategory.getMenuCategoryByPath("/root/I18N_COMMON_RUN_INFO");
        assertEquals("Run information", runInfo.getDescription());
        assertEquals(2, runInfo.getSectionItems().size());
        SectionItem grid = runInfo.getSectionItems().get(1);
        // Section 1's read privilege maps to user level 3.
        assertEquals(3, PrivilegeType.getUserLevel(grid.getReadPri()));
        MenuItem dailyYield = runInfo.getSectionItems().get(0).getItems().get(1);
        assertEquals(5003, dailyYield.getRegister().getAddress());
        assertEquals(ReadType.READ, dailyYield.getRegister().getReadType());
        assertEquals(0.1, dailyYield.getNumberAttri().getBaseValue(), 0);
        // Item 1 of section 0 is a plain read at register 5003, scaled by 0.1.
        assertTrue(dailyYield.getRegister().isUnConfigure());
    }

    @Test
    public void protectionItemsConfirmTheirWritesAndListsNameTheirValues() {
        flag("stringInverter");
        MenuItem overvoltage = MenuCategory.getMenuCategoryByName("I18N_COMMON_PROTECTION_PARAMETERS")
                .getSectionItems().get(0).getItems().get(0);
        assertEquals(ControlType.NUMBER, overvoltage.getControlType());
        // A write to this item must be confirmed by writing 0x00AA to register 13049.
        assertEquals(0x00AA, overvoltage.getModifyConfirm().getValue());
        assertEquals(13049, overvoltage.getModifyConfirm().getRegister().getAddress());
        MenuItem country = MenuCategory.getMenuCategoryByName("I18N_COMMON_PROTECT_PARAM_INIT")
                .getSectionItems().get(0).getItems().get(0);
        assertEquals("Italy", country.getListNameByValue(2));
        // A value without a name in the list comes back as its own number.
        assertEquals("9", country.getListNameByValue(9));
    }

    @Test
    public void eachDeviceTypeReadsItsOwnMenus() {
        flag("sweepRobot");
        MenuItem channel = MenuCategory.getMenuCategoryByName("I18N_COMMON_NETWORK_PARAMETERS")
                .getSectionItems().get(0).getItems().get(3);
        assertEquals(DataType.U16, channel.getRegister().getDataType());
        // The robot's menus have no protection category, so the lookup gives null.
        assertNull(MenuCategory.getMenuCategoryByName("I18N_COMMON_PROTECTION_PARAMETERS"));
        // Setting another flag in the same test switches the lookups to the storage inverter's
        // menus.
        flag("storageEnergyInverter");
        assertFalse(MenuCategory.getMenuCategoryByName("I18N_COMMON_BMS_SETTING_PARAMETERS").getSectionItems().isEmpty());
    }
}
