/*
 * Base for fragments that inflate a layout chosen in hooks, wrap it in a full-size vertical
 * LinearLayout, and run their init steps lazily, once. That init fires when the view exists and
 * the fragment is visible, or right away when the arguments set key_is_pre_init. Each fragment is
 * subscribed to EventBus from onCreate to onDestroy and passes events through handleEvent to
 * onEvent. Its presenter is a LoadingUIView created in onAttach, and it reports page start and end
 * to Umeng. Helpers that reach into the host cast it to BaseActivity.
 */
package com.belletra.ticket.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.belletra.ticket.application.App;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.widget.ActionSheet;

import http.ViewCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import manager.ActivityStack;
import manager.ActivityTracker;

import loading.LoadingUIView;

public abstract class BaseFragment extends Fragment {

    public Context context;
    public int layoutId;//布局ID
    public ViewCallback presenter;
    public View rootView;
    /**
     * Cleared after the first init run, and nothing here sets it back, so initOnce does its work
     * once per instance.
     */
    public boolean needsInit = true;

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void onLazyLoad() {

    }

    /**
     * Needs the fragment attached and its view created; the four hooks run in this order, and
     * needsInit is cleared only after they return.
     */
    private void initOnce() {
        if (isAdded() && needsInit && getView() != null) {
            initView();
            initData();
            initListener();
            onLazyLoad();
            // set to false
            needsInit = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible before the view exists does nothing here; onViewCreated picks that case
        // up later through getUserVisibleHint.
        if (isVisibleToUser) {
            initOnce();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // preInit was read from the arguments in onCreate, which runs before this.
        if (getUserVisibleHint() || preInit) {
            initOnce();
        }
    }

    /**
     * Returns true when login info exists in memory or storage; otherwise returns false and opens
     * LoginActivity only when asked to.
     */
    public boolean checkLogin(boolean isToLoginPage) {
        if (App.getInstance().getLoginInfo() == null) {
            if (isToLoginPage) LoginActivity.start(getContext(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return false;
        }
        return true;
    }
    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    public void updateActivity(boolean checkOnline) {
        ((BaseActivity) requireActivity()).update(checkOnline);
    }

    /**
     * The callback and key are handed over before the request, so the host already has them when
     * location access is resolved.
     */
    public void requestLocation(BaseActivity.LocationCallback locationCallback, String callbackKey) {
        ((BaseActivity) requireActivity()).setLocationCallback(locationCallback, callbackKey);
        ((BaseActivity) requireActivity()).requestLocationAccess();
    }

    public ActionSheet getServiceTelActionSheet2() {
        return ((BaseActivity) requireActivity()).getServiceTelActionSheet();
    }

    public void initBeforeInflate() {
    }

    /**
     * Older layout hook some fragments override (they call setLayoutId here); runs right after
     * initBeforeInflate.
     */
    public void initLayout() {
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Returns the activity captured in onAttach, not the context the framework passed; it is null
     * before attach.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public ViewCallback getPresenter() {
        return presenter;
    }

    /**
     * getView is the LinearLayout wrapper, so the search goes through it into rootView; calling
     * this before the view exists throws.
     */
    public <T extends View> T findView(int resid) {
        return getView().findViewById(resid);
    }

    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * fragment与activity产生关联是调用
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
        // The presenter is created here, so it exists before onCreate and every later hook.
        this.presenter = new LoadingUIView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            preInit = getArguments().getBoolean("key_is_pre_init", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These hooks run before inflation so a subclass can set layoutId or supply rootView; a
        // preset rootView skips inflation, and layoutId is then unused.
        initBeforeInflate();
        initLayout();
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A kept rootView may still sit in an earlier wrapper when the view is recreated; a view
        // can have only one parent, so it is detached before addView.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        linearLayout.addView(rootView);
        return linearLayout;
    }

    @Override
    public void onDestroy() {
        // Closes any loading or failure UI the presenter still shows before the fragment is
        // removed from the trackers.
        presenter.showFailure(null);
        presenter.dismissDialog();
        ActivityTracker.getInstance().remove(this);
        ActivityStack.getInstance().remove(this);
        rootView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(EventBean eventBean) {
        handleEvent(eventBean);
    }

    public boolean preInit;

    public void handleEvent(EventBean eventBean) {
        onEvent(eventBean);
    }

    /**
     * Older event hook some fragments override; handleEvent passes every event to it.
     */
    public void onEvent(EventBean eventBean) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every fragment reports the same page name to Umeng.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }
}
