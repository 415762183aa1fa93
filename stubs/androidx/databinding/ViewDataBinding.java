/*
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding, an AAR): the base of the
 * binding classes that a mapper returns.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
