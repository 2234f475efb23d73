/*
 * Parses a JSON array of layer objects into LayersBean values, keeping the name, width, height and
 * nested "ks" object. readJsonArray calls readJsonObject for each element. That method reads nm, w
 * and h, hands ks down to KsBean and from there to PBean, and skips unknown keys. Read errors are
 * swallowed at each level, so a partial result comes back.
 */
package com.elmelin.util.lottiemanager.bean;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LayersBean {
    private String nm;//名字
    private KsBean ks;//动画数据
    private double w;
    private double h;

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public KsBean getKs() {
        return ks;
    }

    public void setKs(KsBean ks) {
        this.ks = ks;
    }

    public double getW() {
        return w;
    }

    public void setW(double w) {
        this.w = w;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }




    public static List<LayersBean> readJsonArray (JsonReader reader){
        List<LayersBean> list=new ArrayList<>();
        try{
            reader.beginArray();
            while (reader.hasNext()){
               // readJsonObject always returns a new bean, so each element read is added, even one
               // whose fields failed to parse.
               LayersBean bean= readJsonObject(reader);
               if (bean!=null){
                   list.add(bean);
               }
            }

        }catch (IOException e){
        }finally {
            try {
                // endArray is called even after an IOException, and its own failure is ignored as
                // well.
                reader.endArray();
            } catch (IOException e) {

            }
        }

        return list;
    }



    public static LayersBean readJsonObject( JsonReader reader) {

        LayersBean bean=new LayersBean();
        try{

            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                if (name.equals("nm")){
                    bean.setNm(reader.nextString());
                }else if (name.equals("h")){
                    // w and h stay 0 when absent; nextDouble also accepts a numeric string.
                    bean.setH(reader.nextDouble());
                }else if (name.equals("w")){
                    bean.setW(reader.nextDouble());
                }else if (name.equals("ks")){
                    bean.setKs(KsBean.readJsonObject(reader));
                }
                else {
                    reader.skipValue();
                }
            }
        }catch (IOException e){

        }finally {
            try {
                // Closes the object in finally so the enclosing array read can continue to the
                // next element.
                reader.endObject();
            } catch (IOException e) {

            }
        }
        return bean;
    }

}
