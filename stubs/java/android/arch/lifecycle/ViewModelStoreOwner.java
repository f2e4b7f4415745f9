// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served): the part support 28 uses.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
