/*
 * Declares an activity whose behavior comes entirely from its inherited base class.
 */
package io.dcloud.zsyyapp.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
