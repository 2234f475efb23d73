/*
 * Holds the list of doubles read from key "k" of a JSON object. readJsonObject walks the object's
 * keys and passes the "k" value to readDoublesArray, skipping the rest. Both methods swallow
 * IOExceptions and close their container in finally.
 */
package com.elmelin.util.lottiemanager.bean;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PBean {
    private List<Double> k;//xy

    public List<Double> getK() {
        return k;
    }

    public void setK(List<Double> k) {
        this.k = k;
    }




    public static PBean readJsonObject(JsonReader reader) {

        PBean bean=new PBean();
        try{

            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                if (name.equals("k")){
                    bean.setK(readDoublesArray(reader));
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


    public static List<Double> readDoublesArray (JsonReader reader){
        List<Double> list=new ArrayList<>();
        try{
            reader.beginArray();
            while (reader.hasNext()){
                // Each element starts as 0, and nextString reads a number token as its text. When
                // the value can't be read or parsed, skipValue runs and 0 is stored, so every loop
                // pass adds one entry.
                Double aDouble=0d;
                try{
                    aDouble=Double.parseDouble(reader.nextString());
                }catch (Exception e){
                    reader.skipValue();
                }

                list.add(aDouble);
            }

        }catch (IOException e){
        }finally {
            try {
                reader.endArray();
            } catch (IOException e) {

            }
        }

        return list;
    }

}
