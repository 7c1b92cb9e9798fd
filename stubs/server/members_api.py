"""Members, credentials and rooms of the API stand-in.

Member records: state["members"] (data.json "members"), one record per person and room, in the shape of
EelevatorMemeberBean.ResultBean.InfoBean, which User.GetMembers returns as is:
  {"id": user id, "true_name", "name", "phone", "is_kakou": 0 person / 1 Bluetooth card tag (then "mac", "creator"),
   "face_url", "finger_url" (vein), "zhiwen_url" (F1 fingerprint), "keyPwd" (keypad password, "" none),
   "xiaoqu_info": {"xiaoqu_id", "xiaoqu_name", "menpai", "user_id" (= id), "user_type": "1" owner/"2" family/
      "3" tenant, "card_id", "card_state": "1" valid/"3" lost/"5" deleted, waiting for sync,
      "finger_data" [{card_id, zw_number, finger_mac, reg_state, card_state, loss_state, del_state}],
      "zhiwen_data" [same, zhiwen_mac], "keypwd_data" [{card_id, keypwd_mac, keypwd, reg_state, card_state, ...}],
      "door_list" [{dId, door_name, reg_state, ...}], "face_data", "card_info"}}
Urls not starting with http are files/ names of this server (placeholders in files/), given out with its address.
The state endpoints below change these records, so a later User.GetMembers shows the change.
"""
import copy

from api_server import serves, state, log, user_by, user_info, put_file, host

OK = {"code": 0, "msg": "成功"}


def members(xq, menpai=None):
    return [m for m in state.setdefault("members", []) if m["xiaoqu_info"]["xiaoqu_id"] == xq
            and (menpai is None or m["xiaoqu_info"]["menpai"] == menpai)]


def member(xq, user_id=None, card_id=None, menpai=None):
    for m in members(xq, menpai):
        x = m["xiaoqu_info"]
        if (user_id and x["user_id"] == user_id) or (card_id and x.get("card_id") == card_id):
            return m
    return None


def fail(msg="用户不存在"):
    return {"code": 1, "msg": msg}


def url(u):
    return u if not u or u.startswith("http") else host["base"] + u


def entry(rows, key, value, new):
    """The row of rows whose key is value, added from new when there is none."""
    for r in rows:
        if r.get(key) == value:
            return r
    rows.append(new)
    return new


@serves("User.GetMembers")
def get_members(f, me, files):
    out = members(f.get("xqId", ""), f.get("menpai", ""))
    if not any(m["xiaoqu_info"]["user_id"] == f.get("userId") for m in out):
        return fail()
    out = copy.deepcopy(out)
    for m in out:
        for k in ("face_url", "finger_url", "zhiwen_url"):
            m[k] = url(m.get(k, ""))
        m.setdefault("mac", "")  # a person has no tag mac: sent empty, as the app signs it
        for k, v in state.get("community_devices", {}).get(m["xiaoqu_info"]["xiaoqu_id"], {}).items():
            m["xiaoqu_info"].setdefault(k, v)  # the community's vein, F1 and controller devices
        r = room(m["xiaoqu_info"]["xiaoqu_id"], m["xiaoqu_info"]["menpai"]) or {}
        for k in ("finger_macs", "zhiwen_macs"):  # and the room's own vein and F1 fingerprint devices
            have = m["xiaoqu_info"].get(k) or []
            m["xiaoqu_info"][k] = have + [d for d in r.get(k, []) if d not in have]
    return {"code": 0, "msg": "成功", "info": out}


@serves("Card.EditCardState")
def edit_card_state(f, me, files):
    m = member(f.get("xqId", ""), card_id=f.get("cardId"))
    if m is None or not f.get("cardState"):
        return fail("卡号不存在")
    x = m["xiaoqu_info"]
    x["card_state"] = f["cardState"]
    if f.get("user_imei"):  # reported from a phone: its key is held by that phone now
        x["user_imei"] = f["user_imei"]
    for c in x.get("card_info", []):
        if not f.get("dt_mac") or c.get("dt_mac") == f["dt_mac"]:
            c["card_state"] = f["cardState"]
    return dict(OK)


