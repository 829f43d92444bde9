/*
 * Holds one forum post as public fields, with its replies as Reply objects, and prints itself as
 * JSON through Gson.
 */
package forum;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Post {
    public int idx;
    public String date=null;
    public String writer;
    public String contents;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public int likecount;
    public int replycount;
    public int ViewCount;
    public int point;
    public String locationInfo;
    public String profileimage;
    public ArrayList<Reply> Reply;
    public int myPointFlag;
    public int myLikeFlag;
    public int contentsType;
    public int ReplyUseFlag;
    public int LikeUseFlag;
    public String TargetUrl;
    @Override
    public String toString() {
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so an unset date or image URL is absent from
        // this output.
        return gson.toJson(this).toString();
    }
}
