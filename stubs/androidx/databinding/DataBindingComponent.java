/*
 * Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding, an AAR): the holder
 * of binding adapters that a mapper is handed.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
