/*
 * Holds six string fields for one webcast entry, including organizer and attendee join URLs, each
 * behind a plain getter and setter; VhallCastInfo keeps a list of these entries.
 */
package com.pelvolix.mlds.business.live.bean;

public class BigVhallCastInfoDtos {
    /**
     * No field is initialised or checked, so a getter returns null until its setter is called, and
     * each setter stores the value it is given.
     */
    private String organizerJoinUrl;

    private String attendeeJoinUrl;

    private String cover;

    private String my_id;

    private String subject;

    private String webCastId;

    public String getOrganizerJoinUrl() {
        return organizerJoinUrl;
    }

    public void setOrganizerJoinUrl(String organizerJoinUrl) {
        this.organizerJoinUrl = organizerJoinUrl;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    public void setCover(String cover){
        this.cover = cover;
    }
    public String getCover(){
        return this.cover;
    }

    public void setMy_id(String my_id){
        this.my_id = my_id;
    }
    public String getMy_id(){
        return this.my_id;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }
    public String getSubject(){
        return this.subject;
    }

    public void setWebCastId(String webCastId){
        this.webCastId = webCastId;
    }
    public String getWebCastId(){
        return this.webCastId;
    }

}
