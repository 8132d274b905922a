/*
 * Holds one like notification: message ids and content, the sender's avatar, the like time, the
 * liked work's details, and an isThanked flag.
 */
package com.renrora.art.main.my.beans;

public class NotificationBean {
    public String messageUserLogoImg;
    public String coverImg;
    public String messageRelationId;
    public String typeName;
    public String messageId;
    public String messageUserId;
    public String workName;
    public String userId;
    public String workId;
    public String typeCode;
    public String workLength;
    /**
     * Stored as text, so compare times only after parsing.
     */
    public String doLikeTime;
    public String messageContent;
    public String workWidth;
    public String finishedDate;
    /**
     * Boolean wrapper, null until set, so if (bean.isThanked) throws NullPointerException when the
     * value is absent, while Boolean.TRUE.equals(bean.isThanked) treats null as false.
     */
    public Boolean isThanked;

    @Override
    public String toString() {
        // isThanked is printed in quotes like the String fields, so null shows as
        // isThanked='null'.
        return "NotificationBean{" +
                "messageUserLogoImg='" + messageUserLogoImg + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", messageRelationId='" + messageRelationId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageUserId='" + messageUserId + '\'' +
                ", workName='" + workName + '\'' +
                ", userId='" + userId + '\'' +
                ", workId='" + workId + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", workLength='" + workLength + '\'' +
                ", doLikeTime='" + doLikeTime + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", workWidth='" + workWidth + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                ", isThanked='" + isThanked + '\'' +
                '}';
    }
}
