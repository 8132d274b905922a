// Stand-in for the app server's data and business rules behind the Retrofit services in com.renrora.art.service.
package com.renrora.art.stubserver;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** All state, in memory. Callers synchronize on the store; every reply is computed from the state. */
final class Store {
    static final String LIKE = "20701", COMMENT = "20702", NEW_WORK = "20703";
    private static final String[] GENDERS = {"10101", "男", "10102", "女", "10103", "保密"};

    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static class Type {
        String typeId, typeName;
    }

    static class Ad {
        String adId, title, img;
    }

    static class User {
        String id, phone, password, name, nick, img, gender = "10103", birthDay = "", city = "", detail = "", token, time;
        boolean author;
    }

    static class Work {
        String id, authorId, typeId, name, cover, length, width, height, detail, finished, time;
        List<String> imgs = new ArrayList<>();
        boolean recommended;
        int reads;
    }

    /** A like of a work or a comment, or a follow of an author (id is the target). */
    static class Link {
        String userId, id, time;

        Link(String userId, String id, String time) {
            this.userId = userId;
            this.id = id;
            this.time = time;
        }
    }

    static class Comment {
        String id, workId, userId, content, parentId, targetId, time;
    }

    static class Message {
        String id, to, from, type, workId, commentId, content, time;
        boolean read, thanked;
    }

    static class Code {
        String code;
        long expires;
        boolean used;
    }

    final List<Type> types = new ArrayList<>();
    final List<Ad> ads = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Work> works = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Link> likes = new ArrayList<>(), follows = new ArrayList<>(), commentLikes = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> thirdParty = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;
    /** Public base URL ("http://host:port/") of the current request; image URLs are built from it. */
    String base = "";

    /** Runs one API call; the result is the envelope's data. Throws Fail for a failure the user should see. */
    Object call(String api, Map<String, String> p, byte[] file) {
        switch (api) {
            case "adList": return map(ads, a -> m("adId", a.adId, "adUrl", base + "ad/" + a.adId, "adImgUrl", abs(a.img)));
            case "typeList": return types;
            case "commandList": return map(filter(newestWorks(), w -> w.recommended), w -> artRow(w, viewer(p)));
            case "artWorkList": return map(page(filter(newestWorks(), w -> w.typeId.equals(p.get("typeId"))), p), w -> artRow(w, viewer(p)));
            case "authorDetail": return authorRow(user(p.get("authorId")), viewer(p));
            case "workListOfAuthor": return map(page(filter(newestWorks(), w -> w.authorId.equals(p.get("authorId"))), p), w -> launchedRow(w, viewer(p)));
            case "beforeSearch": return beforeSearch(str(p, "search").trim());
            case "searchOfWork": return map(page(filter(newestWorks(), w -> matches(w, str(p, "search").trim())), p), w -> launchedRow(w, viewer(p)));
            case "searchOfAuthor": return map(page(filter(authors(), u -> !str(p, "search").trim().isEmpty() && name(u).contains(str(p, "search").trim())), p), u -> authorRow(u, viewer(p)));
            case "workDetail": return workDetail(work(p.get("workId")), viewer(p));
            case "commentListOfWork": return commentList(work(p.get("workId")), viewer(p), p);
            case "doLikeComment": return doLikeComment(me(p), comment(p.get("commentId")));
            case "doLikeOrNot": return doLikeOrNot(me(p), work(p.get("workId")));
            case "isConcernedOrNot": return isConcernedOrNot(me(p), user(p.get("authorId")));
            case "publishComment": return publish(me(p), work(p.get("workId")), null, p.get("commentContent"));
            case "publishSecondComment": {
                Comment target = comment(p.get("commentId"));
                return publish(me(p), work(target.workId), target, p.get("commentContent"));
            }
            case "weekLyWorkList": return weekly(viewer(p), p);
            case "newAuthorList": return map(page(authors(), p), u -> newAuthorRow(u, viewer(p)));
            case "sendCode": return sendCode(str(p, "phoneNo"), str(p, "codeType"));
            case "login": return login(str(p, "phoneNo"), str(p, "loginTypeCode"), str(p, "code"), str(p, "password"));
            case "thirdPartyLogin": return thirdPartyLogin(p);
            case "checkUser": return json(m("isSelf", byPhone(str(p, "phone")) != null && useCode(str(p, "phone"), "20605", str(p, "code"))));
            case "register": return register(str(p, "phoneNo"), p.get("isAgreeToDeal"), str(p, "verifyCode"), str(p, "password"));
            case "launchedWorkList": {
                User me = me(p);
                return map(page(filter(newestWorks(), w -> w.authorId.equals(me.id)), p), w -> launchedRow(w, me));
            }
            case "doLikedList": {
                User me = me(p);
                return map(page(filter(newest(likes, l -> l.time), l -> l.userId.equals(me.id)), p), l -> launchedRow(works.get(l.id), me));
            }
            case "authorConcernedOfMy": {
                User me = me(p);
                return map(page(filter(newest(follows, l -> l.time), l -> l.userId.equals(me.id)), p), l -> authorRow(users.get(l.id), me));
            }
            case "isNewMessage": {
                User me = me(p);
                boolean like = unread(me, LIKE), comment = unread(me, COMMENT), work = unread(me, NEW_WORK);
                return json(m("isNewMessage", like || comment || work, "isComment", comment, "isDolike", like, "isConcerned", work));
            }
            case "doLikeMessageList": return map(messagePage(me(p), LIKE, p), this::likeNotice);
            case "commentWorkList": return map(messagePage(me(p), COMMENT, p), this::commentNotice);
            case "concernedWorkList": return map(messagePage(me(p), NEW_WORK, p), this::newWorkNotice);
            case "deleteAllMessage": {
                User me = me(p);
                messages.removeIf(x -> x.to.equals(me.id) && x.type.equals(p.get("messageTypeCode")));
                return "ok";
            }
            case "sendThankMessage": return thank(me(p), p.get("messageId"));
            case "editUserInfo": return editUserInfo(me(p), p, file);
            case "modifyPassword": {
                User me = me(p);
                if (str(p, "pwd").isEmpty()) throw new Fail("密码不能为空");
                me.password = p.get("pwd");
                return "ok";
            }
            case "modifyPhoneNumber": return modifyPhone(me(p), str(p, "phoneNoNew"), str(p, "newCode"));
            case "adviceCommit":
                feedback.add(new String[]{me(p).id, str(p, "adviceContent"), now()});
                return "ok";
            case "userCenter": return userJson(user(p.get("userId")));
            default: throw new Fail("接口不存在：" + api);
        }
    }

