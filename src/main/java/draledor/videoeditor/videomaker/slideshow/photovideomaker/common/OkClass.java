package draledor.videoeditor.videomaker.slideshow.photovideomaker.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches the ad configuration for this app's package from AD_SERVER, but skips the request while
 * a VPN is active.
 */
public class OkClass {
    // The ad server's address; a caller can point it at another server.
    public static String AD_SERVER = "https://adserver.example/ads/api_ads.php";

    Context context;
    private PreferenceUtility preferenceUtility;

    public OkClass(Context context) {
        this.context = context;
        preferenceUtility = new PreferenceUtility(context);

    }

    /**
     * Returns the response body only on HTTP 200. Any other status, an active VPN or any error
     * returns null.
     */
    public String myOkRespose() {
        try {

            if (!isVpnActive()) {
                try {
                    // Example: for package com.example.app the request goes to AD_SERVER +
                    // "?package_name=com.example.app".
                    String apiUrl = AD_SERVER + "?package_name=" + context.getPackageName();

                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(apiUrl).openConnection();

                    // getResponseCode sends the request. The connection is disconnected only on a
                    // non-200 status.
                    if (httpURLConnection.getResponseCode() == 200) {

                        return readStream(httpURLConnection.getInputStream());
                    }
                    httpURLConnection.disconnect();


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;

    }


    /**
     * Lines are joined with no separator, so "a\nb" comes back as "ab". Returns null if reading
     * fails. The reader is closed either way.
     */
    private String readStream(InputStream inputStream) {
        StringBuffer result = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
        return result.toString();

    }


    // Returns true when a VPN connection is active.
    private boolean isVpnActive() {

        try {
            List<NetworkInfo> activeNetworks = new ArrayList<>();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;


            // From Lollipop on, networks are listed through Network handles. Older versions use
            // getAllNetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : cm.getAllNetworks()) {
                    networkInfo = cm.getNetworkInfo(network);

                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                        activeNetworks.add(networkInfo);
                    }
                }
            } else {
                for (NetworkInfo networkInfo1 : cm.getAllNetworkInfo()) {
                    if (networkInfo1.isConnectedOrConnecting()) {

                        activeNetworks.add(networkInfo1);
                    }
                }
            }

            // On Lollipop and later, any connected or connecting network of type VPN counts as a
            // VPN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean vpnInUse = false;
                for (NetworkInfo networkInfo1 : activeNetworks)
                    vpnInUse |= networkInfo1.getType() == ConnectivityManager.TYPE_VPN;
                return vpnInUse;
            } else {
                // Older versions check for an up interface named tun0. If the interfaces can't be
                // listed, the list stays empty and this gives false.
                List<String> networkList = new ArrayList<>();
                try {
                    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (networkInterface.isUp())
                            networkList.add(networkInterface.getName());
                    }
                } catch (Exception ex) {

                }

                return networkList.contains("tun0");
            }
        } catch (Exception ee) {
            return false;
        }
    }

}
