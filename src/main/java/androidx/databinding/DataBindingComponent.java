package androidx.databinding;

/**
 * What the data binding compiler generates when no layout names a component type: an empty
 * interface that ViewDataBinding's constructor and DataBindingUtil take.
 */
public interface DataBindingComponent {
}
