/*
 * Hooks around an update check: onCheckStart fires before the request, onFinish when a result
 * message arrives.
 */
package com.bratevel.phone.api;

public interface UpdateCallback {

     void onFinish();
     void onCheckStart();
}