@serves("Card.EditDoorState")
def edit_door_state(f, me, files):
    m = member(f.get("xqId", ""), user_id=f.get("userId"))
    if m is None or not f.get("dId"):
        return fail()
    door = entry(m["xiaoqu_info"].setdefault("door_list", []), "dId", f["dId"], {"dId": f["dId"]})
    door["reg_state"] = f.get("regState", "")
    return dict(OK)


@serves("NewControl.EditKeypwdState")
def edit_keypwd_state(f, me, files):
    m = member(f.get("xqId", ""), user_id=f.get("userId"), card_id=f.get("cardId"))  # the offline queue sends no user
    if m is None or not f.get("cardState"):
        return fail()
    x = m["xiaoqu_info"]
    for k in x.get("keypwd_data", []):
        if not f.get("keypwd_mac") or k.get("keypwd_mac") == f["keypwd_mac"]:
            k["card_state"] = int(f["cardState"])
    if f["cardState"] == "5":  # deleted: the devices still hold it until a sync
        m["keyPwd"] = ""
    return dict(OK)


def edit_finger(f, rows, mac_key):
    m = member(f.get("xqId", ""), card_id=f.get("cardId"))
    if m is None or not f.get("cardState"):
        return fail("卡号不存在")
    for r in m["xiaoqu_info"].get(rows, []):
        if (not f.get(mac_key) or r.get(mac_key) == f[mac_key]) and \
                (not f.get("zw_number") or r.get("zw_number") == f["zw_number"]):
            r["card_state"] = int(f["cardState"])
    return dict(OK)


@serves("NewControl.EditFingerState")
def edit_finger_state(f, me, files):
    return edit_finger(f, "finger_data", "finger_mac")


@serves("Zhiwen.EditFingerState")
def edit_zhiwen_state(f, me, files):
    f = dict(f, zhiwen_mac=f.get("finger_mac", ""))
    return edit_finger(f, "zhiwen_data", "zhiwen_mac")


def up_finger(f, rows, mac_key, data_key, url_key):
    m = member(f.get("xqId", ""), user_id=f.get("user_id"))
    if m is None or not f.get(data_key) or not f.get("zw_number"):
        return fail()
    x = m["xiaoqu_info"]
    m[url_key] = put_file("finger-%s.dat" % x["user_id"], f[data_key].encode("utf-8"))
    row = entry(x.setdefault(rows, []), "zw_number", f["zw_number"], {"zw_number": f["zw_number"]})
    row.update({"card_id": x.get("card_id", ""), mac_key: f.get(mac_key, ""), "reg_state": 1, "card_state": 1,
                "loss_state": 0, "del_state": 0, "type": int(f.get("type") or 1)})
    return dict(OK)


@serves("NewControl.UpFinger")
def new_control_up_finger(f, me, files):
    return up_finger(f, "finger_data", "finger_mac", "fingerData", "finger_url")


@serves("Zhiwen.UpFinger")
def zhiwen_up_finger(f, me, files):
    return up_finger(f, "zhiwen_data", "zhiwen_mac", "zhiwenData", "zhiwen_url")


@serves("Room.SetKeyPwd")
def set_key_pwd(f, me, files):
    m = member(f.get("xqId", ""), user_id=f.get("userId"), menpai=f.get("menpai"))
    pwd = f.get("passwd", "")
    if m is None:
        return fail()
    if len(pwd) < 4 or not pwd.isdigit():
        return fail("密码格式错误")
    m["keyPwd"] = pwd
    x = m["xiaoqu_info"]
    rows = x.setdefault("keypwd_data", []) or [{"keypwd_mac": "", "dt_id": 1}]
    for r in rows:  # waiting for the keypads' sync
        r.update({"card_id": x.get("card_id", ""), "keypwd": pwd, "reg_state": 1, "card_state": 1,
                  "loss_state": 0, "del_state": 0})
    x["keypwd_data"] = rows
    return {"code": 0, "msg": "设置成功"}


def owner_of(me, xq, menpai):
    return any(m["xiaoqu_info"]["user_id"] == me["id"] and m["xiaoqu_info"]["user_type"] == "1"
               for m in members(xq, menpai))


def to_delete(f, me, kakou_mac):
    """The member (or Bluetooth tag, by its mac) of the room that the room's owner deletes, else None."""
    xq, menpai = f.get("xqId", ""), f.get("menpai", "")
    if not owner_of(me, xq, menpai) or f.get("userId") == me["id"] and f.get("isKakou", "0") == "0":
        return None
    for m in members(xq, menpai):
        if m["xiaoqu_info"]["user_id"] == f.get("userId") and (not m.get("is_kakou") or m.get("mac") == kakou_mac):
            return m
    return None


