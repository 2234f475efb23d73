package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates. It holds the data binding library's own
 * mapper and the mappers of the modules whose layouts are bound (chinahome, libhomeplus); each
 * module mapper brings the mappers it depends on through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The base module's mapper (the chart help dialog) is a dependency of every module: it is
    // added at once, not only through the module mappers that list it.
    addMapper(new com.priberel.libbase.DataBinderMapperImpl());
    // Module mappers are added by package: MergedDataBinderMapper loads
    // "<package>.DataBinderMapperImpl" on the first layout the loaded mappers do not know.
    addMapper("com.priberel.chinahome");
    // The China station page's layouts, while chinahome's module mapper is out of the build.
    addMapper(new com.priberel.chinahome.station.StationBinderMapper());
    // The plant-deletion verification page, while libhomeplus's module mapper is out of the build.
    addMapper(new com.priberel.libhomeplus.logic.PsDeleteBinderMapper());
    addMapper("com.priberel.libhomeplus");
  }
}
