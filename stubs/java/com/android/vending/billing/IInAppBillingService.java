/* Stand-in for Google Play's in-app billing service (API v3): there is no store here, so no item has details or purchases and no buy intent is given. */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    abstract class Stub implements IInAppBillingService {

        /** Whatever the binder, the answer is the unpaid service (never null). */
        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub() {
                // Ignores skusBundle and always answers code 0 with an empty DETAILS_LIST, where
                // Play's service lists the details of each requested SKU it knows.
                public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                    Bundle reply = new Bundle();
                    reply.putInt("RESPONSE_CODE", 0);
                    reply.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
                    return reply;
                }

                // Always answers code 0 with empty lists, where Play's service returns the items
                // the user owns.
                public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                    Bundle reply = new Bundle();
                    reply.putInt("RESPONSE_CODE", 0);
                    reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                    reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                    reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                    return reply;
                }

                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                    Bundle reply = new Bundle();
                    reply.putInt("RESPONSE_CODE", 3); // BILLING_UNAVAILABLE
                    return reply;
                }
            };
        }
    }
}
