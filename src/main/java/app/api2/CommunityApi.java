/*
 * Sends every community and food-image request the app makes as an asynchronous form POST to the
 * configured server. Each static method reads the host from a fresh ServerConfig and appends a
 * fixed endpoint path. It fills a HashMap of form fields and copies them into an OkHttp FormBody.
 * It then builds a client with 15-second write, connect and read timeouts and enqueues the call,
 * so the outcome reaches the caller's ResponseCallback later. User and writer indexes, and some
 * reply indexes, pass through AesCipher.AES_Encode, while content indexes, paging values and flags
 * travel as plain decimal text. The class keeps no state, so calls may be made in any order.
 */
package app.api2;

import app.util.AesCipher;
import app.util.ServerConfig;

import http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import start.FoodTime.activity.community.CommunityRankingFragment;
import start.FoodTime.object.CommunityArticle;

/**
 * Static-only helper with no fields: nothing is cached between calls, so every method builds its
 * own request and OkHttpClient, and no request shares settings or objects with another.
 */
public class CommunityApi {

    /**
     * Posts only the encoded userIdx; the method returns as soon as the call is enqueued, and the
     * answer arrives later through callback.
     */
    public static void getKeeperType(int userIdx, ResponseCallback callback) {
        // A new ServerConfig is created on every call, so the host is looked up each time rather
        // than captured once; the path starts with a slash and is joined to the host text exactly
        // as returned.
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/getKeeperType_v2.asp";

        Map<String, String> form = new HashMap<>();
        // userIdx is turned into decimal text before encryption, so 42 becomes "42" and that
        // string is what AES_Encode receives.
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));

        FormBody.Builder builder = new FormBody.Builder();
        // Copies each map entry into the form; HashMap iteration order, not the order of the put
        // calls, decides the order of fields in the body, so the receiver has to read fields by
        // name.
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // build() percent-encodes names and values as application/x-www-form-urlencoded, so any
        // character in a value, including those produced by AES_Encode, is escaped for transport.
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        // Request.Builder.url throws IllegalArgumentException on the caller's thread if the joined
        // text is not a valid http or https URL, before anything is enqueued or callback is
        // touched.
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        // Write, connect and read each get their own 15-second limit; when any one runs out, the
        // call fails and callback receives onFailure instead of a response.
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        // newCall only prepares the Call; no network traffic happens until enqueue.
        Call call = client.newCall(requestBuilder.build());
        // enqueue runs the request on OkHttp's dispatcher threads, so the callback methods run off
        // the caller's thread and any UI update inside them must be moved back to the main thread.
        call.enqueue(callback);
    }

    /**
     * Requests one page of articles for a board: type chooses the board, pageNo and pageSize pick
     * the slice, and kbn is forwarded unchanged as decimal text.
     */
    public static void getCommunityArticleList(CommunityArticle.CommunityType type, int userIdx, int pageNo, int pageSize, int kbn, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityContentsList_v6.asp";

        Map<String, String> form = new HashMap<>();
        // The board number is the enum ordinal plus one, so the first CommunityType constant is
        // sent as "1" and the third as "3"; reordering the enum constants changes which board
        // number is sent.
        form.put(CommunityArticle.COMMUNITYIDX_KEY, String.valueOf(type.ordinal() + 1));
        form.put("pageNo", String.valueOf(pageNo));
        form.put("pageSize", String.valueOf(pageSize));
        // Only userIdx is encrypted here; pageNo 2 with pageSize 20, for example, is sent as the
        // plain texts "2" and "20".
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("kbn", String.valueOf(kbn));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Fetches a single article by contentsIdx, together with the paging fields pageNo and
     * pageSize; contentsIdx and the paging values go as plain text, and only userIdx is encrypted.
     */
    public static void getCommunityArticle(int contentsIdx, int userIdx, int pageNo, int pageSize, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityContentsView_v6.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("pageNo", String.valueOf(pageNo));
        form.put("pageSize", String.valueOf(pageSize));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Posts a new article built from a CommunityArticle; the writer is taken from the article
     * itself rather than from a parameter, so getWriterIdx must already hold the posting user's
     * index.
     */
    public static void addCommunityArticle(CommunityArticle article, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityContentsAdd_v2.asp";

        Map<String, String> form = new HashMap<>();
        // Uses the same ordinal-plus-one board mapping as getCommunityArticleList, so a board
        // number sent here matches the one used when listing.
        form.put(CommunityArticle.COMMUNITYIDX_KEY, String.valueOf(article.getCommunityIdx().ordinal() + 1));
        form.put(CommunityArticle.TITLE_KEY, article.getTitle());
        form.put(CommunityArticle.CONTENTS_KEY, article.getContents());
        // The writer index is encrypted like userIdx elsewhere, while title, contents and image
        // URL are put in as returned by the article's getters.
        form.put(CommunityArticle.WRITEERIDX_KEY, AesCipher.AES_Encode(String.valueOf(article.getWriterIdx())));
        form.put(CommunityArticle.IMAGEURL_KEY, article.getImgUrl());
        // Poll and reply flags are sent as the raw ordinal without the plus one used for the
        // board, so the first constant of each enum is sent as "0".
        form.put(CommunityArticle.POLLFLAG_KEY, String.valueOf(article.getPollFlag().ordinal()));
        form.put(CommunityArticle.REPLYFlAG_KEY, String.valueOf(article.getReplyFlag().ordinal()));
        // The two poll options are added only when the poll flag is VOTE; for any other flag those
        // fields are absent from the body rather than sent empty.
        if (article.getPollFlag().equals(CommunityArticle.PollType.VOTE)) {
            form.put(CommunityArticle.POLL1_KEY, article.getPoll1());
            form.put(CommunityArticle.POLL2_KEY, article.getPoll2());
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Updates an existing article identified by article.getIdx(); the body carries no board field,
     * and the acting user comes from the separate userIdx parameter, not from the article's
     * writer.
     */
    public static void editCommunityArticle(CommunityArticle article, int userIdx, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityContentsEdit_v2.asp";

        Map<String, String> form = new HashMap<>();
        // contentsIdx is plain decimal text, while userIdx further down is encrypted.
        form.put("contentsIdx", String.valueOf(article.getIdx()));
        form.put(CommunityArticle.TITLE_KEY, article.getTitle());
        form.put(CommunityArticle.CONTENTS_KEY, article.getContents());
        form.put(CommunityArticle.IMAGEURL_KEY, article.getImgUrl());
        form.put(CommunityArticle.POLLFLAG_KEY, String.valueOf(article.getPollFlag().ordinal()));
        form.put(CommunityArticle.REPLYFlAG_KEY, String.valueOf(article.getReplyFlag().ordinal()));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        // Mirrors addCommunityArticle: an article edited to any flag other than VOTE is sent
        // without poll fields.
        if (article.getPollFlag().equals(CommunityArticle.PollType.VOTE)) {
            form.put(CommunityArticle.POLL1_KEY, article.getPoll1());
            form.put(CommunityArticle.POLL2_KEY, article.getPoll2());
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Sends the article index as plain text and the writer index encrypted; both come straight
     * from the parameters, with no check that the writer owns the article.
     */
    public static void deleteCommunityArticle(int contentsIdx, int writerIdx, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityContentsDel_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("writerIdx", AesCipher.AES_Encode(String.valueOf(writerIdx)));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Adds a reply to article contentsIdx; parentIdx is sent as plain decimal text and writerIdx
     * is encrypted.
     */
    public static void addComment(int contentsIdx, String contents, int parentIdx, int writerIdx, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityReplyAdd_v3.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        // A String argument makes String.valueOf resolve to its Object overload, so a null
        // contents is sent as the four-letter text "null" instead of being left out; non-null text
        // passes unchanged.
        form.put("contents", String.valueOf(contents));
        form.put("parentIdx", String.valueOf(parentIdx));
        form.put("writerIdx", AesCipher.AES_Encode(String.valueOf(writerIdx)));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Edits a reply's text; the reply is named only by an encrypted replyIdx, and contents is put
     * in directly without String.valueOf.
     */
    public static void editComment(int replyIdx, String contents, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityReplyEdit_v3.asp";

        Map<String, String> form = new HashMap<>();
        form.put("replyIdx", AesCipher.AES_Encode(String.valueOf(replyIdx)));
        form.put("contents", contents);

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Both indexes are encrypted; the parameter order is user first, reply second, the reverse of
     * deletePaparazziReply, so swapping arguments between the two calls sends the wrong values.
     */
    public static void deleteCommunityReply(int userIdx, int replyIdx, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityReplyDel_v4.asp";

        Map<String, String> form = new HashMap<>();
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("replyIdx", AesCipher.AES_Encode(String.valueOf(replyIdx)));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * reportType is sent unchanged as decimal text; no range check happens on this side, so any
     * int value reaches the server.
     */
    public static void reportCommunityArticle(int contentsIdx, int userIdx, int reportType, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityContentsReport_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("reportType", String.valueOf(reportType));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * shareApp is forwarded as decimal text without validation, alongside the plain contentsIdx
     * and the encrypted userIdx.
     */
    public static void shareCommunityArticle(int contentsIdx, int userIdx, int shareApp, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityShare_V3.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("shareApp", String.valueOf(shareApp));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * The same request serves both directions: the value of likeFlag supplied by the caller is the
     * only thing that differs, and it is sent as given.
     */
    public static void communityLike(int contentsIdx, int userIdx, int likeFlag, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityLike_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("likeFlag", String.valueOf(likeFlag));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * pollFlag carries the caller's chosen value as decimal text; it is a separate field from the
     * article's PollType ordinal sent by addCommunityArticle and editCommunityArticle.
     */
    public static void communityPoll(int contentsIdx, int userIdx, int pollFlag, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/communityPoll_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("pollFlag", String.valueOf(pollFlag));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * The one request here that carries no user index: schoolIdx, keyMonth and the paging values
     * all go as plain text.
     */
    public static void getCommunityRankingList(int schoolIdx, CommunityRankingFragment.SearchType type, String keyMonth, int pageNo, int pageSize, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/menuRankList.asp";

        Map<String, String> form = new HashMap<>();
        form.put("schoolIdx", String.valueOf(schoolIdx));
        // searchType is the raw ordinal of CommunityRankingFragment.SearchType, so the first
        // constant is sent as "0"; keyMonth is forwarded in whatever format the caller built.
        form.put("searchType", String.valueOf(type.ordinal()));
        form.put("keyMonth", keyMonth);
        form.put("pageNo", String.valueOf(pageNo));
        form.put("pageSize", String.valueOf(pageSize));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    // ************** paparazzi *****************

    public static void getPaparazziList(int userIdx, int sortType, int pageNo, int pageSize, ResponseCallback callback) {
        // Lists food-image posts one page at a time; sortType is forwarded as the caller's int and
        // userIdx is encrypted, as in the article list.
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/foodImageList_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("sortType", String.valueOf(sortType));
        form.put("pageNo", String.valueOf(pageNo));
        form.put("pageSize", String.valueOf(pageSize));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Sends the same four fields as getCommunityArticle to the food-image view endpoint, so a
     * contentsIdx taken from getPaparazziList is the value expected here.
     */
    public static void getPaparazziDetail(int contentsIdx, int userIdx, int pageNo, int pageSize, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/foodImageView_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("pageNo", String.valueOf(pageNo));
        form.put("pageSize", String.valueOf(pageSize));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Same fields and encoding as communityLike, addressed to the food-image like endpoint;
     * likeFlag again travels as given.
     */
    public static void paparazziLike(int contentsIdx, int userIdx, int likeFlag, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/foodImageLike_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        form.put("likeFlag", String.valueOf(likeFlag));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Same fields and null handling as addComment: a null contents becomes "null", parentIdx is
     * plain and writerIdx is encrypted.
     */
    public static void addPaparazziComment(int contentsIdx, String contents, int parentIdx, int writerIdx, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/foodImageReplyAdd_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("contentsIdx", String.valueOf(contentsIdx));
        form.put("contents", String.valueOf(contents));
        form.put("parentIdx", String.valueOf(parentIdx));
        form.put("writerIdx", AesCipher.AES_Encode(String.valueOf(writerIdx)));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Here contents does go through String.valueOf, so a null text is sent as "null"; replyIdx is
     * encrypted before sending.
     */
    public static void editPaparazziComment(int replyIdx, String contents, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/foodImageReplyEdit_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("replyIdx", AesCipher.AES_Encode(String.valueOf(replyIdx)));
        form.put("contents", String.valueOf(contents));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
    }

    /**
     * Takes replyIdx first and writerIdx second; replyIdx is sent as plain decimal text and only
     * writerIdx passes through AES_Encode.
     */
    public static void deletePaparazziReply(int replyIdx, int writerIdx, ResponseCallback callback) {
        String host = new ServerConfig().getServer_host();
        String url = host + "/API/foodImageReplyDel_v2.asp";

        Map<String, String> form = new HashMap<>();
        form.put("replyIdx", String.valueOf(replyIdx));
        form.put("writerIdx", AesCipher.AES_Encode(String.valueOf(writerIdx)));

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);

        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.writeTimeout(15, TimeUnit.SECONDS);
        okbuilder.connectTimeout(15, TimeUnit.SECONDS);
        okbuilder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = okbuilder.build();
        Call call = client.newCall(requestBuilder.build());
        // Methods return void, so neither the Call nor the client is exposed, and a request cannot
        // be cancelled from outside once it has been enqueued.
        call.enqueue(callback);
    }
}
