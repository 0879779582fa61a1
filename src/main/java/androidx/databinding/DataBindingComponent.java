package androidx.databinding;

/**
 * The binding component that the data binding compiler generates for each app. Every binding adapter of
 * this app is static, so the component has no members.
 */
public interface DataBindingComponent {
}
