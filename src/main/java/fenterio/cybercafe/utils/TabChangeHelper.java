package fenterio.cybercafe.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches tabs inside one container by hide/show: each fragment class of the list is created
 * on its first selection, added under a tag of its index, and then only shown or hidden, so each
 * tab keeps one instance and its state.
 */
public class TabChangeHelper {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Class> fragmentClasses;

    public TabChangeHelper(Context context, FragmentManager fragmentManager, @IdRes int containerId, List<Class> fragmentClasses) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragmentClasses = fragmentClasses;
    }

    public void switchTabs(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentClasses.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag(i));
            if (i == index) {
                if (fragment == null)
                    transaction.add(containerId, Fragment.instantiate(context, fragmentClasses.get(i).getName()), tag(i));
                else
                    transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private String tag(int index) {
        return getClass().getName() + ":" + containerId + ":" + index;
    }
}
