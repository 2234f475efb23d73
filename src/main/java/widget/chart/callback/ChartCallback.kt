package widget.chart.callback

/**
 * Told by a live chart when its loading has ended, whether data came or not, so the host stops
 * its refresh indicator.
 */
interface ChartCallback {
    fun onLoadComplete()
}
