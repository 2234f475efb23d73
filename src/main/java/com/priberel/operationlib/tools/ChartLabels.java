package com.priberel.operationlib.tools;

/**
 * The chart labels under the name the storage plant screen imports; see the helper package.
 */
public class ChartLabels extends com.priberel.operationlib.helper.ChartLabels {
}
