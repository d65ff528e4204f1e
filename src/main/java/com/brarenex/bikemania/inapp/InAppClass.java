package com.brarenex.bikemania.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brarenex.dungeons.BillingService;
import com.brarenex.dungeons.Consts;
import com.brarenex.dungeons.PurchaseDatabase;
import com.brarenex.dungeons.PurchaseObserver;
import com.brarenex.dungeons.ResponseHandler;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen;

import java.util.HashSet;
import java.util.Set;

public class InAppClass {

	/** The SharedPreferences key used to store whether the database has been initialized. */
	private static final String DB_INITIALIZED = "db_initialized";

	// Used for Logging
	private static final String TAG = "InApp";

	// Identifiers for dialogs that may be shown by this class
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	private static final int LEVELS_UNLOCK = 0;
	private static final int LEVELS_UNLOCK_NEW = 1;
	
	
	/** Used with our catalog. */
	private enum Managed { MANAGED, UNMANAGED }
	
	// Static maintenance with the catalog

	/** SKU for bikemania levels. */
	public static final String BIKE_MANIA_LEVELS = "unlock_all_bikemania1_levels";

	/** SKU for unlocking all bikemania levels. */
	public static final String BIKE_MANIA_UNLOCK_LEVELS = "unlock_all_levels_bikemania1";
	
