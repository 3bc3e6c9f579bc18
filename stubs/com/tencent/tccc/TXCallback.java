/* Stand-in for the contact-centre calling SDK (not served by any registry): a call's outcome. */
package com.tencent.tccc;

public interface TXCallback {
    void onSuccess();

    void onError(int errCode, String errMsg);
}
