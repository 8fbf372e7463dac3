/*
 * Stand-in for the support library's FragmentTabHost, which no served support library holds:
 * a TabHost that shows one fragment a tab in the given container.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final Map<String, Class<?>> mClasses = new HashMap<String, Class<?>>();
    private final Map<String, Bundle> mArgs = new HashMap<String, Bundle>();
    private Context mContext;
    private FragmentManager mManager;
    private int mContainerId;
    private Fragment mCurrent;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mContext = context;
        mManager = manager;
        mContainerId = containerId;
        // Unlike the support library's FragmentTabHost, which keeps and forwards any listener the
        // app sets, this stub is the listener itself, so a later setOnTabChangedListener stops
        // fragment switching.
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(mContext);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        mClasses.put(tabSpec.getTag(), clss);
        mArgs.put(tabSpec.getTag(), args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tag) {
        Fragment fragment = mManager.findFragmentByTag(tag);
        if (fragment == mCurrent && fragment != null) {
            return;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        if (mCurrent != null) {
            transaction.detach(mCurrent);
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(mContext, mClasses.get(tag).getName(), mArgs.get(tag));
            transaction.add(mContainerId, fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        mCurrent = fragment;
        transaction.commit();
    }
}
