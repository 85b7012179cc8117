/*
 * Edits the user's contact person: name, phone and email. initData fills the fields from the
 * cached user info. A tap on submit validates the trimmed values through linkManPresenter and
 * sends them to it only if they pass.
 */
package com.belletra.ticket.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.widget.ButtonView;

import app.account.SaveContactPresenter;
import app.view.SaveContactView;
import cn.belletra.belletraStore.R;
import app.userinfo.UserInfoManager;

/**
 * 联系人管理页面
 */
public class LinkManManageActivity extends BaseActivity implements View.OnClickListener,SaveContactView {

    public EditText linkManNameEdit;   //联系人姓名
    public EditText linkManPhoneEdit;  //联系人电话
    public EditText linkManEmailEdit;  //联系人邮箱
    public ButtonView submitButton;

    public SaveContactPresenter linkManPresenter;


    public static void start(Context context) {
        Intent intent = new Intent(context, LinkManManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_linkman_manage);
    }

    @Override
    public void initData() {
        navigationBar.setTitle(AppResources.getString2(R.string.linkman_manger));
        navigationBar.setTitleTextViewShow(true);

        linkManPresenter = new SaveContactPresenter(this, getUIView(), this);

        // init() runs before the static userInfo is read, and when userInfo is null the fields
        // start empty. Unlike the itinerary form, there is no fallback to the real name or the
        // account mobile.
        UserInfoManager.init();
        UserInfoContentBean userInfoContentBean = UserInfoManager.userInfo;
        if(userInfoContentBean !=null){
            linkManNameEdit .setText(userInfoContentBean.userLinkMan);
            linkManPhoneEdit.setText(userInfoContentBean.userLinkPhone);
            linkManEmailEdit.setText(userInfoContentBean.userLinkEmail);
        }
    }

    @Override
    public void loadData() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        // Views must be bound before initData writes into them.
        linkManNameEdit = findViewById(R.id.et_linkman);
        linkManPhoneEdit = findViewById(R.id.et_phone);
        linkManEmailEdit = findViewById(R.id.et_email);
        submitButton = findViewById(R.id.bv_submit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bv_submit) {
            // A validation failure returns without submitting, and this screen shows nothing
            // itself in that case.
            if(!linkManPresenter.validateContactInfo(
                    linkManNameEdit.getText().toString().trim(),
                    linkManPhoneEdit.getText().toString().trim(),
                    linkManEmailEdit.getText().toString().trim())){
                return ;
            }
            linkManPresenter.submitContactInfo(linkManNameEdit.getText().toString().trim(),
                    linkManPhoneEdit.getText().toString().trim(),
                    linkManEmailEdit.getText().toString().trim());
        }
    }

    /**
     * Success is not acted on here, and the screen stays open.
     */
    @Override
    public void onSaveLinkManInfoSuccess() {
    }
}
