/*
 * Debug screen for switching the server base URL. Each preset label carries its URL in brackets,
 * which extractUrl cuts out, and the confirm button takes the typed text instead. Both paths meet
 * in applyBaseUrl, which checks the format and pushes the URL to API and BaseUrlManager. It clears
 * caches only when the URL differs from the last one saved, then restarts at LauncherActivity. The
 * last typed value and the last applied URL are kept in SpHelper under the two key fields.
 */
package com.belletra.ticket.module.launcher;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.util.CacheCleaner;
import com.belletra.ticket.util.SpHelper;

import manager.BaseUrlManager;

/**
 * 环境选择
 *
 */
public class DevPickActivity extends BaseActivity implements View.OnClickListener {
    private TextView envText;
    private TextView newEnvText;
    private TextView preEnvText;
    private TextView testEnvText;
    private TextView devText;
    private TextView devGatewayText;
    private TextView mockText;
    private EditText urlInput;
    private View confirmButton;

    /**
     * Holds the last applied URL, which applyBaseUrl compares against to decide whether caches
     * must be cleared.
     */
    public final String baseUrlKey = "base_url_key";
    /**
     * Holds the last text confirmed from urlInput, restored when the screen opens.
     */
    public final String editTextKey = "edit_text_value_key";

    @Override
    public void initView() {
        setContentView(R.layout.activity_dev_pick);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("服务器环境选择");
        navigationBar.setTitleTextViewShow(true);
        // Refills the input with the last confirmed text, or leaves it empty if none was saved.
        urlInput.setText(SpHelper.getString(true, editTextKey, ""));
        // These four presets are hidden, so only envText, newEnvText, testEnvText and the manual
        // input can be tapped, although loadData still registers listeners on all of them.
        preEnvText.setVisibility(View.GONE);
        devText.setVisibility(View.GONE);
        devGatewayText.setVisibility(View.GONE);
        mockText.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        envText.setOnClickListener(this);
        newEnvText.setOnClickListener(this);
        preEnvText.setOnClickListener(this);
        testEnvText.setOnClickListener(this);
        devText.setOnClickListener(this);
        devGatewayText.setOnClickListener(this);
        mockText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        envText = findViewById(R.id.tv_env);
        newEnvText = findViewById(R.id.tv_new_env);
        preEnvText = findViewById(R.id.tv_pre_env);
        testEnvText = findViewById(R.id.tv_test);
        devText = findViewById(R.id.tv_dev);
        devGatewayText = findViewById(R.id.tv_dev_gateway);
        mockText = findViewById(R.id.tv_mock);
        urlInput = findViewById(R.id.et_input_url);
        confirmButton = findViewById(R.id.tv_input_confirm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays null for any id the switch does not set, and applyBaseUrl then shows the
        // enter-a-URL prompt.
        String baseUrl = null;
        switch (id) {
            case R.id.tv_env:
            case R.id.tv_new_env:
            case R.id.tv_pre_env:
            case R.id.tv_test:
            case R.id.tv_dev:
            case R.id.tv_dev_gateway:
            case R.id.tv_mock:
                baseUrl = extractUrl(((TextView)v).getText().toString().trim());
                break;
            case R.id.tv_input_confirm:
                baseUrl = urlInput.getText().toString().trim();
                // The typed text is saved before it is validated, so even a rejected value
                // reappears the next time the screen opens.
                SpHelper.putValue(true, editTextKey, baseUrl);
                break;
            case -1000000:
                // opens the camera, then falls through to the empty-URL prompt
                openCamera(0, 0);
                break;
            default:
                break;
        }
        applyBaseUrl(baseUrl);
    }

    private String extractUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int startIndex = text.indexOf("(");
        if (startIndex <= -1) {
            startIndex = text.indexOf("（");
        }
        if (startIndex > -1) {
            text = text.substring(startIndex + 1);
            text = text.substring(0, text.length() - 1);
        } else {
            text = "";
        }
        return text;
    }

    private void applyBaseUrl(String baseUrl) {
        // Accepts only values that start with "http" and end with "/". Both http and https pass,
        // but a URL without the trailing slash gets the example message.
        if (TextUtils.isEmpty(baseUrl)) {
            getUIView().showMessage("请输入BaseURL");
        } else if (baseUrl.startsWith("http") && baseUrl.endsWith("/")) {
            // Both holders receive the URL before the cache check, so they are set even when the
            // URL is unchanged.
            API.setBaseURL(baseUrl);
            BaseUrlManager.getInstance().setBaseUrl(baseUrl);
            // Caches are cleared only on a real change. The new URL is stored afterwards, so
            // picking the same URL again skips the clear.
            if (!SpHelper.getString(true, baseUrlKey, "").equals(baseUrl)) {
                CacheCleaner.clearAllCaches();
                SpHelper.putValue(true, baseUrlKey, baseUrl);
            }
            // Goes back to LauncherActivity and closes the picker, so startup runs again with the
            // new URL in place.
            startActivity(new Intent(getContext(), LauncherActivity.class));
            finish();
        } else {
            getUIView().showMessage("baseURL格式错误，示例:https://app.airline.example/flyplusV2/");
        }
    }

    private void openCamera(int cleanUp, int statusCodeError) {
        CameraManager cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);
        try {
            if (PermissionChecker.checkSelfPermission(DevPickActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(cameraId, cameraStateCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private CameraDevice cameraDevice;
    private String cameraId = "0";
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            DevPickActivity.this.cameraDevice = cameraDevice;
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            DevPickActivity.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            DevPickActivity.this.cameraDevice = null;
            finish();
        }
    };
}
