/*
 * Models one app's traffic record: byte counters split by wifi and mobile and by direction, plus
 * display data such as label and icon. compareTo picks one of four orderings from the static
 * AppTraffic.pendingUid, so any sort depends on that shared value. The Parcel constructor and
 * writeToParcel form one serialization pair and must read and write the same fields in the same
 * order.
 */
package com.elreNia.base;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApplicationCreator;
import unnamed.AppTraffic;

/**
 * Sort order is not fixed: compareTo reads the static AppTraffic.pendingUid on every call, so
 * a list must be re-sorted after that value changes.
 */
public class Application implements Parcelable, Comparable<Application> {

	/**
	 * Android looks up this public static CREATOR field to rebuild Application objects from a
	 * Parcel, so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Application> CREATOR = new ApplicationCreator();
	/**
	 * Stays -1 when the kind-only constructor is used.
	 */
	public int id=-1;
	/** The receive traffic */
	long rxBase;
	/** The transmission traffic */
	long txBase;
	long lastSeen;	
	/** Received wifi traffic. */	
	public long wifiRx;
	/** Transmitted wifi traffic. */
	public long wifiTx;
	/** Received mobile traffic. */
	public long mobileRx;
	/** Transmitted mobile traffic. */	
	public long mobileTx;		
	/** Application state. */
	public int state=0;
	/** <b>True</b> when selected in multi select mode. */
	public boolean selected=false;
	/** Application type. */
	public int kind;
	/** True when the application is hidden. */
	public boolean hidden=false;
	/** The application icon */
	public Bitmap icon;
	/** The application package name. */
	String packageName="";
	/** The application full name. */
	public String label="";
	
	/** Simple sort by transmission or receive bytes or Alphabetic...*/	
	@Override
	public int compareTo(Application arg0) {
		// Mode 1 compares wifi totals, 2 mobile totals, 3 labels alphabetically, and any other
		// value all four counters combined.
		int _return=0;
		long _firstEntity=0;
		long _secondEntity=0;
		if(AppTraffic.pendingUid==1){
			_firstEntity=this.wifiRx+this.wifiTx;
			_secondEntity=arg0.wifiRx+arg0.wifiTx;
			// The arguments are swapped so larger traffic sorts first: if this has 500 bytes and
			// arg0 has 200, Long.compare(200, 500) is negative and this comes before arg0.
			_return=Long.compare(_secondEntity, _firstEntity);		
		}else{
			if(AppTraffic.pendingUid==2){
				_firstEntity=this.mobileRx+this.mobileTx;
				_secondEntity=arg0.mobileRx+arg0.mobileTx;
				_return=Long.compare(_secondEntity, _firstEntity);
			}else{
				if(AppTraffic.pendingUid==3){
					_return=this.label.compareTo(arg0.label);
				}else{
					_firstEntity=this.wifiRx+this.wifiTx+this.mobileRx+this.mobileTx;
					_secondEntity=arg0.wifiRx+arg0.wifiTx+arg0.mobileRx+arg0.mobileTx;
					_return=Long.compare(_secondEntity, _firstEntity);
				}
			}
		}
		return _return;
    }
		
	/**
	 * Leaves label and icon null and packageName empty, so toString returns null for such objects.
	 */
	public Application(int kind) {
		this.kind=kind;
		label = null;
		icon = null;
	}
	
	public Application(int kind, int id, String label, Bitmap icon, String packageName) {
		this.kind=kind;
		this.label=label;
		this.icon=icon;
		this.packageName=packageName;
		this.id=id;
	}	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; selected and hidden are not in
	 * the Parcel, so a copy restored here has both false.
	 */
	public Application(Parcel in) {
		kind = in.readInt();
		id = in.readInt();
		state = in.readInt();
		packageName = in.readString();
		label = in.readString();
		rxBase = in.readLong();
		txBase = in.readLong();
		lastSeen = in.readLong();
		icon=(Bitmap)in.readValue(Bitmap.class.getClassLoader());
		wifiRx=in.readLong();
		wifiTx=in.readLong();
		mobileRx=in.readLong();
		mobileTx=in.readLong();
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kind);
		dest.writeInt(id);
		dest.writeInt(state);
		dest.writeString(packageName);
		dest.writeString(label);
		dest.writeLong(rxBase);
		dest.writeLong(txBase);
		dest.writeLong(lastSeen);
		// writeValue tags the value's type, so a null icon is written and read back as null by
		// readValue.
		dest.writeValue(icon);		
		dest.writeLong(wifiRx);
		dest.writeLong(wifiTx);
		dest.writeLong(mobileRx);
		dest.writeLong(mobileTx);		
	}

	@Override
	public String toString() {
		return label;
	}
	
	public final long getTotal() {
		return wifiTx+wifiRx+mobileRx+mobileTx;
	}
	
	public final long getWifiTotal() {
		return wifiTx+wifiRx;
	}

	public final long getMobileTotal() {
		return mobileRx+mobileTx;
	}	

	public final long getWifiRx() {
		return wifiRx;
	}

	public final void setWifiRx(long wifiRx) {
		this.wifiRx = wifiRx;
	}

	public final long getWifiTx() {
		return wifiTx;
	}

	public final void setWifiTx(long wifiTx) {
		this.wifiTx = wifiTx;
	}

	public final long getMobileRx() {
		return mobileRx;
	}

	public final void setMobileRx(long mobileRx) {
		this.mobileRx = mobileRx;
	}

	public final long getMobileTx() {
		return mobileTx;
	}

	public final void setMobileTx(long mobileTx) {
		this.mobileTx = mobileTx;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
}
