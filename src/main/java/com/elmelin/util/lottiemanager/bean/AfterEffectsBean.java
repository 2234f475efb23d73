package com.elmelin.util.lottiemanager.bean;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a Lottie (After Effects) composition the app reads: its size and its layers.
 */
public class AfterEffectsBean {
    private double w;
    private double h;
    private List<LayersBean> layers;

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

    public List<LayersBean> getLayers() {
        return layers;
    }

    public void setLayers(List<LayersBean> layers) {
        this.layers = layers;
    }

    /**
     * Reads "w", "h" and "layers" of the composition; other keys are skipped. A stream that
     * breaks off leaves what was read so far.
     */
    public static AfterEffectsBean readJsonStrean(InputStream in) {
        AfterEffectsBean bean = new AfterEffectsBean();
        bean.setLayers(new ArrayList<>());
        JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("w")) {
                    bean.setW(reader.nextDouble());
                } else if (name.equals("h")) {
                    bean.setH(reader.nextDouble());
                } else if (name.equals("layers")) {
                    bean.setLayers(LayersBean.readJsonArray(reader));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException | IllegalStateException e) {
            // keep what was read
        }
        return bean;
    }
}