    // ---- reads ----

    private List<String> beforeSearch(String s) {
        Set<String> out = new LinkedHashSet<>();
        if (s.isEmpty()) return new ArrayList<>();
        for (Work w : newestWorks()) if (w.name.contains(s)) out.add(w.name);
        for (User u : authors()) if (name(u).contains(s)) out.add(name(u));
        for (Type t : types) if (t.typeName.contains(s)) out.add(t.typeName);
        return out.stream().limit(10).collect(Collectors.toList());
    }

    private boolean matches(Work w, String s) {
        return !s.isEmpty() && (w.name.contains(s) || name(users.get(w.authorId)).contains(s) || typeName(w).contains(s));
    }

    private Map<String, Object> workDetail(Work w, User viewer) {
        w.reads++;
        Map<String, Object> r = launchedRow(w, viewer);
        r.put("workHeight", w.height == null ? "" : w.height);
        r.put("readCount", String.valueOf(w.reads));
        r.put("isDoLike", liked(viewer, w));
        r.put("isConcerned", follows(viewer, w.authorId));
        List<String> imgs = map(w.imgs, this::abs);
        if (imgs.isEmpty()) imgs.add(abs(w.cover));
        r.put("imgList", imgs);
        return r;
    }

    private List<Map<String, Object>> commentList(Work w, User viewer, Map<String, String> p) {
        List<Comment> top = filter(newest(comments.values(), c -> c.time), c -> c.workId.equals(w.id) && c.parentId == null);
        return map(page(top, p), c -> {
            List<Comment> replies = filter(new ArrayList<>(comments.values()), r -> c.id.equals(r.parentId));
            return m("commentId", c.id, "commentUserId", c.userId, "commentUserName", name(users.get(c.userId)),
                    "commentUserLogoImg", img(users.get(c.userId)), "commentContent", c.content, "commentTime", c.time,
                    "doLikeCount", String.valueOf(count(commentLikes, c.id)), "childCommentCount", String.valueOf(replies.size()),
                    "isDoLike", viewer != null && has(commentLikes, viewer.id, c.id),
                    "childCommentList", map(replies, r -> {
                        String to = comments.get(r.targetId).userId;
                        return m("commentId", r.id, "reciverId", r.userId, "reciverName", name(users.get(r.userId)),
                                "beReciverId", to, "beReciverName", name(users.get(to)), "childCommentContent", r.content);
                    }));
        });
    }

