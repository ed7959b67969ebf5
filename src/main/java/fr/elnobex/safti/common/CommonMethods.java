package fr.elnobex.safti.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Helpers shared by the screens: price formatting and the connectivity check.
 */
public class CommonMethods {

    /**
     * Formats a price with "," as thousands separator and no decimals: 250000.0 gives "250,000".
     */
    public String doubleprix_conv(Double prix) {
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(prix);
    }

    /**
     * True when an active network is connected.
     */
    public static boolean internet_connectivity_check(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