@serves("User.delUserByMenpai")
def del_user_by_menpai(f, me, files):
    m = to_delete(f, me, f.get("mac"))
    if m is None:
        return fail("删除失败")
    state["members"].remove(m)
    log("member deleted", m["id"], f.get("xqId"), f.get("menpai"), "floors kept:", f.get("zd_lcqx"))
    return {"code": 0, "msg": "删除成功"}


@serves("Card.DelUser", "NewControl.DelUser")
def del_user_cards(f, me, files):
    """Credentials that devices still hold: marked deleted ("5") until the devices are synced."""
    m = to_delete(f, me, f.get("kakou_mac"))
    if m is None:
        return fail("删除失败")
    x = m["xiaoqu_info"]
    x["card_state"] = "5"
    for rows in ("finger_data", "zhiwen_data", "keypwd_data", "card_info"):
        for r in x.get(rows, []):
            r["card_state"] = 5 if isinstance(r.get("card_state"), int) else "5"
    return {"code": 0, "msg": "删除成功，请同步设备"}


@serves("NewControl.IsHaveOtherRoom")
def is_have_other_room(f, me, files):
    m = member(f.get("xqId", ""), user_id=f.get("userId"), menpai=f.get("menpai"))
    if m is None:
        return fail()
    others = [o for o in members(f["xqId"]) if o["xiaoqu_info"]["user_id"] == f["userId"] and o is not m]
    # with other rooms in the community, the floors of this one, from which the app asks which to keep
    return {"code": 0, "msg": "成功", "info": {"lcqx": m["xiaoqu_info"].get("lcqx", "") if others else ""}}


def room(xq, menpai):
    """A room of data.json "xiaoqu" (communities, units, rooms: floors lcqx, unassigned IC cards ic_cards)."""
    return next((r for r in state["xiaoqu"]["rooms"] if r["xiaoqu_id"] == xq and r["menpai"] == menpai), None)


@serves("NewControl.GetICCardList")
def get_ic_card_list(f, me, files):
    r = room(f.get("xqId", ""), f.get("menpai", ""))
    if r is None:
        return fail("房间不存在")
    return {"code": 0, "msg": "成功", "info": {"status": 1, "card_list": r.get("ic_cards", [])}}


@serves("NewControl.GetLcInfo")
def get_lc_info(f, me, files):
    r = room(f.get("xqId", ""), f.get("menpai", ""))
    if r is None:
        return fail("房间不存在")
    return {"code": 0, "msg": "成功", "info": {"call_method": 1, "lcqx": r.get("lcqx", ""), "zd_lcqx": ""}}


def take_card(r, new_id):
    """Assigns the room's unassigned IC card new_id ("0" or "": none); its card number, else ""."""
    for c in (r or {}).get("ic_cards", []):
        if c["newid"] == new_id:
            r["ic_cards"].remove(c)
            return c["newid"]
    return ""


@serves("User.AddMember")
def add_member(f, me, files):
    """reg_type 2 (api_server hands it on): the room's owner adds a family member ("2") or tenant ("3")."""
    xq, menpai, phone = f.get("xqId", ""), f.get("menpai", ""), f.get("phone", "")
    if me is None or f.get("pid") != me["id"] or not owner_of(me, xq, menpai):
        return fail("只有业主可以添加成员")
    if not f.get("true_name") or len(phone) != 11 or f.get("user_type") not in ("2", "3"):
        return {"code": 2, "msg": "参数错误"}
    if any(m["phone"] == phone for m in members(xq, menpai)):
        return {"code": 3, "msg": "该用户已是本房间成员"}
    u = user_by("phone", phone)
    ids = [int(x["id"]) for x in state["users"] + state["members"] if x["id"].isdigit()]
    uid = u["id"] if u else str(max(ids) + 1)
    r = room(xq, menpai)
    x = {"xiaoqu_id": xq, "xiaoqu_name": f.get("xiaoqu_name", ""), "menpai": menpai, "fangjian": f.get("fangjian", menpai),
         "user_id": uid, "user_type": f["user_type"], "user_state": 1, "card_id": take_card(r, f.get("new_id")),
         "card_state": "1", "lcqx": f.get("zd_lcqx") or f.get("lcqx") or (r or {}).get("lcqx", ""), "dt_number": "1"}
    state["members"].append({"id": uid, "true_name": f["true_name"], "name": f["true_name"], "phone": phone, "is_kakou": 0,
                             "face_url": "", "finger_url": "", "zhiwen_url": "", "keyPwd": "", "xiaoqu_info": x})
    log("member added", uid, phone, xq, menpai)
    return {"code": 0, "msg": "添加成功"}


