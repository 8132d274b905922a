/*
 * Holds one notification message tied to a work: message ids and content, two user ids, publish
 * time, and the related work's id, name, type, cover, size and finish date plus its author. All
 * sixteen fields are Strings printed by toString.
 */
package com.renrora.art.main.my.beans;

/**
 * description：我的界面-通知界面-新的关注界面数据
 */

public class NotifiCation_GuanZhuBean {
    /**
     * publishTime is kept as text, so any date ordering needs parsing first.
     */
    public String publishTime;
    public String coverImg;
    public String messageRelationId;
    public String typeName;
    public String messageId;
    public String messageUserId;
    public String authorId;
    public String workName;
    public String userId;
    public String workId;
    /**
     * typeCode and typeName are independent Strings, and nothing here keeps them consistent.
     */
    public String typeCode;
    public String workLength;
    public String authorName;
    public String messageContent;
    public String workWidth;
    public String finishedDate;

    @Override
    public String toString() {
        return "NotifiCation_GuanZhuBean{" +
                "publishTime='" + publishTime + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", messageRelationId='" + messageRelationId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageUserId='" + messageUserId + '\'' +
                ", authorId='" + authorId + '\'' +
                ", workName='" + workName + '\'' +
                ", userId='" + userId + '\'' +
                ", workId='" + workId + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", workLength='" + workLength + '\'' +
                ", authorName='" + authorName + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", workWidth='" + workWidth + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                '}';
    }
}
