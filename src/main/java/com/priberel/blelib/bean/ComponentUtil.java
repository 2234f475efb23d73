/*
 * Converts component layouts between three forms: a list of ComponentNetData from the network, the
 * local ComponentLocalModel, and a comma-separated text block exchanged over BLE. It also keeps a
 * copy of the model in the phone's cache. LocalData2BleStr and BleStr2LocalData are a pair. The
 * first writes a header, one serial line per string, an --END-- marker, a timestamp and bounds
 * line, and one location line per string. The second splits on that marker and rebuilds the model
 * from field positions. netData2LocalData sorts the network strings and shifts locations from
 * 1-based to 0-based.
 */
package com.priberel.blelib.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elmelin.util.common.CacheManager;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.LogUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComponentUtil {
    /**
     * Number of trailing serial characters written into the BLE text and returned by getSnName.
     */
    private static final int MAX_COUNT = 10;


    /**
     * Per string, each distinct serial appears once on the sn line, followed by its quick-shutdown
     * count. The location line lists every component as (position, index of its serial on the sn
     * line, row, column). With shutdownType 2 and serials A, A, B: "PV1,A,2,B,1" and tuples
     * (0,0,..),(1,0,..),(2,1,..).
     */
    public static String LocalData2BleStr(ComponentLocalModel data) {
        ArrayList<ComponentLocalModel.StringBean> strings = data.getStrings();

        String now = DateUtil.formatNow("yyyyMMddHHmmssSSS");
        int shutdownType = data.getShutdownType();
        StringBuilder sn = new StringBuilder();
        StringBuilder location = new StringBuilder();

        int i1 = 1;
        int componentAmount = 0;
        for (ComponentLocalModel.StringBean string : strings) {
            // The header carries the largest per-string amount, not a total. BleStr2LocalData does
            // not read that field back.
            componentAmount = Math.max(componentAmount, string.getAmount());
            sn.append("PV").append(i1);
            location.append("PV").append(i1);
            location.append(",")
                    .append(string.getAmount())
                    .append(",")
                    .append(shutdownType);
            ArrayList<SingleComponentBean> components = string.getComponents();
            ArrayList<String> sns = new ArrayList<>();
            int i2 = 0;
            for (SingleComponentBean component : components) {
                if (!sns.contains(component.getComponent_sn())) {
                    // With shutdownType above 1, the count is how often this serial occurs in the
                    // string, capped at shutdownType: 3 occurrences with type 2 give 2. With type
                    // 1 it is 1, and with type 0 the cap makes it 0.
                    int fastAmount = shutdownType > 1 ? getCount(components, component) : 1;
                    fastAmount = Math.min(shutdownType, fastAmount);
                    sn.append(",").append(getEndSubstring(component.getComponent_sn(), MAX_COUNT))
                            .append(",").append(fastAmount);
                    sns.add(component.getComponent_sn());
                }
                // Position of the serial on this string's sn line; BleStr2LocalData uses it to
                // look the serial up again.
                int index = sns.indexOf(component.getComponent_sn());
                location.append(",").append("(")
                        .append(i2).append(",")
                        .append(index).append(",")
                        .append(component.getLocation_row()).append(",")
                        .append(component.getLocation_column())
                        .append(")");
                i2++;
            }
            // CRLF ends each string's line. The reader splits on runs of CR and LF, so blank lines
            // do no harm.
            sn.append("\r\n");
            location.append("\r\n");
            i1++;
        }

        StringBuilder sb = new StringBuilder();
        // The time in yyyyMMddHHmmssSSS opens the line after --END--, and the reader stores it as
        // the node timestamp.
        sb.append(data.getBleSnName()).append(",")
                .append(data.getSys_voltage()).append(",")
                .append(strings.size()).append(",")
                .append(componentAmount).append(",")
                .append(shutdownType).append("\r\n")
                .append(sn)
                .append("--END--").append("\r\n")
                .append(now).append(",")
                .append(data.getMax_row()).append(",")
                .append(data.getMax_column()).append("\r\n")
                .append(location);
        LogUtil.d("蓝牙数据", "本地数据 转换成 蓝牙数据: \r\n" + sb.toString());
        return sb.toString();
    }


    /**
     * Expects the layout LocalData2BleStr writes. A missing --END-- marker, a short header or a
     * non-numeric field throws rather than returning null. With computerMaxBound true, the bounds
     * are the largest 0-based row and column plus one; otherwise they come from the timestamp
     * line.
     */
    public static ComponentLocalModel BleStr2LocalData(String data, boolean computerMaxBound) {
        ComponentLocalModel localModel = ComponentLocalModel.newInstance();
        String[] datas = data.split("--END--");
        String snStr = datas[0].trim();
        String locationStr = datas[1].trim();
        String[] snStrings = snStr.split("[\r\n]+");
        String[] firstStr = snStrings[0].trim().split("[,]+");
        localModel.setBleSnName(firstStr[0]);
        localModel.setSys_voltage(firstStr[1]);
        // Header fields 2 and 3 (string count and amount) are skipped; both are rebuilt from the
        // location lines.
        localModel.setShutdownType(Integer.parseInt(firstStr[4]));
        ArrayList<ArrayList<String>> sns = new ArrayList<>();
        for (int i = 1; i < snStrings.length; i++) {
            ArrayList<String> strings = new ArrayList<>();
            String[] s = snStrings[i].trim().split("[,]+");
            for (int i1 = 0; i1 < s.length; i1++) {
                // Odd positions hold serials, skipping the PVn label at 0 and the counts at even
                // positions: "PV1,A,2,B,1" yields [A, B].
                if (i1 % 2 == 1) {
                    strings.add(s[i1]);
                }
            }
            sns.add(strings);
        }

        String[] locationStrings = locationStr.split("[\r\n]+");
        String[] firstTimeStr = locationStrings[0].trim().split("[,]+");
        localModel.setNode_timestamps(firstTimeStr[0]);
        ArrayList<ComponentLocalModel.StringBean> strings = new ArrayList<>();
        HashMap<String, String> location2IndexMap = new HashMap<>();
        int max_row = 0, max_column = 0;
        int componentAmount = 0;
        // Location line i pairs with serial list i-1 because both sections skip their first line,
        // so the two sections must list strings in the same order.
        for (int i = 1; i < locationStrings.length; i++) {
            String s = locationStrings[i].trim();
            String[] split = s.split("[,]+");

            ComponentLocalModel.StringBean stringBean = new ComponentLocalModel.StringBean();
            stringBean.setAmount(Integer.parseInt(split[1]));
            // The model's total is the sum of each string's stated amount, not the number of
            // tuples found.
            componentAmount += stringBean.getAmount();


            Pattern pattern = Pattern.compile("\\([^)]+\\)");
            ArrayList<SingleComponentBean> componentBeans = new ArrayList<>();
            Matcher matcher = pattern.matcher(s);

            while (matcher.find()) {
                String found = matcher.group();
                String[] split1 = found.substring(1, found.length() - 1).split("[,]+");
                SingleComponentBean componentBean = new SingleComponentBean();

                // The tuple's second field indexes this string's serial list. It must be below
                // that list's size or get throws.
                componentBean.setComponent_sn(sns.get(i - 1).get(Integer.parseInt(split1[1])));
                int location_row = Integer.parseInt(split1[2]);
                int location_column = Integer.parseInt(split1[3]);
                componentBean.setLocation_row(location_row);
                componentBean.setLocation_column(location_column);
                componentBeans.add(componentBean);
                // Maps "row.column" to "string.position", with both parts of the value 1-based.
                // Tuple (2,1,0,4) on the third location line stores "0.4" -> "3.3".
                location2IndexMap.put(MessageFormat.format("{0}.{1}", location_row, location_column),
                        MessageFormat.format("{0}.{1}", i, Integer.parseInt(split1[0]) + 1));
                // Adding 1 turns a 0-based coordinate into a count, so rows 0 to 4 give max_row 5.
                max_row = Math.max(max_row, location_row + 1);
                max_column = Math.max(max_column, location_column + 1);
            }

            stringBean.setComponents(componentBeans);
            strings.add(stringBean);
        }
        if (computerMaxBound) {
            localModel.setBound(max_row, max_column);
        } else {
            localModel.setBound(Integer.parseInt(firstTimeStr[1]), Integer.parseInt(firstTimeStr[2]));
        }
        localModel.setStrings(strings);
        localModel.setComponent_amount(componentAmount);
        localModel.setLocation2IndexMap(location2IndexMap);
        localModel.addIndex();
        localModel.handleFastShutDown();
        return localModel;
    }


    /**
     * 比较两个字符串末尾sn_length位是否相同
     */
    public static boolean equalsEnd(String s1, String s2, int sn_length) {
        // Both sides go through getEndSubstring, so null and empty compare equal.
        return getEndSubstring(s1, sn_length).equals(getEndSubstring(s2, sn_length));
    }

    public static String getEndSubstring(String str, int max) {
        // Null or empty gives "". A string no longer than max is returned whole; otherwise the
        // last max characters are kept, so "ABCDEFGHIJKL" with max 10 gives "CDEFGHIJKL".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int length = str.length();
        if (length < max) {
            return str;
        }
        return str.substring(length - max, length);
    }

    /**
     * 获取sn name
     */
    public static String getSnName(String sn) {
        return getEndSubstring(sn, MAX_COUNT);
    }

    /**
     * 对list进行排序并转换为本地数据
     *
     * @param list
     * @param isAdvertisementData 作为每一串的离线标记
     * @return
     */
    public static ComponentLocalModel netData2LocalData(ArrayList<ComponentNetData> list,
                                                        boolean isAdvertisementData) {
        // Sorts the caller's list in place by string_index. Each component_list must be non-null,
        // because it is sorted too.
        Collections.sort(list);
        ComponentLocalModel componentModel = ComponentLocalModel.newInstance();

        HashMap<String, String> map = new HashMap<>();
        ArrayList<ComponentLocalModel.StringBean> strings = new ArrayList<>();
        int max_row = 0, max_column = 0;
        int componentAmount = 0;

        for (ComponentNetData datum : list) {
            ArrayList<SingleComponentBean> components = datum.getComponent_list();
            Collections.sort(components);
            // Overwritten for every string, so the node timestamp and shutdown type end up as
            // those of the last string after sorting.
            componentModel.setNode_timestamps(datum.getNode_timestamps());
            ComponentLocalModel.StringBean stringBean = new ComponentLocalModel.StringBean();
            stringBean.setDev_status(datum.getDev_status());
            stringBean.setDeviceOffLine(isAdvertisementData);
            stringBean.setUpDevDataMap(datum.getUp_dev_data_map());
            stringBean.setComponents(components);
            // The stated amount comes from p20705, while component_amount counts the components
            // actually listed.
            stringBean.setAmount(datum.getP20705());
            stringBean.setShutdown_type(datum.getShutdown_type());
            stringBean.setString_index(datum.getString_index());
            stringBean.setTime_stamp(datum.getTime_stamp());
            strings.add(stringBean);

            componentModel.setShutdownType(datum.getShutdown_type());
            componentAmount += components.size();

            for (SingleComponentBean component : components) {
                // Bounds are taken from the 1-based coordinates before the shift, so they are
                // counts. A component at row 2, column 5 makes the bounds at least 2 by 5, and is
                // then stored at 1,4 under key "1.4".
                max_column = Math.max(max_column, component.getLocation_column());
                max_row = Math.max(max_row, component.getLocation_row());

                // Changes the caller's beans in place; a second call on the same data would shift
                // them again.
                component.setLocation_column(component.getLocation_column() - 1);
                component.setLocation_row(component.getLocation_row() - 1);
                // Value is "string_index.component_index", using the network values as they stand.
                map.put(component.getLocation_row() + "." + component.getLocation_column(),
                        datum.getString_index() + "." + component.getComponent_index());
            }
        }
        componentModel.setBound(max_row, max_column);
        componentModel.setStrings(strings);
        componentModel.setComponent_amount(componentAmount);
        componentModel.setLocation2IndexMap(map);
        componentModel.handleFastShutDown();
        return componentModel;
    }


    /**
     * Compares full serials, including the component itself, so a member of the list always counts
     * at least 1.
     */
    private static int getCount(ArrayList<SingleComponentBean> components, SingleComponentBean component) {
        int count = 0;
        for (SingleComponentBean c : components) {
            if (c.getComponent_sn().equals(component.getComponent_sn())) {
                count++;
            }
        }
        return count;
    }

    public static ComponentLocalModel getCacheFromPhone(Context context, String key) {
        // Reads stored text under key from the "G25" cache. Empty or unparsable content yields
        // null rather than an exception.
        String string = CacheManager.getCache(context, "G25").getString(key);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return JSON.parseObject(string, ComponentLocalModel.class);
        } catch (Exception e) {
            return null;
        }
    }


    public static void removeCache(Context context, String key) {
        CacheManager.openCache(context, "G25", 10).remove(key);
    }

    public static void setCache2phone(Context context, String key, ComponentLocalModel data) {
        // Stores data.toString(), which getCacheFromPhone parses back with fastjson, so that text
        // must be JSON for ComponentLocalModel.
        CacheManager.openCache(context, "G25", 10).putString(key, data.toString());
    }
}
