/*
 * Short-video item, passed as a Parcelable from the list page to the player. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: strings, then the
 * two image sizes, more strings, the three counters, status, tags and a byte for like_value.
 * Adding or reordering a field on one side only would shift every value read after it.
 */
package com.pelvolix.mlds.business.shortvideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短视频（video/* 列表与详情的一项）。
 * 列表页与播放页之间以 Parcelable 传递；点赞数、转发数、播放数与是否点赞在页面上直接修改，所以是公开字段。
 */
public class VideoBean implements Parcelable {
	public String my_id;
	public String title;
	/** 视频地址 */
	public String video;
	/** 封面 */
	public String image;
	/** 首帧图 */
	public String first_frame;
	public int image_width;
	public int image_height;
	/** 发布人 */
	public String create_user_id;
	public String user_name;
	public String avatar;
	public String company_name;
	public int likes;
	public int plays;
	public int forward_times;
	/** "1" 为可播放，其余为已下架 */
	public String status;
	/** 标签编码串：0 精彩、1 有趣、2 最多播放、3 最多点赞 */
	public String tags;
	/** 当前用户是否点过赞（本地计算） */
	public boolean like_value;

	public VideoBean() {
	}

	/**
	 * Reads fields in exactly the write order below. The types must also match: readInt for each
	 * int written and readString for each String.
	 */
	protected VideoBean(Parcel in) {
		my_id = in.readString();
		title = in.readString();
		video = in.readString();
		image = in.readString();
		first_frame = in.readString();
		image_width = in.readInt();
		image_height = in.readInt();
		create_user_id = in.readString();
		user_name = in.readString();
		avatar = in.readString();
		company_name = in.readString();
		likes = in.readInt();
		plays = in.readInt();
		forward_times = in.readInt();
		status = in.readString();
		tags = in.readString();
		// The boolean travels as a single byte; any nonzero value reads back as true.
		like_value = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(my_id);
		dest.writeString(title);
		dest.writeString(video);
		dest.writeString(image);
		dest.writeString(first_frame);
		dest.writeInt(image_width);
		dest.writeInt(image_height);
		dest.writeString(create_user_id);
		dest.writeString(user_name);
		dest.writeString(avatar);
		dest.writeString(company_name);
		dest.writeInt(likes);
		dest.writeInt(plays);
		dest.writeInt(forward_times);
		dest.writeString(status);
		dest.writeString(tags);
		// Written as 1 or 0 because Parcel is used here with byte values for booleans.
		dest.writeByte((byte) (like_value ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Parcelable requires this public static CREATOR to rebuild items, and arrays of items, from a
	 * Parcel.
	 */
	public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
		@Override
		public VideoBean createFromParcel(Parcel in) {
			return new VideoBean(in);
		}

		@Override
		public VideoBean[] newArray(int size) {
			return new VideoBean[size];
		}
	};

	public String getMy_id() {
		return my_id;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo() {
		return video;
	}

	public String getImage() {
		return image;
	}

	public String getFirst_frame() {
		return first_frame;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCompany_name() {
		return company_name;
	}
}
