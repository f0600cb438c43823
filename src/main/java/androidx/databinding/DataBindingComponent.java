package androidx.databinding;

/**
 * The binding component type the generated bindings take. No layout declares binding adapters
 * that need instance methods, so it has no members. The data-binding compiler normally generates
 * it; this build has none.
 */
public interface DataBindingComponent {
}
