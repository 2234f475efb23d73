package com.priberel.operationlib.map;

/**
 * A tab of the map that loads its data the first time it is shown: the same fragment as the portfolio
 * manager's map tabs.
 */
public abstract class LazyFragment extends com.priberel.managerlib.map.LazyFragment {
}