    /** Every work, ranked by total likes (ties: newest first); rankNo continues across pages. */
    private List<Map<String, Object>> weekly(User viewer, Map<String, String> p) {
        List<Work> ranked = newestWorks();
        ranked.sort(Comparator.comparingInt((Work w) -> count(likes, w.id)).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        int first = (pageNo(p) - 1) * pageSize(p);
        for (Work w : page(ranked, p)) {
            Map<String, Object> r = artRow(w, viewer);
            r.put("rankNo", String.valueOf(++first));
            out.add(r);
        }
        return out;
    }

    private Map<String, Object> newAuthorRow(User a, User viewer) {
        Map<String, Object> r = authorRow(a, viewer);
        r.put("workImgList", map(filter(newestWorks(), w -> w.authorId.equals(a.id)).stream().limit(4).collect(Collectors.toList()),
                w -> m("coverImg", abs(w.cover), "coverId", w.id, "workId", w.id)));
        return r;
    }

    private List<Message> messagePage(User me, String type, Map<String, String> p) {
        List<Message> mine = filter(newest(messages, x -> x.time), x -> x.to.equals(me.id) && x.type.equals(type));
        for (Message x : mine) x.read = true;
        return page(mine, p);
    }

    private boolean unread(User me, String type) {
        return messages.stream().anyMatch(x -> x.to.equals(me.id) && x.type.equals(type) && !x.read);
    }

    /** Fields every notice row shares: the message and its work. */
    private Map<String, Object> notice(Message x) {
        Work w = works.get(x.workId);
        return m("messageId", x.id, "messageUserId", x.from, "userId", x.from, "typeCode", x.type, "messageContent", x.content,
                "coverImg", abs(w.cover), "workId", w.id, "workName", w.name, "typeName", typeName(w),
                "workLength", w.length, "workWidth", w.width, "finishedDate", w.finished);
    }

    private Map<String, Object> likeNotice(Message x) {
        Map<String, Object> r = notice(x);
        r.put("messageRelationId", x.workId);
        r.put("messageUserLogoImg", img(users.get(x.from)));
        r.put("doLikeTime", x.time);
        r.put("isThanked", x.thanked);
        return r;
    }

    private Map<String, Object> commentNotice(Message x) {
        Map<String, Object> r = notice(x);
        Comment c = comments.get(x.commentId);
        Comment target = c == null || c.targetId == null ? null : comments.get(c.targetId);
        User from = users.get(x.from);
        r.put("messageRelationId", x.commentId);
        r.put("commentId", x.commentId);
        r.put("commentUserName", name(from));
        r.put("commentUserLogoImg", img(from));
        r.put("commentContent", c == null ? "" : c.content);
        r.put("commentTime", x.time);
        r.put("authorId", x.from);
        r.put("authorLogoImg", img(from));
        r.put("authorName", target == null ? "" : name(users.get(target.userId)));
        r.put("reciveCommentContent", target == null ? "" : target.content);
        r.put("isReciveBack", target == null ? "0" : "1");
        return r;
    }

    private Map<String, Object> newWorkNotice(Message x) {
        Map<String, Object> r = notice(x);
        r.put("messageRelationId", x.workId);
        r.put("authorId", x.from);
        r.put("authorName", name(users.get(x.from)));
        r.put("publishTime", works.get(x.workId).time);
        return r;
    }

    // ---- actions ----

    private String doLikeComment(User me, Comment c) {
        boolean on = toggle(commentLikes, me.id, c.id);
        return json(m("count", count(commentLikes, c.id), "isDoLike", on));
    }

    private String doLikeOrNot(User me, Work w) {
        boolean on = toggle(likes, me.id, w.id);
        if (on) message(w.authorId, me.id, LIKE, w.id, null, "赞了你的作品");
        else messages.removeIf(x -> x.type.equals(LIKE) && x.from.equals(me.id) && x.workId.equals(w.id) && !x.read && !x.thanked);
        return json(m("isDoLike", on, "count", count(likes, w.id)));
    }

    /** Following also notifies the follower of the author's newest work (the "new work" notice; no API publishes works). */
    private String isConcernedOrNot(User me, User author) {
        if (me.id.equals(author.id)) throw new Fail("不能关注自己");
        boolean on = toggle(follows, me.id, author.id);
        List<Work> theirs = filter(newestWorks(), w -> w.authorId.equals(author.id));
        if (on && !theirs.isEmpty() && messages.stream().noneMatch(x -> x.to.equals(me.id) && x.type.equals(NEW_WORK) && x.workId.equals(theirs.get(0).id)))
            message(me.id, author.id, NEW_WORK, theirs.get(0).id, null, "发布了新作品");
        return json(m("isConcerned", on));
    }

    /** A top-level comment (target null) or a reply, stored under the target's top-level comment. Returns the new id. */
    private String publish(User me, Work w, Comment target, String text) {
        if (text == null || text.trim().isEmpty()) throw new Fail("评论内容不能为空");
        Comment c = new Comment();
        c.id = nextId();
        c.workId = w.id;
        c.userId = me.id;
        c.content = text.trim();
        c.time = now();
        if (target != null) {
            c.parentId = target.parentId == null ? target.id : target.parentId;
            c.targetId = target.id;
        }
        comments.put(c.id, c);
        String to = target == null ? w.authorId : target.userId;
        message(to, me.id, COMMENT, w.id, c.id, target == null ? "评论了你的作品" : "回复了你的评论");
        return c.id;
    }

    private String thank(User me, String messageId) {
        Message x = messages.stream().filter(y -> y.id.equals(messageId) && y.to.equals(me.id)).findFirst().orElseThrow(() -> new Fail("消息不存在"));
        if (!x.thanked) {
            x.thanked = true;
            Message t = message(x.from, me.id, LIKE, x.workId, null, "感谢了你的赞");
            if (t != null) t.thanked = true;
        }
        return "ok";
    }

    private Message message(String to, String from, String type, String workId, String commentId, String content) {
        if (to.equals(from)) return null;
        Message x = new Message();
        x.id = nextId();
        x.to = to;
        x.from = from;
        x.type = type;
        x.workId = workId;
        x.commentId = commentId;
        x.content = content;
        x.time = now();
        messages.add(x);
        return x;
    }

    // ---- accounts ----

    private String sendCode(String phone, String type) {
        checkPhone(phone);
        User owner = byPhone(phone);
        switch (type) {
            case "20601": if (owner != null) throw new Fail("该手机号已注册"); break;
            case "20602": case "20605": if (owner == null) throw new Fail("该手机号未注册"); break;
            case "20604": if (owner != null) throw new Fail("该手机号已被绑定"); break;
            default: throw new Fail("验证码类型错误");
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + 10 * 60 * 1000;
        codes.put(phone + "|" + type, c);
        System.out.println("code for " + phone + " (" + type + "): " + c.code);
        return "验证码已发送";
    }

    /** True, and the code is used up, when it is the latest unused, unexpired code sent to the phone for that type. */
    private boolean useCode(String phone, String type, String code) {
        Code c = codes.get(phone + "|" + type);
        if (c == null || c.used || c.expires < System.currentTimeMillis() || !c.code.equals(code)) return false;
        c.used = true;
        return true;
    }

    String lastCode(String phone, String type) {
        Code c = codes.get(phone + "|" + type);
        return c == null ? null : c.code;
    }

    private Map<String, Object> login(String phone, String type, String code, String password) {
        User u = byPhone(phone);
        if ("20502".equals(type)) {
            if (u == null) throw new Fail("该手机号未注册");
            if (!password.equals(u.password)) throw new Fail("密码错误");
        } else if ("20501".equals(type) || "verify_code".equals(type)) {
            if (u == null) throw new Fail("该手机号未注册");
            if (!useCode(phone, "20602", "verify_code".equals(type) ? password : code)) throw new Fail("验证码错误或已失效");
        } else {
            throw new Fail("登录方式错误");
        }
        u.token = UUID.randomUUID().toString();
        return userJson(u);
    }

    private Map<String, Object> thirdPartyLogin(Map<String, String> p) {
        if (str(p, "openId").isEmpty()) throw new Fail("第三方登录失败");
        String key = str(p, "thirdPartyCode") + "|" + p.get("openId");
        User u = users.get(thirdParty.get(key));
        if (u == null) {
            u = newUser(str(p, "nickName").isEmpty() ? "用户" + (seq + 1) : p.get("nickName"));
            u.img = p.get("logoImg");
            thirdParty.put(key, u.id);
        }
        u.token = UUID.randomUUID().toString();
        return userJson(u);
    }

    private Map<String, Object> register(String phone, String agree, String code, String password) {
        checkPhone(phone);
        if (!"true".equals(agree)) throw new Fail("请先同意用户协议");
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        if (password.isEmpty()) throw new Fail("请输入密码");
        if (!useCode(phone, "20601", code)) throw new Fail("验证码错误或已失效");
        User u = newUser(phone.substring(0, 3) + "****" + phone.substring(7));
        u.phone = phone;
        u.password = password;
        return userJson(u);
    }

    private String modifyPhone(User me, String phone, String code) {
        checkPhone(phone);
        User owner = byPhone(phone);
        if (owner != null && owner != me) throw new Fail("该手机号已被绑定");
        if (!useCode(phone, "20604", code)) throw new Fail("验证码错误或已失效");
        me.phone = phone;
        return "ok";
    }

    /** Empty fields leave the stored value; a file part becomes the new avatar. */
    private Map<String, Object> editUserInfo(User me, Map<String, String> p, byte[] file) {
        if (!str(p, "userName").trim().isEmpty()) me.name = me.nick = p.get("userName").trim();
        if (Arrays.asList(GENDERS).indexOf(str(p, "gender")) % 2 == 0) me.gender = p.get("gender");
        if (str(p, "birthDay").matches("\\d{4}-\\d{2}-\\d{2}")) me.birthDay = p.get("birthDay");
        if (!str(p, "city").trim().isEmpty()) me.city = p.get("city").trim();
        if (file != null && file.length > 0) {
            String path = "upload/" + me.id + "-" + nextId() + "." + Bytes.imageExt(file);
            uploads.put(path, file);
            me.img = path;
        }
        return userJson(me);
    }

    private User newUser(String name) {
        User u = new User();
        u.id = nextId();
        u.name = u.nick = name;
        u.time = now();
        users.put(u.id, u);
        return u;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    // ---- rows ----

    private Map<String, Object> userJson(User u) {
        return m("userId", u.id, "userName", name(u), "userNickName", u.nick == null ? name(u) : u.nick, "userImg", img(u),
                "phone", u.phone == null ? "" : u.phone, "gender", GENDERS[Arrays.asList(GENDERS).indexOf(u.gender) + 1],
                "birthDay", u.birthDay, "city", u.city, "token", u.token == null ? "" : u.token, "userTypeCode", u.author ? "1" : "0");
    }

    private Map<String, Object> authorRow(User a, User viewer) {
        return m("authorId", a.id, "authorName", name(a), "authorLogoId", a.id, "authorLogoImg", img(a),
                "authorDetail", a.detail, "isConcerned", follows(viewer, a.id));
    }

    /** ArtWorkListBean / HebdomadNewestBean row: int doLikeCount, Boolean flags, every liker's avatar. */
    private Map<String, Object> artRow(Work w, User viewer) {
        Map<String, Object> r = launchedRow(w, viewer);
        r.put("doLikeCount", count(likes, w.id));
        r.put("isConcerned", follows(viewer, w.authorId));
        r.put("isDoLike", liked(viewer, w));
        r.put("doLikeLogos", map(filter(newest(likes, l -> l.time), l -> l.id.equals(w.id)),
                l -> m("doLikeLogoUrl", img(users.get(l.userId)), "doLikeUserId", l.userId, "logoId", l.userId)));
        return r;
    }

    /** LaunchedWorkListBean / SearchOfWorkBean row: every value a String. */
    private Map<String, Object> launchedRow(Work w, User viewer) {
        User a = users.get(w.authorId);
        return m("workId", w.id, "authorId", a.id, "authorName", name(a), "authorLogoId", a.id, "authorLogoImg", img(a),
                "coverId", w.id, "coverImg", abs(w.cover), "workName", w.name, "typeName", typeName(w),
                "workLength", w.length, "workWidth", w.width, "workDetail", w.detail, "finishedDate", w.finished,
                "doLikeCount", String.valueOf(count(likes, w.id)), "commentCount", String.valueOf(commentCount(w)),
                "isConcerned", String.valueOf(follows(viewer, w.authorId)), "isDoLike", String.valueOf(liked(viewer, w)));
    }

    // ---- helpers ----

    private int commentCount(Work w) {
        return (int) comments.values().stream().filter(c -> c.workId.equals(w.id)).count();
    }

    private boolean liked(User viewer, Work w) {
        return viewer != null && has(likes, viewer.id, w.id);
    }

    private boolean follows(User viewer, String authorId) {
        return viewer != null && has(follows, viewer.id, authorId);
    }

    private static boolean has(List<Link> links, String userId, String id) {
        return links.stream().anyMatch(l -> l.userId.equals(userId) && l.id.equals(id));
    }

    private static int count(List<Link> links, String id) {
        return (int) links.stream().filter(l -> l.id.equals(id)).count();
    }

    /** Adds or removes the link; returns the new state. */
    private boolean toggle(List<Link> links, String userId, String id) {
        if (links.removeIf(l -> l.userId.equals(userId) && l.id.equals(id))) return false;
        links.add(new Link(userId, id, now()));
        return true;
    }

    private String typeName(Work w) {
        for (Type t : types) if (t.typeId.equals(w.typeId)) return t.typeName;
        return "";
    }

    private static String name(User u) {
        return u.name == null ? "" : u.name;
    }

    private String img(User u) {
        return abs(u.img == null || u.img.isEmpty() ? "img/avatar-" + u.id + ".png" : u.img);
    }

    /** Absolute URL of an image: stored paths are relative to the server, third-party avatars are already absolute. */
    private String abs(String path) {
        return path.startsWith("http") ? path : base + path;
    }

    private List<Work> newestWorks() {
        return newest(works.values(), w -> w.time);
    }

    private List<User> authors() {
        return filter(newest(users.values(), u -> u.time), u -> u.author);
    }

    private User viewer(Map<String, String> p) {
        return users.get(str(p, "userId"));
    }

    private User me(Map<String, String> p) {
        User u = viewer(p);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private User user(String id) {
        User u = users.get(id == null ? "" : id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Work work(String id) {
        Work w = works.get(id == null ? "" : id);
        if (w == null) throw new Fail("作品不存在");
        return w;
    }

    private Comment comment(String id) {
        Comment c = comments.get(id == null ? "" : id);
        if (c == null) throw new Fail("评论不存在");
        return c;
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static int pageNo(Map<String, String> p) {
        return Math.max(1, num(p.get("pageNo"), 1));
    }

    private static int pageSize(Map<String, String> p) {
        return Math.max(1, num(p.get("pageSize"), 10));
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** 1-based page; past the end gives []. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = pageSize(p);
        long from = (long) (pageNo(p) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** Newest time first; equal times: the later added first. */
    private static <T> List<T> newest(Collection<T> c, Function<T, String> time) {
        List<T> out = new ArrayList<>(c);
        Collections.reverse(out);
        out.sort(Comparator.comparing(time).reversed());
        return out;
    }

    private static <T> List<T> filter(List<T> in, Predicate<T> keep) {
        return in.stream().filter(keep).collect(Collectors.toList());
    }

    private static <T, R> List<R> map(List<T> in, Function<T, R> f) {
        return in.stream().map(f).collect(Collectors.toList());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private String json(Object o) {
        return gson.toJson(o);
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
