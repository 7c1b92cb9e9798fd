"""The devices area of the API stand-in: usage logs that the app uploads after reading a device (or from its
cache), the lift records read back from them, and the cloud-intercom opening log.

Logs are kept in state["use_logs"] (one row per uploaded CardLog), the opening log in state["open_logs"]
(loaded from data.json)."""
import json, time

from api_server import serves, state

PAGE = 10  # records per page of Card.GetLiftRecords


def my_cell(me, xq_id):
    return next((x for x in me.get("xiaoqu_info", []) if x["xiaoqu_id"] == xq_id), None)


def device_name(cell, dt_id):
    for d in cell.get("dt_list", []):
        if d.get("dt_id") == dt_id:
            return d.get("dt_name", "")
    for d in cell.get("door_list", []):
        if d.get("dId") == dt_id:
            return d.get("door_name", "")
    for d in cell.get("device_list", []):
        if str(d.get("dt_mac_id")) == dt_id or str(d.get("dtId")) == dt_id:
            return d.get("dt_name", "")
    return ""


def add_logs(me, cell, dt_id, data, kind):
    try:
        logs = json.loads(data or "")
    except ValueError:
        logs = None
    if not isinstance(logs, list) or not logs or not all(isinstance(x, dict) for x in logs):
        return {"code": 2, "msg": "记录数据错误"}
    rows = state.setdefault("use_logs", [])
    for x in logs:
        rows.append({"id": str(len(rows) + 1), "user_id": me["id"], "xiaoqu_id": cell["xiaoqu_id"], "dt_id": dt_id,
                     "card_sn": x.get("cardNO") or x.get("PhoneMac") or "", "card_id": cell.get("card_id", ""),
                     "sj": x.get("CardTime") or time.strftime("%Y-%m-%d %H:%M"), "ye": x.get("Count", ""),
                     "bz": kind + (x.get("Type") or ""), "nb_number": "", "jname": device_name(cell, dt_id),
                     "xm": me.get("true_name") or me.get("name", ""), "mp": cell.get("menpai", "")})
    return {"code": 0, "msg": "上传成功"}


@serves("Card.AddUseLog")
def add_use_log(f, me, files):
    cell = my_cell(me, f.get("xqId", ""))
    if cell is None or f.get("userId") != me["id"]:
        return {"code": 1, "msg": "用户不存在"}
    return add_logs(me, cell, f.get("dtId", ""), f.get("data"), "card")


@serves("NewControl.AddUseLog")
def add_new_use_log(f, me, files):
    cell = my_cell(me, f.get("xqId", ""))
    if cell is None:
        return {"code": 1, "msg": "用户不存在"}
    return add_logs(me, cell, f.get("dt_mac_id", ""), f.get("data"), "new")


@serves("Card.GetLiftRecords")
def lift_records(f, me, files):
    cell = my_cell(me, f.get("xqId", ""))
    if cell is None or f.get("userId") != me["id"]:
        return {"code": 1, "msg": "用户不存在"}
    if not (f.get("page") or "").isdigit():
        return {"code": 2, "msg": "页码错误"}
    ym = "%s-%s" % (f["year"], f["month"].zfill(2)) if f.get("year") and f.get("month") else f.get("year", "")
    rows = [r for r in state.get("use_logs", []) if r["user_id"] == me["id"] and r["xiaoqu_id"] == cell["xiaoqu_id"]
            and (not f.get("dtId") or r["dt_id"] == f["dtId"]) and r["sj"].startswith(ym)]
    rows.sort(key=lambda r: r["sj"], reverse=True)
    page = int(f["page"])
    return {"code": 0, "msg": "成功", "info": {"list": rows[page * PAGE:(page + 1) * PAGE]}}


@serves("Yun.GetOpenLog")
def open_log(f, me, files):
    cell = my_cell(me, f.get("xqId", ""))
    if cell is None or f.get("userId") != me["id"] or f.get("menpai") != cell.get("menpai"):
        return {"code": 1, "msg": "房间不存在"}
    rows = [dict(r, xq_name=cell["xiaoqu_name"]) for r in state.get("open_logs", [])
            if r["xq_id"] == cell["xiaoqu_id"] and r["menpai"] == cell["menpai"]]
    return {"code": 0, "msg": "成功", "info": sorted(rows, key=lambda r: r["addtime"], reverse=True)}
