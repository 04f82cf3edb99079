package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.elreNia.gui.AnalyticsSampleApp;
import com.elreNia.gui.ExtActivity;

final class PurchaseListener implements BillingCallback {
		final BillingTask task;
		
		PurchaseListener(BillingTask billingTask){
			task = billingTask;
		}
		
		@Override
		public final void onPurchaseResult(String purchaseId,BillingPurchase purchase) {
			try{
				SharedPrefs sharedPrefsExt = new SharedPrefs(this.task.activity.getApplicationContext());
				boolean goodPurchase = false;
		        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
		        Product product = new Product();
		    	if(purchaseId.compareTo("pro")==0){	
					sharedPrefsExt.putString("KSAPR","Y");
					ProductInfo productInfo = ExtActivity.getBillingHelper(this.task.activity).getProductInfo("pro", "inapp");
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
		    		        .setTransactionRevenue(productInfo.price)
		    		        .setTransactionCouponCode(productInfo.couponCode);		    		
			    	goodPurchase = true;
		    	}else{
		    		if(purchaseId.compareTo("premium")==0){
						sharedPrefsExt.putString("KSAP","Y");
						ProductInfo productInfo = ExtActivity.getBillingHelper(this.task.activity).getProductInfo("premium", "inapp");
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
	    		        .setTransactionRevenue(productInfo.price)
	    		        .setTransactionCouponCode(productInfo.couponCode);		
				    	goodPurchase = true;					
					}else{
						if(purchaseId.compareTo("ads")==0){
							sharedPrefsExt.putString("KSAPA","Y");
							ProductInfo productInfo = ExtActivity.getBillingHelper(this.task.activity).getProductInfo("ads", "inapp");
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
		    		        .setTransactionRevenue(productInfo.price)
		    		        .setTransactionCouponCode(productInfo.couponCode);		
					    	goodPurchase = true;					
						}				
					}  
		    	}
		    	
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
				ExtActivity.setPurchaseMade(this.task.activity);
			}
		}

		@Override
		public final void refreshAfterPurchase() {
			ExtActivity.setPremiumActive(this.task.activity);
	        ExtActivity.updatePrices(this.task.activity);			
		}

		@Override
		public final void onPurchaseFailed() {

		}
	}
