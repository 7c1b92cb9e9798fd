"""Community tab endpoints of the API stand-in: banners, common questions, the user's shown functions,
community notices and repair requests. Data: data.json's "community" key (banners and notices per
community id, newest notice first; common questions per language, 0 Chinese / 1 English)."""
import time

from api_server import serves, state, log, put_file

PAGE = 10


def data():
    return state.setdefault("community", {})


def mine(me, xq):
    return any(x["xiaoqu_id"] == xq for x in me.get("xiaoqu_info", []))


@serves("Version.FlashImg")
def flash_img(f, me, files):
    banners = data().get("banners", {}).get(f.get("xiaoquId", ""))
    if banners is None:
        return {"code": 1, "msg": "小区不存在", "info": []}
    return {"code": 0, "msg": "成功", "info": banners}


@serves("BBS.Common_problem")
def common_problem(f, me, files):
    items = data().get("common_problems", {}).get(f.get("language", ""))
    if items is None:
        return {"code": 1, "msg": "参数错误", "info": []}
    return {"code": 0, "msg": "成功", "info": items}


@serves("User.EditMyFunc")
def edit_my_func(f, me, files):
    xq, keys = f.get("xqId", ""), [k for k in f.get("functions", "").split(",") if k]
    funcs = {fn["func_key"]: fn for fn in state["funcs"]}
    if not mine(me, xq) or not keys or any(k not in funcs for k in keys):
        return {"code": 1, "msg": "参数错误", "info": []}
    me.setdefault("my_funcs", {})[xq] = [dict(funcs[k], num=i + 1) for i, k in enumerate(keys)]
    return {"code": 0, "msg": "保存成功", "info": []}


@serves("Radio.GetRaido")
def get_radio(f, me, files):
    xq, kind = f.get("xqId", ""), f.get("type", "0")
    if not mine(me, xq) or not f.get("page", "").isdigit():
        return {"code": 1, "msg": "参数错误", "info": []}
    notices = [n for n in data().get("notices", {}).get(xq, []) if kind in ("0", "", n.get("type"))]
    page = int(f["page"])
    return {"code": 0, "msg": "成功", "info": notices[page * PAGE:(page + 1) * PAGE]}


@serves("Radio.Repair")
def repair(f, me, files):
    if not mine(me, f.get("xqId", "")) or not f.get("note"):
        return {"code": 1, "msg": "报修信息不完整"}
    req = dict(f, user=me["phone"], time=time.strftime("%Y-%m-%d %H:%M:%S"),
               photos=[put_file(name, raw) for name, raw in files.values()])
    data().setdefault("repairs", []).append(req)
    log("repair stored", req)
    return {"code": 0, "msg": "提交成功"}
