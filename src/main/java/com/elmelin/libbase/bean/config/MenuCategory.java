/*
 * Builds a menu category tree from the config XML on demand: a name lookup hands one category
 * element to parse, which walks its sections and items in document order and turns each item
 * element into a MenuItem with its register, virtual point, conditions and control attributes. The
 * attr and number helpers let optional attributes and optional child elements fall back to null or
 * a default, while required ones (control, baseValue, the modifyConfirm value) throw when missing.
 * Nothing is cached, so each lookup returns a newly built tree whose Register objects are later
 * filled with read values by the list screen.
 */
package com.elmelin.libbase.bean.config;

import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.utils.config.ParseXml;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter menu of the device's config XML (assets/data/ble_*_config.xml, chosen by the device
 * flags): {@code <category name description>} holding {@code <section>}s of {@code <item>}s. An item
 * has a {@code <register address length readType dataType>} (or a {@code <virtualPoint>}), and by its
 * control type a {@code <number baseValue accuracy suffix>}, {@code <switch on off>} or
 * {@code <option value description confirm msg>} list, optionally a {@code <modifyConfirm address value>}
 * and {@code <ref address values>} conditions.
 */
public class MenuCategory {
    private String name;
    private String description;
    private List<SectionItem> sectionItems = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }

    public void setSectionItems(List<SectionItem> sectionItems) {
        this.sectionItems = sectionItems;
    }

    /** The category of this name, or null. */
    public static MenuCategory getMenuCategoryByName(String name) {
        // The name is placed in an XPath predicate on the name attribute; when the lookup gives no
        // element, parse returns null.
        return parse(new ParseXml().getElementObject("//category[@name='" + name + "']"));
    }

    /** The category at a path /root/&lt;category name&gt;, or null. */
    public static MenuCategory getMenuCategoryByPath(String path) {
        // Example: "/root/Battery" gives lastIndexOf 5 and the name "Battery"; a path without '/'
        // gives -1 + 1 = 0, so the whole string is used as the name.
        return getMenuCategoryByName(path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * A null element and a missing attribute both give null, so callers can pass optional child
     * elements straight in; an attribute present but empty comes back as "".
     */
    private static String attr(Element e, String name) {
        return e != null && e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /**
     * Missing or empty gives def, for example a register without length gets 1; any other text
     * goes through decimal Integer.parseInt, so "0x10" or "abc" throws NumberFormatException.
     */
    private static int number(Element e, String name, int def) {
        String v = attr(e, name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /**
     * Items are not filtered here; visibility by their refs is decided later by whoever shows the
     * category.
     */
    private static MenuCategory parse(Element element) {
        if (element == null) {
            return null;
        }
        MenuCategory category = new MenuCategory();
        category.name = attr(element, "name");
        category.description = attr(element, "description");
        for (Element s : ParseXml.getObjectsFormElement(element, "section")) {
            SectionItem section = new SectionItem();
            section.setName(attr(s, "name"));
            section.setDescription(attr(s, "description"));
            section.setReadPri(attr(s, "readPri"));
            for (Element i : ParseXml.getObjectsFormElement(s, "item")) {
                section.getItems().add(item(i));
            }
            category.sectionItems.add(section);
        }
        return category;
    }

    /**
     * registerId keeps the raw address text next to the parsed int. Any readType other than READ
     * (case ignored), including none, becomes HOLD; a missing dataType becomes U16, an unknown
     * name makes valueOf throw. A register without a value attribute is marked unconfigured until
     * a read fills it.
     */
    private static Register register(Element e) {
        if (e == null) {
            return null;
        }
        Register register = new Register();
        register.setRegisterId(attr(e, "address"));
        register.setAddress(number(e, "address", 0));
        register.setLength(number(e, "length", 1));
        register.setReadType("READ".equalsIgnoreCase(attr(e, "readType")) ? ReadType.READ : ReadType.HOLD);
        register.setDataType(attr(e, "dataType") == null ? DataType.U16 : DataType.valueOf(attr(e, "dataType")));
        register.setValue(attr(e, "value"));
        register.setUnConfigure(register.getValue() == null);
        return register;
    }

    /**
     * Each ref element carries the register attributes itself, so register(r) reads address,
     * length and type from it; the result is an empty list rather than null when there are no
     * refs.
     */
    private static List<Ref> refs(Element e) {
        List<Ref> refs = new ArrayList<>();
        for (Element r : ParseXml.getObjectsFormElement(e, "ref")) {
            Ref ref = new Ref();
            ref.setRegister(register(r));
            ref.setValues(attr(r, "values"));
            refs.add(ref);
        }
        return refs;
    }

    private static MenuItem item(Element e) {
        MenuItem item = new MenuItem();
        item.setName(attr(e, "name"));
        item.setDescription(attr(e, "description"));
        item.setReadPri(attr(e, "readPri"));
        item.setWritePri(attr(e, "writePri"));
        // The control attribute is required: none makes valueOf throw NullPointerException, an
        // unknown name IllegalArgumentException.
        item.setControlType(ControlType.valueOf(attr(e, "control")));
        item.setUnit(attr(e, "unit"));
        item.setDataRange(attr(e, "dataRange"));
        item.setRegister(register(ParseXml.getObjectFormElement(e, "register")));
        item.setVirtualPoint(register(ParseXml.getObjectFormElement(e, "virtualPoint")));
        item.setRefs(refs(e));
        Element n = ParseXml.getObjectFormElement(e, "number");
        if (n != null) {
            NumberAttri attri = new NumberAttri();
            // baseValue is required once a number element exists, since Double.parseDouble(null)
            // throws NullPointerException.
            attri.setBaseValue(Double.parseDouble(attr(n, "baseValue")));
            attri.setAccuracy(number(n, "accuracy", 0));
            attri.setSuffix(attr(n, "suffix") == null ? "" : attr(n, "suffix"));
            item.setNumberAttri(attri);
        }
        Element s = ParseXml.getObjectFormElement(e, "switch");
        if (s != null) {
            SwitchAttri attri = new SwitchAttri();
            // Without attributes a switch uses 0xAA (170) for on and 0x55 (85) for off.
            attri.setOnValue(number(s, "on", 0xAA));
            attri.setOffValue(number(s, "off", 0x55));
            item.setSwitchAttri(attri);
        }
        List<MenuItemOption> options = new ArrayList<>();
        for (Element o : ParseXml.getObjectsFormElement(e, "option")) {
            MenuItemOption option = new MenuItemOption();
            option.setValue(number(o, "value", 0));
            option.setName(attr(o, "description"));
            option.setDescription(attr(o, "description"));
            // Only the exact text "true" turns confirmation on; "TRUE" does not.
            option.setConfirm("true".equals(attr(o, "confirm")));
            option.setMsg(attr(o, "msg"));
            List<Set> sets = new ArrayList<>();
            for (Element st : ParseXml.getObjectsFormElement(o, "set")) {
                Set set = new Set();
                set.setVirtualPoint(attr(st, "virtualPoint"));
                set.setAddress(number(st, "address", 0));
                set.setWriteData(attr(st, "writeData"));
                set.setWriteValue(attr(st, "writeValue"));
                sets.add(set);
            }
            option.setSets(sets);
            List<Ref> refs = refs(o);
            // An option without refs stores null, which MenuItemOption.getVisiable treats as
            // always shown.
            option.setRefs(refs.isEmpty() ? null : refs);
            options.add(option);
            // Keys are the decimal text of the option value, e.g. 3 gives "3"; a repeated value
            // overwrites the text but keeps the key's first position in the insertion-ordered map.
            item.getValueDict().put(String.valueOf(option.getValue()), option.getDescription());
        }
        item.setListAttri(options);
        Element c = ParseXml.getObjectFormElement(e, "modifyConfirm");
        if (c != null) {
            ModifyConfirm confirm = new ModifyConfirm();
            confirm.setRegister(register(c));
            // Read as hex, so "0A" gives 10; a missing value throws NumberFormatException. The
            // register comes from the modifyConfirm element's own attributes.
            confirm.setValue(Integer.parseInt(attr(c, "value"), 16));
            item.setModifyConfirm(confirm);
        }
        return item;
    }
}