	/** A list of all our products (i.e. SKUs), their titles, and their managed status. */
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
		new CatalogEntry(BIKE_MANIA_LEVELS, R.string.all_levels, Managed.MANAGED),
		new CatalogEntry(BIKE_MANIA_UNLOCK_LEVELS, R.string.unlock_all_levels, Managed.MANAGED),
	};
	
	/** A set of the SKUs of all the items the user owns. Note that this set
	 *  is initially empty and is only populated after we've loaded the
	 *  database or after a purchase has been reported.
	 */
	private final Set<String> mOwnedItems = new HashSet<String>();

	/** A {@link PurchaseObserver} is used to get callbacks when Android Market sends
	 *  messages to this application so that we can update the UI.
	 */
	private InAppPurchaseObserver mInAppPurchaseObserver;
	
	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDatabase;
	private final Activity activity;
	private Cursor mOwnedItemsCursor;
	private Handler mHandler;

	/**
	 * Each product in the catalog is either MANAGED or UNMANAGED.
	 */
	private static class CatalogEntry {
		public String sku;
		public int nameId;
		public Managed managed;

		public CatalogEntry(String sku, int nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}


	public InAppClass(final Activity activity) {
		this.activity=activity;
	}



/**
 * This is the main observer class for in-app billing updates. It records purchases
 * and restored transactions and notifies the pack selection screen of bought levels.
 */
private class InAppPurchaseObserver extends PurchaseObserver {
    public InAppPurchaseObserver(Handler handler) {
        super(activity, handler);
    }

    @Override
    public void onBillingSupported(boolean supported) {
        Log.i(TAG, "supported: " + supported);
        if (supported) {
            restoreDatabase();
        } else {
        	try {
	            activity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
        	} catch (Exception e)  {
        		 Toast.makeText(activity, "Billing not supported", Toast.LENGTH_SHORT).show();
        		}
        }
    }

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload) {
    	Log.v(TAG, "response " + itemId);
        Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

        if (purchaseState == Consts.PurchaseState.PURCHASED) {
            mOwnedItems.add(itemId);
            Log.v(TAG, "bought " + itemId);

            // if we've just bought levels, then store the fact that in preferences as purchased
            if (itemId.equals(BIKE_MANIA_LEVELS)) {
            	SharedPreferences settings = activity.getSharedPreferences("Settings", 0);
            	SharedPreferences.Editor edit = settings.edit();
            	
            	edit.putBoolean("PURCHASED_LEVELS", true);
            	
            	edit.commit();
            	if (activity instanceof PackSelectScreen) {
            		PackSelectScreen pack=(PackSelectScreen) activity;
            		pack.processboughtlevels();
            	}
            }
            
            if (itemId.equals(BIKE_MANIA_UNLOCK_LEVELS)) {
            	SharedPreferences settings = activity.getSharedPreferences("Settings", 0);
            	SharedPreferences.Editor edit = settings.edit();
            	
            	edit.putBoolean("PURCHASED_UNLOCK_LEVELS", true);
            	
            	edit.commit();
            	if (activity instanceof PackSelectScreen) {
            		PackSelectScreen pack=(PackSelectScreen) activity;
            		pack.processboughtlevels();
            	}
            	
            }
        
        }
        // Update list of items
        mOwnedItemsCursor.requery();
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode) {
        Log.d(TAG, request.mProductId + ": " + responseCode);
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.i(TAG, "purchase was successfully sent to server");
        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            Log.i(TAG, "user canceled purchase");
        } else {
            Log.i(TAG, "purchase failed");
        }
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode) {
    	Log.v(TAG, "restore");
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            Log.d(TAG, "completed RestoreTransactions request");
            // Update the shared preferences so that we don't perform a RestoreTransactions again.
            SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(DB_INITIALIZED, true);
            edit.commit();
        } else {
            Log.d(TAG, "RestoreTransactions error: " + responseCode);
        }
    }

}


	public boolean hasPurchasedLevels() {
		return activity.getSharedPreferences("Settings", 0).getBoolean("PURCHASED_LEVELS", false);
	}

	public void onDestroy() {
        if (mPurchaseDatabase != null) {
            mPurchaseDatabase.close();
        }
        if (mPurchaseDatabase != null) {
                mBillingService.unbind();
        }
        try  {
			ResponseHandler.unregister(mInAppPurchaseObserver);
		} catch (Exception e) {
		}
        System.gc();
    }
	
	public void onCreate() {
		mHandler = new Handler();
		mInAppPurchaseObserver = new InAppPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(activity);

		// Open the purchase database.
		mPurchaseDatabase = new PurchaseDatabase(activity);
		
		
		ResponseHandler.register(mInAppPurchaseObserver);
		
		// Check if billing is supported.
		if (!mBillingService.checkBillingSupported()) {
			try {
				activity.showDialog(DIALOG_CANNOT_CONNECT_ID);
			} catch (Exception e) {
				Toast.makeText(activity, "unable to connect to billing service", Toast.LENGTH_SHORT).show();
			}
        }

		

		// Create the cursor for our item list and start managing it.
		mOwnedItemsCursor = mPurchaseDatabase.queryAllPurchasedItems();
		activity.startManagingCursor(mOwnedItemsCursor);

        // Initialize the set of owned items.
        initializeOwnedItems();

        // Restore the transaction table
        mBillingService.restoreTransactions();
		
		
	}
	private void restoreDatabase() {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        if (!initialized) {
            mBillingService.restoreTransactions();
        }
    }

	/**
     * Called by onCreate to set mOwnedItems to the user's purchases
     * in the database. Should be called after the cursor is loaded.
     */
    private void initializeOwnedItems() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                doInitializeOwnedItems();
            }
        });
        t.start();
    }

    /**
     * Called on a worker thread to fetch this application's owned items from
     * the database. Results are added to {@link #mOwnedItems} through the handler.
     */
    private void doInitializeOwnedItems() {
        Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
        if (cursor == null) {
            return;
        }

        final Set<String> ownedItems = new HashSet<String>();
        try {
			int productIdCol = cursor
			        .getColumnIndexOrThrow("_id");
			while (cursor.moveToNext()) {
			    String productId = cursor.getString(productIdCol);
			    ownedItems.add(productId);
			}
        } finally {
            cursor.close();
        }

		

        // We will add the set of owned items in a new Runnable that runs on
        // the UI thread so that we don't need to synchronize access to
        // mOwnedItems.
        mHandler.post(new Runnable() {
            public void run() {
                mOwnedItems.addAll(ownedItems);
            }
        });
    	
    }

	
    
    
    	public void buyLevels(){
    		try {
    		if (!mBillingService.requestPurchase(CATALOG[LEVELS_UNLOCK].sku, "woop de do")) {
    			try {
    				activity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
    			} catch (Exception e) {
    				Toast.makeText(activity, "Billing not supported", Toast.LENGTH_SHORT).show();
    				}
    			}
    		} catch (Exception dd) {
    			
    		}
    	}
    
    	public void buyUnlockLevels(){
    		try {
    		if (!mBillingService.requestPurchase(CATALOG[LEVELS_UNLOCK_NEW].sku, "woop de do")) {
    			try {
    				activity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
    			} catch (Exception e) {
    				Toast.makeText(activity, "Billing not supported", Toast.LENGTH_SHORT).show();
    				}
    			}
    		} catch (Exception dd) {
    			dd.printStackTrace();
    		}
    	}
    
    	public boolean hasPurchasedUnlockLevels() {
    		return activity.getSharedPreferences("Settings", 0).getBoolean("PURCHASED_UNLOCK_LEVELS", false);
    	}


}
