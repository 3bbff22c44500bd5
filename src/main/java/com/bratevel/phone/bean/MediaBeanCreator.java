/*
 * Parcelable creator that rebuilds ListItemSubMediaBean objects from a Parcel and makes typed
 * arrays of them during Android unparcelling.
 */
package com.bratevel.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaBeanCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new ListItemSubMediaBean(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ListItemSubMediaBean[size];
	}
}
