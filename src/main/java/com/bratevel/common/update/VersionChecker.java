/*
 * Runs on its own thread to ask a server whether a newer version exists. It posts the id to the
 * url, parses the JSON reply into UpdateInfo, and sends the handler what 1 with the info when the
 * server version is higher, otherwise an empty message 0.
 */
package com.bratevel.common.update;

import android.os.Handler;
import android.os.Message;

import com.bratevel.net.ApiClient;

import org.json.JSONObject;

public final class VersionChecker extends Thread
{
    private Handler handler;

    private String id;

    private String url;

    private double version;

    public VersionChecker(Handler handler, String url, String id,
            double version)
    {
        this.handler = handler;
        this.url = url;
        this.id = id;
        this.version = version;
    }

    /**
     * Reads status and error, plus the data fields when status is 1; any parse failure returns
     * null.
     */
    private static UpdateInfo info(String json)
    {
        UpdateInfo info = null;
        try
        {
            JSONObject jsonObj = new JSONObject(json);
            info = new UpdateInfo();
            int status = jsonObj.optInt("status");
            if (status == 1)
            {
                JSONObject data = jsonObj.optJSONObject("data");
                if (data != null)
                {
                    info.setDescription(data.optString("description"));
                    info.setDownloadUrl(data.optString("download_url"));
                    info.setVersion(Double.valueOf(data.optDouble("number")));
                    info.setReleaseTime(data.optString("release_time"));
                }
            }
            info.setStatus(status);
            info.setError(jsonObj.optString("error"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            info=null;
        }
        return info;
    }

    @Override
    public final void run()
    {
        ApiClient httpClient = new ApiClient();
        UpdateInfo info = info(httpClient.postToUrl(url, id));

        // A null result, status 0 or a version not above the installed one sends 0, e.g. installed
        // 1.2 against server 1.3 with status 1 sends 1.
        if (info == null || info.getStatus() == 0 || info.getVersion() <= version)
        {
            handler.sendEmptyMessage(0);
        }
        else
        {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    }
}
