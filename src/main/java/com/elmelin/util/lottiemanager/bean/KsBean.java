/*
 * Reads a JSON object into a KsBean, handing the value of key "p" to PBean.readJsonObject and
 * skipping every other key.
 */
package com.elmelin.util.lottiemanager.bean;

import android.util.JsonReader;

import java.io.IOException;

public class KsBean {
    private PBean p;

    public PBean getP() {
        return p;
    }

    public void setP(PBean p) {
        this.p = p;
    }


    public static KsBean readJsonObject( JsonReader reader) {

        KsBean bean=new KsBean();
        // An IOException stops reading silently; endObject still runs in finally, and the partly
        // filled bean is returned.
        try{

            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                if (name.equals("p")){
                    bean.setP(PBean.readJsonObject(reader));
                }else {
                    reader.skipValue();
                }
            }
        }catch (IOException e){

        }finally {
            try {
                reader.endObject();
            } catch (IOException e) {

            }
        }
        return bean;
    }
}
