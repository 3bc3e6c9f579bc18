/*
 * Stand-in for the uni-app runtime's module base class. The host creates each module that the
 * app's dcloud_uniplugins.json names and sets both fields to the page instance it runs in.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mWXSDKInstance;
    public UniSDKInstance mUniSDKInstance;
}
