package com.bratevel.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ListItemSubMediaBean from a parcel.
 */
final class MediaBeanCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		ListItemSubMediaBean bean= new ListItemSubMediaBean(source);
		return bean;
	}

	@Override
	public final Object[] newArray(int size) {
		// Elements start null; the caller fills them.
		ListItemSubMediaBean[] sub = new ListItemSubMediaBean[size];
		return sub;
	}
}
