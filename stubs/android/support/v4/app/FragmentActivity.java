// Stand-in for support-fragment (android.support.v4.app.FragmentActivity): an Activity that owns a
// FragmentManager, moves its fragments through start/resume/pause/stop/destroy, and hands
// results of Fragment.startActivityForResult back to the fragment that asked.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);
    private final List<Fragment> askers = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    // The asking fragment's index goes in the upper 16 bits of the request code, as on the real one.
    void startForFragment(Fragment f, Intent intent, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        if (!askers.contains(f)) askers.add(f);
        startActivityForResult(intent, ((askers.indexOf(f) + 1) << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int i = (requestCode >> 16) - 1;
        if (i >= 0 && i < askers.size()) {
            askers.get(i).onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        // An out-of-range fragment index falls through to Activity here; support-fragment logs it
        // and drops the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(FragmentManager.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.dispatch(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatch(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatch(FragmentManager.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatch(FragmentManager.NONE);
    }
}
