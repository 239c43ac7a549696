/*
 * Hosts the login flow's fragments in one container and keeps its own list of tag/fragment entries
 * alongside the FragmentManager back stack. onCreate clears that list, empties the back stack and
 * shows LoginFirstFragment. jump either seeds the list (init) or adds a fragment on top while
 * detaching the previous top; jumping to a tag already in the list unwinds back to it instead.
 * back and onBackPressed build on jump, and a back press that cannot unwind must be repeated
 * within one second to finish the activity.
 */
package com.garnotra.ehome.ui.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.fragment.LoginFirstFragment;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AbsActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static LoginActivity mLoginActivity;
    private FragmentManager fragmentManager;
    /**
     * Entries in push order, with the last one attached. Each non-init jump that adds an entry
     * also adds one back-stack entry, so removals are matched by popBackStack calls.
     */
    private List<FragmentStack> StacksList = new ArrayList<FragmentStack>();
    /**
     * Time of the last back press that showed the exit hint; 0 until then.
     */
    private long clickTime = 0;
    public String uPwd;
    public String uName;
    public String mYzmType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoginActivity = this;
        if (StacksList.size() > 0) {
            StacksList.clear();
        }
        setContentView(R.layout.activity_login);

        InitView();

    }

    private void InitView() {

        fragmentManager = getSupportFragmentManager();
        // Popping with null and INCLUSIVE clears every back-stack entry; the first fragment
        // replaces the container content but is not recorded in StacksList.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.login_content, new LoginFirstFragment()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    public void jump(String tag, Fragment fragment) {
        jump(tag, fragment, false);
    }

    /**
     * With init true the fragment is added without detaching anything or using the back stack.
     * Otherwise nothing is queued when the list is empty or the tag is already present, and in the
     * second case getFragmentStackTop has already done the unwinding.
     */
    public void jump(String tag, Fragment fragment, boolean init) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentStack fragmentStack = new FragmentStack(tag, fragment);

        if (init) {
            StacksList.add(fragmentStack);
            fragmentTransaction.add(R.id.login_content, fragment);
        } else {
            FragmentStack oldFragmentStack = getFragmentStackTop(fragmentStack);
            if (oldFragmentStack != null) {
                StacksList.add(fragmentStack);
                fragmentTransaction.add(R.id.login_content, fragment).detach(oldFragmentStack.fragment)
                        .addToBackStack(null);
            }
        }

        // Only a transaction with queued operations is committed, so the no-op branches above
        // commit nothing.
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns true when it unwound one step. Example: the list [loginfirst, B, C] targets B and
     * jumps to it, which removes C and pops once; the list [loginfirst, B] targets loginfirst and
     * returns false, leaving the exit handling to onBackPressed.
     */
    public boolean back() {
        if (StacksList.size() > 1) {
            FragmentStack fragmentStack = StacksList.get(StacksList.size() - 2);
            if ("loginlaunch".equals(fragmentStack.tag) || "loginfirst".equals(fragmentStack.tag)) {
                return false;
            } else {
                jump(fragmentStack.tag, fragmentStack.fragment);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current top entry; if the tag is already on the stack, pops the entries above it and returns null.
     */
    public FragmentStack getFragmentStackTop(FragmentStack newFragmentStack) {
        FragmentStack fragmentStack = null;
        // Null entries are removed in place, with i stepped back so the next element is not
        // skipped.
        for (int i = 0; i < StacksList.size(); i++) {
            fragmentStack = StacksList.get(i);
            if (fragmentStack == null) {
                StacksList.remove(i);
                i--;
            } else if (fragmentStack.tag.equals(newFragmentStack.tag)) {
                if (i == StacksList.size() - 1) {
                    return null;
                } else {
                    // Each removal shifts the next entry into index k, so k is stepped back, and
                    // there is one popBackStack per removed entry. Example: [A, B, C] with tag A
                    // removes B and C and pops twice.
                    for (int k = i + 1; k < StacksList.size(); k++) {
                        StacksList.remove(k);
                        k--;
                        i--;
                        fragmentManager.popBackStack();
                    }
                    return null;
                }
            }
        }

        // Reached only when the tag was not found: the current top is returned, or null when the
        // list is empty, and in that case jump adds nothing.
        if (StacksList.size() > 0) {
            fragmentStack = StacksList.get(StacksList.size() - 1);

        } else {
            fragmentStack = null;
        }

        return fragmentStack;
    }

    /**
     * Pairs a fragment with the tag used to find it again in StacksList; tags are compared with
     * equals and must not be null.
     */
    public class FragmentStack {

        public String tag;
        public Fragment fragment;

        public FragmentStack(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }

    }

    @Override
    public void onBackPressed() {
        if (!back()) {
            long now = System.currentTimeMillis();
            // A second press within 1000 ms finishes the activity; otherwise the time is recorded
            // and a hint is shown.
            if (now - clickTime < 1000) {
                finish();
            } else {
                clickTime = now;
                ToastUtil.show(mContext, getString(R.string.click_back));
            }
        }
    }
}