def link_id(x):
    return x.get("link_id") or "%s-%s-%s" % (x.get("user_id"), x.get("xiaoqu_id"), x.get("menpai"))


@serves("User.GetRoomList")
def get_room_list(f, me, files):
    """The user's rooms and applications (his xiaoqu_info; user_state "2" applied, "0" refused, "1" approved)."""
    if f.get("userId") != me["id"]:
        return fail()
    keys = ("xiaoqu_id", "xiaoqu_name", "lou_number", "dy_number", "mc", "fangjian", "RoomNick", "user_type", "user_state", "menpai")
    return {"code": 0, "msg": "成功", "info": [dict({k: x.get(k, "") for k in keys}, id=link_id(x)) for x in me["xiaoqu_info"]]}


@serves("User.CancelApply")
def cancel_apply(f, me, files):
    x = next((x for x in me["xiaoqu_info"] if link_id(x) == f.get("linkId")), None)
    if x is None:
        return fail("申请不存在")
    if x.get("user_state") not in ("0", "2"):
        return fail("已通过的房间不能撤销")
    me["xiaoqu_info"].remove(x)
    return {"code": 0, "msg": "撤销成功"}


@serves("User.UpFace")
def up_face(f, me, files):
    """A member's face photo (multipart "face"): kept, and named in every room record of that person."""
    mine = [(m["xiaoqu_info"]["xiaoqu_id"], m["xiaoqu_info"]["menpai"]) for m in state["members"]
            if m["xiaoqu_info"]["user_id"] == me["id"]]
    theirs = [m for m in state["members"] if m["xiaoqu_info"]["user_id"] == f.get("userId")
              and (f.get("userId") == me["id"] or owner_of(me, m["xiaoqu_info"]["xiaoqu_id"], m["xiaoqu_info"]["menpai"]))
              and (m["xiaoqu_info"]["xiaoqu_id"], m["xiaoqu_info"]["menpai"]) in mine]
    if not theirs or not files.get("face") or not files["face"][1]:
        return fail("上传失败")
    face = put_file(files["face"][0], files["face"][1])
    for m in theirs:
        m["face_url"] = face
    return {"code": 0, "msg": "上传成功", "result": {"face_url": face}}


@serves("Card.AddKakou")
def add_kakou(f, me, files):
    """A Bluetooth card tag bound to a member: a record of its own (is_kakou 1) with the tag's mac and its creator."""
    xq, menpai, mac = f.get("xqId", ""), f.get("menpai", ""), f.get("mac", "").upper()
    owner = member(xq, user_id=f.get("userId"), menpai=menpai)
    if owner is None or not (f.get("userId") == me["id"] or owner_of(me, xq, menpai)) or len(mac) != 17:
        return fail()
    if not f.get("userName"):
        return fail("请输入蓝牙卡名称")
    if any(m.get("mac") == mac for m in members(xq)):
        return {"code": 2, "msg": "该蓝牙卡已绑定"}
    x = dict(owner["xiaoqu_info"], card_state="1")
    for k in ("finger_data", "zhiwen_data", "keypwd_data", "door_list", "face_data", "card_info"):
        x.pop(k, None)
    state["members"].append({"id": owner["id"], "true_name": f["userName"], "name": f["userName"], "phone": "",
                             "is_kakou": 1, "mac": mac, "creator": me.get("true_name", ""), "xiaoqu_info": x})
    return {"code": 0, "msg": "绑定成功"}


