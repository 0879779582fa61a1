package androidx.databinding;

/**
 * The app's root binding mapper, which the data binding compiler generates for each app and
 * DataBindingUtil instantiates. It hands on to the app module's mapper, com.stream.cz.app.DataBinderMapperImpl,
 * which in turn collects the mappers of the library modules. The library modules' mappers are named here too, so
 * that their bindings resolve also where the app's mapper is not on the class path; a mapper is added once.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.stream.cz.app");
    addMapper("cz.obrirel.auth");
    addMapper("cz.obrirel.inapppurchase");
    addMapper("cz.obrirel.lib_player");
  }
}
