// Stand-in for support-fragment (android.support.v4.app.Fragment): a plain class whose lifecycle
// the owning FragmentActivity's FragmentManager drives; the fragments of its own child manager
// follow it.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    FragmentManager manager;
    FragmentManager children;
    View view;
    int state; // FragmentManager.NONE .. RESUMED
    private Bundle arguments;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (children == null) {
            children = new FragmentManager(activity);
            children.dispatch(state);
        }
        return children;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final boolean isAdded() {
        return activity != null;
    }

    public View getView() {
        return view;
    }

    public void startActivity(Intent intent) {
        attached().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        attached().startForFragment(this, intent, requestCode);
    }

    private FragmentActivity attached() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        return activity;
    }

    public void onAttach(Context context) {
    }

    /**
     * The lifecycle callbacks here have empty bodies, and nothing checks that an override calls
     * super, unlike the support library, which throws SuperNotCalledException when an override
     * skips super.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
