/*
 * Base fragment that inflates its layout once and keeps that view across recreations. The first
 * onCreateView inflates layoutId, binds views and runs initData. Later calls detach the cached
 * root from its old parent and call onViewReattached.
 */
package fenrelix.alarmclock.digital.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import fenrelix.alarmclock.digital.utils.DisplayUtils;

public class BaseFragment extends Fragment {
    /**
     * Set this before onCreateView, because it is the resource passed to inflate.
     */
    public int layoutId;

    public View rootView;

    protected void initData() {

    }

    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayUtils.setFullScreen(getActivity());
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
            onViewInflated(rootView);
            bindViews(rootView);
            initData();
        } else {
            // A view can have only one parent, so it is removed before being returned again.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            onViewReattached();
        }
        return rootView;
    }

    protected void onViewInflated(View root) {
    }

    protected void onViewReattached() {
    }

}
