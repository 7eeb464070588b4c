/*
 * Describes one expression entry by two int values and three names, with an equals method for
 * comparing entries.
 */
package com.pelvolix.mlds.business.live.bean;

/**
* 描述：直播/点播 房间表情实体类
 */
public class ExpressionBean {
	private int nameInt;
	private int imgInt;
	private String nameStr;
	private String imgName;
	private String pcImgName;
	
	
	/**
	 * Stores all five values as given; the no-arg constructor leaves the ints at zero and the
	 * strings null.
	 */
	public ExpressionBean(int nameInt, int imgInt, String nameStr, String imgName,String pcImgName) {
		super();
		this.nameInt = nameInt;
		this.imgInt = imgInt;
		this.nameStr = nameStr;
		this.imgName = imgName;
		this.pcImgName=pcImgName;
	}
	public ExpressionBean() {
		super();
	}
	/**
	 * Two beans are equal when their classes match and nameInt, imgInt, nameStr and imgName agree,
	 * with a null string equal only to null; pcImgName is not compared, so beans differing only
	 * there are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExpressionBean other = (ExpressionBean) obj;
		if (imgInt != other.imgInt)
			return false;
		if (imgName == null) {
			if (other.imgName != null)
				return false;
		} else if (!imgName.equals(other.imgName))
			return false;
		if (nameInt != other.nameInt)
			return false;
		if (nameStr == null) {
			if (other.nameStr != null)
				return false;
		} else if (!nameStr.equals(other.nameStr))
			return false;
		return true;
	}
	public int getNameInt() {
		return nameInt;
	}
	public void setNameInt(int nameInt) {
		this.nameInt = nameInt;
	}
	public int getImgInt() {
		return imgInt;
	}
	public void setImgInt(int imgInt) {
		this.imgInt = imgInt;
	}
	public String getNameStr() {
		return nameStr;
	}
	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public String getPcImgName() {
		return pcImgName;
	}
	public void setPcImgName(String pcImgName) {
		this.pcImgName = pcImgName;
	}
	
}
