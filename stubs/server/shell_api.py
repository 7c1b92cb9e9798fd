"""Main shell endpoints of the API stand-in: the cloud-intercom login token (Yun.GetYunToken).
Version.CheckUpdate is answered in api_server.py from state["version"]; its APK is files/elevator.apk."""
import uuid

from api_server import serves, state, log, user_by


@serves("Yun.GetYunToken")
def get_yun_token(f, me, files):
    # the token of the intercom account the user id names, kept once issued
    if f.get("userId") != me["id"] or user_by("id", f.get("userId")) is None:
        return {"code": 1, "msg": "用户不存在", "info": None}
    token = state.setdefault("yun_tokens", {}).setdefault(me["id"], uuid.uuid4().hex)
    log("yun token", me["phone"], token)
    return {"code": 0, "msg": "成功", "info": {"loginToken": token}}
