/*
 * One media item, written to and read from a Parcel field by field. The Parcel constructor must
 * read in the same order that writeToParcel writes: four strings, then width, height, type and
 * action. Reordering either side shifts every later field.
 */
package com.bratevel.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media item (image) of an article.
 */
public class ListItemSubMediaBean implements Parcelable {
	/**
	 * Android finds this static field by the name CREATOR when it rebuilds the object from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MediaBeanCreator();
	public String id;
	public String url;
	public String mUrl;
	public String target;
	public int width;
	public int height;
	public int type;
	public int action;

	public ListItemSubMediaBean() {
	}

	ListItemSubMediaBean(Parcel in) {
		id = in.readString();
		url = in.readString();
		mUrl = in.readString();
		target = in.readString();
		width = in.readInt();
		height = in.readInt();
		type = in.readInt();
		action = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(mUrl);
		dest.writeString(target);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(type);
		dest.writeInt(action);
	}
}
