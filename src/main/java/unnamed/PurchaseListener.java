/*
 * Receives billing callbacks for the processor that BillingTask creates. On a purchase, it sets a
 * SharedPrefs flag for the bought product, builds an ecommerce product and transaction from the
 * product's listing price, and sends them to Analytics as a "transaction" screen view.
 * Initialization updates the activity's premium state and prices.
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.elreNia.gui.AnalyticsSampleApp;
import com.elreNia.gui.ExtActivity;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

final class PurchaseListener implements BillingProcessor.IBillingHandler {
		final BillingTask task;
		
		PurchaseListener(BillingTask billingTask){
			task = billingTask;
		}
		
		@Override
		public final void onProductPurchased(String purchaseId,TransactionDetails purchase) {
			try{
				SharedPrefs sharedPrefsExt = new SharedPrefs(this.task.activity.getApplicationContext());
				boolean goodPurchase = false;
		        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
		        Product product = new Product();
		    	if(purchaseId.compareTo("pro")==0){	
					// The flag is written before the listing lookup, so it stays set even if the
					// lookup or tracking below throws.
					sharedPrefsExt.putString("KSAPR","Y");
					SkuDetails productInfo = ExtActivity.getBillingHelper(this.task.activity).getPurchaseListingDetails("pro");
					product = new Product()
					        .setId("1")
					        .setName("PRO")
					        .setCategory("Application")
					        .setBrand("Google")
					        .setVariant("Black")
					        .setPosition(1)
					        .setCustomDimension(1, "Member");
					productAction.setTransactionId(purchase.orderId)
					        .setTransactionAffiliation("PRO")
		    		        .setTransactionRevenue(productInfo.priceValue)
		    		        .setTransactionCouponCode(null);		    		
			    	goodPurchase = true;
		    	}else{
		    		if(purchaseId.compareTo("premium")==0){
						sharedPrefsExt.putString("KSAP","Y");
						SkuDetails productInfo = ExtActivity.getBillingHelper(this.task.activity).getPurchaseListingDetails("premium");
						product = new Product()
						        .setId("2")
						        .setName("PREMIUM")
						        .setCategory("Application")
						        .setBrand("Google")
						        .setVariant("Black")
						        .setPosition(1)
						        .setCustomDimension(1, "Member");
						productAction.setTransactionId(purchase.orderId)
				        .setTransactionAffiliation("PREMIUM")
	    		        .setTransactionRevenue(productInfo.priceValue)
	    		        .setTransactionCouponCode(null);		
				    	goodPurchase = true;					
					}else{
						if(purchaseId.compareTo("ads")==0){
							sharedPrefsExt.putString("KSAPA","Y");
							SkuDetails productInfo = ExtActivity.getBillingHelper(this.task.activity).getPurchaseListingDetails("ads");
							product = new Product()
							        .setId("3")
							        .setName("ADS")
							        .setCategory("Application")
							        .setBrand("Google")
							        .setVariant("Black")
							        .setPosition(1)
							        .setCustomDimension(1, "Member");
							productAction.setTransactionId(purchase.orderId)
					        .setTransactionAffiliation("ADS")
		    		        .setTransactionRevenue(productInfo.priceValue)
		    		        .setTransactionCouponCode(null);		
					    	goodPurchase = true;					
						}				
					}  
		    	}
		    	
		        // Set only when one of the three known ids matched, so an unknown id sends no hit.
		        if (goodPurchase) {
		            // Send the transaction data with the associated product data to Google
		            // Analytics.
		        	Tracker mTracker = ((AnalyticsSampleApp)this.task.activity.getApplication()).getTracker(
		                TrackerType.APP_TRACKER);
		        	mTracker.setScreenName("transaction");
		        	mTracker.send(new HitBuilders.ScreenViewBuilder()
		                    .addProduct(product)
		                    .setProductAction(productAction)
		                    .build());
		        }	    		
			}catch(Exception e){				
			}finally{
				// Runs after success, unknown ids and exceptions alike.
				ExtActivity.setPurchaseMade(this.task.activity);
			}
		}

		@Override
		public final void onBillingInitialized() {
			// Premium state is updated before prices are refreshed.
			ExtActivity.setPremiumActive(this.task.activity);
	        ExtActivity.updatePrices(this.task.activity);			
		}

		@Override
		public final void onBillingError(int errorCode, Throwable error) {

		}

		@Override
		public final void onPurchaseHistoryRestored() {
		}
	}
