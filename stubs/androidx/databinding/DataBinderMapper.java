/*
 * Stand-in for the data-binding runtime's DataBinderMapper (androidx.databinding, an AAR): the base of the
 * mappers that the build generates, which turn a bound layout's views into its binding class.
 */
package androidx.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return java.util.Collections.emptyList();
    }
}
