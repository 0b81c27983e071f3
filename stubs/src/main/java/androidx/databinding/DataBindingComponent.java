/* Stand-in for AndroidX data binding's runtime (androidx.databinding:databinding-runtime, not served here): the binding component. */
package androidx.databinding;

public interface DataBindingComponent {
}
