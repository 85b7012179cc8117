/*
 * STAND-IN for GrowingIO's tracker configuration (GrowingIO is not served here). Written from
 * App.initSdks: new CdpTrackConfiguration(projectId, urlScheme)
 * .setDataCollectionServerHost(host).setDataSourceId(id).setDebugEnabled(debug). It only holds
 * the values.
 */
package com.growingio.android.sdk.track;

public class CdpTrackConfiguration {
    private final String projectId;
    private final String urlScheme;
    private String dataCollectionServerHost;
    private String dataSourceId;
    private boolean debugEnabled;

    public CdpTrackConfiguration(String projectId, String urlScheme) {
        this.projectId = projectId;
        this.urlScheme = urlScheme;
    }

    public CdpTrackConfiguration setDataCollectionServerHost(String host) {
        this.dataCollectionServerHost = host;
        return this;
    }

    public CdpTrackConfiguration setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public CdpTrackConfiguration setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public String getDataCollectionServerHost() {
        return dataCollectionServerHost;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
