/*
 * Holds one comment notification: message ids and content, the commenter's name and avatar, the
 * comment id, text and time, reciveCommentContent with its isReciveBack flag, and the related work
 * with its author, cover, type, size and finish date. All twenty-three fields are Strings, and
 * toString prints every one of them.
 */
package com.renrora.art.main.my.beans;

public class Notification_PingLunBean {
    public String coverImg;
    public String reciveCommentContent;
    public String messageRelationId;
    public String commentUserName;
    public String typeName;
    public String commentId;
    public String messageId;
    public String messageUserId;
    public String commentContent;
    public String workName;
    public String authorId;
    public String authorLogoImg;
    public String userId;
    /**
     * commentTime is plain text, so ordering notifications by it needs parsing first.
     */
    public String commentTime;
    public String workId;
    public String typeCode;
    public String workLength;
    /**
     * Kept as a String rather than a boolean, so its state is read by comparing text, and null
     * means the value was never set.
     */
    public String isReciveBack;//有回复
    /**
     * commentUserLogoImg belongs to the commenter, while authorLogoImg belongs to the work's
     * author.
     */
    public String commentUserLogoImg;
    public String authorName;
    public String messageContent;
    public String workWidth;
    public String finishedDate;

    @Override
    public String toString() {
        return "Notification_PingLunBean{" +
                "coverImg='" + coverImg + '\'' +
                ", reciveCommentContent='" + reciveCommentContent + '\'' +
                ", messageRelationId='" + messageRelationId + '\'' +
                ", commentUserName='" + commentUserName + '\'' +
                ", typeName='" + typeName + '\'' +
                ", commentId='" + commentId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageUserId='" + messageUserId + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", workName='" + workName + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorLogoImg='" + authorLogoImg + '\'' +
                ", userId='" + userId + '\'' +
                ", commentTime='" + commentTime + '\'' +
                ", workId='" + workId + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", workLength='" + workLength + '\'' +
                ", isReciveBack='" + isReciveBack + '\'' +
                ", commentUserLogoImg='" + commentUserLogoImg + '\'' +
                ", authorName='" + authorName + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", workWidth='" + workWidth + '\'' +
                ", finishedDate='" + finishedDate + '\'' +
                '}';
    }
}
