/*
 * Parcelable holder of one record's string fields plus two Pic2 lists, so it can be put in an
 * Intent or Bundle. writeToParcel and CREATOR must handle the fields in the same order, so a new
 * field has to go at the same place in both.
 */
package com.telvebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Data implements Parcelable{

	public String endTime;
	public String modulePic;
	public String moduleName;
	public String moduleContent;
	public String distance;
	public String city;
	public String area;  //城市的区域
	public String startPrice;
	public String timeBlock;
	public String brandIntro;
	public String tel;
	public String logo;
	public String intro;
	public String address;
	public String name;
	public String id;
	public String startTime;
	
	public List<Pic2> ylgdPicList;
	public List<Pic2> ppgdPicList;
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(endTime);
		dest.writeString(modulePic);
		dest.writeString(moduleName);
		dest.writeString(moduleContent);
		dest.writeString(distance);
		dest.writeString(city);
		dest.writeString(area);
		dest.writeString(startPrice);
		dest.writeString(timeBlock);
		dest.writeString(brandIntro);
		dest.writeString(tel);
		dest.writeString(logo);
		dest.writeString(intro);
		dest.writeString(address);
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(startTime);
		// writeList writes each Pic2 through its own writeToParcel. A null list is written as a
		// marker and reads back as null.
		dest.writeList(ylgdPicList);
		dest.writeList(ppgdPicList);

	}
	
	public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
		@Override
		public Data[] newArray(int size) {
			return new Data[size];

		}
		@Override
		public Data createFromParcel(Parcel source) {
			Data data =  new Data();
			data.endTime = source.readString();;
			data.modulePic = source.readString();;
			data.moduleName = source.readString();;
			data.moduleContent = source.readString();;
			data.distance = source.readString();;
			data.city = source.readString();;
			data.area = source.readString();;
			data.startPrice = source.readString();;
			data.timeBlock = source.readString();;
			data.brandIntro = source.readString();;
			data.tel = source.readString();;
			data.logo = source.readString();;
			data.intro = source.readString();;
			data.address = source.readString();;
			data.name = source.readString();;
			data.id = source.readString();;
			data.startTime = source.readString();;
			// Reads must follow the exact write order above, or every later field shifts. Pic2's
			// class loader lets the framework find Pic2.CREATOR.
			data.ylgdPicList = source.readArrayList(Pic2.class.getClassLoader());
			data.ppgdPicList = source.readArrayList(Pic2.class.getClassLoader());
			return data;
		}
	};
	

}
