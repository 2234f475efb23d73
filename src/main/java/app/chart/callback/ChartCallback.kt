package app.chart.callback

/** Told when a chart has finished loading its data, whether it got any or not. */
interface ChartCallback {
    fun onFinish()
}
