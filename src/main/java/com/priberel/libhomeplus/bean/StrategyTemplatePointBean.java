/*
 * Adds a code, a robot serial number, a robot uuid and a template_list of PointBean to the
 * setup-template point bean it extends. getAllParams joins template_list onto the superclass
 * parameters when protection parameters are present. getSingle_multi_level_param turns a null from
 * the superclass into an empty list. clone returns the superclass clone result typed as this
 * class.
 */
package com.priberel.libhomeplus.bean;

import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.SetTemplatePointBean;
import com.elmelin.util.common.CollectionUtils;

import java.util.ArrayList;

public class StrategyTemplatePointBean extends SetTemplatePointBean implements Cloneable {
    private String code;
    private String robot_sn;
    private String robot_uuid;


    private ArrayList<PointBean> template_list;


    /**
     * The condition tests getProtection_param, not template_list, so template_list must be
     * non-null whenever protection parameters are non-empty, or addAll fails with
     * NullPointerException. The points are added to whatever list the superclass returned.
     */
    @Override
    public ArrayList<PointBean> getAllParams() {
        ArrayList<PointBean> points = super.getAllParams();
        if (CollectionUtils.isNotEmpty(getProtection_param())) {
            points.addAll(getTemplate_list());
        }

        return points;
    }

    public String getCode() {
        return code;
    }

    public String getRobot_sn() {
        return robot_sn;
    }

    public String getRobot_uuid() {
        return robot_uuid;
    }


    /**
     * When the superclass value is null, each call builds a new empty list, so items added to it
     * are not kept in the bean.
     */
    @Override
    public ArrayList<SingleMultiParamBean> getSingle_multi_level_param() {
        if (super.getSingle_multi_level_param() == null) {
            return new ArrayList<>();
        } else {
            return super.getSingle_multi_level_param();
        }

    }

    public ArrayList<PointBean> getTemplate_list() {
        return template_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRobot_sn(String robot_sn) {
        this.robot_sn = robot_sn;
    }

    public void setRobot_uuid(String robot_uuid) {
        this.robot_uuid = robot_uuid;
    }


    public void setTemplate_list(ArrayList<PointBean> template_list) {
        this.template_list = template_list;
    }



    /**
     * The return type is narrowed, so callers get this type without a cast.
     */
    @Override
    public StrategyTemplatePointBean clone() throws CloneNotSupportedException {
        return (StrategyTemplatePointBean)super.clone();
    }
}
