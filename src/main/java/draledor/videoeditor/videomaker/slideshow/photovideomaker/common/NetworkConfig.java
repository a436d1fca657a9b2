package draledor.videoeditor.videomaker.slideshow.photovideomaker.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConfig {
    Context context;
    boolean connected = false;
    ConnectivityManager connectivityManager;
    public NetworkConfig(Context context)
    {
        this.context=context;
    }

    /**
     * True only when the active network is Wi-Fi or mobile and is connected or connecting. Other
     * types, no network or any exception give false.
     */
    public boolean isNetwork() {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Reset on every call because the field would otherwise keep the previous result.
            connected = false;
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {
                    connected = true;

                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnectedOrConnecting()) {
                    connected = true;

                }

            } else {
                connected = false;

            }
        } catch (Exception e) {
        }
        return connected;
    }
}
