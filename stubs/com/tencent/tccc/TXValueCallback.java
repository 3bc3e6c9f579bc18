/* Stand-in for the contact-centre calling SDK (not served by any registry): a call's result. */
package com.tencent.tccc;

public interface TXValueCallback<T> {
    void onSuccess(T value);

    void onError(int errCode, String errMsg);
}
