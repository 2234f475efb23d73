/*
 * String constants grouped by prefix into icon, energy-flow, connecting-line and text keys, one
 * per element of the station flow diagram.
 */
package com.priberel.libhomeplus.ui.station.details.views

internal class FlowKayPath {
    companion object {
        /**
         * Icon keys for battery, off-grid grid, grid, load and generation.
         */
        const val iconBattery = "按钮_电池"
        const val iconGridOffLine = "按钮_电网离网"
        const val iconGrid = "按钮_电网"
        const val iconLoad = "按钮_用电"
        const val iconPv = "按钮_发电"

        /**
         * Energy-flow keys, one per source-to-target direction, plus the connecting line.
         */
        const val powerPv2Grid = "能量_发电to电网"
        const val powerPv2Load = "能量_发电to用电"
        const val powerPv2Ba = "能量_发电to电池"
        const val powerGrid2Ba = "能量_电网to电池"
        const val powerGrid2Load = "能量_电网to用电"
        const val powerBa2Grid = "能量_电池to电网"
        const val powerBa2Load = "能量_电池to用电"
        const val pvLine = "连接线_能量线"

        /**
         * Text keys for node values, battery charge, flow values and the DRM label.
         */
        const val textPv = "文本_发电"
        const val textBa = "文本_电池"
        const val textBaSoc = "文本_电量"
        const val textBaInnerIcon = "元素_电池闪电"
        const val textLoad = "文本_用电"
        const val textGrid = "文本_电网"
        const val textPv2Grid = "文本_发电to电网"
        const val textPv2Load = "文本_发电to用电"
        const val textPv2Ba = "文本_发电to电池"
        const val textGrid2Load = "文本_电网to用电"
        const val textBa2Load = "文本_电池to用电"
        const val textBa2Grid = "文本_电池and电网"

        const val textDrm = "文本_DRM"
    }
}
