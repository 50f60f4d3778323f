/*
 * Parcelable wrapper around one picture string, so that lists of it can be parceled inside Data.
 * Its single field is written and read back in the same position.
 */
package com.telvebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Pic2 implements Parcelable {

	public String pic;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pic);

	}
	
	public static final Parcelable.Creator<Pic2> CREATOR = new Parcelable.Creator<Pic2>() {
		@Override
		public Pic2[] newArray(int size) {
			return new Pic2[size];

		}
		@Override
		public Pic2 createFromParcel(Parcel source) {
			Pic2 data =  new Pic2();
			data.pic = source.readString();;
			return data;
		}
	};
	

}
