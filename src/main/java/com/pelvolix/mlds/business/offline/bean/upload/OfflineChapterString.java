/*
 * Holds one course upload payload as a LitePal record: a user id, a course id, an item list and a
 * reply list. toString renders them by hand as a JSON-style object string.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineChapterString extends DataSupport {

	/**
	 * Kept on the record but never written by toString.
	 */
	private String orgName;
	private String uId;		//用户id
	private String sId;		//课程id
	private List<OfflineItemList> itemList;
	private List<OfflineHList> hList;	//回复列表
	
	public OfflineChapterString(String orgName, String uId, String sId,
			List<OfflineItemList> itemList, List<OfflineHList> hList) {
		super();
		this.orgName = orgName;
		this.uId = uId;
		this.sId = sId;
		this.itemList = itemList;
		this.hList = hList;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public List<OfflineItemList> getItemList() {
		return itemList;
	}

	public void setItemList(List<OfflineItemList> itemList) {
		this.itemList = itemList;
	}

	public List<OfflineHList> gethList() {
		return hList;
	}

	public void sethList(List<OfflineHList> hList) {
		this.hList = hList;
	}

	@Override
	public String toString() {
		// Only uId and sId go into the output. The values are wrapped in quotes exactly as stored,
		// so a null id prints as "null" inside the quotes.
		String userInfor = "{\"uId\": \"" + uId + "\" , \"sId\": \"" + sId + "\",";
		String itemListStr = "";
		int position = 0 ;
		
		// Adds a comma after every element except the last, so items a, b, c give "a,b,c" and an
		// empty list gives "[]". itemList and hList must be non-null, or these loops throw
		// NullPointerException.
		for (OfflineItemList item : itemList) {
			if (position != itemList.size() - 1)
				itemListStr = itemListStr + item.toString() +",";
			else
				itemListStr = itemListStr + item.toString();	
			position ++ ;
		}
		
		itemListStr = "\"itemList\": [" + itemListStr + "],"; 	//章节列表
		String hListStr = "";
		position = 0 ;
		for (OfflineHList hListStrBean : hList) {
			if (position != hList.size() - 1)
				hListStr = hListStr + hListStrBean.toString() + ",";			
			else
				hListStr = hListStr + hListStrBean.toString();
			position ++ ;
		}
		// The closing brace ends the object begun in userInfor, so the three pieces joined below
		// form one object.
		hListStr = "\"hList\": [" + hListStr + "]}"; 	//回复列表
		
		return userInfor + itemListStr + hListStr;
	}
	
	
}
