/*
 * Carries a list of image URL strings, a matching list of Rect bounds and a current index between
 * Android components by implementing Parcelable. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order. CREATOR is the entry point the platform uses to
 * rebuild an instance from a Parcel.
 */
package com.cyreto.studentupzm.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PutExtraImageUrlModel implements Parcelable {

    private List<String> image_urls;
    private List<Rect> rects; // 大图显示位置，大小
    private int position; // 当前显示哪一张图片

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public PutExtraImageUrlModel(List<String> image_urls, List<Rect> rects, int position) {
        this.image_urls = image_urls;
        this.rects = rects;
        this.position = position;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: URL list, Rect list,
     * then position. Reordering either side would shift the data into the wrong fields.
     */
    public PutExtraImageUrlModel(Parcel in) {
        this.image_urls = in.readArrayList(String.class.getClassLoader());
        this.rects = in.readArrayList(Rect.class.getClassLoader());
        this.position = in.readInt();
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(List<String> image_url) {
        this.image_urls = image_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(image_urls);
        dest.writeList(rects);
        dest.writeInt(position);
    }

    /**
     * Static factory required by Parcelable; createFromParcel hands the Parcel to the Parcel
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<PutExtraImageUrlModel> CREATOR = new Creator<PutExtraImageUrlModel>() {
        public PutExtraImageUrlModel createFromParcel(Parcel in) {
            return new PutExtraImageUrlModel(in);
        }

        public PutExtraImageUrlModel[] newArray(int size) {
            return new PutExtraImageUrlModel[size];
        }

    };
}
