package androidx.databinding;

/**
 * The app's root binding mapper, which the data binding compiler generates for each app and
 * DataBindingUtil instantiates. It hands on to the app module's mapper, com.stream.cz.app.DataBinderMapperImpl,
 * which in turn collects the mappers of the library modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.stream.cz.app");
  }
}
