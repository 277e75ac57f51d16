package androidx.databinding;

/**
 * Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime (not served),
 * written from its callers. The app declares no instance binding adapters, so the component has no
 * getters; bindings only pass it along.
 */
public interface DataBindingComponent {
}
