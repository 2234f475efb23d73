/*
 * Keeps a solar-string layout in memory: each StringBean holds an ordered list of components with
 * serial numbers and grid row and column. Alongside it, location2IndexMap maps a grid cell key
 * "row.column" to a 1-based "string.component" position, so a cell can be found without scanning
 * the lists. Most methods read strings without a null check, so setStrings must be called first.
 * Deletions truncate the string lists and prune the map together. toString and toNetString
 * renumber the live lists before producing JSON, and toNetString works on a deep clone.
 */
package com.priberel.blelib.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.rits.cloning.Cloner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 定义存储在本地的拓扑结构
 *
 */
public class ComponentLocalModel implements Serializable {
  /**
   * Shared model returned by getInstance; update swaps it and destroy drops it, while newInstance
   * builds separate copies that are not shared.
   */
  private static ComponentLocalModel instance;
  /**
   * Values are 1-based: addLocationSn reads the string as strings.get(string_index - 1).
   */
  private HashMap<String, String> location2IndexMap; //hash <row.column,string_index.component_index>
  @JSONField(serialize = false)
  private int component_amount = 0; //组件数量
  @JSONField(serialize = false)
  private String sys_voltage = "600V";
  private String node_timestamps;
  @JSONField(serialize = false)
  private ArrayList<StringBean> strings; //存储组串List
  /**
   * Used as the minimum match count in getRepeatedSn, must be positive for isStringSeted and
   * isStringFull(), and is copied onto every string by toNetString.
   */
  private int mShutdownType = 0;
  private String mBleSnName;

  /**
   * Stays -1 until setBound or setMax_row/setMax_column is called.
   */
  @JSONField(serialize = false)
  private int max_column = -1;
  @JSONField(serialize = false)
  private int max_row = -1;
  /**
   * Written by handleFastShutDown; true only when every string qualified.
   */
  private boolean mIsFastShutDown = false;

  private ComponentLocalModel() {

  }

  /**
   * The next getInstance call then builds a new, empty model.
   */
  public static void destroy() {
    if (instance != null) {
      instance = null;
    }
  }

  public static ComponentLocalModel getInstance() {
    if (instance == null) {
      instance = new ComponentLocalModel();
    }
    return instance;
  }

  public static ComponentLocalModel newInstance() {
    return new ComponentLocalModel();
  }

  /**
   * Passing null has the same effect as destroy.
   */
  public static void update(ComponentLocalModel beanAllComponent) {
    instance = beanAllComponent;
  }

  /**
   * Renumbers all strings and components 1-based in list order; for example, strings of 3 and 2
   * components become 1.1–1.3 and 2.1–2.2. location2IndexMap is not updated.
   */
  public void addIndex() {
    if (strings == null)
      return;

    int i = 1;

    for (StringBean stringBean : strings) {
      ArrayList<SingleComponentBean> components = stringBean.getComponents();
      int j = 1;
      for (SingleComponentBean component : components) {
        component.setString_index(i);
        component.setComponent_index(j++);
      }
      stringBean.setString_index(i++);
    }
  }

  /**
   * The bean is appended to the end of string string_index's list whatever component_index says.
   * The map and list only agree when component_index is the new list position. Reusing a cell
   * overwrites its map entry, but the earlier bean stays in the list.
   */
  public void addLocationSn(int row, int column, int string_index, int component_index, String sn) {
    if (location2IndexMap == null)
      location2IndexMap = new HashMap<>();
    location2IndexMap.put(row + "." + column, string_index + "." + component_index);
    SingleComponentBean componentBean = new SingleComponentBean();
    componentBean.setComponent_sn(sn);
    componentBean.setLocation_column(column);
    componentBean.setLocation_row(row);
    componentBean.setString_index(string_index);
    componentBean.setComponent_index(component_index);
    strings.get(string_index - 1).getComponents().add(componentBean);
  }

  public void changeLocationSn(int row, int column, String newSn) {
    // Null for an unmapped cell, so the next line throws.
    SingleComponentBean beanByLocation = getSingleComponentBeanByLocation(row, column);
    beanByLocation.setComponent_sn(newSn);
  }

  /**
   * Empties the map and every string's component list but keeps the strings and their amounts;
   * null component lists are skipped.
   */
  public void cleanLocation() {
    if (location2IndexMap != null)
      location2IndexMap.clear();
    for (StringBean stringBean : strings) {
      ArrayList<SingleComponentBean> components = stringBean.getComponents();
      if (components != null)
        components.clear();
    }
  }

  public void deleteAllWithoutAmount() {
    for (StringBean stringBean : strings) {
      stringBean.getComponents().clear();
    }

    if (location2IndexMap != null) {
      location2IndexMap.clear();
    }
  }

