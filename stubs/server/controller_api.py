"""Controller sync results of the API stand-in: what the sync screen reports after it has written
to a controller (NewControlSyncPresenter.postSyncState). They change the member records of members_api.py
(state["members"]), so a later User.GetMembers shows the change:
  xiaoqu_info "deviceList" [{dt_id, dt_mac_id, wifi_name, is_check: 3 changed, to be sent / 1 sent / 0 deleted, ...}],
  "face_data" [{dt_mac_id, card_id, card_state: "4" on the face unit / "5" deleted, reg_state, del_state}],
  "user_state" 3 removed from the room (its card to be deleted from the controllers) / 4 room being given up.
"""
from api_server import serves, state
from members_api import members, member, fail, OK


def device(m, mac):
    for d in m["xiaoqu_info"].get("deviceList") or []:
        if d.get("dt_mac_id") == mac:
            return d
    return None


@serves("NewControl.EditFaceState")
def edit_face_state(f, me, files):
    """The faces (cardId: card ids, comma separated) synced ("4") to, or deleted ("5") from, the face unit of a controller."""
    ms = [member(f.get("xqId", ""), card_id=c) for c in f.get("cardId", "").split(",")]
    rows = [r for m in ms for r in (m or {}).get("xiaoqu_info", {}).get("face_data") or [] if r.get("dt_mac_id") == f.get("dt_mac_id")]
    if not rows or f.get("cardState") not in ("4", "5"):
        return fail("卡号不存在")
    for r in rows:
        r["card_state"] = f["cardState"]
        r["reg_state" if f["cardState"] == "4" else "del_state"] = "1"
    return dict(OK)


@serves("NewControl.EditCardIscheck")
def edit_card_ischeck(f, me, files):
    """The cards (newid, comma separated) the controller dt_mac_id has taken."""
    taken = [d for m in members(f.get("xqId", "")) if m["xiaoqu_info"].get("newid") in f.get("newid", "").split(",")
             for d in [device(m, f.get("dt_mac_id"))] if d]
    if not taken:
        return fail("卡号不存在")
    for d in taken:
        d["is_check"] = 1
    return dict(OK)


@serves("NewControl.EditDelState")
def edit_del_state(f, me, files):
    """A removed member's card deleted from the controller dt_mac_id."""
    m = member(f.get("xqId", ""), user_id=f.get("user_id"), menpai=f.get("menpai"))
    d = m and device(m, f.get("dt_mac_id"))
    if not d:
        return fail()
    d["is_check"] = 0
    return dict(OK)


@serves("NewControl.DelOneRoom")
def del_one_room(f, me, files):
    """The controller has the card without this room: the room given up (user_state 4) goes."""
    m = member(f.get("xqId", ""), user_id=f.get("user_id"), menpai=f.get("menpai"))
    if m is None or m["xiaoqu_info"].get("user_state") != 4 or not device(m, f.get("dt_mac_id")):
        return fail()
    state["members"].remove(m)
    return dict(OK)
