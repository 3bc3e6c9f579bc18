/*
 * Stand-in for the uni-app runtime's callback type: the host hands one to a module method, and
 * invoke passes the reply back to the page's JavaScript.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
