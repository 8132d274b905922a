/*
 * Describes one top-level comment on a work with its author, text, time, counts and like flag, and
 * nests a list of child replies that each name a reciver and a beReciver by id and name.
 */
package com.renrora.art.main.home.beans;

import java.util.List;

public class CommentListOfWorkBean {

    public String commentId;
    public String commentUserId;
    public String commentUserName;
    public String commentUserLogoImg;
    public String commentContent;
    public String commentTime;
    public String doLikeCount;
    /**
     * childCommentCount is a separate String and is not derived from childCommentList, so the two
     * may disagree.
     */
    public String childCommentCount;

    public boolean isDoLike;
    public List<ChildCommentListBean> childCommentList;

    public static class ChildCommentListBean {
        public String commentId;
        public String reciverId;
        public String reciverName;
        public String beReciverId;
        public String beReciverName;
        public String childCommentContent;
    }

    @Override
    public String toString() {
        // commentId is not printed, so two comments with identical content look alike in logs.
        return "CommentListOfWorkBean{" +
                "childCommentCount='" + childCommentCount + '\'' +
                ", commentUserLogoImg='" + commentUserLogoImg + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", commentTime='" + commentTime + '\'' +
                ", isDoLike=" + isDoLike +
                ", commentUserId='" + commentUserId + '\'' +
                ", commentUserName='" + commentUserName + '\'' +
                ", doLikeCount='" + doLikeCount + '\'' +
                ", childCommentList=" + childCommentList +
                '}';
    }
}
