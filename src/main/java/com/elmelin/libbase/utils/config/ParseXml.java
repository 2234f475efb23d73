/*
 * Loads one device configuration XML into memory at construction and answers XPath queries against
 * it. The file is picked by the first true preference flag among protocol, string PV inverter,
 * storage inverter, sweeping robot and SD chopper. A cached copy under the files directory
 * replaces the bundled asset when its recorded version is numerically higher. Each query re-parses
 * the stored bytes, and the static helpers search an element's direct children by local name. When
 * no flag is set or reading fails, the bytes stay null.
 */
package com.elmelin.libbase.utils.config;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.utils.PreferenceUtils;
import com.elmelin.util.BaseUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import okio.BufferedSource;
import okio.Okio;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParseXml {

    private static final String TAG = "ParseXml";
    private XPathFactory factory;
    /**
     * Stays null when no flag matched or an IOException occurred during loading.
     */
    private byte[] xmlBytes;

    public ParseXml() {

        InputStream inputStream = null;
        try {
            final Application app = BaseApp.getApplication();
            String cacheXML;
            // Flags are tested in this order, so when several are true only the first matching
            // file is loaded.
            if (PreferenceUtils.getInstance(app).getBoolean("app_protocol_number")) {
                LogUtil.e(TAG, "解析逆变器同一协议ble_unit_config.xml");
                //用户缓存已存在的xml文件模板
                if (!TextUtils.isEmpty(cacheXML = userCacheTemplate("ble_unit_config.xml"))) {
                    inputStream = new FileInputStream(new File(cacheXML));
                } else {
                    inputStream = app.getAssets().open("data/" + "ble_unit_config.xml");
                }
            } else if (PreferenceUtils.getInstance(app).getBoolean("stringInverter")) {//组串光伏逆变器
                LogUtil.e(TAG, "解析组串光伏逆变器" + "ble_str_pv_config.xml");
                //用户缓存已存在的xml文件模板
                if (!TextUtils.isEmpty(cacheXML = userCacheTemplate("ble_str_pv_config.xml"))) {
                    inputStream = new FileInputStream(new File(cacheXML));
                } else {
                    inputStream = app.getAssets().open("data/" + "ble_str_pv_config.xml");
                }
            } else if (PreferenceUtils.getInstance(app).getBoolean("storageEnergyInverter")) {//储能逆变器
                LogUtil.e(TAG, "解析储能逆变器" + "ble_str_sc_config.xml");
                //用户缓存已存在的xml文件模板
                if (!TextUtils.isEmpty(cacheXML = userCacheTemplate("ble_str_sc_config.xml"))) {
                    inputStream = new FileInputStream(new File(cacheXML));
                } else {
                    inputStream = app.getAssets().open("data/"+ "ble_str_sc_config.xml");
                }
            } else if (PreferenceUtils.getInstance(app).getBoolean("sweepRobot")) {//扫地机
                LogUtil.e(TAG, "解析清扫设备" + "ble_robot_config.xml");
                //用户缓存已存在的xml文件模板
                if (!TextUtils.isEmpty(cacheXML = userCacheTemplate("ble_robot_config.xml"))) {
                    inputStream = new FileInputStream(new File(cacheXML));
                } else {
                    inputStream = app.getAssets().open("data/" + "ble_robot_config.xml");
                }
            } else if (PreferenceUtils.getInstance(app).getBoolean("sd")) {//斩波器
                LogUtil.e(TAG, "解析SD斩波器" + "ble_str_sd_config.xml");
                //用户缓存已存在的xml文件模板
                if (!TextUtils.isEmpty(cacheXML = userCacheTemplate("ble_str_sd_config.xml"))) {
                    inputStream = new FileInputStream(new File(cacheXML));
                } else {
                    inputStream = app.getAssets().open("data/" + "ble_str_sd_config.xml");
                }
            }
            // Null only when none of the five flags were true.
            if (inputStream != null) {
                // The whole file is held as bytes so that every later query can build its own
                // stream over it.
                xmlBytes = Okio.buffer(Okio.source(inputStream)).readByteArray();
            }
        } catch (IOException e) {
        }
        // Each query below parses a fresh InputSource over the bytes read here.
        factory = XPathFactory.newInstance();
    }

    /**
     * An XPath evaluation consumes its input, so each query gets a new ByteArrayInputStream over
     * the same bytes.
     */
    private InputSource newInputSource() {
        InputSource source = new InputSource(xmlBytes == null ? null : new ByteArrayInputStream(xmlBytes));
        source.setEncoding("UTF-8");
        return source;
    }

    /**
     * @Description : 检查用户缓存xml
     * @param xmlPath : xml文件名
     * @return : 缓存xml的路径，无可用缓存时为null
     */
    private String userCacheTemplate(String xmlPath) {
        // A missing stored version reads as -1, so with nothing recorded the bundled asset wins
        // for any non-negative bundled version.
        final String currVersion = SPUtils.getInstance("xmls").getString(xmlPath+"_version","-1");
        try {
            //读取assets里面的档案，记录xml对应的版本号
            InputStream inputStream = BaseUtil.getApp().getAssets().open("data/local_doc_version.json");
            BufferedSource buffer = Okio.buffer(Okio.source(inputStream));
            String content = buffer.readUtf8();
            List<JSONObject> jsonObjects = (List<JSONObject>) (List) JSON.parseArray(content);
            for (JSONObject fileJsonObj:jsonObjects) {
                String fileName = fileJsonObj.getString("file_name");
                // An entry without file_name throws here, which the catch below turns into the
                // null return.
                if(fileName.equals( xmlPath)){
                    String version = fileJsonObj.getString("file_version");
                    // BigDecimal compares numerically: stored "1.2" against bundled "1.1" picks
                    // the cache, "1.10" equals "1.1", and a non-numeric version throws into the
                    // catch.
                    BigDecimal c1=new BigDecimal(currVersion);
                    BigDecimal c2=new BigDecimal(version);
                    // Strictly greater is required, so an equal version falls back to the bundled
                    // asset.
                    if(c1.compareTo(c2)>0){
                        final File appFiles = BaseUtil.getApp().getFilesDir();
                        // The returned path is files/xmls/<name>; whether that file exists is not
                        // checked here.
                        File file = new File(appFiles.getPath() + File.separator + "xmls"+File.separator+fileName);
                        return file.getAbsolutePath();
                    }else{
                        return null;
                    }
                }
            }
        }catch (Exception e){}
        // Reached only when no entry has this name or an exception was thrown; a matching entry
        // with an older or equal version returns null above without clearing this key.
        SPUtils.getInstance().put("PARAM_CONFIG_XML_CACHE_PATH", "");//未找到或出错时清空缓存路径
        return null;
    }


    /**
     * @param element : 通过标签名字，寻找对应的标签
     * @param localName :
     */
    public static Element getObjectFormElement(Element element, String localName) {
        // Returns the first direct child with the given local name, or null for a null element or
        // no match; grandchildren are never searched.
        Element element_obj = null;
        if (element != null) {
            NodeList children = element.getChildNodes();
            if (children != null && children.getLength() > 0) {
                for (int j = 0; j < children.getLength(); j++) {
                    Node child = children.item(j);
                    // Calling equals on the argument lets nodes with a null local name, such as
                    // text nodes, fall through without error.
                    if (child != null && localName.equals(child.getLocalName())) {
                        element_obj = (Element) child;
                        break;
                    }
                }
            }
        }
        return element_obj;
    }

    /**
     * @param element : 通过标签名字，寻找对应的标签集合
     * @param localName :
     */
    public static List<Element> getObjectsFormElement(Element element, String localName) {
        // Collects every matching direct child in document order; the result is never null, only
        // empty when nothing matches.
        List<Element> element_objs = new ArrayList<Element>();
        if (element != null) {
            NodeList children = element.getChildNodes();
            if (children != null && children.getLength() > 0) {
                for (int j = 0; j < children.getLength(); j++) {
                    Node child = children.item(j);
                    if (child != null && localName.equals(child.getLocalName())) {
                        element_objs.add((Element) child);
                    }
                }
            }
        }

        return element_objs;
    }

    /**
     *
     * @Description 定位到对应的（唯一）标签
     * @param xpath ：//config/table[@name='run_info' and @property='strg']
     * @return Element
     */
    public Element getElementObject(String xpath) {
        // Returns the first selected node, or null when the expression selects nothing or is
        // invalid.
        Element elementObj = null;
        try {
            // Every call parses the whole document again from the stored bytes.
            NodeList objs = (NodeList) factory.newXPath().evaluate(xpath, newInputSource(), XPathConstants.NODESET);
            elementObj = (Element) objs.item(0);
        } catch (XPathExpressionException e) {
            elementObj = null;
        }
        return elementObj;
    }

    /**
     *
     * @Description 定位到对应的（多个）标签,直接返回List ；比NodeList方便
     * @param xpath ：//config/table[@name='run_info' and @property='strg']
     * @return List<Element>
     */
    public List<Element> getElementObjects(String xpath) {
        // Gives an empty list when nothing matches but null for an invalid expression, so callers
        // must handle both.
        List<Element> objs = null;
        try {
            NodeList elementNodes = (NodeList) factory.newXPath().evaluate(xpath, newInputSource(), XPathConstants.NODESET);
            objs = new ArrayList<Element>();
            if(elementNodes!=null && elementNodes.getLength()>0){
                for(int j =0 ;j<elementNodes.getLength();j++ ){
                    objs.add((Element) elementNodes.item(j));
                }
            }
        } catch (XPathExpressionException e) {
            objs = null;
        }
        return objs;
    }
}
