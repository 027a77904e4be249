/*
 * Keeps one shared list of Notice records, created on the first getInstance call; addNotice
 * appends a notice only when findNotice has no entry with the same notice_id.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.Notice;

import java.util.ArrayList;

public class NoticeUtil {
	private static NoticeUtil instance;
	private ArrayList<Notice> noticeArray = new ArrayList<Notice>();

	public static NoticeUtil getInstance(){
		if(instance == null){
			instance = new NoticeUtil();
		}
		return instance;
	}
	
	
	public Notice findNotice(String notice_id) {
		for (Notice notice : noticeArray) {
			if(notice.getNotice_id().equals(notice_id)){
				return notice;
			}
		}
		return null;
	}

	public void addNotice(Notice notice) {
		// A repeated notice_id is dropped and the stored notice kept.
		if(findNotice(notice.getNotice_id())==null){
			noticeArray.add(notice);
		}
	}
	
	public ArrayList<Notice> getNoticeArray() {
		return noticeArray;
	}
	public void setNoticeArray(ArrayList<Notice> noticeArray) {
		this.noticeArray = noticeArray;
	}
	
	
}