@serves("User.GetMembersFace")
def get_members_face(f, me, files):
    """With menpai: the faces of the room's members. With doorNum (the app's postCheckFace): a picked face is handed
    to the managers for checking."""
    xq, menpai = f.get("xqId", ""), f.get("menpai", f.get("doorNum", ""))
    if member(xq, user_id=f.get("userId"), menpai=menpai) is None:
        return fail()
    if "doorNum" in f:
        state.setdefault("face_checks", []).append({"userId": f["userId"], "xqId": xq, "menpai": menpai})
        log("face check submitted", f["userId"], xq, menpai)
        return {"code": 0, "msg": "提交成功"}
    faces = [{"face_url": url(m["face_url"]), "name": m["true_name"]} for m in members(xq, menpai) if m.get("face_url")]
    return {"code": 0, "msg": "成功", "info": faces}


@serves("Xiaoqu.GetCountry")
def get_country(f, me, files):
    return {"code": 0, "msg": "成功", "info": state["xiaoqu"]["countries"]}


@serves("Xiaoqu.GetCityByCountryId")
def get_city_by_country(f, me, files):
    cities = [{"name": c["name"], "initial": c["initial"]} for c in state["xiaoqu"]["cities"]
              if str(c["country_id"]) == f.get("CountryId")]
    return {"code": 0, "msg": "成功", "info": cities} if cities else fail("国家不存在")


@serves("Xiaoqu.GetXiaoquListByCity")
def get_xiaoqu_by_city(f, me, files):
    cells = [{"id": c["id"], "xq_name": c["xq_name"], "isNew": c["isNew"]} for c in state["xiaoqu"]["communities"]
             if c["city"] == f.get("city")]
    return {"code": 0, "msg": "成功", "info": {"list": cells}}


@serves("Xiaoqu.GetDanyuanByXqId")
def get_units(f, me, files):
    return {"code": 0, "msg": "成功", "info": {"list": [u for u in state["xiaoqu"]["units"] if u["xiaoqu_id"] == f.get("xqId")]}}


@serves("Xiaoqu.GetRoomListByDyId")
def get_rooms(f, me, files):
    cell = next((c for c in state["xiaoqu"]["communities"] if c["id"] == f.get("xqId")), None)
    unit = next((u for u in state["xiaoqu"]["units"] if u["xiaoqu_id"] == f.get("xqId") and str(u["dyId"]) == f.get("dyId")), None)
    if cell is None or unit is None:
        return fail("单元不存在")
    keys = ("id", "xiaoqu_id", "lou_number", "danyuan_number", "room_number", "menpai", "fangjian")
    rooms = [dict({k: r[k] for k in keys}, xq_name=cell["xq_name"], mc=unit["mc"], RoomNick=unit["mc"] + r["fangjian"],
                  isNew=str(cell["isNew"])) for r in state["xiaoqu"]["rooms"] if r["xiaoqu_id"] == cell["id"] and r["dyId"] == unit["dyId"]]
    return {"code": 0, "msg": "成功", "info": {"list": rooms}}


@serves("User.AssignBuliding")
def assign_building(f, me, files):
    """An application for a room: a link of the user's (xiaoqu_info) waiting for the owner or manager (user_state "2")."""
    xq, menpai = f.get("xqId", ""), f.get("menpai", "")
    r, cell = room(xq, menpai), next((c for c in state["xiaoqu"]["communities"] if c["id"] == xq), None)
    if f.get("userId") != me["id"] or r is None or cell is None:
        return {"code": "1", "msg": "房间不存在"}
    if not f.get("true_name") or f.get("user_type") not in ("1", "2", "3"):
        return {"code": "2", "msg": "参数错误"}
    if any(x["xiaoqu_id"] == xq and x.get("menpai") == menpai for x in me["xiaoqu_info"]):
        return {"code": "3", "msg": "已申请该房间"}
    unit = next((u for u in state["xiaoqu"]["units"] if u["dyId"] == r["dyId"]), {})
    me["xiaoqu_info"].append({"xiaoqu_id": xq, "xiaoqu_name": cell["xq_name"], "user_id": me["id"], "user_type": f["user_type"],
                              "user_state": "2", "lou_number": r["lou_number"], "dy_number": r["danyuan_number"],
                              "mc": unit.get("mc", ""), "mp_number": menpai, "menpai": menpai, "fangjian": r["fangjian"],
                              "RoomNick": unit.get("mc", "") + r["fangjian"], "card_id": take_card(r, f.get("new_id")),
                              "lcqx": f.get("zd_lcqx") or r.get("lcqx", ""), "true_name": f["true_name"]})
    log("room applied", me["id"], xq, menpai)
    return {"code": "0", "msg": "提交成功"}
