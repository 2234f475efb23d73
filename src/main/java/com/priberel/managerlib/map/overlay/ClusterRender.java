package com.priberel.managerlib.map.overlay;

import android.graphics.drawable.Drawable;

/**
 * 更新聚合点的样式
 */
public interface ClusterRender {
    /**
     * 根据聚合数量返回一个图标
     */
    Drawable getDrawAble(int clusterNum);
}
