"""The community circle (BBS.* but Common_problem), part of the API stand-in (api_server.py).

data.json "bbs": {"sections": [{"id", "sec_name", "sec_name_en"}],
  "posts": [{"postId", "xqId", "sectionId", "authorId", "title", "content" (as the app sends them: URL-encoded),
             "imgs": comma-separated urls (files/ names of this server or uploaded ones), "addtime", "state": "1" shown,
             "zan": [user ids who like it], "comments": [{"type": "1" comment / "2" reply, "comment",
             "fromUserId", "toUserId", "addtime"}]}]}
A person's name and head come from the users, else from the member records.
"""
import time

from api_server import serves, state, log, user_by, put_file, host

PAGE = 10  # posts a page, newest first; the app's pages start at 1


def bbs():
    return state.setdefault("bbs", {"sections": [], "posts": []})


def url(u):
    return u if not u or u.startswith("http") else host["base"] + u


def person(uid):
    u = user_by("id", uid) or next((m for m in state.get("members", []) if m["id"] == uid), None) or {}
    return u.get("true_name") or u.get("name") or uid, url(u.get("head_url") or "files/head.png")


def post(pid):
    return next((p for p in bbs()["posts"] if str(p["postId"]) == pid), None)


def chat(p, uid):
    name, head = person(p["authorId"])
    return {"postId": p["postId"], "authorId": int(p["authorId"]), "authorName": name, "authorHead": head,
            "addtime": p["addtime"], "title": p["title"], "content": p["content"],
            "imgs": ",".join(url(i) for i in p["imgs"].split(",") if i), "state": p["state"],
            "isZan": 1 if uid in p["zan"] else 0, "favorList": [{"zanUhead": person(z)[1]} for z in p["zan"]]}


def page_of(posts, f, uid):
    page = max(int(f.get("page") or 1), 1)
    posts = sorted(posts, key=lambda p: p["postId"], reverse=True)[(page - 1) * PAGE:page * PAGE]
    return {"code": 0, "msg": "成功", "info": [chat(p, uid) for p in posts]}


@serves("BBS.GetSectionList")
def sections(f, me, files):
    return {"code": 0, "msg": "成功", "info": bbs()["sections"]}


@serves("BBS.GetPostList")
def post_list(f, me, files):
    return page_of([p for p in bbs()["posts"] if p["xqId"] == f.get("xqId") and p["state"] == "1"], f, me["id"])


@serves("BBS.GetMyPosts")
def my_posts(f, me, files):
    return page_of([p for p in bbs()["posts"] if p["xqId"] == f.get("xqId") and p["authorId"] == me["id"]],
                   f, me["id"])


@serves("BBS.GetPostDetail")
def detail(f, me, files):
    p = post(f.get("postId"))
    if p is None:
        return {"code": 1, "msg": "帖子不存在"}
    c = chat(p, me["id"])
    comments = []
    for x in p["comments"]:
        name, head = person(x["fromUserId"])
        comments.append({"type": x["type"], "comment": x["comment"], "fromUserId": x["fromUserId"],
                         "fromUserName": name, "fromUserHead": head, "addtime": x["addtime"],
                         "toUserName": person(x["toUserId"])[0] if x["type"] == "2" else ""})
    return {"code": 0, "msg": "成功", "info": {"isZan": c.pop("isZan"), "favorList": c.pop("favorList"),
                                              "detail": c, "commentList": comments}}


@serves("BBS.Zan")
def zan(f, me, files):
    p = post(f.get("postId"))
    if p is None:
        return {"code": 1, "msg": "帖子不存在"}
    if me["id"] in p["zan"]:
        p["zan"].remove(me["id"])
        return {"code": 2, "msg": "已取消点赞"}
    p["zan"].append(me["id"])
    return {"code": 0, "msg": "点赞成功"}


@serves("BBS.Comment")
def comment(f, me, files):
    p = post(f.get("postId"))
    if p is None:
        return {"code": 1, "msg": "帖子不存在"}
    if not f.get("comment", "").strip() or f.get("type") not in ("1", "2"):
        return {"code": 2, "msg": "评论内容不能为空"}
    p["comments"].append({"type": f["type"], "comment": f["comment"], "fromUserId": me["id"],
                          "toUserId": f.get("toUserId", ""), "addtime": time.strftime("%Y-%m-%d %H:%M")})
    return {"code": 0, "msg": "评论成功"}


@serves("BBS.DeletePost")
def delete(f, me, files):
    p = post(f.get("postId"))
    if p is None or p["authorId"] != me["id"]:
        return {"code": 1, "msg": "帖子不存在"}
    bbs()["posts"].remove(p)
    return {"code": 0, "msg": "删除成功"}


@serves("BBS.UpPic")
def up_pic(f, me, files):
    name, data = files.get("pic", (None, b""))
    if not data:
        return {"code": 1, "msg": "图片上传失败"}
    return {"code": 0, "msg": "上传成功", "img_url": put_file(name, data)}


@serves("BBS.DelPic")
def del_pic(f, me, files):
    urls = [u for u in f.get("imgUrl", "").split(",") if u]
    gone = [u for u in urls if state.get("files", {}).pop(u[len(host["base"]):] if u.startswith(host["base"]) else u, None)]
    return {"code": 0 if urls and len(gone) == len(urls) else 1, "msg": "删除成功" if gone else "图片不存在"}


@serves("BBS.SavePost")
def save_post(f, me, files):
    if f.get("userId") != me["id"] or not any(x["xiaoqu_id"] == f.get("xqId") for x in me.get("xiaoqu_info", [])):
        return {"code": 1, "msg": "用户不存在"}
    if not any(str(s["id"]) == f.get("sectionId") for s in bbs()["sections"]):
        return {"code": 2, "msg": "版块不存在"}
    if not f.get("title") or not f.get("content"):
        return {"code": 3, "msg": "标题和内容不能为空"}
    imgs = [u for u in f.get("imgUrls", "").split(",") if u]
    p = {"postId": max([p["postId"] for p in bbs()["posts"]] + [0]) + 1, "xqId": f["xqId"],
         "sectionId": int(f["sectionId"]), "authorId": me["id"], "title": f["title"], "content": f["content"],
         "imgs": ",".join(imgs[:3]), "addtime": time.strftime("%Y-%m-%d %H:%M"), "state": "1", "zan": [], "comments": []}
    bbs()["posts"].append(p)
    log("post", p["postId"], "by", me["id"], "in", p["xqId"])
    return {"code": 0, "msg": "发布成功", "info": {"isZan": 0, "detail": chat(p, me["id"])}}