  /**
   * 以行列坐标为维度删除
   */
  public void deleteLocation(int row, int column) {
    // The cell's own component and every later one in its string are removed. For example, "2.3"
    // becomes deleteOrganization(2, 2, false): string 2 keeps two components, and map entries 2.3
    // and above go.
    String index = location2IndexMap.get(row + "." + column);
    if (TextUtils.isEmpty(index))
      return;

    String[] splitIndex = index.split("\\.");
    deleteOrganization(Integer.parseInt(splitIndex[0]), Integer.parseInt(splitIndex[1]) - 1, false);

  }

  /**
   * 以组串为维度删除
   *
   * @param string_index string_index begin with 1 component_index and amount begin with 0
   * @param component_index
   */
  public void deleteOrganization(int string_index, int component_index, boolean needChangeAmount) {
    for (int i = 0; i < strings.size(); i++) {
      if (i == string_index - 1) { //组串
        StringBean stringBean = strings.get(i);
        if (needChangeAmount)
          stringBean.setAmount(component_index);
        ArrayList<SingleComponentBean> components = stringBean.getComponents();
        int deleteAmount = components.size() - component_index;
        // Trims from the end: 5 components with component_index 2 gives deleteAmount 3, leaving
        // components 1 and 2.
        for (int j = 0; j < deleteAmount; j++) {
          components.remove(components.size() - 1);
        }
      }
    }
    if (location2IndexMap != null && !location2IndexMap.isEmpty()) {
      Iterator<Map.Entry<String, String>> iterator = location2IndexMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        String value = entry.getValue();
        String[] split = value.split("\\.");
        // Drops entries of this string whose component number is past the kept count.
        if (Integer.parseInt(split[0]) == string_index && Integer.parseInt(split[1]) > component_index) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * 以串为维度删除
   *
   * @param string_index begin with 1
   */
  public void deleteString(int string_index) {
    // Removes string string_index and every string after it: 4 strings with string_index 2 removes
    // 3, leaving only string 1.
    int delete_index = strings.size() + 1 - string_index;
    for (int i = 0; i < delete_index; i++) {
      strings.remove(strings.size() - 1);
    }

    if (location2IndexMap != null && !location2IndexMap.isEmpty()) {
      Iterator<Map.Entry<String, String>> iterator = location2IndexMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        // Reading "string.component" as a float orders entries by string first: "2.3" → 2.3 ≥ 2 is
        // removed, while "1.10" → 1.1 < 2 is kept.
        float number = Float.parseFloat(entry.getValue());
        if (number >= string_index) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Returns {string, component}, both 1-based as stored, or null when the cell has no entry or an
   * empty value.
   */
  public int[] getArrayIndexByLocation(int row, int column) {
    String key = row + "." + column;
    if (location2IndexMap != null && location2IndexMap.containsKey(key)) {
      String value = location2IndexMap.get(key);
      if (TextUtils.isEmpty(value))
        return null;

      String[] split = value.split("\\.");

      return new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
    }
    return null;
  }

  public String getBleSnName() {
    return mBleSnName;
  }

  /**
   * Sums each string's planned amount, not how many components are actually placed.
   */
  public int getComponentSize() {
    if (strings == null || strings.isEmpty())
      return 0;
    int componentSize = 0;
    for (StringBean stringBean : strings) {
      componentSize += stringBean.getAmount();
    }
    return componentSize;
  }

  public int getComponent_amount() {
    return component_amount;
  }

  public String getIndexByLocation(int row, int column) {
    String key = row + "." + column;
    if (location2IndexMap != null && location2IndexMap.containsKey(key)) {
      return location2IndexMap.get(key);
    }
    return null;
  }

  public HashMap<String, String> getLocation2IndexMap() {
    return location2IndexMap;
  }

  public int getMax_column() {
    return max_column;
  }

  public int getMax_row() {
    return max_row;
  }

  public String getNode_timestamps() {
    return node_timestamps;
  }

  public List<String> getRepeatedSn(String scanSN) {
    List<String> repeatSN = new ArrayList<>();
    for (int i = 0; i < strings.size(); i++) {
      StringBean stringBean = strings.get(i);
      for (int j = 0; j < stringBean.getComponents().size(); j++) {
        SingleComponentBean beanComponent = stringBean.getComponents().get(j);
        // Positions are recorded 1-based as "string-component", e.g. "2-3".
        if (ComponentUtil.equalsEnd(scanSN, beanComponent.getComponent_sn(), 10)) {
          repeatSN.add((i + 1) + "-" + (j + 1));
        }
      }
    }
    // Too few matches counts as none: with shutdown type 2, a single match gives an empty list.
    if (repeatSN.size() < getShutdownType()) {
      repeatSN.clear();
    }
    return repeatSN;
  }

  public int getShutdownType() {
    return mShutdownType;
  }

  public SingleComponentBean getSingleComponentBeanByLocation(int row, int column) {
    int[] index = getArrayIndexByLocation(row, column);
    if (index == null)
      return null;
    return getSingleComponentBeanByOrganization(index[0], index[1]);
  }

  /**
   * string_index is checked by strings.get only; a component_index beyond the list gives null, and
   * 0 throws.
   */
  public SingleComponentBean getSingleComponentBeanByOrganization(int string_index, int component_index) {
    ArrayList<SingleComponentBean> components = strings.get(string_index - 1).getComponents();
    if (components.size() >= component_index)
      return components.get(component_index - 1);
    return null;
  }

  /**
   * Scans the beans' own row and column rather than the map, and returns "" when none matches.
   */
  public String getSn(int row, int column) {
    for (StringBean stringBean : strings) {
      for (SingleComponentBean component : stringBean.getComponents()) {
        if (row == component.getLocation_row() && column == component.getLocation_column()) {
          return component.getComponent_sn();
        }
      }
    }
    return "";
  }

  public ArrayList<StringBean> getStrings() {
    return strings;
  }

  public String getSys_voltage() {
    return sys_voltage;
  }

  /**
   * A string qualifies only if every component reports fast shutdown; an empty string therefore
   * qualifies. A qualifying string gets zero current and voltage and an empty time stamp. Strings
   * that do not qualify keep any earlier true flag.
   */
  public void handleFastShutDown() {
    boolean isAllFastShutDown = true;
    for (StringBean stringBean : strings) {
      boolean isFastShutDown = true;
      ArrayList<SingleComponentBean> components = stringBean.getComponents();
      for (SingleComponentBean component : components) {
        if (!isFastShutDown || !component.isFastShutDown()) {
          isFastShutDown = false;
        }
      }
      if (isFastShutDown) {
        for (SingleComponentBean component : components) {
          component.setElectricity("0");
          component.setVoltage("0");
        }
        stringBean.setTime_stamp("");
        stringBean.setFastShutDown(true);
      }

      if (!isAllFastShutDown || !isFastShutDown) {
        isAllFastShutDown = false;
      }
    }
    setFastShutDown(isAllFastShutDown);
  }

  public boolean hasSn() {
    // Looks only at the first string's component list.
    return strings != null && !strings.isEmpty() && strings.get(0).getComponents().size() != 0;
  }

  public boolean isFastShutDown() {
    return mIsFastShutDown;
  }

  public boolean isNull() {
    return getStrings() == null;
  }

  public boolean isOutOfBounds(int row, int column) {
    if (location2IndexMap != null && !location2IndexMap.isEmpty()) {
      for (String key : location2IndexMap.keySet()) {
        String[] split = key.split("\\.");
        // Returns true as soon as any mapped cell has a row at or above row, or a column at or
        // above column. For example, a key "3.4" makes (3, 9) true and (4, 5) false.
        if (row < Integer.parseInt(split[0]) + 1 || column < Integer.parseInt(split[1]) + 1) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isStringFull(int string_index) {
    StringBean stringBean = strings.get(string_index - 1);
    // Full only when the placed count equals the amount exactly.
    if (stringBean.getAmount() == stringBean.getComponents().size()) {
      return true;
    }
    return false;
  }

  public boolean isStringSeted() {
    // True only when strings exist, the shutdown type is positive and every string has a positive
    // amount.
    if (strings == null || strings.isEmpty() || mShutdownType <= 0)
      return false;
    for (StringBean stringBean : strings) {
      if (stringBean.getAmount() <= 0)
        return false;
    }
    return true;
  }

  public void setBleSnName(String bleSnName) {
    mBleSnName = bleSnName;
  }

  public void setBound(int max_row, int max_column) {
    this.max_row = max_row;
    this.max_column = max_column;
  }

  public void setComponent_amount(int component_amount) {
    this.component_amount = component_amount;
  }

  public void setFastShutDown(boolean fastShutDown) {
    mIsFastShutDown = fastShutDown;
  }

  public void setLocation2IndexMap(HashMap<String, String> location2IndexMap) {
    this.location2IndexMap = location2IndexMap;
  }

  public void setMax_column(int max_column) {
    this.max_column = max_column;
  }

  public void setMax_row(int max_row) {
    this.max_row = max_row;
  }

  public void setNode_timestamps(String node_timestamps) {
    this.node_timestamps = node_timestamps;
  }

  public void setShutdownType(int shutdownType) {
    mShutdownType = shutdownType;
  }

  public void setStrings(ArrayList<StringBean> strings) {
    this.strings = strings;
  }

  public void setSys_voltage(String sys_voltage) {
    this.sys_voltage = sys_voltage;
  }

  public String toNetString() {
    // Renumbers the live model before cloning, so indices are rewritten here as a side effect.
    addIndex();
    // The deep clone keeps the serial trimming and row/column shift below out of the live model.
    ComponentLocalModel clone = new Cloner().deepClone(this);
    ArrayList<StringBean> strings1 = clone.getStrings();
    int component_amount = 0;
    if (strings1 != null) {
      for (StringBean stringBean : clone.getStrings()) {
        ArrayList<SingleComponentBean> components = stringBean.getComponents();
        for (SingleComponentBean component : components) {
          String component_sn = component.getComponent_sn();
          // The serial passes through ComponentUtil.getEndSubstring with length 10.
          component_sn = ComponentUtil.getEndSubstring(component_sn, 10);
          component.setComponent_sn(component_sn);
          // A stored cell (0, 2) is sent as (1, 3).
          component.setLocation_row(component.getLocation_row() + 1); //网络的行列从1开始,蓝牙的行列从0开始
          component.setLocation_column(component.getLocation_column() + 1);
        }
        // The total sent is the sum of planned amounts.
        component_amount += stringBean.getAmount();
        stringBean.setShutdown_type(clone.getShutdownType());
      }
    }
    clone.setComponent_amount(component_amount);
    return JSON.toJSONString(clone);
  }

  @Override
  public String toString() {
    // Renumbers the live lists as a side effect of printing.
    addIndex();
    return JSON.toJSONString(this);
  }

  /**
   * Unlike the single-string overload, every string must be non-empty and hold at least its
   * amount, and the shutdown type must be positive.
   */
  public boolean isStringFull() {
    if (strings == null || strings.isEmpty() || mShutdownType <= 0)
      return false;
    for (StringBean stringBean : strings) {
      if (!stringBean.getComponents().isEmpty() && stringBean.getAmount() <= stringBean.getComponents().size()) {
      } else
        return false;
    }
    return true;
  }

  /**
   * One string: components begins as an empty list, and amount is the planned component count that
   * setAmount or deleteOrganization sets.
   */
  public static class StringBean {
    @JSONField(serialize = false)
    private int string_index;
    @JSONField(serialize = false)
    private int shutdown_type;
    @JSONField(serialize = false)
    private ArrayList<SingleComponentBean> components = new ArrayList<SingleComponentBean>();
    @JSONField(serialize = false)
    private int amount = 0;

    private ComponentNetData.UpDevDataMapBean UpDevDataMap;
    private String time_stamp;
    private String dev_status = "1";

    private boolean isStateOk = true;
    private boolean isFastShutDown = false; //是否快速关断
    boolean isDeviceOffLine = true;

    public int getAmount() {
      return amount;
    }

    public ArrayList<SingleComponentBean> getComponents() {
      return components;
    }

    public String getDev_status() {
      return dev_status;
    }

    public int getShutdown_type() {
      return shutdown_type;
    }

    public int getString_index() {
      return string_index;
    }

    public String getTime_stamp() {
      return time_stamp;
    }

    public ComponentNetData.UpDevDataMapBean getUpDevDataMap() {
      return UpDevDataMap;
    }

    public boolean isDeviceOffLine() {
      return isDeviceOffLine;
    }

    public boolean isFastShutDown() {
      return isFastShutDown;
    }

    public boolean isStateOk() {
      return isStateOk;
    }

    public void setAmount(int amount) {
      this.amount = amount;
    }

    public void setComponents(ArrayList<SingleComponentBean> components) {
      this.components = components;
    }

    public void setDev_status(String dev_status) {
      this.dev_status = dev_status;
    }

    public void setDeviceOffLine(boolean deviceOffLine) {
      isDeviceOffLine = deviceOffLine;
    }

    public void setFastShutDown(boolean fastShutDown) {
      isFastShutDown = fastShutDown;
    }

    public void setShutdown_type(int shutdown_type) {
      this.shutdown_type = shutdown_type;
    }

    public void setStateOk(boolean stateOk) {
      isStateOk = stateOk;
    }

    public void setString_index(int string_index) {
      this.string_index = string_index;
    }

    public void setTime_stamp(String time_stamp) {
      this.time_stamp = time_stamp;
    }

    public void setUpDevDataMap(ComponentNetData.UpDevDataMapBean upDevDataMap) {
      UpDevDataMap = upDevDataMap;
    }
  }
}
