/*
 * Merges the app module's own binding mapper into the library-wide mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.alvovik.k9mailwidget.DataBinderMapperImpl());
  }
}
