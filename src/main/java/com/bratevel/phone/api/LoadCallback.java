package com.bratevel.phone.api;

import com.bratevel.phone.bean.UpdateBean;

/**
 * 
 * 回调接口，用于从网络请求返回结果
 * 
 */
public interface LoadCallback {
    /**
     * 请求完成回调
     * 
     * @param bean
     *            服务器返回的期刊或书籍信息
     */
    public void onLoaded(UpdateBean bean);
}
