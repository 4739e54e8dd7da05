/*
 * Base for full-screen fragments: onCreateView switches the activity to full screen, inflates the
 * subclass's layoutId and binds views with ButterKnife, then onViewCreated calls initData before
 * initView.
 */
package fenrelix.alarmclock.digital.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import fenrelix.alarmclock.digital.utils.DisplayUtils

abstract class SimpleBaseFragment: Fragment() {
    /**
     * Set in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DisplayUtils.setFullScreen(activity)
        rootView = inflater.inflate(layoutId, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData always runs first, so data setup cannot rely on listeners that initView
        // attaches.
        initData()
        initView()
    }

    // Layout resource inflated as the fragment's root view.
    abstract val layoutId: Int
    abstract fun initView()
    abstract fun initData()
}
