/*
 * Holds one forum reply as plain public fields, with ReReply holding further Reply objects nested
 * under it.
 */
package forum;

import java.util.ArrayList;

public class Reply {
    public  int idx ;
    public  int writerIdx ;
    public  String nickname ;
    public  String date ;
    public  String replycontents ;
    public  int likecount  ;
    public ArrayList<forum.Reply> ReReply ;
    public  int parentIdx ;
    public  int replyLevel ;
    public String contents;


}
