"""The user's messages (User.GetMessages, EditAllMsgState, SetMsgState, DelMessageById, Authentication), part of
the API stand-in (api_server.py).

A message record (data.json users[].messages, in the shape MyMessageBean's ListBean reads):
  {"id": "3", "uid": <owner's user id>, "from_uid": <sender's user id>, "title": "...", "content": "...",
   "addtime": "2026-12-01 10:00", "state": "0" unread | "1" read | "2" handled (a request answered),
   "message_type": "0" text | "1" member-join request (from_uid, with "from_name" and "from_phone", asks to
   join the owner's room in xiaoqu_id; agreed, the stand-in adds them to the room's members as family) | other: content is the
   JSON of Message2Bean (msg, xq, method, yy_time, VisiterReason, VisiterFaceUrl),
   "xiaoqu_id": "10", "visiterrecords_id": 0, "DeviceType": 0, "auditState": 0 | 1 agreed | 2 refused}
User.GetUnreadMsgNum counts the records whose state is "0".
"""
from api_server import serves, state, log
from members_api import member

PAGE = 5  # messages a page, newest first; the app's pages start at 0


def mine(me, mid):
    return next((m for m in me.get("messages", []) if m["id"] == mid), None)


@serves("User.GetMessages")
def get_messages(f, me, files):
    if f.get("userId") != me["id"]:
        return {"code": 1, "msg": "用户不存在"}
    msgs = sorted(me.get("messages", []), key=lambda m: (m.get("addtime", ""), int(m["id"])), reverse=True)
    if not msgs:
        return {"code": 1, "msg": "暂无数据"}
    page = int(f.get("page") or 0)
    return {"code": 0, "msg": "成功", "info": {"list": msgs[page * PAGE:(page + 1) * PAGE]}}


@serves("User.EditAllMsgState")
def all_read(f, me, files):
    if f.get("userId") != me["id"]:
        return {"code": 1, "msg": "用户不存在"}
    for m in me.get("messages", []):
        if m.get("state") == "0":
            m["state"] = "1"
    return {"code": 0, "msg": "成功"}


@serves("User.SetMsgState")
def set_state(f, me, files):
    m = mine(me, f.get("mid"))
    if m is None or f.get("state") not in ("0", "1"):
        return {"code": 1, "msg": "消息不存在"}
    if m["state"] != "2":
        m["state"] = f["state"]
    return {"code": 0, "msg": "成功"}


@serves("User.DelMessageById")
def del_message(f, me, files):
    m = mine(me, f.get("mId"))
    if m is None or f.get("uId") != me["id"]:
        return {"code": 1, "msg": "消息不存在"}
    if m["state"] == "0":
        return {"code": -1, "msg": "未读消息不能删除"}
    me["messages"].remove(m)
    return {"code": 0, "msg": "删除成功"}


@serves("User.Authentication")
def authenticate(f, me, files):
    m = mine(me, f.get("messId"))
    if m is None or m.get("message_type") != "1" or m.get("from_uid") != f.get("guestId") \
            or f.get("state") not in ("1", "2"):
        return {"code": 1, "msg": "消息不存在"}
    if m["state"] == "2":
        return {"code": 2, "msg": "已处理"}
    m["state"], m["auditState"] = "2", int(f["state"])
    owner = member(m["xiaoqu_id"], user_id=me["id"])
    if f["state"] == "1" and owner and not member(m["xiaoqu_id"], user_id=m["from_uid"]):
        x = {k: owner["xiaoqu_info"][k] for k in ("xiaoqu_id", "xiaoqu_name", "menpai", "fangjian", "lcqx", "dt_number")}
        x.update(user_id=m["from_uid"], user_type="2", user_state=1, card_id="", card_state="1")
        state["members"].append({"id": m["from_uid"], "true_name": m["from_name"], "name": m["from_name"],
                                 "phone": m["from_phone"], "is_kakou": 0, "face_url": "", "finger_url": "",
                                 "zhiwen_url": "", "keyPwd": "", "xiaoqu_info": x})
    log("join request", m["from_uid"], "to", m["xiaoqu_id"], "agreed" if f["state"] == "1" else "refused")
    return {"code": 0, "msg": "成功"}
