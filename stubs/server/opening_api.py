"""Opening endpoints of the API stand-in: the community's cloud-intercom devices (Yun.GetShebeiList), the
room's key page and its door password (Yun.GetKeyCase, Yun.SetDoorPass), and the room call of an elevator
(RoomCall.CallElevator), which the server hands on to the elevator over MQTT (XMT/Roomcall/down/<id> on
the local broker), as the served one does; the elevator answers the app itself on XMT/Roomcall/up/<id>.
Devices: state["intercom"]["devices"]; door passwords: state["intercom"]["door_pass"] by "xqId/menpai".
"""
import json, socket, struct
from api_server import serves, state, log

MQTT = ("127.0.0.1", 1883)


def cell_of(user_id, xq_id=None):
    """The community record of the user (by its user_id) in xq_id, or the user's records when xq_id is None."""
    cells = [x for u in state["users"] for x in u.get("xiaoqu_info", []) if x.get("user_id") == user_id]
    if xq_id is None:
        return cells
    return next((x for x in cells if x["xiaoqu_id"] == xq_id), None)


def devices(xq_ids):
    return [d for d in state["intercom"]["devices"] if d["xiaoqu_id"] in xq_ids]


@serves("Yun.GetShebeiList")
def get_shebei_list(f, me, files):
    cells = cell_of(f.get("userId", ""))
    if not cells:
        return {"code": 1, "msg": "用户不存在", "info": []}
    return {"code": 0, "msg": "成功", "info": devices({x["xiaoqu_id"] for x in cells})}


@serves("Yun.GetKeyCase")
def get_key_case(f, me, files):
    cell = cell_of(f.get("userId", ""), f.get("xqId", ""))
    if cell is None or cell.get("menpai") != f.get("menpai"):
        return {"code": 1, "msg": "房间不存在", "info": None}
    key = "%s/%s" % (cell["xiaoqu_id"], cell["menpai"])
    shebei = [{"shebei_name": d["shebei_name"], "shebei_userId": d["userId"]} for d in devices({cell["xiaoqu_id"]})]
    return {"code": 0, "msg": "成功", "info": {"menpai": cell["menpai"], "dt_id": cell.get("dt_number", ""),
                                              "passwd": state["intercom"]["door_pass"].get(key, ""),
                                              "shebei_list": shebei}}


@serves("Yun.SetDoorPass")
def set_door_pass(f, me, files):
    cell = cell_of(f.get("userId", ""), f.get("xqId", ""))
    if cell is None or cell.get("menpai") != f.get("menpai"):
        return {"code": 1, "msg": "房间不存在"}
    psw = f.get("passwd", "")
    # the app sends the room number followed by the digits the user chose
    if not psw.isdigit() or len(psw) <= len(cell.get("fangjian", "")):
        return {"code": 2, "msg": "密码格式错误"}
    state["intercom"]["door_pass"]["%s/%s" % (cell["xiaoqu_id"], cell["menpai"])] = psw
    return {"code": 0, "msg": "设置成功"}


def mqtt_publish(topic, payload):
    """One MQTT 3.1.1 publish (QoS 0) to the local broker."""
    def s(b):
        return struct.pack("!H", len(b)) + b

    def packet(kind, body):
        n, size = len(body), b""
        while True:
            n, byte = n >> 7, n & 0x7F
            size += bytes([byte | (0x80 if n else 0)])
            if not n:
                return bytes([kind]) + size + body
    with socket.create_connection(MQTT, timeout=3) as c:
        c.sendall(packet(0x10, s(b"MQTT") + b"\x04\x02\x00\x1e" + s(b"api-standin")))
        c.recv(4)
        c.sendall(packet(0x30, s(topic.encode()) + payload.encode()) + b"\xe0\x00")


@serves("RoomCall.CallElevator")
def call_elevator(f, me, files):
    cell = cell_of(f.get("userId", ""), f.get("xqid", ""))
    if cell is None:
        return {"code": 1, "msg": "房间不存在"}
    lift = next((e for e in cell.get("callElevator", []) if str(e.get("dtid")) == f.get("dtid")), None)
    floors = cell.get("lcqx", "").replace(",", " ").split()
    if lift is None:
        return {"code": 2, "msg": "电梯不存在"}
    if f.get("calllc") not in floors:
        return {"code": 3, "msg": "无此楼层权限"}
    lift_id = lift["DeviceRunMac"].replace(":", "")[:12]
    call = {"type": "CALL", "lc": f["calllc"], "name": f.get("callrlc", ""), "fangjian": f.get("fangjian", "")}
    try:
        mqtt_publish("XMT/Roomcall/down/" + lift_id, json.dumps(call))
    except OSError as e:
        log("MQTT", e)
        return {"code": 4, "msg": "电梯不在线"}
    return {"code": 0, "msg": "呼梯已发送"}
