"""Visitor endpoints of the API stand-in: the next visitor QR-code index of a community, the records of
the visitor QR codes and keypad passwords the app makes, cloud visitor passwords (a new one each time,
kept), the partner door service's visitor QR code (Ajb) and the answer to a visitor's appointment."""
import random

from api_server import serves, state, log


def room(me, xq):
    return next((x for x in me.get("xiaoqu_info", []) if x["xiaoqu_id"] == xq), None)


def keep(key, record):
    state.setdefault(key, []).append(record)
    log(key, record)
    return len(state[key])


@serves("Version.GetVisitorIndex")
def visitor_index(f, me, files):
    xq = f.get("xqId", "")
    if room(me, xq) is None or not f.get("yxq_time"):
        return {"code": 1, "msg": "获取失败"}
    n = state.setdefault("visitor_index", {}).get(xq, 0) + 1
    state["visitor_index"][xq] = n
    return {"code": 0, "msg": "成功", "info": {"circle": n // 100, "indexes": n % 100}}


@serves("Version.SaveVisitorQr")
def save_visitor_qr(f, me, files):
    # a visitor code, or (STM) a floor-permission record: floors and a use count, no code
    floor_record = not f.get("qrcode") and f.get("lcqx", "").strip() and f.get("yx_num", "").isdigit()
    if room(me, f.get("xqId", "")) is None or not (floor_record or f.get("qrcode") and f.get("endtime")):
        return {"code": 1, "msg": "保存失败"}
    n = keep("visitor_qr", dict(f, user_id=me["id"]))
    return {"code": 0, "msg": "保存成功", "info": n}


@serves("Version.SaveVisitorPwd")
def save_visitor_pwd(f, me, files):
    if room(me, f.get("xqId", "")) is None or not f.get("pwd") or not f.get("endtime"):
        return {"code": 1, "msg": "保存失败"}
    n = keep("visitor_pwd", dict(f, user_id=me["id"]))
    return {"code": 0, "msg": "保存成功", "info": n}


@serves("Yun.GetPasswdOpenDoor")
def door_password(f, me, files):
    r = room(me, f.get("xqId", ""))
    if r is None or r.get("menpai") != f.get("menpai"):
        return {"code": 1, "msg": "获取失败"}
    pwd = "%06d" % random.randint(0, 999999)
    keep("door_pwds", dict(f, passwd=pwd, user_id=me["id"]))
    return {"code": 0, "msg": "成功", "info": {"passwd": pwd}}


@serves("Ajb.GetAjbQrCode")
def ajb_qr_code(f, me, files):
    """The partner door service: answers without the usual envelope, code 200 and the door code under data."""
    r = next((x for x in me.get("xiaoqu_info", []) if x.get("IsAJB") == 1 and x.get("AJB_AppID") == f.get("appKey")
              and x.get("AJB_XqNum") == f.get("communityCode")), None)
    if r is None or r.get("AJB_APPSecret") != f.get("appSecret"):
        return {"ret": 200, "code": 401, "msg": "appKey或appSecret错误", "data": None}
    if not f.get("roomCode") or not f.get("startTime") or not f.get("endTime"):
        return {"ret": 200, "code": 400, "msg": "参数错误", "data": None}
    digits = lambda t: "".join(c for c in t if c.isdigit())
    code = "AJB%s%s%s%s%s" % (f["communityCode"], f["roomCode"], digits(f["startTime"])[:12],
                              digits(f["endTime"])[:12], f.get("doorCount", "-1"))
    keep("ajb_codes", dict(f, doorCode=code))
    return {"ret": 200, "code": 200, "msg": "success", "data": {"doorCode": code}}


@serves("UFace.VisitorAuditResult")
def visitor_audit(f, me, files):
    """The host's answer to a visitor's appointment (a message whose visiterrecords_id is primary_id):
    1 agreed (room, times, floors and the visitor's QR code), 2 refused (with a reason)."""
    m = next((m for m in me.get("messages", []) if str(m.get("visiterrecords_id")) == f.get("primary_id")), None)
    if m is None or f.get("AuditState") not in ("1", "2"):
        return {"code": 1, "msg": "提交失败"}
    if m.get("auditState"):
        return {"code": 2, "msg": "该预约已审核"}
    m["auditState"], m["state"] = int(f["AuditState"]), "2"
    keep("visitor_audits", dict(f, user_id=me["id"]))
    return {"code": 0, "msg": "提交成功"}
