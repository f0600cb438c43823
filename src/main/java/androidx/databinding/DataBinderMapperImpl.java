/*
 * Its package-private constructor registers the app's mapper once, and MergedDataBinderMapper
 * consults that mapper for every layout lookup.
 */
package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil loads by this name. The data-binding compiler normally
 * generates it; this build has none, so it is written here. It merges the app's mapper, which in
 * turn brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.by.by_light.DataBinderMapperImpl());
  }
}
